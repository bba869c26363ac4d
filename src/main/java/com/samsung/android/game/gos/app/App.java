/*
 * Holds the running Application in a static field for code without a Context, and initializes
 * Realm once at process start.
 */
package com.samsung.android.game.gos.app;

import android.app.Application;

import io.realm.Realm;

public class App extends Application {
    private static App sInstance;

    /**
     * The live application; set in onCreate.
     */
    public static App get() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        Realm.init(this);
    }
}
