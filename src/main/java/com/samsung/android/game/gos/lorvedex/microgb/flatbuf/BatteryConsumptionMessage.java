/*
 * FlatBuffers table for one battery sample. Readers find fields through the vtable, where slot n
 * sits at byte offset 4 + 2n. Writers call startBatteryConsumptionMessage, then the add methods
 * with slot indexes, then endBatteryConsumptionMessage, whose returned offset the caller finishes
 * or nests. Readers are given only for the battery level, the timestamp and the temperature.
 */
package com.samsung.android.game.gos.lorvedex.microgb.flatbuf;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Table of one battery sample: audio volume, battery level, radio states, a signed 64-bit
 * timestamp, battery temperature and the charging states. Any field not written reads as 0.
 */
@SuppressWarnings("unused")
public final class BatteryConsumptionMessage extends Table {
  public static BatteryConsumptionMessage getRootAsBatteryConsumptionMessage(ByteBuffer _bb) { return getRootAsBatteryConsumptionMessage(_bb, new BatteryConsumptionMessage()); }
  /**
   * Sets little-endian order on the caller's buffer and reads the root offset at its current
   * position, adding that position to find where the table starts.
   */
  public static BatteryConsumptionMessage getRootAsBatteryConsumptionMessage(ByteBuffer _bb, BatteryConsumptionMessage obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public void __init(int _i, ByteBuffer _bb) { bb_pos = _i; bb = _bb; }
  public BatteryConsumptionMessage __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  /**
   * Slot 1 sits at vtable offset 4 + 2·1 = 6. The mask reads the stored 32 bits as unsigned, so
   * stored bits 0xFFFFFFFF give 4294967295 rather than -1.
   */
  public long batteryLevel() { int o = __offset(6); return o != 0 ? (long)bb.getInt(o + bb_pos) & 0xFFFFFFFFL : 0L; }
  /**
   * Slot 3 maps to 4 + 2·3 = 10; the value is a plain signed long.
   */
  public long timeStamp() { int o = __offset(10); return o != 0 ? bb.getLong(o + bb_pos) : 0L; }
  /**
   * Slot 5 maps to 4 + 2·5 = 14.
   */
  public float batteryTemperature() { int o = __offset(14); return o != 0 ? bb.getFloat(o + bb_pos) : 0.0f; }

  /**
   * 9 is the number of field slots. It must be called before any add and must not be called while
   * another object or vector is being built.
   */
  public static void startBatteryConsumptionMessage(FlatBufferBuilder builder) { builder.startObject(9); }
  /**
   * The long is cast to int, so only its low 32 bits are kept; a value above 4294967295 wraps.
   */
  public static void addAudiovol(FlatBufferBuilder builder, long audiovol) { builder.addInt(0, (int)audiovol, 0); }
  public static void addBatteryLevel(FlatBufferBuilder builder, long batteryLevel) { builder.addInt(1, (int)batteryLevel, 0); }
  public static void addMobileon(FlatBufferBuilder builder, boolean mobileon) { builder.addBoolean(2, mobileon, false); }
  public static void addTimeStamp(FlatBufferBuilder builder, long timeStamp) { builder.addLong(3, timeStamp, 0L); }
  public static void addWifion(FlatBufferBuilder builder, boolean wifion) { builder.addBoolean(4, wifion, false); }
  /**
   * As with every add here, a value equal to the default, 0 or false, is skipped by the builder
   * unless it forces defaults, so writing it looks the same as not writing it.
   */
  public static void addBatteryTemperature(FlatBufferBuilder builder, float batteryTemperature) { builder.addFloat(5, batteryTemperature, 0.0); }
  public static void addIsCharging(FlatBufferBuilder builder, boolean isCharging) { builder.addBoolean(6, isCharging, false); }
  public static void addAcCharge(FlatBufferBuilder builder, boolean acCharge) { builder.addBoolean(7, acCharge, false); }
  public static void addUsbCharge(FlatBufferBuilder builder, boolean usbCharge) { builder.addBoolean(8, usbCharge, false); }
  /**
   * Closes the table started by startBatteryConsumptionMessage and returns its offset in the
   * builder.
   */
  public static int endBatteryConsumptionMessage(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }
}
