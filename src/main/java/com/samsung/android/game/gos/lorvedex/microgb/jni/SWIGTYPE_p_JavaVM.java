/*
 * Opaque holder for a native pointer. getCPtr maps a null holder to 0, and the constructors are
 * protected.
 */
package com.samsung.android.game.gos.lorvedex.microgb.jni;

public class SWIGTYPE_p_JavaVM {
  private long swigCPtr;

  protected SWIGTYPE_p_JavaVM(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_JavaVM() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_JavaVM obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
