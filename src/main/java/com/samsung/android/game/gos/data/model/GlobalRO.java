/*
 * Holds one record of device-wide settings and state in a Realm table, as plain fields with
 * getters and setters and no logic between them. The primary key is fixed at 1, so the table is
 * meant to keep a single row that callers read, change through setters and write back. Field
 * initializers give the starting values of a new row, and every other field starts at the Java
 * default (0, false or null). None of the setters check ranges or tie one field to another, so any
 * rules linking fields are kept by the calling code.
 */
package com.samsung.android.game.gos.data.model;

import android.os.Build;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm persists each non-static field of this RealmObject subclass as a column. On a managed
 * instance the getters and setters read and write the stored row instead of the plain Java fields.
 */
public class GlobalRO extends RealmObject {
    /**
     * Every instance starts with key 1 and no setter changes it, so a second object can only
     * replace the stored row (for example through copyToRealmOrUpdate). It can never add a second
     * row, and a plain insert of a new instance clashes with the existing key.
     */
    @PrimaryKey
    private int isUniqueField = 1;


    /**
     * Both times are stored as raw long values with no unit fixed here. They stay 0 until a setter
     * runs, so a 0 reading means the row was never given a time.
     */
    private long updateTime;
    private long fullyUpdateTime;
    /**
     * Kept as a bare int, and no code here limits which values are allowed.
     */
    private int mode;
    /**
     * The per-mode values are held as single strings and stay null until set. Any parsing of their
     * contents happens in the code that reads them.
     */
    private String eachModeDss;
    private String eachModeDfs;
    /**
     * The three flag values are separate longs and nothing here combines them. A change to one
     * does not update the others, so callers must keep them consistent.
     */
    private long defaultFeatureFlag;
    private long enabledFeatureFlag;
    private long availableFeatureFlag;
    private String serverFeatureFlagPolicy;

    /**
     * The policy fields store text exactly as given and stay null until a setter runs, so readers
     * must handle null.
     */
    private String loggingPolicy;
    private String ipmPolicy;
    private String governorSettings;
    private String gfiPolicy;
    private String launcherModePolicy;

    private String uuid;

    /**
     * These initializers run in the no-argument constructor, so a freshly created row starts
     * supported, with black screen enabled, logcat off, automatic update on and a threshold of 5.
     */
    private boolean deviceSupported = true;
    /**
     * Starts at -1 rather than 0, so a reader can tell a version that was never set from one that
     * was stored.
     */
    private float gmsVersion = -1;
    private boolean blackScreenEnabled = true;
    private boolean showLogcat = false;
    private boolean automaticUpdate = true;
    private int frameDropThreshold = 5;
    private boolean gosSelfUpdateStatus = false;

    private String cnVasURL;
    private long cnVasTime = 0L;
    /**
     * Starts at 2 instead of the int default 0, and no code here checks which values are valid.
     */
    private int targetServer = 2;
    /**
     * Build.DEVICE is read once, when the object is constructed. After that the stored name
     * changes only through setDeviceName, even if the build value differs later.
     */
    private String deviceName = Build.DEVICE;
    /**
     * The keys are held as one string, and any splitting is left to the caller.
     */
    private String sosPolicyKeyCsv;
    private long customFeatureScopeFlag;
    private String eachModeTargetShortSide;
    /**
     * These times begin at 0, so a 0 reading means the matching action has no recorded time.
     * prevNewVersionDownloadTime also starts at 0 through the Java default.
     */
    private long prevDeletePackageStatusTime = 0L;
    private long prevNewVersionDownloadTime;
    private long prevDeleteGameLauncherDataTime = 0L;
    /**
     * Starts at -1000 instead of 0, so a stored 0 from a real call to the setter can be told apart
     * from a value that was never written.
     */
    private int prevLauncherModeByUser = -1000;

    /**
     * Starts false through the Java default and becomes true only after an explicit
     * setInitialized(true). No method here sets it on its own.
     */
    private boolean initialized;

