/*
 * Reads and writes a three-field FlatBuffers table: two float readings, voltageVal and currentVal,
 * and a signed 64-bit timeStamp. getRootAsInstantaneousPowerMessage sets the buffer to
 * little-endian and finds the table from the root offset at the buffer's position, and the
 * accessors then return 0 for absent fields. Writers call createInstantaneousPowerMessage, or
 * start, add and end in that order, and pass the returned offset to the builder's finish.
 */
package com.samsung.android.game.gos.lorvedex.microgb.flatbuf;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@SuppressWarnings("unused")
public final class InstantaneousPowerMessage extends Table {
  public static InstantaneousPowerMessage getRootAsInstantaneousPowerMessage(ByteBuffer _bb) { return getRootAsInstantaneousPowerMessage(_bb, new InstantaneousPowerMessage()); }
  public static InstantaneousPowerMessage getRootAsInstantaneousPowerMessage(ByteBuffer _bb, InstantaneousPowerMessage obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public void __init(int _i, ByteBuffer _bb) { bb_pos = _i; bb = _bb; }
  public InstantaneousPowerMessage __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  /**
   * addVoltageVal skips a value of 0.0 because it equals the default, so such a reading comes back
   * as 0.0f through this fallback rather than from stored bytes.
   */
  public float voltageVal() { int o = __offset(4); return o != 0 ? bb.getFloat(o + bb_pos) : 0.0f; }
  public float currentVal() { int o = __offset(6); return o != 0 ? bb.getFloat(o + bb_pos) : 0.0f; }
  public long timeStamp() { int o = __offset(8); return o != 0 ? bb.getLong(o + bb_pos) : 0L; }

  public static int createInstantaneousPowerMessage(FlatBufferBuilder builder,
      float voltageVal,
      float currentVal,
      long timeStamp) {
    builder.startObject(3);
    // timeStamp is added before the two floats so the 8-byte value is placed first, keeping
    // alignment padding down.
    InstantaneousPowerMessage.addTimeStamp(builder, timeStamp);
    InstantaneousPowerMessage.addCurrentVal(builder, currentVal);
    InstantaneousPowerMessage.addVoltageVal(builder, voltageVal);
    return InstantaneousPowerMessage.endInstantaneousPowerMessage(builder);
  }

  public static void startInstantaneousPowerMessage(FlatBufferBuilder builder) { builder.startObject(3); }
  public static void addVoltageVal(FlatBufferBuilder builder, float voltageVal) { builder.addFloat(0, voltageVal, 0.0); }
  public static void addCurrentVal(FlatBufferBuilder builder, float currentVal) { builder.addFloat(1, currentVal, 0.0); }
  public static void addTimeStamp(FlatBufferBuilder builder, long timeStamp) { builder.addLong(2, timeStamp, 0L); }
  public static int endInstantaneousPowerMessage(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }
}
