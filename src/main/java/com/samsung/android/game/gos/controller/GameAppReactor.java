/*
 * Applies and clears per-game settings when a game enters or leaves the foreground. On resume it
 * reads the global mode and the game's PkgData, starts status collection, picks and sets a frame
 * rate, notifies TemperatureReactor and resumes each runtime feature whose flag bits are all
 * enabled for the game. On pause it records the package name and time in preferences, restores the
 * default frame rate, pauses the same features, then stops collection and resets FpsController and
 * the background network limit. A separate helper stores a recent ringlog session as report data.
 */
package com.samsung.android.game.gos.controller;

import android.content.Context;
import android.util.Log;

import com.samsung.android.game.gos.data.PkgData;
import com.samsung.android.game.gos.data.PreferenceHelper;
import com.samsung.android.game.gos.data.dao.GlobalDAO;
import com.samsung.android.game.gos.data.dao.PackageDAO;
import com.samsung.android.game.gos.data.dao.ReportDAO;
import com.samsung.android.game.gos.feature.FeatureSetManager;
import com.samsung.android.game.gos.feature.RuntimeInterface;
import com.samsung.android.game.gos.feature.dfs.DfsFeature;
import com.samsung.android.game.gos.feature.limitbgnetwork.LimitBGNetworkCore;
import com.samsung.android.game.gos.gpp.FpsController;
import com.samsung.android.game.gos.gpp.GPPConstants;
import com.samsung.android.game.gos.gpp.GPPUtil;
import com.samsung.android.game.gos.gpp.RinglogInterface;

import java.util.Collection;

import org.json.JSONException;

class GameAppReactor implements IForegroundAppEventReactor {
    private static final String LOG_TAG = "GOS:GameAppReactor";
    /**
     * Refreshed from GlobalDAO at the start of every resume and pause; on resume an out-of-range
     * value is replaced by 1.
     */
    private int mCurrentMode = 0;
    private Collection<RuntimeInterface> mRuntimeFeatures;

    public GameAppReactor(Context context) {
        // The feature collection is taken once here, so features registered later are not seen by
        // this reactor.
        mRuntimeFeatures = FeatureSetManager.getRuntimeFeatureMap(context).values();
    }

    @Override
    public void onResume(Context context, String pkgName, Boolean isCreate) {
        int newFps;

        mCurrentMode = GlobalDAO.getInstance().getMode();
        PkgData gameData = PackageDAO.getInstance().getPkgData(pkgName);
        if (gameData != null) {
            Log.d(LOG_TAG, "onGameResume. [" + pkgName + "], isCreate: " + isCreate);
            StatusCollector statusCollector = StatusCollector.getInstance(context);
            if (statusCollector != null) {
                statusCollector.startCollecting(mCurrentMode, pkgName, gameData);
            }

            long actualFeatureFlag = gameData.getEnabledFeatureFlagsWithGlobal();
            Log.d(LOG_TAG, "actualFeatureFlag: " + actualFeatureFlag);

            // Mode 4 uses the game's custom value, mode 1 the game's default, and any other mode
            // indexes the per-mode arrays.
            if (mCurrentMode == 4) {
                // set custom fps
                newFps = (int)gameData.getCustomDfs();
            } else if (mCurrentMode == 1) {
                // set default fps
                newFps = (int)DfsFeature.getDefaultDfs(gameData);
            } else {
                // set Dfs value of each mode
                int eachModeLength = GlobalDAO.getInstance().getEachModeDfs().length;
                // Guards the array index: with a global array of length 4, a mode of 7 or -1 falls
                // back to index 1.
                if (mCurrentMode < 0 || mCurrentMode >= eachModeLength) {
                    mCurrentMode = 1;
                }
                newFps = (int)GlobalDAO.getInstance().getEachModeDfs()[mCurrentMode];
                float[] mergedEachModeDfs = DfsFeature.getMergedEachModeDfs(gameData);
                // The merged per-game array overrides the global value only when it is long
                // enough; for example, mode 2 with a merged array of length 3 whose entry 2 is
                // 29.6 gives round(29.6) = 30.
                if (mCurrentMode < mergedEachModeDfs.length) {
                    newFps = Math.round(mergedEachModeDfs[mCurrentMode]);
                }
            }
            Log.d(LOG_TAG, "onGameResume(), newFps: " + newFps);

            // A computed rate of 60 is not applied here; setFramePerSecond runs only for other
            // values.
            if (newFps != 60.0F) {
                DfsFeature.setFramePerSecond(newFps);
            }

            TemperatureReactor.getInstance().onResume(context, pkgName, isCreate);

            if (mRuntimeFeatures != null) {
                for (RuntimeInterface feature : mRuntimeFeatures) {
                    // Subset test: feature flag 0b0110 against enabled flags 0b0111 masks to
                    // 0b0110 and the feature resumes, while against 0b0101 it masks to 0b0100 and
                    // the feature is skipped.
                    if ((feature.getFeatureFlag() & actualFeatureFlag) == feature.getFeatureFlag()) {
                        feature.onResume(gameData, isCreate);
                    }
                }
            }
        }
    }

