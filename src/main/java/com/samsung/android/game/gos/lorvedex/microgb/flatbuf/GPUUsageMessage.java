/*
 * Reads and writes a three-field FlatBuffers table: a float usage, a signed 64-bit timeStamps and
 * a signed 32-bit clock. A reader wraps a finished little-endian buffer with
 * getRootAsGPUUsageMessage, and each accessor returns 0 for a field that was not written. A writer
 * calls createGPUUsageMessage, or the start, add and end methods in that order, then finishes the
 * builder with the returned offset.
 */
package com.samsung.android.game.gos.lorvedex.microgb.flatbuf;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@SuppressWarnings("unused")
public final class GPUUsageMessage extends Table {
  public static GPUUsageMessage getRootAsGPUUsageMessage(ByteBuffer _bb) { return getRootAsGPUUsageMessage(_bb, new GPUUsageMessage()); }
  public static GPUUsageMessage getRootAsGPUUsageMessage(ByteBuffer _bb, GPUUsageMessage obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public void __init(int _i, ByteBuffer _bb) { bb_pos = _i; bb = _bb; }
  public GPUUsageMessage __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  public float usage() { int o = __offset(4); return o != 0 ? bb.getFloat(o + bb_pos) : 0.0f; }
  public long timeStamps() { int o = __offset(6); return o != 0 ? bb.getLong(o + bb_pos) : 0L; }
  /**
   * Unlike the unsigned counts in the other tables, clock is read as a plain signed int with no
   * mask.
   */
  public int clock() { int o = __offset(8); return o != 0 ? bb.getInt(o + bb_pos) : 0; }

  public static int createGPUUsageMessage(FlatBufferBuilder builder,
      float usage,
      long timeStamps,
      int clock) {
    builder.startObject(3);
    // The 8-byte long goes first so the 4-byte fields can follow with less alignment padding; the
    // vtable lets readers find fields in any order.
    GPUUsageMessage.addTimeStamps(builder, timeStamps);
    GPUUsageMessage.addClock(builder, clock);
    GPUUsageMessage.addUsage(builder, usage);
    return GPUUsageMessage.endGPUUsageMessage(builder);
  }

  public static void startGPUUsageMessage(FlatBufferBuilder builder) { builder.startObject(3); }
  public static void addUsage(FlatBufferBuilder builder, float usage) { builder.addFloat(0, usage, 0.0); }
  public static void addTimeStamps(FlatBufferBuilder builder, long timeStamps) { builder.addLong(1, timeStamps, 0L); }
  public static void addClock(FlatBufferBuilder builder, int clock) { builder.addInt(2, clock, 0); }
  public static int endGPUUsageMessage(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }
}
