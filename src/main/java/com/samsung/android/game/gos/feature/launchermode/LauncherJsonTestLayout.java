/*
 * Debug panel that shows one package's launcher-mode policy JSON and lets a tester replace it.
 * setPkgData must supply the package first, since every action checks mPkgData and does nothing
 * useful while it is null. refreshInfo copies the stored policy into both the current-value text
 * and the edit field. The set button passes the package name to the inherited confirm dialog.
 * setNewValue writes the edited text to the package record, reapplies settings for that single
 * game, and then re-reads the stored value.
 */
package com.samsung.android.game.gos.feature.launchermode;

import android.content.Context;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.samsung.android.game.gos.controller.GmsGlobalPackageDataSetter;
import com.samsung.android.game.gos.data.PkgData;
import com.samsung.android.game.gos.data.dao.GlobalDAO;
import com.samsung.android.game.gos.data.dao.PackageDAO;
import com.samsung.android.game.gos.feature.FeatureTestLayout;

public class LauncherJsonTestLayout extends FeatureTestLayout {
    private static final String LOG_TAG = "GOS:LauncherJsonTestLayout";
    private static final String TITLE = "launcher_mode_policy (JSON)";

    private PkgData mPkgData = null;

    public LauncherJsonTestLayout(Context context) {
        super(context);

        mTitleTextView.setText(TITLE);
        mTurnOnSwitch.setVisibility(View.GONE);
        mCurrentValueTextView.setVisibility(View.VISIBLE);
        mNewValueEditText.setVisibility(View.VISIBLE);
        mNewValueEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        mSetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no package bound, the click only shows a toast and no dialog opens.
                if (mPkgData != null) {
                    showSetValueAndForceToStopDialog(mPkgData.getPackageName());
                } else {
                    Toast.makeText(mContext, "mPkgData is null", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void setPkgData(PkgData pkgData) {
        mPkgData = pkgData;
    }

    @Override
    public void refreshInfo() {
        Log.d(LOG_TAG, "refreshInfo(), begin");
        // launcher mode feature flag (bit 40)
        if (GlobalDAO.getInstance().isAvailableFeatureFlag(1099511627776L) && mPkgData != null) {
            String launcherModePolicy = mPkgData.getLauncherModePolicy();
            Log.d(LOG_TAG, "refreshInfo(), launcherModePolicy: " + launcherModePolicy);
            // A missing policy is shown as the literal text "null", which setNewValue turns back
            // into null when the field is submitted unchanged.
            if (launcherModePolicy == null) {
                launcherModePolicy = "null";
            }

            if (mCurrentValueTextView != null) {
                mCurrentValueTextView.setText(launcherModePolicy);
            }
            if (mNewValueEditText != null) {
                mNewValueEditText.setText(launcherModePolicy);
            }
        }
    }

    @Override
    protected void setNewValue() {
        if (mNewValueEditText != null && mPkgData != null) {

            Log.d(LOG_TAG, "setNewValue(), pkg name : " + mPkgData.getPackageName());
            try {
                String newValue = mNewValueEditText.getText().toString();
                Log.d(LOG_TAG, "newValue: " + newValue);
                // The typed text "null", or anything under five characters, clears the policy by
                // storing null; for example "{}" (2 characters) clears it rather than saving an
                // empty object.
                if (newValue.equals("null") || newValue.length() < 5) {
                    newValue = null;
                    Log.d(LOG_TAG, "newValue real: " + newValue);
                }
                // The policy is stored before applySingleGame runs, so the reapply happens after
                // the new value is written.
                PackageDAO.getInstance().setLauncherModePolicy(mPkgData.getPackageName(), newValue);
                GmsGlobalPackageDataSetter.getInstance(mContext).applySingleGame(mPkgData.getPackageName());
            } catch (Exception e) {
                // Any failure is only logged, and refreshInfo below still runs, so the fields show
                // whatever is actually stored.
                Log.w(LOG_TAG, e);
            }
        }

        refreshInfo();
    }
}
