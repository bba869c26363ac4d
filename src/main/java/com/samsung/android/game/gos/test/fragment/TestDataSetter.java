/*
 * Puts global test data back to defaults after the user confirms, then pushes it to the games.
 * showDialogToRestore asks first. On OK it stores the default policy and flags and calls
 * applyGlobalData, and only then tells the feedback listener, so the listener sees data that has
 * already been applied.
 */
package com.samsung.android.game.gos.test.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.samsung.android.game.gos.controller.GmsGlobalPackageDataSetter;
import com.samsung.android.game.gos.data.dao.GlobalDAO;
import com.samsung.android.game.gos.data.dao.PackageDAO;
import com.samsung.android.game.gos.util.PackageUtil;

/**
 * Restores and applies the data the test screens change.
 */
public class TestDataSetter {
    private static final String LOG_TAG = "GOS:TestDataSetter";

    public enum DataRangeToBeSet {
        GLOBAL
    }

    public interface DataSettingFeedBack {
        /**
         * Called on the main thread after a restore has been applied.
         */
        void onRestore(DataRangeToBeSet dataRangeToBeSet, String pkgName);
    }

    private final Context mContext;
    private final DataSettingFeedBack mFeedBack;

    public TestDataSetter(Context context, DataSettingFeedBack feedBack) {
        mContext = context;
        mFeedBack = feedBack;
    }

    /**
     * Asks before restoring the server policy and the enabled feature flag to their defaults.
     */
    public void showDialogToRestore(final DataRangeToBeSet dataRangeToBeSet, final String pkgName) {
        Log.d(LOG_TAG, "showDialogToRestore(), " + dataRangeToBeSet + ", " + pkgName);

        new AlertDialog.Builder(mContext)
                .setTitle("Restore")
                .setMessage("Restore the server policy and the enabled feature flag to the defaults?")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        GlobalDAO globalDAO = GlobalDAO.getInstance();
                        // Takes the policy from the default global record rather than the current
                        // one, so earlier test edits are dropped.
                        globalDAO.setServerFeatureFlagPolicy(globalDAO.getDefaultGlobalRO().getServerFeatureFlagPolicy());
                        globalDAO.setEnabledFeatureFlag(globalDAO.getDefaultFeatureFlag());
                        // Runs after both values are stored, so the games receive the restored
                        // data.
                        applyGlobalData(mContext);
                        mFeedBack.onRestore(dataRangeToBeSet, pkgName);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Hands the global data to every game, then stops the games so they start with it.
     */
    public static void applyGlobalData(Context context) {
        Log.d(LOG_TAG, "applyGlobalData()");
        GmsGlobalPackageDataSetter.getInstance(context).applyAllGames(false);
        // Stopping the games makes them pick up the new data on their next start.
        PackageUtil.forceStopPackages(context, PackageDAO.getInstance().getGamePkgNameList());
    }
}
