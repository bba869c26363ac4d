/*
 * Adapts touch boost to the runtime feature interface. One eagerly built instance passes resume,
 * pause, restore and command lookups to the TouchBoost singleton. It supplies only the feature
 * name, its flag bit and a check of the board property against five fixed board names.
 */
package com.samsung.android.game.gos.feature.touchboost;

import android.support.annotation.Nullable;

import com.samsung.android.game.gos.data.PkgData;
import com.samsung.android.game.gos.feature.RuntimeInterface;
import com.samsung.android.game.gos.selibrary.SeSysProp;

public class TouchBoostFeature implements RuntimeInterface {
    private final static String LOG_TAG = "GOS:TouchBoostFeature";
    private static TouchBoostFeature mInstance = new TouchBoostFeature();

    private TouchBoostFeature(){}

    public static TouchBoostFeature getInstance(){
        return mInstance;
    }

    @Override
    public void onResume(PkgData pkg, @Nullable Boolean isCreate) {
        TouchBoost.getInstance().onResume(pkg);
    }

    @Override
    public void onPause(PkgData pkg) {
        TouchBoost.getInstance().onPause(pkg);
    }

    @Override
    public void restoreDefault() {
        TouchBoost.getInstance().restoreDefault();
    }

    @Override
    public long getFeatureFlag() {
        // Only bit 15 is set, so the flag value is 32768.
        return 1L << 15;
    }

    @Override
    public boolean isAvailableForSystemHelper() {
        boolean available = false;
        String boardName = SeSysProp.getProp("ro.product.board");
        // Matching is exact and case-sensitive, so a board value that merely contains one of these
        // names still yields false.
        if (boardName.equals("msm8996") || boardName.equals("universal8890") || boardName.equals("universal7420")
                || boardName.equals("universal8895") || boardName.equals("universal9810")) {
            available = true;
        }
        return available;
    }

    @Override
    public String getName() {
        return "touch_boost";
    }

    public String getTouchBoostCommand(PkgData pkg) {
        return TouchBoost.getInstance().getTouchBoostCommand(pkg);
    }
}
