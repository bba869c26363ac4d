/*
 * Write-only FlatBuffers table describing the CPU: hardware type and processor name as string
 * offsets, then the core count and the minimum and maximum frequency. The string offsets must come
 * from the builder, for example createString, before startCPUInfoMessage, since the builder does
 * not allow nesting while this object is open.
 */
package com.samsung.android.game.gos.lorvedex.microgb.flatbuf;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Table of the CPU description: hardware type, processor name, core count and the frequency
 * range.
 */
@SuppressWarnings("unused")
public final class CPUInfoMessage extends Table {
  public static CPUInfoMessage getRootAsCPUInfoMessage(ByteBuffer _bb) { return getRootAsCPUInfoMessage(_bb, new CPUInfoMessage()); }
  /**
   * Sets little-endian order on the caller's buffer and resolves the root table from its position.
   */
  public static CPUInfoMessage getRootAsCPUInfoMessage(ByteBuffer _bb, CPUInfoMessage obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public void __init(int _i, ByteBuffer _bb) { bb_pos = _i; bb = _bb; }
  public CPUInfoMessage __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }


  /**
   * Five slots, matching the five add methods with indexes 0 to 4.
   */
  public static void startCPUInfoMessage(FlatBufferBuilder builder) { builder.startObject(5); }
  public static void addHwType(FlatBufferBuilder builder, int hwTypeOffset) { builder.addOffset(0, hwTypeOffset, 0); }
  public static void addProcessor(FlatBufferBuilder builder, int processorOffset) { builder.addOffset(1, processorOffset, 0); }
  /**
   * Only the low 32 bits of the long core count are stored.
   */
  public static void addNumCores(FlatBufferBuilder builder, long numCores) { builder.addInt(2, (int)numCores, 0); }
  /**
   * A frequency equal to the 0.0 default is not written unless the builder forces defaults.
   */
  public static void addMinCpuFrequency(FlatBufferBuilder builder, float minCpuFrequency) { builder.addFloat(3, minCpuFrequency, 0.0); }
  public static void addMaxCpuFrequency(FlatBufferBuilder builder, float maxCpuFrequency) { builder.addFloat(4, maxCpuFrequency, 0.0); }
  public static int endCPUInfoMessage(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }
}
