/*
 * Reads and writes a FlatBuffers table of CPU usage figures: three floats, a 64-bit timestamp, a
 * float vector of per-thread usage and eight optional thread-name strings. Readers wrap a
 * little-endian buffer with getRootAsCPUUsageMessage and then read each field straight from the
 * bytes on each call. Writers first build the vector and the name strings with the same
 * FlatBufferBuilder. They then call createCPUUsageMessage, or start, the add methods and end in
 * turn, and get back the table's offset.
 */
package com.samsung.android.game.gos.lorvedex.microgb.flatbuf;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class CPUUsageMessage extends Table {
  public static CPUUsageMessage getRootAsCPUUsageMessage(ByteBuffer _bb) { return getRootAsCPUUsageMessage(_bb, new CPUUsageMessage()); }
  /**
   * The four bytes at the buffer's position hold an offset to the root table, so position 0
   * holding 12 puts the table at 12. The passed buffer's byte order stays little-endian
   * afterwards, and passing obj lets callers reuse one wrapper across messages.
   */
  public static CPUUsageMessage getRootAsCPUUsageMessage(ByteBuffer _bb, CPUUsageMessage obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public void __init(int _i, ByteBuffer _bb) { bb_pos = _i; bb = _bb; }
  public CPUUsageMessage __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  /**
   * __offset takes a vtable slot equal to 4 plus twice the field index, so usage (field 0) is slot
   * 4. It yields 0 when the writer left the field out, and the default 0.0 is returned instead.
   */
  public float usage() { int o = __offset(4); return o != 0 ? bb.getFloat(o + bb_pos) : 0.0f; }
  public float usageMetrics() { int o = __offset(6); return o != 0 ? bb.getFloat(o + bb_pos) : 0.0f; }
  public float usageDaemon() { int o = __offset(8); return o != 0 ? bb.getFloat(o + bb_pos) : 0.0f; }
  /**
   * Field 3 is slot 10; an absent timestamp reads as 0, the same as one written as 0.
   */
  public long timeStamp() { int o = __offset(10); return o != 0 ? bb.getLong(o + bb_pos) : 0L; }
  /**
   * __vector(o) gives the first element's position and each float is 4 bytes, so j = 2 reads 8
   * bytes past the start. Callers keep j within 0 to threadsUsageLength() - 1, and an absent
   * vector gives 0 for any j.
   */
  public float threadsUsage(int j) { int o = __offset(12); return o != 0 ? bb.getFloat(__vector(o) + j * 4) : 0; }
  public int threadsUsageLength() { int o = __offset(12); return o != 0 ? __vector_len(o) : 0; }
  /**
   * Exposes the vector's bytes as a buffer view for bulk reads; 4 is the element size.
   */
  public ByteBuffer threadsUsageAsByteBuffer() { return __vector_as_bytebuffer(12, 4); }
  public ByteBuffer threadsUsageInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 12, 4); }
  /**
   * The eight name accessors share one pattern on fields 5 to 12 (slots 14 to 28): null marks an
   * unset name, and each call decodes a new String.
   */
  public String threadName0() { int o = __offset(14); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer threadName0AsByteBuffer() { return __vector_as_bytebuffer(14, 1); }
  public ByteBuffer threadName0InByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 14, 1); }
  public String threadName1() { int o = __offset(16); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer threadName1AsByteBuffer() { return __vector_as_bytebuffer(16, 1); }
  public ByteBuffer threadName1InByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 16, 1); }
  public String threadName2() { int o = __offset(18); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer threadName2AsByteBuffer() { return __vector_as_bytebuffer(18, 1); }
  public ByteBuffer threadName2InByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 18, 1); }
  public String threadName3() { int o = __offset(20); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer threadName3AsByteBuffer() { return __vector_as_bytebuffer(20, 1); }
  public ByteBuffer threadName3InByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 20, 1); }
  public String threadName4() { int o = __offset(22); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer threadName4AsByteBuffer() { return __vector_as_bytebuffer(22, 1); }
  public ByteBuffer threadName4InByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 22, 1); }
  public String threadName5() { int o = __offset(24); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer threadName5AsByteBuffer() { return __vector_as_bytebuffer(24, 1); }
  public ByteBuffer threadName5InByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 24, 1); }
  public String threadName6() { int o = __offset(26); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer threadName6AsByteBuffer() { return __vector_as_bytebuffer(26, 1); }
  public ByteBuffer threadName6InByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 26, 1); }
  public String threadName7() { int o = __offset(28); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer threadName7AsByteBuffer() { return __vector_as_bytebuffer(28, 1); }
  public ByteBuffer threadName7InByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 28, 1); }

  /**
   * Every offset passed in must already exist in this builder, since FlatBuffers cannot build
   * strings or vectors while a table is open. Pass 0 for any name or for the vector to leave it
   * out.
   */
  public static int createCPUUsageMessage(FlatBufferBuilder builder,
      float usage,
      float usage_metrics,
      float usage_daemon,
      long time_stamp,
      int threads_usageOffset,
      int thread_name_0Offset,
      int thread_name_1Offset,
      int thread_name_2Offset,
      int thread_name_3Offset,
      int thread_name_4Offset,
      int thread_name_5Offset,
      int thread_name_6Offset,
      int thread_name_7Offset) {
    builder.startObject(13);
    // Fields go in largest first, the 8-byte timestamp before the 4-byte values, to cut alignment
    // padding; each value still lands in its own slot.
    CPUUsageMessage.addTimeStamp(builder, time_stamp);
    CPUUsageMessage.addThreadName7(builder, thread_name_7Offset);
    CPUUsageMessage.addThreadName6(builder, thread_name_6Offset);
    CPUUsageMessage.addThreadName5(builder, thread_name_5Offset);
    CPUUsageMessage.addThreadName4(builder, thread_name_4Offset);
    CPUUsageMessage.addThreadName3(builder, thread_name_3Offset);
    CPUUsageMessage.addThreadName2(builder, thread_name_2Offset);
    CPUUsageMessage.addThreadName1(builder, thread_name_1Offset);
    CPUUsageMessage.addThreadName0(builder, thread_name_0Offset);
    CPUUsageMessage.addThreadsUsage(builder, threads_usageOffset);
    CPUUsageMessage.addUsageDaemon(builder, usage_daemon);
    CPUUsageMessage.addUsageMetrics(builder, usage_metrics);
    CPUUsageMessage.addUsage(builder, usage);
    return CPUUsageMessage.endCPUUsageMessage(builder);
  }

  public static void startCPUUsageMessage(FlatBufferBuilder builder) { builder.startObject(13); }
  /**
   * A value equal to the default 0.0 is not written unless the builder forces defaults, and
   * readers get 0.0 back through the absent-field path.
   */
  public static void addUsage(FlatBufferBuilder builder, float usage) { builder.addFloat(0, usage, 0.0); }
  public static void addUsageMetrics(FlatBufferBuilder builder, float usageMetrics) { builder.addFloat(1, usageMetrics, 0.0); }
  public static void addUsageDaemon(FlatBufferBuilder builder, float usageDaemon) { builder.addFloat(2, usageDaemon, 0.0); }
  public static void addTimeStamp(FlatBufferBuilder builder, long timeStamp) { builder.addLong(3, timeStamp, 0L); }
  /**
   * An offset of 0 equals the default and so leaves the field out.
   */
  public static void addThreadsUsage(FlatBufferBuilder builder, int threadsUsageOffset) { builder.addOffset(4, threadsUsageOffset, 0); }
  /**
   * The builder fills its buffer from the end backwards, so elements are added last to first to
   * come out in array order. The arguments are element size 4, count and alignment 4.
   */
  public static int createThreadsUsageVector(FlatBufferBuilder builder, float[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addFloat(data[i]); return builder.endVector(); }
  /**
   * Callers then add numElems floats in reverse order themselves and close with endVector, whose
   * result goes to addThreadsUsage.
   */
  public static void startThreadsUsageVector(FlatBufferBuilder builder, int numElems) { builder.startVector(4, numElems, 4); }
  public static void addThreadName0(FlatBufferBuilder builder, int threadName0Offset) { builder.addOffset(5, threadName0Offset, 0); }
  public static void addThreadName1(FlatBufferBuilder builder, int threadName1Offset) { builder.addOffset(6, threadName1Offset, 0); }
  public static void addThreadName2(FlatBufferBuilder builder, int threadName2Offset) { builder.addOffset(7, threadName2Offset, 0); }
  public static void addThreadName3(FlatBufferBuilder builder, int threadName3Offset) { builder.addOffset(8, threadName3Offset, 0); }
  public static void addThreadName4(FlatBufferBuilder builder, int threadName4Offset) { builder.addOffset(9, threadName4Offset, 0); }
  public static void addThreadName5(FlatBufferBuilder builder, int threadName5Offset) { builder.addOffset(10, threadName5Offset, 0); }
  public static void addThreadName6(FlatBufferBuilder builder, int threadName6Offset) { builder.addOffset(11, threadName6Offset, 0); }
  public static void addThreadName7(FlatBufferBuilder builder, int threadName7Offset) { builder.addOffset(12, threadName7Offset, 0); }
  /**
   * Writes the vtable for the fields added since start and returns the table's offset in the
   * builder.
   */
  public static int endCPUUsageMessage(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }
}