    @Override
    public void onPause(Context context, String pkgName) {
        Log.d(LOG_TAG, "onGamePause. : " + pkgName);
        mCurrentMode = GlobalDAO.getInstance().getMode();
        PkgData gameData = PackageDAO.getInstance().getPkgData(pkgName);
        // With no PkgData, nothing is saved, paused or reset for this package.
        if (gameData == null) {
            Log.e(LOG_TAG, "gameData is null. " + pkgName);
        } else {
            PreferenceHelper pref = new PreferenceHelper();
            pref.put("LAST_PAUSED_GAME_PKG_NAME", pkgName);
            pref.put("LAST_PAUSED_GAME_TIME_STAMP", System.currentTimeMillis());

            long actualFeatureFlag = gameData.getEnabledFeatureFlagsWithGlobal();
            DfsFeature.setDefaultFps();

            TemperatureReactor.getInstance().onPause(context, pkgName);

            if (mRuntimeFeatures != null) {
                for (RuntimeInterface feature : mRuntimeFeatures) {
                    if ((feature.getFeatureFlag() & actualFeatureFlag) == feature.getFeatureFlag()) {
                        feature.onPause(gameData);
                    }
                }
            }
            StatusCollector statusCollector = StatusCollector.getInstance(context);
            if (statusCollector != null) {
                statusCollector.stopCollecting();
            }
            FpsController.getInstance().resetFps();
            LimitBGNetworkCore.getInstance().reset();
        }
    }

    private void saveRinglogSessionData() {
        int thresholdTimeMs = 3000;
        int maxDuration = 1000;
        int minDuration = 5000;
        long startTime = System.currentTimeMillis();

        GPPConstants.SessionWrapper sw;
        boolean recentData;
        // A JSON error or missing session data ends the method before the duration is read.
        try {
            sw = GPPUtil.getLatestSessionInfo();
            // only sessions that ended shortly before now are saved
            recentData = startTime - sw.info.data_end_ms < thresholdTimeMs;
        } catch (JSONException | NullPointerException e) {
            Log.e(LOG_TAG, "saveRinglogSessionData " + e);
            return;
        }
        long duration = sw.info.data_end_ms - sw.info.data_start_ms;
        // A session is stored only if it ended less than 3000 ms ago and lasted more than 5000 ms;
        // for example, one ending 2000 ms ago after running 8000 ms qualifies.
        if (recentData && duration > minDuration) {
            String json = RinglogInterface.getInstance()
                    .getCompleteSessionData(sw.id, maxDuration);
            // A null or empty-object result is not written to the report store.
            if (json != null && !json.equals("{}")) {
                ReportDAO.getInstance().addReportData(
                        "gpp_ringlog_session", json);
                Log.i(LOG_TAG, "saveRinglogSessionData saved duration=" + duration
                        + ", time_taken=" + (System.currentTimeMillis() - startTime));
            }
        }
    }
}
