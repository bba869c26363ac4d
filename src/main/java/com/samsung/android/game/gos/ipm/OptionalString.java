/*
 * Wraps a native optional string behind a JNI handle, storing its address and a flag for whether
 * this object must free it. The factories and the string constructor create owned handles,
 * isPresent and get query the native value, and delete, swigRelease or finalization end ownership.
 */
package com.samsung.android.game.gos.ipm;

public class OptionalString {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    
    public OptionalString(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }
    
    public static long getCPtr(OptionalString obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }
    
    
    
    /**
     * Hands ownership to the caller: clearing the flag first makes delete only zero the handle
     * without freeing, so the returned address stays valid; null yields 0.
     */
    public static long swigRelease(OptionalString obj) {
        long ptr = 0;
        if (obj != null) {
            if (!obj.swigCMemOwn)
                throw new RuntimeException("Cannot release ownership as memory is not owned");
            ptr = obj.swigCPtr;
            obj.swigCMemOwn = false;
            obj.delete();
        }
        return ptr;
    }
    
    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                IpmWrapJNI.delete_OptionalString(swigCPtr);
            }
            // Zeroing the handle makes later delete calls, including from finalize, do nothing.
            swigCPtr = 0;
        }
    }
    
    @Override
    public void finalize() {
        delete();
    }
       
    
    public static OptionalString of(String value) {
        return new OptionalString(IpmWrapJNI.OptionalString_of(value), true);
    }
    public static OptionalString empty() {
        return new OptionalString(IpmWrapJNI.OptionalString_empty(), true);
    }

    public boolean isPresent() {
        return IpmWrapJNI.OptionalString_isPresent(swigCPtr, this);
    }

    public String get() {
        return IpmWrapJNI.OptionalString_get(swigCPtr, this);
    }
    

    
    public OptionalString(String s) {
        this(IpmWrapJNI.new_OptionalString(s), true);
    }

}
