/*
 * Writes and reads a FlatBuffers table with a count, two clock readings and two vectors. Both
 * vectors must be created with the create methods before startSwapTimeStampsMessage, because the
 * builder rejects building a vector while a table is open. Their offsets are then stored with
 * addFpsVal and addTimeStamps.
 */
package com.samsung.android.game.gos.lorvedex.microgb.flatbuf;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Table of frame-rate samples: len values and their timestamps in two parallel vectors, and
 * optionally a pair of clock readings that match the frame clock to the wall clock.
 */
@SuppressWarnings("unused")
public final class SwapTimeStampsMessage extends Table {
  public static SwapTimeStampsMessage getRootAsSwapTimeStampsMessage(ByteBuffer _bb) { return getRootAsSwapTimeStampsMessage(_bb, new SwapTimeStampsMessage()); }
  public static SwapTimeStampsMessage getRootAsSwapTimeStampsMessage(ByteBuffer _bb, SwapTimeStampsMessage obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public void __init(int _i, ByteBuffer _bb) { bb_pos = _i; bb = _bb; }
  public SwapTimeStampsMessage __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  public int len() { int o = __offset(4); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  /**
   * Reads element j of the int vector at its start plus j times 4, so fpsVal(2) reads bytes 8 to
   * 11. j must be below the vector's length, which is not checked here.
   */
  public int fpsVal(int j) { int o = __offset(6); return o != 0 ? bb.getInt(__vector(o) + j * 4) : 0; }
  public long timeStamps(int j) { int o = __offset(8); return o != 0 ? bb.getLong(__vector(o) + j * 8) : 0; }
  public long fpsTimeMs() { int o = __offset(10); return o != 0 ? bb.getLong(o + bb_pos) : 0L; }
  public long fpsSystemTime() { int o = __offset(12); return o != 0 ? bb.getLong(o + bb_pos) : 0L; }

  public static void startSwapTimeStampsMessage(FlatBufferBuilder builder) { builder.startObject(5); }
  public static void addLen(FlatBufferBuilder builder, int len) { builder.addInt(0, len, 0); }
  public static void addFpsVal(FlatBufferBuilder builder, int fpsValOffset) { builder.addOffset(1, fpsValOffset, 0); }
  /**
   * Elements are added from last to first because the builder fills the buffer from the back, so
   * data[0] ends up at index 0.
   */
  public static int createFpsValVector(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addInt(data[i]); return builder.endVector(); }
  public static void addTimeStamps(FlatBufferBuilder builder, int timeStampsOffset) { builder.addOffset(2, timeStampsOffset, 0); }
  /**
   * Same reverse order, with 8-byte elements aligned to 8.
   */
  public static int createTimeStampsVector(FlatBufferBuilder builder, long[] data) { builder.startVector(8, data.length, 8); for (int i = data.length - 1; i >= 0; i--) builder.addLong(data[i]); return builder.endVector(); }
  public static void addFpsTimeMs(FlatBufferBuilder builder, long fpsTimeMs) { builder.addLong(3, fpsTimeMs, 0L); }
  public static void addFpsSystemTime(FlatBufferBuilder builder, long fpsSystemTime) { builder.addLong(4, fpsSystemTime, 0L); }
  /**
   * Returns the table offset to pass to builder.finish.
   */
  public static int endSwapTimeStampsMessage(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }
}
