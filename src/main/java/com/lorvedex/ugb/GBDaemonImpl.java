/*
 * Process-wide lazy singleton that owns at most one FPS recorder at a time. Creating the instance,
 * starting a recorder and stopping it all synchronize on the same static lock, so start and stop
 * calls from different threads cannot interleave.
 */
package com.lorvedex.ugb;

public class GBDaemonImpl
{
  private static Object lock = new Object();
  private static GBDaemonImpl instance = null;
  private FpsRecorder recorder = null;

  public static GBDaemonImpl getInstance()
  {
    if (instance == null)
      synchronized (lock)
      {
        if (instance == null)
          instance = new GBDaemonImpl();
      }
    return instance;
  }

  public int getVersion()
  {
    return 3;
  }

  public boolean startFPSRecording(FPSListener listener, IActivityInfoManager activityInfoManager, String packageName, int bufferSize, int intervalMs)
  {
    boolean started = false;
    synchronized (lock)
    {
      // A second start while a recorder exists leaves it untouched and returns false, so stop must
      // run first.
      if (recorder == null)
      {
        recorder = new FpsRecorder(bufferSize, false, intervalMs, listener);
        recorder.setActivityInfoManager(activityInfoManager);
        recorder.type = packageName;
        recorder.start();
        started = true;
      }
      return started;
    }
  }

  public boolean stopFPSRecording()
  {
    boolean stopped = false;
    synchronized (lock)
    {
      if (recorder != null)
      {
        recorder.stopRecording();
        // Clearing the field lets the next startFPSRecording create a fresh recorder.
        recorder = null;
        stopped = true;
      }
      return stopped;
    }
  }
}
