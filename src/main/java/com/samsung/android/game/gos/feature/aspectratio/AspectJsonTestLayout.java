/*
 * Provides a test panel for viewing and editing a package's aspect ratio values as JSON text. The
 * caller supplies package data with setPkgData. refreshInfo then shows the merged
 * global-plus-package JSON from AspectRatioController, but only while the optimal aspect ratio
 * feature flag is available. setNewValue stores the edited text as the package's own values, asks
 * for that single package to be applied again, and then refreshes the display.
 */
package com.samsung.android.game.gos.feature.aspectratio;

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

import org.json.JSONObject;

public class AspectJsonTestLayout extends FeatureTestLayout {
    private static final String LOG_TAG = "GOS:" + AspectJsonTestLayout.class.getSimpleName();
    private static final String TITLE = "Aspect ratio values (JSON)";
    /**
     * Package being shown; it is null until setPkgData is called, and each action checks it first.
     */
    private PkgData mPkgData;

    public AspectJsonTestLayout(final Context context) {
        super(context);

        mTitleTextView.setText(TITLE);
        // The on/off switch is hidden because this panel only edits a value.
        mTurnOnSwitch.setVisibility(View.GONE);
        mCurrentValueTextView.setVisibility(View.VISIBLE);
        mNewValueEditText.setVisibility(View.VISIBLE);
        // Plain text input, so JSON braces, quotes and colons can be typed.
        mNewValueEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        mSetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without package data there is no package name to act on, so a toast is shown
                // instead of the dialog.
                if (mPkgData != null) {
                    showSetValueAndForceToStopDialog(mPkgData.getPackageName());
                } else {
                    Toast.makeText(mContext, "mPkgData is null",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void refreshInfo() {
        Log.d(LOG_TAG, "refreshInfo(), begin");
        // 4194304L: optimal aspect ratio feature flag
        if (GlobalDAO.getInstance().isAvailableFeatureFlag(4194304L)) {
            if (mPkgData != null) {
                // Global values merged with the package's own values. With no global values and no
                // package values this is an empty object, shown as {}.
                JSONObject actualAspectRatioValuesJson = AspectRatioController.getActualAspectRatioValuesJson(mPkgData.getAspectRatioValues());
                Log.d(LOG_TAG, "refreshInfo(), actualAspectRatioValuesJson: " + actualAspectRatioValuesJson);
                if (actualAspectRatioValuesJson != null) {
                    if (mCurrentValueTextView != null) {
                        mCurrentValueTextView.setText(actualAspectRatioValuesJson.toString());
                    }
                    if (mNewValueEditText != null) {
                        // The edit box is pre-filled with the merged JSON, so saving it unchanged
                        // copies the global keys into the package's own values.
                        mNewValueEditText.setText(actualAspectRatioValuesJson.toString());
                    }
                }
            }
        }
    }

    public void setPkgData(PkgData pkgData) {
        mPkgData = pkgData;
    }

    protected void setNewValue() {
        if (mNewValueEditText != null) {
            if (mPkgData != null) {
                Log.d(LOG_TAG, "setNewValue(), pkg name : " + mPkgData.getPackageName());

                try {
                    String newVal = mNewValueEditText.getText().toString();
                    // Nothing here parses the text. When invalid JSON later reaches
                    // getActualAspectRatioValuesJson, that method logs the error and returns the
                    // global values alone.
                    PackageDAO.getInstance().setAspectRatioValues(mPkgData.getPackageName(), newVal);
                    GmsGlobalPackageDataSetter.getInstance(mContext).applySingleGame(mPkgData.getPackageName());
                } catch (Exception e) {
                    Log.w(LOG_TAG, e);
                }
            }
        }
        // Runs even when nothing was saved, redrawing from the current mPkgData.
        refreshInfo();
    }
}
