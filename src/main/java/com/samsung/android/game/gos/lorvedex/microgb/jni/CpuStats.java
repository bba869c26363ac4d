/*
 * Static Java front for native CPU statistics code: each method forwards its arguments to the
 * matching CpuStatsJNI native method and returns the result unchanged. Native state is set up by
 * init, which takes the core count, summed max frequency, a pid array with its length and two proc
 * path strings, and destroy is the matching teardown call. Methods that return ThreadInfo wrap a
 * raw native pointer, giving null when it is 0.
 */
package com.samsung.android.game.gos.lorvedex.microgb.jni;

public class CpuStats implements CpuStatsConstants {
  public static void setVM(SWIGTYPE_p_JavaVM vm) {
    CpuStatsJNI.setVM(SWIGTYPE_p_JavaVM.getCPtr(vm));
  }

  public static int init(int num_cores, long max_freq_sum, int[] pid_arr, int arr_length, String procPidStr, String procStatStr) {
    return CpuStatsJNI.init(num_cores, max_freq_sum, pid_arr, arr_length, procPidStr, procStatStr);
  }

  public static void destroy() {
    CpuStatsJNI.destroy();
  }

  public static void swap_buffers() {
    CpuStatsJNI.swap_buffers();
  }

  public static void setsdkver(int sdkver) {
    CpuStatsJNI.setsdkver(sdkver);
  }

  public static int read_stats(String procStatStr) {
    return CpuStatsJNI.read_stats(procStatStr);
  }

  public static void read_stats_pid(int index, String procPidStr) {
    CpuStatsJNI.read_stats_pid(index, procPidStr);
  }

  public static void read_threads_stats_pid(int index) {
    CpuStatsJNI.read_threads_stats_pid(index);
  }

  public static void read_all_freq_stats() {
    CpuStatsJNI.read_all_freq_stats();
  }

  public static int get_thread_count(int index) {
    return CpuStatsJNI.get_thread_count(index);
  }

  public static ThreadInfo get_threads(int index) {
    long cPtr = CpuStatsJNI.get_threads(index);
    // The wrapper is built with ownership false, so deleting or finalizing it never passes the
    // pointer to delete_ThreadInfo.
    return (cPtr == 0) ? null : new ThreadInfo(cPtr, false);
  }

  public static float get_avg_cpu_freq(int cpu) {
    return CpuStatsJNI.get_avg_cpu_freq(cpu);
  }

  public static boolean get_cpu_online(int core) {
    return CpuStatsJNI.get_cpu_online(core);
  }

  public static long get_pid_delta_time(int index) {
    return CpuStatsJNI.get_pid_delta_time(index);
  }

  public static float get_sys_load() {
    return CpuStatsJNI.get_sys_load();
  }

  public static float get_pid_load(int index) {
    return CpuStatsJNI.get_pid_load(index);
  }

  public static float get_cpu_sys_utilization() {
    return CpuStatsJNI.get_cpu_sys_utilization();
  }

  public static float get_cpu_pid_utilization(int index) {
    return CpuStatsJNI.get_cpu_pid_utilization(index);
  }

  public static ThreadInfo new_threads(int nelements) {
    long cPtr = CpuStatsJNI.new_threads(nelements);
    // This wrapper is non-owning too, so ThreadInfo.delete leaves the array alone; delete_threads
    // is the call that hands the pointer back to native code.
    return (cPtr == 0) ? null : new ThreadInfo(cPtr, false);
  }

  public static void delete_threads(ThreadInfo ary) {
    // A null array reaches native code as pointer 0, and the Java object is passed along with it.
    CpuStatsJNI.delete_threads(ThreadInfo.getCPtr(ary), ary);
  }

  public static ThreadInfo threads_getitem(ThreadInfo ary, int index) {
    // Unlike the other wrappers, the element is marked as owned, so its delete or finalize calls
    // delete_ThreadInfo on the pointer returned for that index.
    return new ThreadInfo(CpuStatsJNI.threads_getitem(ThreadInfo.getCPtr(ary), ary, index), true);
  }

  public static void threads_setitem(ThreadInfo ary, int index, ThreadInfo value) {
    CpuStatsJNI.threads_setitem(ThreadInfo.getCPtr(ary), ary, index, ThreadInfo.getCPtr(value), value);
  }

}
