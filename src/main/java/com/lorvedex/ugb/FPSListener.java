package com.lorvedex.ugb;

/**
 * Callback interface for an FPS recording started through GBDaemonImpl.startFPSRecording.
 */
public abstract interface FPSListener
{
  public abstract void fpsSample(long paramLong1, int paramInt, long paramLong2);

  public abstract void fpsCompleted();

  public abstract void vSyncLoaded(long paramLong);
}
