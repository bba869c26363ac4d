/*
 * Classifies HTTP status codes by integer division and checks for a named file in the app's files
 * directory.
 */
package com.samsung.android.game.gos.feature.ipm.updater;

import android.content.Context;

import java.io.File;

public class Utils {
    public static boolean isHttpCodeOk(int rc) {
        return rc / 100 == 2; /* 2xx - ok */
    }

    public static boolean isHttpCodeError(int rc) {
        // Dividing by 200 gives 2 only for 400 to 599, for example 404/200 = 2.
        return rc / 200 == 2; /* 4xx or 5xx - error */
    }


    public static boolean checkFile(Context context, String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        return file.exists();
    }
}
