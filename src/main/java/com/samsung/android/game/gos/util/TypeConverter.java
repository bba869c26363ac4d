/*
 * Converts arrays, lists and sets to and from comma- or semicolon-separated text, compresses byte
 * arrays and formats times. Each parser splits with String.split, which drops trailing empty
 * pieces but keeps leading and inner ones. So "1,2," reads as two values, while "1,,2" holds an
 * empty piece.
 */
package com.samsung.android.game.gos.util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Text forms of the stored arrays. Null in gives null out; lists are joined by "," with no
 * spaces; text that does not parse gives null, which callers take as "use the default".
 */
public class TypeConverter {
    private static final String LOG_TAG = "GOS:TypeConverter";

    public static String floatsToCsv(float[] values) {
        if (values == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            // Float.toString writes at least one digit after the point, so {1.5f, 2f} gives
            // "1.5,2.0". An empty array gives "".
            sb.append(Float.toString(values[i]));
        }
        return sb.toString();
    }

    public static float[] csvToFloats(String csv) {
        if (csv == null) {
            return null;
        }
        // An empty string splits to one empty piece, which fails to parse, so "" gives null, not
        // an empty array.
        String[] items = csv.split(",");
        float[] values = new float[items.length];
        try {
            for (int i = 0; i < items.length; i++) {
                // Pieces are trimmed, so "1, 2.5" gives {1.0, 2.5}. One bad piece makes the whole
                // result null.
                values[i] = Float.parseFloat(items[i].trim());
            }
        } catch (NumberFormatException e) {
            Log.w(LOG_TAG, "csvToFloats(), " + e);
            return null;
        }
        return values;
    }

    public static String intsToCsv(int[] values) {
        if (values == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(values[i]);
        }
        return sb.toString();
    }

    public static int[] csvToInts(String csv) {
        if (csv == null) {
            return null;
        }
        String[] items = csv.split(",");
        int[] values = new int[items.length];
        try {
            for (int i = 0; i < items.length; i++) {
                // A value beyond the int range, such as "3000000000", also throws
                // NumberFormatException and gives null.
                values[i] = Integer.parseInt(items[i].trim());
            }
        } catch (NumberFormatException e) {
            Log.w(LOG_TAG, "csvToInts(), " + e);
            return null;
        }
        return values;
    }

    public static String booleansToCsv(boolean[] values) {
        if (values == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(values[i]);
        }
        return sb.toString();
    }

    /**
     * Only "true" and "false" (any case) parse; anything else gives null.
     */
    public static boolean[] csvToBooleans(String csv) {
        if (csv == null) {
            return null;
        }
        // As with the number parsers, "" yields one empty piece and so null.
        String[] items = csv.split(",");
        boolean[] values = new boolean[items.length];
        for (int i = 0; i < items.length; i++) {
            String item = items[i].trim();
            if ("true".equalsIgnoreCase(item)) {
                values[i] = true;
            } else if ("false".equalsIgnoreCase(item)) {
                values[i] = false;
            } else {
                Log.w(LOG_TAG, "csvToBooleans(), not a boolean: " + item);
                return null;
            }
        }
        return values;
    }

    /**
     * Splits on ";"; text without ";" comes back whole as the only entry.
     */
    public static String[] ssvToStrings(String ssv) {
        if (ssv == null) {
            return null;
        }
        // Pieces are not trimmed and inner empty ones stay: "a;;b" gives {"a", "", "b"}, while a
        // trailing ";" is dropped.
        return ssv.split(";");
    }

    public static float[] floatListToArray(List<Float> list) {
        if (list == null) {
            return null;
        }
        float[] values = new float[list.size()];
        for (int i = 0; i < values.length; i++) {
            // Unboxing a null element throws NullPointerException.
            values[i] = list.get(i);
        }
        return values;
    }

    /**
     * Entries are trimmed; empty ones are dropped.
     */
    public static Set<String> csvToStringSet(String csv) {
        if (csv == null) {
            return null;
        }
        // The linked set drops repeats but keeps first-seen order: "b,a,b" gives [b, a].
        return new LinkedHashSet<>(csvToStringList(csv));
    }

    /**
     * Entries are trimmed; empty ones are dropped.
     */
    public static List<String> csvToStringList(String csv) {
        if (csv == null) {
            return null;
        }
        List<String> list = new ArrayList<>();
        // " a, ,b" gives [a, b], and "" gives an empty list, unlike the number parsers.
        for (String item : csv.split(",")) {
            String trimmed = item.trim();
            if (!trimmed.isEmpty()) {
                list.add(trimmed);
            }
        }
        return list;
    }

    public static String stringsToCsv(Collection<String> strings) {
        if (strings == null) {
            return null;
        }
        // Entries are not escaped, so one containing "," comes back as two from csvToStringList. A
        // null entry is written as "null".
        return String.join(",", strings);
    }

    /**
     * zlib (Deflater) compression; null for null input or on failure.
     */
    public static byte[] compressBytes(byte[] data) {
        return compress(data, false);
    }

    /**
     * gzip compression; null for null input or on failure.
     */
    public static byte[] compressBytesGzip(byte[] data) {
        return compress(data, true);
    }

    private static byte[] compress(byte[] data, boolean gzip) {
        if (data == null) {
            return null;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // The stream is closed when the try block ends, which finishes the deflate data and, for
        // gzip, writes the trailer. The bytes are read only after that, so the output is complete.
        try (DeflaterOutputStream dos = gzip ? new GZIPOutputStream(bos) : new DeflaterOutputStream(bos)) {
            dos.write(data);
        } catch (IOException e) {
            Log.w(LOG_TAG, "compress(), " + e);
            return null;
        }
        return bos.toByteArray();
    }

    public static String getDateFormattedTime(long timeMillis) {
        // A new format per call avoids sharing SimpleDateFormat, which is not thread-safe. The
        // device's default time zone applies, and Locale.US keeps ASCII digits.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        return format.format(new Date(timeMillis));
    }
}
