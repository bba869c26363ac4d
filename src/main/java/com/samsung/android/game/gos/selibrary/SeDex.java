/*
 * Tells whether the device is in desk UI mode, read from the current resource configuration of the
 * held context.
 */
package com.samsung.android.game.gos.selibrary;

import android.content.Context;
import android.content.res.Configuration;

public class SeDex {

    private final Context mContext;

    public SeDex(Context context) {
        mContext = context;
    }

    /**
     * True in desktop mode (UI mode type desk).
     */
    public boolean isDexEnabled() {
        int uiMode = mContext.getResources().getConfiguration().uiMode;
        // Masking drops the night-mode bits.
        return (uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_DESK;
    }
}
