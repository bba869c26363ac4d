/*
 * Reads and writes one FlatBuffers table of 25 fields: twenty strings and five unsigned 32-bit
 * numbers. A reader wraps a finished buffer with getRootAsDiscoveryMessage, which fixes the
 * table's start in bb_pos. Each accessor then looks up its slot in the table's vtable and returns
 * null or 0 when that field was not written. A writer first builds every string on the same
 * builder. It then calls either createDiscoveryMessage, or startDiscoveryMessage, any add methods
 * and endDiscoveryMessage in that order, and passes the resulting offset to the builder's finish
 * so getRootAsDiscoveryMessage can read it.
 */
package com.samsung.android.game.gos.lorvedex.microgb.flatbuf;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Holds no data of its own: bb and bb_pos, inherited from Table, point at the table inside a
 * buffer. One instance can therefore be re-pointed at many messages, and every accessor reads the
 * buffer's bytes at the moment it is called.
 */
@SuppressWarnings("unused")
public final class DiscoveryMessage extends Table {
  /**
   * Allocates a new wrapper on each call; when reading many buffers in a loop, the two-argument
   * form lets one instance be reused.
   */
  public static DiscoveryMessage getRootAsDiscoveryMessage(ByteBuffer _bb) { return getRootAsDiscoveryMessage(_bb, new DiscoveryMessage()); }
  /**
   * Switches the caller's buffer to little-endian, the byte order FlatBuffers uses for all
   * scalars. It then reads the 32-bit root offset at the buffer's current position and adds that
   * position to find the table: with position 8 and a stored offset of 16, the table starts at
   * absolute index 24. Absolute reads leave the position unchanged.
   */
  public static DiscoveryMessage getRootAsDiscoveryMessage(ByteBuffer _bb, DiscoveryMessage obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  /**
   * Sets the table start and the buffer without checking them; a wrong index surfaces later as bad
   * values or an IndexOutOfBoundsException from an accessor.
   */
  public void __init(int _i, ByteBuffer _bb) { bb_pos = _i; bb = _bb; }
  public DiscoveryMessage __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  /**
   * Every string accessor follows this pattern: __offset(4) reads vtable slot 0 (vtable offset 4 +
   * 2 × slot) and gives 0 when the field was not written, which returns null. Otherwise __string
   * follows the stored offset and decodes the UTF-8 bytes into a String on each call.
   */
  public String verRel() { int o = __offset(4); return o != 0 ? __string(o + bb_pos) : null; }
  /**
   * Gives the same field's raw UTF-8 bytes (element size 1) without decoding them, or null when
   * the field is absent.
   */
  public ByteBuffer verRelAsByteBuffer() { return __vector_as_bytebuffer(4, 1); }
  /**
   * Like the AsByteBuffer form, but positions the caller's buffer over the bytes instead of
   * returning a new one.
   */
  public ByteBuffer verRelInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 4, 1); }
  public String verInc() { int o = __offset(6); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer verIncAsByteBuffer() { return __vector_as_bytebuffer(6, 1); }
  public ByteBuffer verIncInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 6, 1); }
  /**
   * Reads the stored int as unsigned: masking the sign-extended value keeps the low 32 bits, so
   * bytes FF FF FF FF give 4294967295 rather than -1. An absent field reads as 0, which is also
   * the default that writers skip, so a stored 0 and a missing field look the same.
   */
  public long verSdk() { int o = __offset(8); return o != 0 ? (long)bb.getInt(o + bb_pos) & 0xFFFFFFFFL : 0L; }
  public String board() { int o = __offset(10); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer boardAsByteBuffer() { return __vector_as_bytebuffer(10, 1); }
  public ByteBuffer boardInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 10, 1); }
  public String manufacturer() { int o = __offset(12); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer manufacturerAsByteBuffer() { return __vector_as_bytebuffer(12, 1); }
  public ByteBuffer manufacturerInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 12, 1); }
  public String model() { int o = __offset(14); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer modelAsByteBuffer() { return __vector_as_bytebuffer(14, 1); }
  public ByteBuffer modelInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 14, 1); }
  public String brand() { int o = __offset(16); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer brandAsByteBuffer() { return __vector_as_bytebuffer(16, 1); }
  public ByteBuffer brandInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 16, 1); }
  public String device() { int o = __offset(18); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer deviceAsByteBuffer() { return __vector_as_bytebuffer(18, 1); }
  public ByteBuffer deviceInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 18, 1); }
  public String serial() { int o = __offset(20); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer serialAsByteBuffer() { return __vector_as_bytebuffer(20, 1); }
  public ByteBuffer serialInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 20, 1); }
  public String fingerprint() { int o = __offset(22); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer fingerprintAsByteBuffer() { return __vector_as_bytebuffer(22, 1); }
  public ByteBuffer fingerprintInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 22, 1); }
  public String buildhost() { int o = __offset(24); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer buildhostAsByteBuffer() { return __vector_as_bytebuffer(24, 1); }
  public ByteBuffer buildhostInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 24, 1); }
  public String buildid() { int o = __offset(26); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer buildidAsByteBuffer() { return __vector_as_bytebuffer(26, 1); }
  public ByteBuffer buildidInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 26, 1); }
  public long scwidth() { int o = __offset(28); return o != 0 ? (long)bb.getInt(o + bb_pos) & 0xFFFFFFFFL : 0L; }
  public long scheight() { int o = __offset(30); return o != 0 ? (long)bb.getInt(o + bb_pos) & 0xFFFFFFFFL : 0L; }
  public String gpuvendor() { int o = __offset(32); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer gpuvendorAsByteBuffer() { return __vector_as_bytebuffer(32, 1); }
  public ByteBuffer gpuvendorInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 32, 1); }
  public String gpurenderer() { int o = __offset(34); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer gpurendererAsByteBuffer() { return __vector_as_bytebuffer(34, 1); }
  public ByteBuffer gpurendererInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 34, 1); }
  public String gpuversion() { int o = __offset(36); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer gpuversionAsByteBuffer() { return __vector_as_bytebuffer(36, 1); }
  public ByteBuffer gpuversionInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 36, 1); }
  public String gpuextensions() { int o = __offset(38); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer gpuextensionsAsByteBuffer() { return __vector_as_bytebuffer(38, 1); }
  public ByteBuffer gpuextensionsInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 38, 1); }
  public String appname() { int o = __offset(40); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer appnameAsByteBuffer() { return __vector_as_bytebuffer(40, 1); }
  public ByteBuffer appnameInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 40, 1); }
  public String apppackagename() { int o = __offset(42); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer apppackagenameAsByteBuffer() { return __vector_as_bytebuffer(42, 1); }
  public ByteBuffer apppackagenameInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 42, 1); }
  public String appversion() { int o = __offset(44); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer appversionAsByteBuffer() { return __vector_as_bytebuffer(44, 1); }
  public ByteBuffer appversionInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 44, 1); }
  public long appversioncode() { int o = __offset(46); return o != 0 ? (long)bb.getInt(o + bb_pos) & 0xFFFFFFFFL : 0L; }
  public String applastupdated() { int o = __offset(48); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer applastupdatedAsByteBuffer() { return __vector_as_bytebuffer(48, 1); }
  public ByteBuffer applastupdatedInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 48, 1); }
  public String hardware() { int o = __offset(50); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer hardwareAsByteBuffer() { return __vector_as_bytebuffer(50, 1); }
  public ByteBuffer hardwareInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 50, 1); }
  /**
   * Slot 24 is the last of the 25 declared by startObject: 4 + 2 × 24 = 52.
   */
  public long refreshrate() { int o = __offset(52); return o != 0 ? (long)bb.getInt(o + bb_pos) & 0xFFFFFFFFL : 0L; }

  /**
   * Every Offset argument must come from this builder and must be created before the call, because
   * the builder refuses to build a string while a table is open. Passing 0 for an offset leaves
   * that string out, and it then reads back as null.
   */
  public static int createDiscoveryMessage(FlatBufferBuilder builder,
      int ver_relOffset,
      int ver_incOffset,
      long ver_sdk,
      int boardOffset,
      int manufacturerOffset,
      int modelOffset,
      int brandOffset,
      int deviceOffset,
      int serialOffset,
      int fingerprintOffset,
      int buildhostOffset,
      int buildidOffset,
      long scwidth,
      long scheight,
      int gpuvendorOffset,
      int gpurendererOffset,
      int gpuversionOffset,
      int gpuextensionsOffset,
      int appnameOffset,
      int apppackagenameOffset,
      int appversionOffset,
      long appversioncode,
      int applastupdatedOffset,
      int hardwareOffset,
      long refreshrate) {
    // Reserves 25 vtable slots, so each add below must use a slot from 0 to 24.
    builder.startObject(25);
    // Fields are added from the last slot to the first. All of them are 4 bytes wide, so this
    // order does not change padding, and readers find each field through the vtable whatever the
    // write order.
    DiscoveryMessage.addRefreshrate(builder, refreshrate);
    DiscoveryMessage.addHardware(builder, hardwareOffset);
    DiscoveryMessage.addApplastupdated(builder, applastupdatedOffset);
    DiscoveryMessage.addAppversioncode(builder, appversioncode);
    DiscoveryMessage.addAppversion(builder, appversionOffset);
    DiscoveryMessage.addApppackagename(builder, apppackagenameOffset);
    DiscoveryMessage.addAppname(builder, appnameOffset);
    DiscoveryMessage.addGpuextensions(builder, gpuextensionsOffset);
    DiscoveryMessage.addGpuversion(builder, gpuversionOffset);
    DiscoveryMessage.addGpurenderer(builder, gpurendererOffset);
    DiscoveryMessage.addGpuvendor(builder, gpuvendorOffset);
    DiscoveryMessage.addScheight(builder, scheight);
    DiscoveryMessage.addScwidth(builder, scwidth);
    DiscoveryMessage.addBuildid(builder, buildidOffset);
    DiscoveryMessage.addBuildhost(builder, buildhostOffset);
    DiscoveryMessage.addFingerprint(builder, fingerprintOffset);
    DiscoveryMessage.addSerial(builder, serialOffset);
    DiscoveryMessage.addDevice(builder, deviceOffset);
    DiscoveryMessage.addBrand(builder, brandOffset);
    DiscoveryMessage.addModel(builder, modelOffset);
    DiscoveryMessage.addManufacturer(builder, manufacturerOffset);
    DiscoveryMessage.addBoard(builder, boardOffset);
    DiscoveryMessage.addVerSdk(builder, ver_sdk);
    DiscoveryMessage.addVerInc(builder, ver_incOffset);
    DiscoveryMessage.addVerRel(builder, ver_relOffset);
    // The returned offset is what the builder's finish takes to make this table the root that
    // getRootAsDiscoveryMessage reads.
    return DiscoveryMessage.endDiscoveryMessage(builder);
  }

  /**
   * Opens the table for field-by-field writing; nothing else may be built on this builder until
   * endDiscoveryMessage. If an add runs twice for one slot, the later value wins in the vtable
   * while the earlier bytes still take space.
   */
  public static void startDiscoveryMessage(FlatBufferBuilder builder) { builder.startObject(25); }
  /**
   * With a default of 0, a zero offset counts as not set and writes nothing.
   */
  public static void addVerRel(FlatBufferBuilder builder, int verRelOffset) { builder.addOffset(0, verRelOffset, 0); }
  public static void addVerInc(FlatBufferBuilder builder, int verIncOffset) { builder.addOffset(1, verIncOffset, 0); }
  /**
   * The (int) cast keeps only the low 32 bits. 4294967295 is stored as -1 and verSdk reads it back
   * as 4294967295. 4294967296 becomes 0, equals the default and, unless the builder forces
   * defaults, is skipped, so it reads back as 0. The other unsigned fields follow the same rule.
   */
  public static void addVerSdk(FlatBufferBuilder builder, long verSdk) { builder.addInt(2, (int)verSdk, 0); }
  public static void addBoard(FlatBufferBuilder builder, int boardOffset) { builder.addOffset(3, boardOffset, 0); }
  public static void addManufacturer(FlatBufferBuilder builder, int manufacturerOffset) { builder.addOffset(4, manufacturerOffset, 0); }
  public static void addModel(FlatBufferBuilder builder, int modelOffset) { builder.addOffset(5, modelOffset, 0); }
  public static void addBrand(FlatBufferBuilder builder, int brandOffset) { builder.addOffset(6, brandOffset, 0); }
  public static void addDevice(FlatBufferBuilder builder, int deviceOffset) { builder.addOffset(7, deviceOffset, 0); }
  public static void addSerial(FlatBufferBuilder builder, int serialOffset) { builder.addOffset(8, serialOffset, 0); }
  public static void addFingerprint(FlatBufferBuilder builder, int fingerprintOffset) { builder.addOffset(9, fingerprintOffset, 0); }
  public static void addBuildhost(FlatBufferBuilder builder, int buildhostOffset) { builder.addOffset(10, buildhostOffset, 0); }
  public static void addBuildid(FlatBufferBuilder builder, int buildidOffset) { builder.addOffset(11, buildidOffset, 0); }
  public static void addScwidth(FlatBufferBuilder builder, long scwidth) { builder.addInt(12, (int)scwidth, 0); }
  public static void addScheight(FlatBufferBuilder builder, long scheight) { builder.addInt(13, (int)scheight, 0); }
  public static void addGpuvendor(FlatBufferBuilder builder, int gpuvendorOffset) { builder.addOffset(14, gpuvendorOffset, 0); }
  public static void addGpurenderer(FlatBufferBuilder builder, int gpurendererOffset) { builder.addOffset(15, gpurendererOffset, 0); }
  public static void addGpuversion(FlatBufferBuilder builder, int gpuversionOffset) { builder.addOffset(16, gpuversionOffset, 0); }
  public static void addGpuextensions(FlatBufferBuilder builder, int gpuextensionsOffset) { builder.addOffset(17, gpuextensionsOffset, 0); }
  public static void addAppname(FlatBufferBuilder builder, int appnameOffset) { builder.addOffset(18, appnameOffset, 0); }
  public static void addApppackagename(FlatBufferBuilder builder, int apppackagenameOffset) { builder.addOffset(19, apppackagenameOffset, 0); }
  public static void addAppversion(FlatBufferBuilder builder, int appversionOffset) { builder.addOffset(20, appversionOffset, 0); }
  public static void addAppversioncode(FlatBufferBuilder builder, long appversioncode) { builder.addInt(21, (int)appversioncode, 0); }
  public static void addApplastupdated(FlatBufferBuilder builder, int applastupdatedOffset) { builder.addOffset(22, applastupdatedOffset, 0); }
  public static void addHardware(FlatBufferBuilder builder, int hardwareOffset) { builder.addOffset(23, hardwareOffset, 0); }
  public static void addRefreshrate(FlatBufferBuilder builder, long refreshrate) { builder.addInt(24, (int)refreshrate, 0); }
  /**
   * endObject writes the vtable for the fields added since the start and returns the table's
   * offset; it may reuse an identical vtable that was written earlier.
   */
  public static int endDiscoveryMessage(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }
}
