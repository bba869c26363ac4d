/*
 * Reads and writes a FlatBuffers table of two strings, playaccount and dataset. Readers wrap a
 * little-endian buffer with getRootAsDatasetMessage, and each accessor decodes its string on each
 * call. Writers create both strings with the builder first, then pass their offsets to
 * createDatasetMessage or to the start, add and end methods.
 */
package com.samsung.android.game.gos.lorvedex.microgb.flatbuf;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class DatasetMessage extends Table {
  public static DatasetMessage getRootAsDatasetMessage(ByteBuffer _bb) { return getRootAsDatasetMessage(_bb, new DatasetMessage()); }
  public static DatasetMessage getRootAsDatasetMessage(ByteBuffer _bb, DatasetMessage obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public void __init(int _i, ByteBuffer _bb) { bb_pos = _i; bb = _bb; }
  public DatasetMessage __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  /**
   * Field 0 at vtable slot 4; null means the writer left the field out.
   */
  public String playaccount() { int o = __offset(4); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer playaccountAsByteBuffer() { return __vector_as_bytebuffer(4, 1); }
  public ByteBuffer playaccountInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 4, 1); }
  public String dataset() { int o = __offset(6); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer datasetAsByteBuffer() { return __vector_as_bytebuffer(6, 1); }
  public ByteBuffer datasetInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 6, 1); }

  public static int createDatasetMessage(FlatBufferBuilder builder,
      int playaccountOffset,
      int datasetOffset) {
    builder.startObject(2);
    // Both fields are 4-byte offsets, so adding dataset first changes only the byte layout, not
    // the slots. An offset of 0 leaves that field unset.
    DatasetMessage.addDataset(builder, datasetOffset);
    DatasetMessage.addPlayaccount(builder, playaccountOffset);
    return DatasetMessage.endDatasetMessage(builder);
  }

  public static void startDatasetMessage(FlatBufferBuilder builder) { builder.startObject(2); }
  public static void addPlayaccount(FlatBufferBuilder builder, int playaccountOffset) { builder.addOffset(0, playaccountOffset, 0); }
  public static void addDataset(FlatBufferBuilder builder, int datasetOffset) { builder.addOffset(1, datasetOffset, 0); }
  public static int endDatasetMessage(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }
}
