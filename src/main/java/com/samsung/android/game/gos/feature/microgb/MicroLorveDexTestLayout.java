/*
 * Provides a debug panel with a single switch that turns the micro game bench feature on or off by
 * editing two stored flags. Turning it on writes '1' at index 43 of the server feature-flag policy
 * string and sets bit 43 (0x80000000000) in the enabled-feature long. Turning it off writes '0'
 * there and clears that bit. After each toggle the switch is read back from the long flag alone,
 * and the value-entry row is hidden because there is no value to set.
 */
package com.samsung.android.game.gos.feature.microgb;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.samsung.android.game.gos.R;
import com.samsung.android.game.gos.data.PkgData;
import com.samsung.android.game.gos.data.dao.GlobalDAO;
import com.samsung.android.game.gos.feature.FeatureTestLayout;

public class MicroLorveDexTestLayout extends FeatureTestLayout {
    private static final String LOG_TAG = "GOS:MicroLorveDexTestLayout";
    private static final String TITLE = "MicroLorveDex";
    /**
     * Index 43 matches the bit number of the 0x80000000000 mask used below.
     */
    private static final int FEATURE_INDEX = 43;


    public MicroLorveDexTestLayout(Context context) {
        super(context);

        LinearLayout linearLayout_setValue = (LinearLayout) mView.findViewById(R.id.linearLayout_setValue);

        mTitleTextView.setText(TITLE);
        mTurnOnSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    turnOn();
                } else {
                    turnOff();
                }
                // Re-reads the stored flag so that the switch shows what was actually saved.
                refreshInfo();
            }
        });
        linearLayout_setValue.setVisibility(View.GONE);
    }

    @Override
    public void refreshInfo() {
        mTurnOnSwitch.setChecked(isEnabled());
    }

    @Override
    public void setPkgData(PkgData pkgData) {
    }

    @Override
    protected void setNewValue() {

    }

    /**
     * If pos is past the end, the character is appended at the end rather than at pos. For
     * example, "0101" with pos 43 becomes "01011", so the value lands at index 4.
     */
    private String replaceCharAt (String str, int pos, char value) {
        StringBuilder result = new StringBuilder(str);
        if (str.length() > pos)
            result.setCharAt(pos, value);
        else
            result.append(value);
        Log.d(LOG_TAG, "replaceCharAt :  pos : " + pos + " str.length() : " + str.length() + " result : " + result.toString());
        return result.toString();
    }

    private void turnOn() {
        long enabledFeatureFlag = GlobalDAO.getInstance().getEnabledFeatureFlag();
        String serverFeatureFlagPolicy = GlobalDAO.getInstance().getServerFeatureFlagPolicy();

        String policyOn = replaceCharAt (serverFeatureFlagPolicy, FEATURE_INDEX, '1');
        // OR sets only the feature bit and leaves every other enabled feature unchanged.
        long enableFeatureFlag = enabledFeatureFlag | 0x80000000000L;

        GlobalDAO.getInstance().setServerFeatureFlagPolicy(policyOn);
        GlobalDAO.getInstance().setEnabledFeatureFlag(enableFeatureFlag);
    }

    private void turnOff() {
        long enabledFeatureFlag = GlobalDAO.getInstance().getEnabledFeatureFlag();
        String serverFeatureFlagPolicy = GlobalDAO.getInstance().getServerFeatureFlagPolicy();

        String policyOn = replaceCharAt (serverFeatureFlagPolicy, FEATURE_INDEX, '0');
        // AND with the complement clears only the feature bit.
        long disableFeatureFlag = enabledFeatureFlag & (~0x80000000000L);

        GlobalDAO.getInstance().setServerFeatureFlagPolicy(policyOn);
        GlobalDAO.getInstance().setEnabledFeatureFlag(disableFeatureFlag);
    }

    /**
     * Only the long flag is consulted; the policy string does not affect the switch state.
     */
    private boolean isEnabled(){
        boolean featureEnabled = GlobalDAO.getInstance().isEnabledFeatureFlag(0x80000000000L);
        Log.d(LOG_TAG, "Micro LorveDex is enabled: " + featureEnabled);
        return featureEnabled;
    }
}
