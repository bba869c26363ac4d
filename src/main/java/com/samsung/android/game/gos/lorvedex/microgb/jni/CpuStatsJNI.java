/*
 * Declares the native entry points behind CpuStats, CpuStatsConstants and ThreadInfo. None has a
 * Java body, so every call throws UnsatisfiedLinkError unless a library providing these symbols
 * has been loaded. Pointers cross the boundary as long values, with 0 standing for null, and each
 * ThreadInfo accessor receives both the raw pointer and the Java object.
 */
package com.samsung.android.game.gos.lorvedex.microgb.jni;

public class CpuStatsJNI {
  public final static native void setVM(long jarg1);
  /**
   * The arguments mirror CpuStats.init in order: core count, summed max frequency, pid array and
   * its length, then the two proc path strings; the int result reaches callers as is.
   */
  public final static native int init(int jarg1, long jarg2, int[] jarg3, int jarg4, String jarg5, String jarg6);
  public final static native void destroy();
  public final static native void swap_buffers();
  public final static native void setsdkver(int jarg1);
  public final static native int read_stats(String jarg1);
  public final static native void read_stats_pid(int jarg1, String jarg2);
  public final static native void read_threads_stats_pid(int jarg1);
  public final static native void read_all_freq_stats();
  public final static native int get_thread_count(int jarg1);
  /**
   * Returns a raw native address, which CpuStats wraps in a non-owning ThreadInfo or maps to null
   * when it is 0.
   */
  public final static native long get_threads(int jarg1);
  public final static native float get_avg_cpu_freq(int jarg1);
  public final static native boolean get_cpu_online(int jarg1);
  public final static native long get_pid_delta_time(int jarg1);
  public final static native float get_sys_load();
  public final static native float get_pid_load(int jarg1);
  public final static native float get_cpu_sys_utilization();
  public final static native float get_cpu_pid_utilization(int jarg1);
  public final static native int THREAD_NAME_LEN_get();
  public final static native int SUCCESS_get();
  public final static native int EHOTPLG_get();
  /**
   * new_ThreadInfo and delete_ThreadInfo form a pair: ThreadInfo's public constructor calls the
   * first and takes ownership, and its delete calls the second only while it still owns the
   * pointer.
   */
  public final static native long new_ThreadInfo();
  public final static native void delete_ThreadInfo(long jarg1);
  public final static native void ThreadInfo_name_set(long jarg1, ThreadInfo jarg1_, String jarg2);
  public final static native String ThreadInfo_name_get(long jarg1, ThreadInfo jarg1_);
  public final static native void ThreadInfo_tid_set(long jarg1, ThreadInfo jarg1_, long jarg2);
  public final static native long ThreadInfo_tid_get(long jarg1, ThreadInfo jarg1_);
  public final static native void ThreadInfo_utime_set(long jarg1, ThreadInfo jarg1_, long jarg2);
  public final static native long ThreadInfo_utime_get(long jarg1, ThreadInfo jarg1_);
  public final static native void ThreadInfo_stime_set(long jarg1, ThreadInfo jarg1_, long jarg2);
  public final static native long ThreadInfo_stime_get(long jarg1, ThreadInfo jarg1_);
  public final static native void ThreadInfo_delta_set(long jarg1, ThreadInfo jarg1_, long jarg2);
  public final static native long ThreadInfo_delta_get(long jarg1, ThreadInfo jarg1_);
  public final static native void ThreadInfo_usage_set(long jarg1, ThreadInfo jarg1_, float jarg2);
  public final static native float ThreadInfo_usage_get(long jarg1, ThreadInfo jarg1_);
  public final static native long new_threads(int jarg1);
  public final static native void delete_threads(long jarg1, ThreadInfo jarg1_);
  public final static native long threads_getitem(long jarg1, ThreadInfo jarg1_, int jarg2);
  public final static native void threads_setitem(long jarg1, ThreadInfo jarg1_, int jarg2, long jarg3, ThreadInfo jarg3_);
}
