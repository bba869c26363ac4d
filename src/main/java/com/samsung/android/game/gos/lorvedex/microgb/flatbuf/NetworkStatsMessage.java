/*
 * Writes and reads one FlatBuffers table. A writer calls startNetworkStatsMessage, then any add
 * methods in any order, then endNetworkStatsMessage, and passes the returned offset on to finish
 * the buffer or to store in a parent table. A reader wraps a finished buffer with
 * getRootAsNetworkStatsMessage and reads fields through the slot table the builder wrote. A value
 * equal to its default is skipped by the builder, so it reads back the same.
 */
package com.samsung.android.game.gos.lorvedex.microgb.flatbuf;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Table of one network sample: the app's bytes since the last sample, the device speeds, a
 * signed 64-bit timestamp and the connection states. Any field not written reads as 0.
 */
@SuppressWarnings("unused")
public final class NetworkStatsMessage extends Table {
  public static NetworkStatsMessage getRootAsNetworkStatsMessage(ByteBuffer _bb) { return getRootAsNetworkStatsMessage(_bb, new NetworkStatsMessage()); }
  /**
   * Sets the buffer to little-endian, which stays set for the caller. It then reads the 32-bit
   * root offset stored at the current position and adds that position, so a message that starts
   * mid-buffer still resolves.
   */
  public static NetworkStatsMessage getRootAsNetworkStatsMessage(ByteBuffer _bb, NetworkStatsMessage obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public void __init(int _i, ByteBuffer _bb) { bb_pos = _i; bb = _bb; }
  public NetworkStatsMessage __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  /**
   * Slot offset 4 is field id 0, and each later id adds 2, so id 1 is 6. __offset gives 0 when the
   * slot is absent.
   */
  public long appReceivedBytes() { int o = __offset(4); return o != 0 ? bb.getLong(o + bb_pos) : 0L; }
  public long appSentBytes() { int o = __offset(6); return o != 0 ? bb.getLong(o + bb_pos) : 0L; }

  /**
   * Ten slots; field ids passed to the add methods must stay in 0..9.
   */
  public static void startNetworkStatsMessage(FlatBufferBuilder builder) { builder.startObject(10); }
  public static void addAppReceivedBytes(FlatBufferBuilder builder, long appReceivedBytes) { builder.addLong(0, appReceivedBytes, 0L); }
  public static void addAppSentBytes(FlatBufferBuilder builder, long appSentBytes) { builder.addLong(1, appSentBytes, 0L); }
  public static void addDownloadSpeed(FlatBufferBuilder builder, long downloadSpeed) { builder.addLong(2, downloadSpeed, 0L); }
  public static void addUploadSpeed(FlatBufferBuilder builder, long uploadSpeed) { builder.addLong(3, uploadSpeed, 0L); }
  public static void addTimeStamp(FlatBufferBuilder builder, long timeStamp) { builder.addLong(4, timeStamp, 0L); }
  public static void addIsUsingMobileData(FlatBufferBuilder builder, boolean isUsingMobileData) { builder.addBoolean(5, isUsingMobileData, false); }
  public static void addIsUsingWiFi(FlatBufferBuilder builder, boolean isUsingWiFi) { builder.addBoolean(6, isUsingWiFi, false); }
  public static void addMobileUploadSpeed(FlatBufferBuilder builder, long mobileUploadSpeed) { builder.addLong(7, mobileUploadSpeed, 0L); }
  public static void addMobileDownloadSpeed(FlatBufferBuilder builder, long mobileDownloadSpeed) { builder.addLong(8, mobileDownloadSpeed, 0L); }
  public static void addMobileNetworkType(FlatBufferBuilder builder, int mobileNetworkType) { builder.addInt(9, mobileNetworkType, 0); }
  public static int endNetworkStatsMessage(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }
}
