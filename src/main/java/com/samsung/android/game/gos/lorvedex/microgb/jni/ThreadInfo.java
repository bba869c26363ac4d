/*
 * Java handle to one native thread-statistics record. Each getter and setter passes the stored
 * pointer to a CpuStatsJNI accessor, so the values live in native memory rather than in this
 * object. The ownership flag decides whether delete, which finalize also runs, frees the record or
 * only forgets the pointer.
 */
package com.samsung.android.game.gos.lorvedex.microgb.jni;

public class ThreadInfo {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected ThreadInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ThreadInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Synchronized, and it zeroes the pointer, so a second call from finalize or another thread does
   * nothing; accessors used after that pass pointer 0 to native code.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CpuStatsJNI.delete_ThreadInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setName(String value) {
    CpuStatsJNI.ThreadInfo_name_set(swigCPtr, this, value);
  }

  public String getName() {
    return CpuStatsJNI.ThreadInfo_name_get(swigCPtr, this);
  }

  public void setTid(long value) {
    CpuStatsJNI.ThreadInfo_tid_set(swigCPtr, this, value);
  }

  public long getTid() {
    return CpuStatsJNI.ThreadInfo_tid_get(swigCPtr, this);
  }

  public void setUtime(long value) {
    CpuStatsJNI.ThreadInfo_utime_set(swigCPtr, this, value);
  }

  public long getUtime() {
    return CpuStatsJNI.ThreadInfo_utime_get(swigCPtr, this);
  }

  public void setStime(long value) {
    CpuStatsJNI.ThreadInfo_stime_set(swigCPtr, this, value);
  }

  public long getStime() {
    return CpuStatsJNI.ThreadInfo_stime_get(swigCPtr, this);
  }

  public void setDelta(long value) {
    CpuStatsJNI.ThreadInfo_delta_set(swigCPtr, this, value);
  }

  public long getDelta() {
    return CpuStatsJNI.ThreadInfo_delta_get(swigCPtr, this);
  }

  public void setUsage(float value) {
    CpuStatsJNI.ThreadInfo_usage_set(swigCPtr, this, value);
  }

  public float getUsage() {
    return CpuStatsJNI.ThreadInfo_usage_get(swigCPtr, this);
  }

  /**
   * Allocates a new native record and owns it, unlike the wrappers that CpuStats.get_threads and
   * new_threads return.
   */
  public ThreadInfo() {
    this(CpuStatsJNI.new_ThreadInfo(), true);
  }

}
