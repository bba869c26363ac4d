/*
 * Reads and writes a FlatBuffers table holding a long timestamp and two float temperatures.
 * Readers bind to a buffer with getRootAsTemperatureMessage, then call the accessors. Writers
 * either call createTemperatureMessage, or call startTemperatureMessage, the add methods and
 * endTemperatureMessage in that order on one builder, and get back the table's offset in that
 * builder.
 */
package com.samsung.android.game.gos.lorvedex.microgb.flatbuf;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Class to hold temperature data as flatbuffer object
 */
public final class TemperatureMessage extends Table {
    public static TemperatureMessage getRootAsTemperatureMessage(ByteBuffer _bb) {
        return getRootAsTemperatureMessage(_bb, new TemperatureMessage());
    }
    public static TemperatureMessage getRootAsTemperatureMessage(ByteBuffer _bb, TemperatureMessage obj) {
        _bb.order(ByteOrder.LITTLE_ENDIAN);
        // The int at the buffer's position is the root table's offset from that position, so a
        // position of 0 holding 12 binds the table at byte 12; setting the byte order also changes
        // the caller's buffer.
        return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb));
    }
    public void __init(int _i, ByteBuffer _bb) {
        bb_pos = _i;
        bb = _bb;
    }
    public TemperatureMessage __assign(int _i, ByteBuffer _bb) {
        __init(_i, _bb);
        return this;
    }

    public long timeStamp() {
        // Vtable entries 4, 6 and 8 belong to field slots 0, 1 and 2; an entry of 0 means the
        // field was not written, so the default is returned.
        int o = __offset(4);
        return o != 0 ? bb.getLong(o + bb_pos) : 0;
    }
    public float apTemperature() {
        int o = __offset(6);
        return o != 0 ? bb.getFloat(o + bb_pos) : 0.0f;
    }
    public float surfTemperature() {
        int o = __offset(8);
        return o != 0 ? bb.getFloat(o + bb_pos) : 0.0f;
    }

    public static int createTemperatureMessage(FlatBufferBuilder builder,
                                               long timeStamp,
                                               float apTemperature,
                                               float surfTemperature) {
        builder.startObject(3);
        TemperatureMessage.addTimeStamp(builder, timeStamp);
        // The slot index, not the call order, fixes where each field lands, so the add calls may
        // run in any order between start and end.
        TemperatureMessage.addSurfTemperature(builder, surfTemperature);
        TemperatureMessage.addApTemperature(builder, apTemperature);
        return TemperatureMessage.endTemperatureMessage(builder);
    }

    public static void startTemperatureMessage(FlatBufferBuilder builder) {
        builder.startObject(3);
    }
    public static void addTimeStamp(FlatBufferBuilder builder, long timeStamp) {
        builder.addLong(0, timeStamp, 0);
    }
    public static void addApTemperature(FlatBufferBuilder builder, float apTemperature) {
        builder.addFloat(1, apTemperature, 0.0);
    }
    public static void addSurfTemperature(FlatBufferBuilder builder, float surfTemperature) {
        builder.addFloat(2, surfTemperature, 0.0);
    }
    public static int endTemperatureMessage(FlatBufferBuilder builder) {
        return builder.endObject();
    }
}
