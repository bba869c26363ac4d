/*
 * Reads the ipm_ringlog file from the app cache directory, compresses its bytes and returns them
 * as a single-line Base64 string, or null when compression yields nothing or reading fails.
 */
package com.samsung.android.game.gos.feature.ipm;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.samsung.android.game.gos.util.FileUtil;
import com.samsung.android.game.gos.util.TypeConverter;

import java.io.File;
import java.io.IOException;

public class CommonUtil {
  private static final String LOG_TAG = "GOS:CommonUtil";

  public static String getIpmEncodedRinglog(Context context) {

    try {
      File log = new File(context.getCacheDir() + "/ipm_ringlog");
      byte[] compressed = TypeConverter.compressBytes(FileUtil.getBytes(log));

      if(compressed != null) {
        // NO_WRAP keeps the encoded text on one line, with no newline characters.
        String encoded = Base64.encodeToString(compressed, Base64.NO_WRAP);
        Log.d(LOG_TAG, "getIpmEncodedRinglog(), ipm encoded string length: " + encoded.length());
        return encoded;
      }
      Log.d(LOG_TAG, "getIpmEncodedRinglog(), ipm compressed bytes are null.");
    } catch (IOException e) {
      Log.w(LOG_TAG, e);
    }

    return null;
  }
}
