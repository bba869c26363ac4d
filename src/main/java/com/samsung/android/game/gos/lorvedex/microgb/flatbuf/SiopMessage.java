/*
 * Writes and reads one FlatBuffers table holding a timestamp and an int level. The writing side
 * calls start, add, then end; the reading side uses getRootAsSiopMessage.
 */
package com.samsung.android.game.gos.lorvedex.microgb.flatbuf;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Table of one SIOP level sample with a signed 64-bit timestamp. Any field not written reads as 0.
 */
@SuppressWarnings("unused")
public final class SiopMessage extends Table {
  public static SiopMessage getRootAsSiopMessage(ByteBuffer _bb) { return getRootAsSiopMessage(_bb, new SiopMessage()); }
  public static SiopMessage getRootAsSiopMessage(ByteBuffer _bb, SiopMessage obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public void __init(int _i, ByteBuffer _bb) { bb_pos = _i; bb = _bb; }
  public SiopMessage __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  public long timeStamp() { int o = __offset(4); return o != 0 ? bb.getLong(o + bb_pos) : 0L; }
  /**
   * Slot 6 is field id 1, the int added by addSiop. An absent slot reads as 0, including a 0 that
   * the builder skipped.
   */
  public int siop() { int o = __offset(6); return o != 0 ? bb.getInt(o + bb_pos) : 0; }

  /**
   * Two slots; the ids passed to addLong and addInt must be 0 or 1.
   */
  public static void startSiopMessage(FlatBufferBuilder builder) { builder.startObject(2); }
  public static void addTimeStamp(FlatBufferBuilder builder, long timeStamp) { builder.addLong(0, timeStamp, 0L); }
  public static void addSiop(FlatBufferBuilder builder, int siop) { builder.addInt(1, siop, 0); }
  public static int endSiopMessage(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }
}
