/*
 * Reads and writes a FlatBuffers table of four unsigned 32-bit usage counts and a signed 64-bit
 * timeStamp. A reader wraps a finished buffer with getRootAsMemUsageMessage, and each accessor
 * falls back to 0 when its field is absent. A writer uses createMemUsageMessage, or start, add and
 * end in that order, and the counts are narrowed to 32 bits as they are written.
 */
package com.samsung.android.game.gos.lorvedex.microgb.flatbuf;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@SuppressWarnings("unused")
public final class MemUsageMessage extends Table {
  public static MemUsageMessage getRootAsMemUsageMessage(ByteBuffer _bb) { return getRootAsMemUsageMessage(_bb, new MemUsageMessage()); }
  public static MemUsageMessage getRootAsMemUsageMessage(ByteBuffer _bb, MemUsageMessage obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public void __init(int _i, ByteBuffer _bb) { bb_pos = _i; bb = _bb; }
  public MemUsageMessage __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  /**
   * The mask reads the stored int as unsigned, so a count of 3000000000, stored as -1294967296,
   * reads back as 3000000000.
   */
  public long totalUsage() { int o = __offset(4); return o != 0 ? (long)bb.getInt(o + bb_pos) & 0xFFFFFFFFL : 0L; }
  public long nativeUsage() { int o = __offset(6); return o != 0 ? (long)bb.getInt(o + bb_pos) & 0xFFFFFFFFL : 0L; }
  public long dalvikUsage() { int o = __offset(8); return o != 0 ? (long)bb.getInt(o + bb_pos) & 0xFFFFFFFFL : 0L; }
  public long otherUsage() { int o = __offset(10); return o != 0 ? (long)bb.getInt(o + bb_pos) & 0xFFFFFFFFL : 0L; }
  public long timeStamp() { int o = __offset(12); return o != 0 ? bb.getLong(o + bb_pos) : 0L; }

  public static int createMemUsageMessage(FlatBufferBuilder builder,
      long totalUsage,
      long nativeUsage,
      long dalvikUsage,
      long otherUsage,
      long timeStamp) {
    // Declares five slots, which the add methods below number 0 to 4.
    builder.startObject(5);
    // The long timeStamp is added first, then the four ints from slot 3 down to 0, so the larger
    // field sits ahead of the smaller ones.
    MemUsageMessage.addTimeStamp(builder, timeStamp);
    MemUsageMessage.addOtherUsage(builder, otherUsage);
    MemUsageMessage.addDalvikUsage(builder, dalvikUsage);
    MemUsageMessage.addNativeUsage(builder, nativeUsage);
    MemUsageMessage.addTotalUsage(builder, totalUsage);
    return MemUsageMessage.endMemUsageMessage(builder);
  }

  public static void startMemUsageMessage(FlatBufferBuilder builder) { builder.startObject(5); }
  /**
   * The cast drops every bit above bit 31. A count of 4294967297 is stored as 1, and a count of
   * exactly 4294967296 becomes 0 and is skipped as the default.
   */
  public static void addTotalUsage(FlatBufferBuilder builder, long totalUsage) { builder.addInt(0, (int)totalUsage, 0); }
  public static void addNativeUsage(FlatBufferBuilder builder, long nativeUsage) { builder.addInt(1, (int)nativeUsage, 0); }
  public static void addDalvikUsage(FlatBufferBuilder builder, long dalvikUsage) { builder.addInt(2, (int)dalvikUsage, 0); }
  public static void addOtherUsage(FlatBufferBuilder builder, long otherUsage) { builder.addInt(3, (int)otherUsage, 0); }
  public static void addTimeStamp(FlatBufferBuilder builder, long timeStamp) { builder.addLong(4, timeStamp, 0L); }
  public static int endMemUsageMessage(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }
}
