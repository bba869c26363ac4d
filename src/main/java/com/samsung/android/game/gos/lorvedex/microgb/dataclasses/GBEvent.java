/*
 * Carries one start-or-stop recording request for a package, with its mode and timing limits, and
 * crosses process boundaries as an Android Parcelable. The public constructor sets timing defaults
 * that setters may override. writeToParcel and the Parcel constructor must handle the same fields
 * in the same order, and CREATOR links them for the platform.
 */
package com.samsung.android.game.gos.lorvedex.microgb.dataclasses;

import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.android.game.gos.lorvedex.microgb.Constants;

public class GBEvent implements Parcelable{

    /**
     * Both enums travel through a parcel by ordinal, so reordering or inserting constants changes
     * how parceled values decode.
     */
    public enum EventType {START_RECORDING, STOP_RECORDING}
    public enum GBMode{SILENT_MODE, DEVELOPER_MODE}

    private EventType type;
    private GBMode mode;
    private String packageName;
    private boolean isMaxTimeElapsed;
    private long recordTimeDelayMs;
    private long maxRecordingTime;
    private long tempSamplingIntSec;
    private long kernelTSIntervalSecs;

    public boolean isMaxTimeElapsed() {
        return isMaxTimeElapsed;
    }

    public void setMaxTimeElapsed(boolean maxTimeElapsed) {
        isMaxTimeElapsed = maxTimeElapsed;
    }

    public long getRecordTimeDelay() {
        return recordTimeDelayMs;
    }

    public void setRecordTimeDelay(long recordTimeDelayMs) {
        this.recordTimeDelayMs = recordTimeDelayMs;
    }

    public long getMaxRecordingTime() {
        return maxRecordingTime;
    }

    public void setMaxRecordingTime(long maxRecordingTime) {
        this.maxRecordingTime = maxRecordingTime;
    }

    public GBEvent(EventType type, GBMode mode, String packageName)
    {
        this.packageName = packageName;
        this.mode = mode;
        this.type = type;
        isMaxTimeElapsed = false;
        this.recordTimeDelayMs = 0L; // default
        this.tempSamplingIntSec = Constants.TEMP_INTERVAL; // default in secs
        // 24 * 60 * 60 * 1000 = 86,400,000 ms. The product is computed in int, where it fits well
        // below 2^31 - 1, before widening to long.
        this.maxRecordingTime = 24 * 60 * 60 * 1000; // max recording time allowed 24 hours.
        this.kernelTSIntervalSecs = Constants.KERNEL_TS_INTERVAL; // default in secs
    }

    public EventType getType() {
        return type;
    }

    public void setType(EventType type) {
        this.type = type;
    }

    public GBMode getMode() {
        return mode;
    }

    public void setMode(GBMode mode) {
        this.mode = mode;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public long getTempSamplingIntSec() {
        return tempSamplingIntSec;
    }

    public void setTempSamplingIntSec(long tempSamplingIntSec) {
        this.tempSamplingIntSec = tempSamplingIntSec;
    }

    public long getKernelTSIntervalSecs() {
        return kernelTSIntervalSecs;
    }

    public void setKernelTSIntervalSecs(long kernelTSIntervalSecs) {
        this.kernelTSIntervalSecs =  kernelTSIntervalSecs;
    }


    @Override
    public int describeContents() {
        // Zero because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // -1 marks a null enum; any other value is the ordinal, e.g. STOP_RECORDING is written as
        // 1.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeInt(this.mode == null ? -1 : this.mode.ordinal());
        dest.writeString(this.packageName);
        // The flag is written as one byte, 1 for true and 0 for false.
        dest.writeByte(this.isMaxTimeElapsed ? (byte) 1 : (byte) 0);
        dest.writeLong(this.recordTimeDelayMs);
        dest.writeLong(this.maxRecordingTime);
        dest.writeLong(this.tempSamplingIntSec);
        dest.writeLong(this.kernelTSIntervalSecs);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; swapping two reads would shift
     * every later value.
     */
    protected GBEvent(Parcel in) {
        int tmpType = in.readInt();
        // An ordinal outside the enum's range throws ArrayIndexOutOfBoundsException, so both ends
        // need the same enum definition.
        this.type = tmpType == -1 ? null : EventType.values()[tmpType];
        int tmpMode = in.readInt();
        this.mode = tmpMode == -1 ? null : GBEvent.GBMode.values()[tmpMode];
        this.packageName = in.readString();
        this.isMaxTimeElapsed = in.readByte() != 0;
        this.recordTimeDelayMs = in.readLong();
        this.maxRecordingTime = in.readLong();
        this.tempSamplingIntSec = in.readLong();
        this.kernelTSIntervalSecs = in.readLong();
    }

    public static final Creator<GBEvent> CREATOR = new Creator<GBEvent>() {
        @Override
        public GBEvent createFromParcel(Parcel source) {
            return new GBEvent(source);
        }

        @Override
        public GBEvent[] newArray(int size) {
            return new GBEvent[size];
        }
    };
}