    /**
     * These values are plain ints and a long with no unit or range checks. Whatever a setter
     * receives is stored as is.
     */
    private long ipmUpdateTime;
    private int ipmMode;
    private int ipmTargetTemperature;
    private int ipmTargetPower;
    private int shiftTemperature;

    private String dmaId;

    private long ipmCpuBottomFreq;
    private String ipmFlag;
    private String ipmTrainingVersion;
    private int launcherMode;
    private int defaultCpuLevel;
    private int defaultGpuLevel;
    private String resumeBoostPolicy;
    private String wifiQosPolicy;
    /**
     * Starts at 0, and useGalaxyAppsStgServer is an int rather than a boolean, so values other
     * than 0 and 1 are stored unchanged.
     */
    private int lastSetCustomModeId = 0;
    private int useGalaxyAppsStgServer = 0;
    private String launchBoostPolicy;
    private String aspectRatioValues;
    /**
     * Starts false and changes only through setDataReady.
     */
    private boolean dataReady = false;
    /**
     * Realm needs a public no-argument constructor to build instances when it reads rows. Removing
     * it or adding required parameters would break object creation.
     */
    public GlobalRO() {
    }

    /**
     * Returns whatever was last stored, or false for a new row.
     */
    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getFullyUpdateTime() {
        return fullyUpdateTime;
    }

