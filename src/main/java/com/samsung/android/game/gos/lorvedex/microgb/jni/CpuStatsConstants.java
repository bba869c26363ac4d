/*
 * Constants whose values are fetched from native code when the interface initializes, not fixed in
 * Java.
 */
package com.samsung.android.game.gos.lorvedex.microgb.jni;

public interface CpuStatsConstants {
  public final static int THREAD_NAME_LEN = CpuStatsJNI.THREAD_NAME_LEN_get();
  public final static int SUCCESS = CpuStatsJNI.SUCCESS_get();
  public final static int EHOTPLG = CpuStatsJNI.EHOTPLG_get();
}
