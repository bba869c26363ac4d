/*
 * Packs one game session's metrics into a JSON report and also carries a simple id, tag and
 * message record. The static builder rejects a session without a package name or with a
 * non-positive play duration. It then writes every metric under a key from GameSessionSummaryKey,
 * serializes the JSON as UTF-8 and gzips it with TypeConverter. The gzipped bytes are
 * Base64-encoded and placed under the single "data" key of an outer JSON object, which is returned
 * as a string.
 */
package com.samsung.android.game.gos.feature.microgb.data;

import android.util.Base64;
import android.util.Log;

import com.samsung.android.game.gos.util.TypeConverter;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class GBReportData {
    private long mId;
    private String mTag;
    private String mMsg;
    private static final String LOG_TAG = "GOS:GBReportData";

    /**
     * Stores the three values exactly as given, with no null or range checks.
     */
    public GBReportData(long id, String tag, String msg) {
        mId = id;
        mTag = tag;
        mMsg = msg;
    }

    /**
     * These package-private accessors give other classes in this package read-only access to the
     * fields set by the constructor.
     */
    long getId() {
        return mId;
    }

    String getTag() {
        return mTag;
    }

    String getMsg() {
        return mMsg;
    }

    // Builds the session summary, gzips and Base64-encodes it into the "data" field
    public static String getGameSessionSummaryJsonMsg(String packageName, String activity_name
            , String app_version, long play_duration, int median_fps, double fps_stability
            , float cpu_usage, float gpu_usage, String network_usage, float ap_temp
            , float surface_temp, long session_date, String sim_op_code
            , String fps_histogram, String fps_vals
            , String fps_ts, String sur_temps, String surf_temps_ts
            , String cpu_freq, String gpu_min , String siop, String siopTs
            , String cpugpuFreqLimitTs) {
        JSONObject obj = new JSONObject();
        JSONObject dataObj;
        try {
            dataObj = new JSONObject();
            // A null or empty package name ends the build with null before any field is written.
            // For example, "" has length 0, so the test is true and null is returned.
            if(packageName == null || !(packageName.length() > 0)) {
                return null;
            }
            dataObj.put(GameSessionSummaryKey.PACKAGE_NAME, packageName);
            dataObj.put(GameSessionSummaryKey.ACTIVITY_NAME, activity_name);
            // Only app_version is skipped when null. Every other argument is put unconditionally.
            if(app_version != null) {
                dataObj.put(GameSessionSummaryKey.APP_VERSION, app_version);
            }

            // Zero or negative duration returns null. The fields already put in dataObj are
            // discarded with it.
            if(!(play_duration > 0)) {
                return null;
            }
            dataObj.put(GameSessionSummaryKey.PLAY_DURATION, play_duration);
            dataObj.put(GameSessionSummaryKey.MEDIAN_FPS, median_fps);
            // Locale.US fixes '.' as the decimal separator whatever the device locale, and "%.2f"
            // rounds to two places. For example, 0.456 becomes "0.46" and 3.0 becomes "3.00". The
            // same format is applied to the other float metrics below.
            dataObj.put(GameSessionSummaryKey.FPS_STABILITY, String.format(Locale.US, "%.2f", fps_stability));
            dataObj.put(GameSessionSummaryKey.CPU_USAGE, String.format(Locale.US, "%.2f", cpu_usage));
            dataObj.put(GameSessionSummaryKey.GPU_USAGE, String.format(Locale.US, "%.2f", gpu_usage));
            dataObj.put(GameSessionSummaryKey.NETWORK_U_D_BYTES, network_usage);
            dataObj.put(GameSessionSummaryKey.AP_TEMPERATURE, String.format(Locale.US, "%.2f", ap_temp));
            dataObj.put(GameSessionSummaryKey.SURFACE_TEMPERATURE, String.format(Locale.US, "%.2f", surface_temp));
            dataObj.put(GameSessionSummaryKey.SESSION_DATE, session_date);
            dataObj.put(GameSessionSummaryKey.SIM_OP_CODE, sim_op_code);
            dataObj.put(GameSessionSummaryKey.FPS_HISTOGRAM, fps_histogram);
            dataObj.put(GameSessionSummaryKey.FPS_VALUES, fps_vals);
            dataObj.put(GameSessionSummaryKey.FPS_TIMESTAMPS, fps_ts);
            dataObj.put(GameSessionSummaryKey.SURF_TEMP_VALUES, sur_temps);
            dataObj.put(GameSessionSummaryKey.SURF_TEMP_TIMESTAMPS, surf_temps_ts);
            dataObj.put(GameSessionSummaryKey.CPU_FREQ_LIMITS, cpu_freq);
            dataObj.put(GameSessionSummaryKey.GPU_MIN_FREQS, gpu_min);
            dataObj.put(GameSessionSummaryKey.SIOP_LEVELS, siop);
            dataObj.put(GameSessionSummaryKey.SIOP_LEVELS_TS, siopTs);
            dataObj.put(GameSessionSummaryKey.CPU_GPU_FREQ_LIMIT_TS, cpugpuFreqLimitTs);

            // The charset is named by string, which declares UnsupportedEncodingException, so the
            // catch below must handle it.
            final byte[] jsonBytes = dataObj.toString().getBytes("UTF-8");
            final byte[] zippedJsonStr = TypeConverter.compressBytesGzip(jsonBytes);
            // A null result from the gzip step is treated as failure, and the whole report becomes
            // null.
            if (zippedJsonStr == null) {
                return null;
            }
            // Base64.DEFAULT wraps the output into lines, so the encoded string may contain
            // newline characters. JSON escapes them inside the string value.
            String encodedStr = Base64.encodeToString(zippedJsonStr, Base64.DEFAULT);
            obj.put(GameSessionSummaryKey.DATA, encodedStr);
        } catch (JSONException | UnsupportedEncodingException e) {
            // JSON and encoding errors are only logged. Control then falls through to return the
            // outer object in whatever state it has reached.
            Log.w(LOG_TAG, e);
        }
        // On success the result has the shape {"data":"<base64 of gzipped JSON>"}.
        return obj.toString();
    }
    /**
     * These are the JSON key names used in the report. They are used exactly as spelled, including
     * the space in "FPS Histogram" and "GPUFreqLimits" for the GPU minimum frequencies.
     */
    public static final class GameSessionSummaryKey {
        public static final String DATA = "data";

        public static final String PACKAGE_NAME = "PackageName";
        public static final String ACTIVITY_NAME = "ActivityName";
        public static final String APP_VERSION = "AppVersion";
        public static final String PLAY_DURATION = "TotalTimePlayed";
        public static final String MEDIAN_FPS = "MedianFPS";
        public static final String FPS_STABILITY = "FPSStability";
        public static final String CPU_USAGE = "CpuUsage";
        public static final String GPU_USAGE = "GpuUsage";
        public static final String NETWORK_U_D_BYTES = "NetworkUpDownloadBytes";
        public static final String AP_TEMPERATURE = "APTemp";
        public static final String SURFACE_TEMPERATURE = "SurfaceTemp";
        public static final String SESSION_DATE = "Date";
        public static final String SIM_OP_CODE = "SimOpCode";
        public static final String FPS_HISTOGRAM = "FPS Histogram";
        public static final String FPS_VALUES = "FPSValues";
        public static final String FPS_TIMESTAMPS = "FPSTimeStamp";
        public static final String SURF_TEMP_VALUES = "SurfTempVals";
        public static final String SURF_TEMP_TIMESTAMPS = "SurfTempTimeStamp";
        public static final String CPU_FREQ_LIMITS = "CPUFreqLimits";
        public static final String GPU_MIN_FREQS = "GPUFreqLimits";
        public static final String SIOP_LEVELS = "SIOPLevels";
        public static final String SIOP_LEVELS_TS = "SIOPLevelsTs";
        public static final String CPU_GPU_FREQ_LIMIT_TS = "CPUGPUFreqLimitsTs";
    }

}
