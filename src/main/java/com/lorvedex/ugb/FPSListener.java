/*
 * Callback contract delivering timestamped FPS samples, a completion signal and vsync-loaded
 * events.
 */
package com.lorvedex.ugb;

public abstract interface FPSListener
{
  public abstract void fpsSample(long timeStamp, int fps, long kernelTs);

  public abstract void fpsCompleted();

  public abstract void vSyncLoaded(long timeStamp);
}
