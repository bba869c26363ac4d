/*
 * Debug panel that toggles the launcher-mode server feature flag. Flipping the switch rebuilds the
 * stored server feature-flag policy with position FEATURE_INDEX set to '1' or '0', saves it
 * through GlobalDAO, and then refreshInfo sets the switch from the flag as read back. The panel
 * ignores package data and hides the value-entry row, so the switch is its only control.
 */
package com.samsung.android.game.gos.feature.launchermode;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.samsung.android.game.gos.R;
import com.samsung.android.game.gos.data.PkgData;
import com.samsung.android.game.gos.data.dao.GlobalDAO;
import com.samsung.android.game.gos.feature.FeatureTestLayout;
import com.samsung.android.game.gos.util.FeatureFlagUtil;

public class LauncherModeTestLayout extends FeatureTestLayout {
    private static final String LOG_TAG = "GOS:LauncherModeTestLayout";
    private static final String TITLE = "LauncherMode";

    /**
     * Index 40 is the same bit that isEnabled tests with the mask 1099511627776L (bit 40).
     */
    private static final int FEATURE_INDEX = 40;

    public LauncherModeTestLayout(Context context) {
        super(context);

        // bind UI
        LinearLayout linearLayout_setValue = (LinearLayout) mView.findViewById(R.id.linearLayout_setValue);

        mTitleTextView.setText(TITLE);
        mTurnOnSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    turnOn();
                } else {
                    turnOff();
                }
                // Refreshing after the write makes the switch show the stored flag state rather
                // than just the position that was tapped.
                refreshInfo();
            }
        });

        linearLayout_setValue.setVisibility(View.GONE);
    }

    @Override
    public void setPkgData(PkgData pkgData) {
        // do nothing
    }

    @Override
    public void refreshInfo() {
        // The switch position comes from GlobalDAO's isEnabledFeatureFlag, not from the policy
        // string this panel edits.
        mTurnOnSwitch.setChecked(isEnabled());
    }

    @Override
    protected void setNewValue() {
        // do nothing
    }

    private void turnOn() {
        // Passes the stored server policy string, the index and '1' to FeatureFlagUtil, then saves
        // the whole returned string back; turnOff does the same with '0'.
        String newServerFeatureFlagPolicy = FeatureFlagUtil.getChangedFeatureFlagPolicy(
                GlobalDAO.getInstance().getServerFeatureFlagPolicy(),
                FEATURE_INDEX,
                '1');
        GlobalDAO.getInstance().setServerFeatureFlagPolicy(newServerFeatureFlagPolicy);
    }

    private void turnOff() {
        String newServerFeatureFlagPolicy = FeatureFlagUtil.getChangedFeatureFlagPolicy(
                GlobalDAO.getInstance().getServerFeatureFlagPolicy(),
                FEATURE_INDEX,
                '0');
        GlobalDAO.getInstance().setServerFeatureFlagPolicy(newServerFeatureFlagPolicy);
    }

    private boolean isEnabled() {
        // launcher mode feature flag (bit 40)
        boolean isEnabled = GlobalDAO.getInstance().isEnabledFeatureFlag(1099511627776L);
        Log.d(LOG_TAG, "LauncherMode is enabled: " + isEnabled);
        return isEnabled;
    }
}
