/*
 * Write-only FlatBuffers table for one frequency sample: a timestamp, a vector of per-core online
 * flags and a vector of per-core frequencies. Both vectors have to be created with the create
 * methods before startCPUFrequencyMessage, because the builder does not allow a vector while an
 * object is open. Their offsets are then passed to addCpuOn and addCpuFrequency.
 */
package com.samsung.android.game.gos.lorvedex.microgb.flatbuf;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Table of one frequency sample: a signed 64-bit timestamp, the online state and the average
 * frequency of each core.
 */
@SuppressWarnings("unused")
public final class CPUFrequencyMessage extends Table {
  public static CPUFrequencyMessage getRootAsCPUFrequencyMessage(ByteBuffer _bb) { return getRootAsCPUFrequencyMessage(_bb, new CPUFrequencyMessage()); }
  /**
   * Sets little-endian order on the caller's buffer and resolves the root table from its position.
   */
  public static CPUFrequencyMessage getRootAsCPUFrequencyMessage(ByteBuffer _bb, CPUFrequencyMessage obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public void __init(int _i, ByteBuffer _bb) { bb_pos = _i; bb = _bb; }
  public CPUFrequencyMessage __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }


  public static void startCPUFrequencyMessage(FlatBufferBuilder builder) { builder.startObject(3); }
  public static void addTimeStamp(FlatBufferBuilder builder, long timeStamp) { builder.addLong(0, timeStamp, 0L); }
  /**
   * Stores the offset returned by createCpuOnVector in slot 1; an offset of 0, the default, is not
   * written.
   */
  public static void addCpuOn(FlatBufferBuilder builder, int cpuOnOffset) { builder.addOffset(1, cpuOnOffset, 0); }
  /**
   * One byte per element with alignment 1. Elements are added from last to first because the
   * builder grows backwards, so the stored order matches data. For example, {true, false} reads
   * back as index 0 true and index 1 false. An empty array gives a zero-length vector.
   */
  public static int createCpuOnVector(FlatBufferBuilder builder, boolean[] data) { builder.startVector(1, data.length, 1); for (int i = data.length - 1; i >= 0; i--) builder.addBoolean(data[i]); return builder.endVector(); }
  public static void addCpuFrequency(FlatBufferBuilder builder, int cpuFrequencyOffset) { builder.addOffset(2, cpuFrequencyOffset, 0); }
  /**
   * Four bytes per float with 4-byte alignment, again filled from the last element to the first so
   * that index order is kept.
   */
  public static int createCpuFrequencyVector(FlatBufferBuilder builder, float[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addFloat(data[i]); return builder.endVector(); }
  public static int endCPUFrequencyMessage(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }
}