    public void setFullyUpdateTime(long fullyUpdateTime) {
        this.fullyUpdateTime = fullyUpdateTime;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getEachModeDss() {
        return eachModeDss;
    }

    public void setEachModeDss(String eachModeDss) {
        this.eachModeDss = eachModeDss;
    }

    public String getEachModeDfs() {
        return eachModeDfs;
    }

    public void setEachModeDfs(String eachModeDfs) {
        this.eachModeDfs = eachModeDfs;
    }

    /**
     * Each feature-flag getter returns its own long unchanged, with no masking or merging with the
     * other two flags.
     */
    public long getDefaultFeatureFlag() {
        return defaultFeatureFlag;
    }

    public void setDefaultFeatureFlag(long defaultFeatureFlag) {
        this.defaultFeatureFlag = defaultFeatureFlag;
    }

    public long getEnabledFeatureFlag() {
        return enabledFeatureFlag;
    }

    public void setEnabledFeatureFlag(long enabledFeatureFlag) {
        this.enabledFeatureFlag = enabledFeatureFlag;
    }

    public long getAvailableFeatureFlag() {
        return availableFeatureFlag;
    }

    public void setAvailableFeatureFlag(long availableFeatureFlag) {
        this.availableFeatureFlag = availableFeatureFlag;
    }

    /**
     * Returns the raw stored string, or null if it was never set.
     */
    public String getServerFeatureFlagPolicy() {
        return serverFeatureFlagPolicy;
    }

    public void setServerFeatureFlagPolicy(String serverFeatureFlagPolicy) {
        this.serverFeatureFlagPolicy = serverFeatureFlagPolicy;
    }

    public int getIpmMode() {
        return ipmMode;
    }

    public void setIpmMode(int ipmMode) {
        this.ipmMode = ipmMode;
    }

    public int getIpmTargetPower() {
        return ipmTargetPower;
    }

    public void setIpmTargetPower(int ipmTargetPower) {
        this.ipmTargetPower = ipmTargetPower;
    }

    public int getLauncherMode() {
        return launcherMode;
    }

    public void setLauncherMode(int launcherMode) {
        this.launcherMode = launcherMode;
    }

    public long getCustomFeatureScopeFlag() {
        return customFeatureScopeFlag;
    }

    public void setCustomFeatureScopeFlag(long customFeatureScopeFlag) {
        this.customFeatureScopeFlag = customFeatureScopeFlag;
    }

    public String getEachModeTargetShortSide() {
        return eachModeTargetShortSide;
    }

    public void setEachModeTargetShortSide(String eachModeTargetShortSide) {
        this.eachModeTargetShortSide = eachModeTargetShortSide;
    }

    public long getIpmUpdateTime() {
        return ipmUpdateTime;
    }

    public void setIpmUpdateTime(long ipmUpdateTime) {
        this.ipmUpdateTime = ipmUpdateTime;
    }

    public long getIpmCpuBottomFreq() {
        return ipmCpuBottomFreq;
    }

    public void setIpmCpuBottomFreq(long ipmCpuBottomFreq) {
        this.ipmCpuBottomFreq = ipmCpuBottomFreq;
    }

    public String getIpmFlag() {
        return ipmFlag;
    }

    public void setIpmFlag(String ipmFlag) {
        this.ipmFlag = ipmFlag;
    }

    public String getGovernorSettings() {
        return governorSettings;
    }

    public void setGovernorSettings(String governorSettings) {
        this.governorSettings = governorSettings;
    }

    public String getAspectRatioValues() {
        return aspectRatioValues;
    }

    public void setAspectRatioValues(String aspectRatioValues) {
        this.aspectRatioValues = aspectRatioValues;
    }

    public int getIpmTargetTemperature() {
        return ipmTargetTemperature;
    }

    public void setIpmTargetTemperature(int ipmTargetTemperature) {
        this.ipmTargetTemperature = ipmTargetTemperature;
    }

    public String getIpmTrainingVersion() {
        return ipmTrainingVersion;
    }

    public void setIpmTrainingVersion(String ipmTrainingVersion) {
        this.ipmTrainingVersion = ipmTrainingVersion;
    }

    public String getIpmPolicy() {
        return ipmPolicy;
    }

    public void setIpmPolicy(String ipmPolicy) {
        this.ipmPolicy = ipmPolicy;
    }

    public String getGfiPolicy() {
        return gfiPolicy;
    }

    public void setGfiPolicy(String gfiPolicy) {
        this.gfiPolicy = gfiPolicy;
    }

    public int getShiftTemperature() {
        return shiftTemperature;
    }

    public void setShiftTemperature(int shiftTemperature) {
        this.shiftTemperature = shiftTemperature;
    }

    public String getLauncherModePolicy() {
        return launcherModePolicy;
    }

    public void setLauncherModePolicy(String launcherModePolicy) {
        this.launcherModePolicy = launcherModePolicy;
    }

    public int getDefaultCpuLevel() {
        return defaultCpuLevel;
    }

    public void setDefaultCpuLevel(int defaultCpuLevel) {
        this.defaultCpuLevel = defaultCpuLevel;
    }

    public int getDefaultGpuLevel() {
        return defaultGpuLevel;
    }

    public void setDefaultGpuLevel(int defaultGpuLevel) {
        this.defaultGpuLevel = defaultGpuLevel;
    }

    public String getResumeBoostPolicy() {
        return resumeBoostPolicy;
    }

    public void setResumeBoostPolicy(String resumeBoostPolicy) {
        this.resumeBoostPolicy = resumeBoostPolicy;
    }

    public String getLoggingPolicy() {
        return loggingPolicy;
    }

    public void setLoggingPolicy(String loggingPolicy) {
        this.loggingPolicy = loggingPolicy;
    }

    public String getLaunchBoostPolicy() {
        return launchBoostPolicy;
    }

    public void setLaunchBoostPolicy(String launchBoostPolicy) {
        this.launchBoostPolicy = launchBoostPolicy;
    }

    public String getWifiQosPolicy() {
        return wifiQosPolicy;
    }

    public void setWifiQosPolicy(String wifiQosPolicy) {
        this.wifiQosPolicy = wifiQosPolicy;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * True by default because of the field initializer, so it reads false only after
     * setDeviceSupported(false).
     */
    public boolean isDeviceSupported() {
        return deviceSupported;
    }

    public void setDeviceSupported(boolean deviceSupported) {
        this.deviceSupported = deviceSupported;
    }

    /**
     * Returns -1 until a real version has been stored.
     */
    public float getGmsVersion() {
        return gmsVersion;
    }

    public void setGmsVersion(float gmsVersion) {
        this.gmsVersion = gmsVersion;
    }

    public boolean isBlackScreenEnabled() {
        return blackScreenEnabled;
    }

    public void setBlackScreenEnabled(boolean blackScreenEnabled) {
        this.blackScreenEnabled = blackScreenEnabled;
    }

    public boolean isShowLogcat() {
        return showLogcat;
    }

    public void setShowLogcat(boolean showLogcat) {
        this.showLogcat = showLogcat;
    }

    public boolean isAutomaticUpdate() {
        return automaticUpdate;
    }

    public void setAutomaticUpdate(boolean automaticUpdate) {
        this.automaticUpdate = automaticUpdate;
    }

    public String getCnVasURL() {
        return cnVasURL;
    }

    public void setCnVasURL(String cnVasURL) {
        this.cnVasURL = cnVasURL;
    }

    /**
     * Returns 0 until a time is stored.
     */
    public long getCnVasTime() {
        return cnVasTime;
    }

    public void setCnVasTime(long cnVasTime) {
        this.cnVasTime = cnVasTime;
    }

    public int getTargetServer() {
        return targetServer;
    }

    public void setTargetServer(int targetServer) {
        this.targetServer = targetServer;
    }

    public String getDeviceName() {
        return deviceName;
    }

    /**
     * Replaces the value captured from Build.DEVICE. A null argument is stored as is.
     */
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public long getPrevDeletePackageStatusTime() {
        return prevDeletePackageStatusTime;
    }

    public void setPrevDeletePackageStatusTime(long prevDeletePackageStatusTime) {
        this.prevDeletePackageStatusTime = prevDeletePackageStatusTime;
    }

    public long getPrevDeleteGameLauncherDataTime() {
        return prevDeleteGameLauncherDataTime;
    }

    public void setPrevDeleteGameLauncherDataTime(long prevDeleteGameLauncherDataTime) {
        this.prevDeleteGameLauncherDataTime = prevDeleteGameLauncherDataTime;
    }

    /**
     * Returns -1000 while no value has been written.
     */
    public int getPrevLauncherModeByUser() {
        return prevLauncherModeByUser;
    }

    public void setPrevLauncherModeByUser(int prevLauncherModeByUser) {
        this.prevLauncherModeByUser = prevLauncherModeByUser;
    }

    public int getFrameDropThreshold() {
        return frameDropThreshold;
    }

    public void setFrameDropThreshold(int frameDropThreshold) {
        this.frameDropThreshold = frameDropThreshold;
    }

    public long getPrevNewVersionDownloadTime() {
        return prevNewVersionDownloadTime;
    }

    public void setPrevNewVersionDownloadTime(long prevNewVersionDownloadTime) {
        this.prevNewVersionDownloadTime = prevNewVersionDownloadTime;
    }

    public String getSosPolicyKeyCsv() {
        return sosPolicyKeyCsv;
    }

    public void setSosPolicyKeyCsv(String sosPolicyKeyCsv) {
        this.sosPolicyKeyCsv = sosPolicyKeyCsv;
    }

    public boolean isGosSelfUpdateStatus() {
        return gosSelfUpdateStatus;
    }

    public void setGosSelfUpdateStatus(boolean gosSelfUpdateStatus) {
        this.gosSelfUpdateStatus = gosSelfUpdateStatus;
    }

    public int getLastSetCustomModeId() {
        return lastSetCustomModeId;
    }

    public void setLastSetCustomModeId(int lastSetCustomModeId) {
        this.lastSetCustomModeId = lastSetCustomModeId;
    }

    public int getUseGalaxyAppsStgServer() {
        return useGalaxyAppsStgServer;
    }

    public void setUseGalaxyAppsStgServer(int useGalaxyAppsStgServer) {
        this.useGalaxyAppsStgServer = useGalaxyAppsStgServer;
    }

    /**
     * This setter comes before its getter, unlike the rest of the class, and it has no side
     * effects beyond storing the flag.
     */
    public void setDataReady(boolean dataReady) {
        this.dataReady = dataReady;
    }

    public boolean isDataReady() {
        return dataReady;
    }

    /**
     * Returns null until setDmaId runs, and the stored string is not checked or changed.
     */
    public String getDmaId() {
        return dmaId;
    }

    public void setDmaId(String dmaId) {
        this.dmaId = dmaId;
    }

}
