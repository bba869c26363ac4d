/*
 * FlatBuffers table for one sample of the CPU and GPU frequency limits with a timestamp. Slots 0,
 * 1 and 2 are read at vtable offsets 4, 6 and 8. They are written between startMiscSysMessage and
 * endMiscSysMessage, and the end call returns the table offset for the caller to finish.
 */
package com.samsung.android.game.gos.lorvedex.microgb.flatbuf;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Table of one sample of the CPU and GPU frequency limits with a signed 64-bit timestamp. Any
 * field not written reads as 0.
 */
@SuppressWarnings("unused")
public final class MiscSysMessage extends Table {
  public static MiscSysMessage getRootAsMiscSysMessage(ByteBuffer _bb) { return getRootAsMiscSysMessage(_bb, new MiscSysMessage()); }
  /**
   * Sets little-endian order on the caller's buffer and resolves the root table from its position.
   */
  public static MiscSysMessage getRootAsMiscSysMessage(ByteBuffer _bb, MiscSysMessage obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public void __init(int _i, ByteBuffer _bb) { bb_pos = _i; bb = _bb; }
  public MiscSysMessage __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  public long timeStamp() { int o = __offset(4); return o != 0 ? bb.getLong(o + bb_pos) : 0L; }
  /**
   * Read as unsigned 32 bits, so stored bits 0x80000000 give 2147483648, not a negative number.
   */
  public long cpuMaxFreq() { int o = __offset(6); return o != 0 ? (long)bb.getInt(o + bb_pos) & 0xFFFFFFFFL : 0L; }
  /**
   * Same unsigned read at slot 2, offset 4 + 2·2 = 8.
   */
  public long gpuMaxClock() { int o = __offset(8); return o != 0 ? (long)bb.getInt(o + bb_pos) & 0xFFFFFFFFL : 0L; }

  public static void startMiscSysMessage(FlatBufferBuilder builder) { builder.startObject(3); }
  public static void addTimeStamp(FlatBufferBuilder builder, long timeStamp) { builder.addLong(0, timeStamp, 0L); }
  /**
   * The cast keeps the low 32 bits, which the unsigned reader turns back into the original value
   * for anything from 0 to 4294967295.
   */
  public static void addCpuMaxFreq(FlatBufferBuilder builder, long cpuMaxFreq) { builder.addInt(1, (int)cpuMaxFreq, 0); }
  public static void addGpuMaxClock(FlatBufferBuilder builder, long gpuMaxClock) { builder.addInt(2, (int)gpuMaxClock, 0); }
  public static int endMiscSysMessage(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }
}
