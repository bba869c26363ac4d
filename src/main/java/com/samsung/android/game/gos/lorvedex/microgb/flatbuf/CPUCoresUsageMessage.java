/*
 * FlatBuffers table for one CPU usage sample, with a total usage, a vector of per-core usages and
 * a timestamp. The readers cover slots 0 and 1, at vtable offsets 4 and 6. The writers cover slots
 * 0 and 2 between startCPUCoresUsageMessage and endCPUCoresUsageMessage.
 */
package com.samsung.android.game.gos.lorvedex.microgb.flatbuf;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Table of one total CPU usage sample with its per-core usages and a signed 64-bit timestamp.
 * Any field not written reads as 0; a missing vector has length 0.
 */
@SuppressWarnings("unused")
public final class CPUCoresUsageMessage extends Table {
  public static CPUCoresUsageMessage getRootAsCPUCoresUsageMessage(ByteBuffer _bb) { return getRootAsCPUCoresUsageMessage(_bb, new CPUCoresUsageMessage()); }
  /**
   * Forces little-endian order on the given buffer and resolves the root table from its current
   * position.
   */
  public static CPUCoresUsageMessage getRootAsCPUCoresUsageMessage(ByteBuffer _bb, CPUCoresUsageMessage obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public void __init(int _i, ByteBuffer _bb) { bb_pos = _i; bb = _bb; }
  public CPUCoresUsageMessage __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  public float cpuUsage() { int o = __offset(4); return o != 0 ? bb.getFloat(o + bb_pos) : 0.0f; }
  /**
   * No bounds check is made: element j is read 4·j bytes into the vector, so j = 2 reads bytes 8
   * to 11. j must stay below coresUsageLength(), and any j gives 0 when the vector is absent.
   */
  public float coresUsage(int j) { int o = __offset(6); return o != 0 ? bb.getFloat(__vector(o) + j * 4) : 0; }
  public int coresUsageLength() { int o = __offset(6); return o != 0 ? __vector_len(o) : 0; }

  /**
   * Three slots are reserved; slot 1 holds the per-core vector.
   */
  public static void startCPUCoresUsageMessage(FlatBufferBuilder builder) { builder.startObject(3); }
  public static void addCpuUsage(FlatBufferBuilder builder, float cpuUsage) { builder.addFloat(0, cpuUsage, 0.0); }
  /**
   * The timestamp uses slot 2, which no reader here reads.
   */
  public static void addTimeStamp(FlatBufferBuilder builder, long timeStamp) { builder.addLong(2, timeStamp, 0L); }
  public static int endCPUCoresUsageMessage(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }
}
