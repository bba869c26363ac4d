package com.samsung.android.game.gos.controller;

import android.content.Context;

/**
 * Receives the foreground events of an app: resume when it comes to the foreground, pause when it
 * leaves.
 */
public interface IForegroundAppEventReactor {
    void onResume(Context context, String pkgName, Boolean isCreate);

    void onPause(Context context, String pkgName);
}
