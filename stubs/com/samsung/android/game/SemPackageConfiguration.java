package com.samsung.android.game;

/**
 * Stand-in for the device vendor's per-package configuration handed to its game manager. Plain
 * values: 0, false and null mean the host default.
 */
public class SemPackageConfiguration {
    private float mOptimalAspectRatio = 0;
    private boolean mFillBlackSurfaceOnMargins = false;
    private float mDss = 0;
    private String mGovernorSettings = null;
    private String mSsrmPolicy = null;

    public SemPackageConfiguration() {
    }

    public void setOptimalAspectRatio(float optimalAspectRatio) {
        mOptimalAspectRatio = optimalAspectRatio;
    }

    public float getOptimalAspectRatio() {
        return mOptimalAspectRatio;
    }

    public void fillBlackSurfaceOnMargins(boolean fill) {
        mFillBlackSurfaceOnMargins = fill;
    }

    public boolean isBlackSurfaceFilledOnMargins() {
        return mFillBlackSurfaceOnMargins;
    }

    public void setDss(float dss) {
        mDss = dss;
    }

    public float getDss() {
        return mDss;
    }

    public void setGovernorSettings(String governorSettings) {
        mGovernorSettings = governorSettings;
    }

    public String getGovernorSettings() {
        return mGovernorSettings;
    }

    public void setSsrmPolicy(String ssrmPolicy) {
        mSsrmPolicy = ssrmPolicy;
    }

    public String getSsrmPolicy() {
        return mSsrmPolicy;
    }
}
