/*
 * Plain mutable holder with no validation: each setter stores its argument as given, null
 * included, and the no-argument constructor leaves every field unset. mGpuRenderer and mGpuVendor
 * have setters only; no getter in this class returns them.
 */
package com.samsung.android.game.gos.lorvedex.microgb.dataclasses;

/**
 * App and device details read back from a session's DiscoveryMessage file. Fields never set stay
 * null, or 0 for the version code.
 */
public class Discovery {
    private String mAppName;
    private String mAppPackageName;
    private String mAppVersion;
    /**
     * A primitive int, so an unset version code cannot be told apart from a stored 0.
     */
    private int mAppVersionCode;
    private String mGpuRenderer;
    private String mGpuVendor;
    private String mDeviceModel;
    /**
     * The incremental build string and the Android version are separate fields, each stored
     * exactly as passed.
     */
    private String mAndroidVersionIncremental;
    private String mAndroidVersion;

    /**
     * Leaves all strings null and the version code 0 until the setters run.
     */
    public Discovery() {
    }

    public String getAppName() {
        return mAppName;
    }

    public void setAppName(String appName) {
        mAppName = appName;
    }

    public String getAppPackageName() {
        return mAppPackageName;
    }

    public void setAppPackageName(String appPackageName) {
        mAppPackageName = appPackageName;
    }

    public String getAppVersion() {
        return mAppVersion;
    }

    public void setAppVersion(String appVersion) {
        mAppVersion = appVersion;
    }

    public int getAppVersionCode() {
        return mAppVersionCode;
    }

    public void setAppVersionCode(int appVersionCode) {
        mAppVersionCode = appVersionCode;
    }

    public void setGpuRenderer(String gpuRenderer) {
        mGpuRenderer = gpuRenderer;
    }

    public void setGpuVendor(String gpuVendor) {
        mGpuVendor = gpuVendor;
    }

    public String getDeviceModel() {
        return mDeviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        mDeviceModel = deviceModel;
    }

    public String getAndroidVersionIncremental() {
        return mAndroidVersionIncremental;
    }

    public void setAndroidVersionIncremental(String androidVersionIncremental) {
        mAndroidVersionIncremental = androidVersionIncremental;
    }

    public String getAndroidVersion() {
        return mAndroidVersion;
    }

    public void setAndroidVersion(String androidVersion) {
        mAndroidVersion = androidVersion;
    }
}
