/*
 * Holds one package's settings as a Realm record keyed by package name: category codes, server
 * policy strings, per-mode resolution values, user custom and applied CPU/GPU levels, and
 * play-time and battery totals. Every public getter and setter only forwards to a
 * realmGet$/realmSet$ accessor, and those accessors read or write the plain Java field. When Realm
 * manages an instance, it works through a proxy subclass that overrides those accessors to reach
 * the stored row, so code must go through the accessors rather than the fields. The constructors
 * run in a fixed order: context injection, then default values, then the primary key.
 */
package com.samsung.android.game.gos.data.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;
import io.realm.com_samsung_android_game_gos_data_model_PackageRORealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class PackageRO extends RealmObject
        implements com_samsung_android_game_gos_data_model_PackageRORealmProxyInterface {

    /**
     * Field-name strings for Realm queries. They must match the Java field names exactly, so
     * renaming pkgName, categoryCode or serverCategory without changing these breaks every query
     * that uses them.
     */
    public static final String FIELD_NAME_pkgName = "pkgName";
    public static final String FIELD_NAME_categoryCode = "categoryCode";
    public static final String FIELD_NAME_serverCategory = "serverCategory";
    @PrimaryKey
    @Required
    private String pkgName;
    /**
     * Realm rejects null for this field, and the constructor seeds "undefined" so a fresh object
     * already meets the rule.
     */
    @Required
    private String categoryCode;
    private int defaultSetBy; // Flag that shows who set defaultXXX values
    private int categorizedBy; // Flag that shows who set categoryCode
    private String gfiPolicy;
    private String sosPolicy;
    private String launcherModePolicy;
    private String resumeBoostPolicy;
    private String subscriberList;
    private String launchBoostPolicy;
    private String wifiQosPolicy;
    private int versionCode; //Current checked version
    private String versionName; //Current checked version
    private long pkgAddedTime; //Package installed time
    private long serverPkgUpdatedTime; //The time point when the server CRT has been changed
    private String eachModeDss;
    private String eachModeDfs;
    private String eachModeTargetShortSide;
    /**
     * Starts at 1 from the constructor, unlike the other int fields, which keep Java's default of
     * 0.
     */
    private int customResolutionMode;
    private float customDss;
    private float customDfs;
    private long totalPlayTimeSec;
    private float totalBatteryConsumption;
    private int defaultCpuLevel;
    private int defaultGpuLevel;
    private int shiftTemperature;
    private String serverFeatureFlagPolicy;
    private String gameGenre;
    private int siopLevel;
    private long customFeatureFlag;
    private int customCpuLevel; // Custom CPU value from user
    private int customGpuLevel; // Custom GPU value from user
    private String governorSettings;
    private String aspectRatioValue; // aspect ratio per resolution
    private String ipmPolicy;
    private String gameSdkSettings; // Game SDK Settings
    /**
     * appliedDss, appliedCpuLevel and appliedGpuLevel are separate from the custom and default
     * values. Nothing in this class derives one set from another, so each must be written
     * explicitly.
     */
    private float appliedDss;
    private int appliedCpuLevel; // Current applied cpu value
    private int appliedGpuLevel; // Current applied gpu value
    private int customLauncherMode;
    /**
     * Stored apart from customLauncherMode, and setting one does not change the other.
     */
    private boolean usingCustomLauncherMode;
    /**
     * Like categoryCode, this field is non-null in Realm and is seeded with "undefined" by the
     * constructor.
     */
    @Required
    private String serverCategory;

    @Deprecated
    public PackageRO() {
        super();
        // managed proxies need their Realm context before any field access
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Defaults go through the realmSet$ accessors instead of the fields, so a proxy instance
        // receives them the same way. categoryCode and serverCategory get "undefined" because both
        // are @Required and must not stay null.
        realmSet$categoryCode("undefined");
        realmSet$serverCategory("undefined");
        // Both timestamps start at 0, the same as Java's default for long, so a stored 0 cannot
        // tell an unset time from one explicitly set to 0.
        realmSet$pkgAddedTime(0L);
        realmSet$serverPkgUpdatedTime(0L);
        // The resolution mode starts at 1 rather than 0, so code testing for the default must
        // compare against 1.
        realmSet$customResolutionMode(1);
    }

    /**
     * Runs this() first so that context injection and defaults happen before the key is set. A
     * null pkgName builds fine here but fails Realm's required-key check when stored. Example: new
     * PackageRO("a.b") yields pkgName "a.b", categoryCode and serverCategory "undefined", both
     * times 0, customResolutionMode 1, and every other field 0, false or null.
     */
    public PackageRO(String pkgName) {
        this();
        realmSet$pkgName(pkgName);
    }

    /**
     * Read-only in the public API: there is no setPkgName, so the key can change only through the
     * realmSet$ accessor.
     */
    public String getPkgName() {
        return realmGet$pkgName();
    }

    public String getCategoryCode() {
        return realmGet$categoryCode();
    }

    public void setCategoryCode(String categoryCode) {
        realmSet$categoryCode(categoryCode);
    }

    public String getGameGenre() {
        return realmGet$gameGenre();
    }

    public void setGameGenre(String gameGenre) {
        realmSet$gameGenre(gameGenre);
    }

    public int getCategorizedBy() {
        return realmGet$categorizedBy();
    }

    public void setCategorizedBy(int categorizedBy) {
        realmSet$categorizedBy(categorizedBy);
    }

    public int getDefaultSetBy() {
        return realmGet$defaultSetBy();
    }

    /**
     * Only stores the flag; nothing here changes defaultCpuLevel, defaultGpuLevel or the other
     * default values along with it.
     */
    public void setDefaultSetBy(int defaultSetBy) {
        realmSet$defaultSetBy(defaultSetBy);
    }

    public long getPkgAddedTime() {
        return realmGet$pkgAddedTime();
    }

    public void setPkgAddedTime(long pkgAddedTime) {
        realmSet$pkgAddedTime(pkgAddedTime);
    }

    public long getServerPkgUpdatedTime() {
        return realmGet$serverPkgUpdatedTime();
    }

    public void setServerPkgUpdatedTime(long serverPkgUpdatedTime) {
        realmSet$serverPkgUpdatedTime(serverPkgUpdatedTime);
    }

    public String getEachModeDss() {
        return realmGet$eachModeDss();
    }

    public void setEachModeDss(String eachModeDss) {
        realmSet$eachModeDss(eachModeDss);
    }

    public String getEachModeDfs() {
        return realmGet$eachModeDfs();
    }

    public void setEachModeDfs(String eachModeDfs) {
        realmSet$eachModeDfs(eachModeDfs);
    }

    public int getCustomResolutionMode() {
        return realmGet$customResolutionMode();
    }

    /**
     * Overwrites the stored mode with no range check, so any int, including 0, is accepted.
     */
    public void setCustomResolutionMode(int customResolutionMode) {
        realmSet$customResolutionMode(customResolutionMode);
    }

    public float getCustomDss() {
        return realmGet$customDss();
    }

    /**
     * Stores the float as given. No link to eachModeDss is kept, so changing one leaves the other
     * as it was.
     */
    public void setCustomDss(float customDss) {
        realmSet$customDss(customDss);
    }

    public float getCustomDfs() {
        return realmGet$customDfs();
    }

    public void setCustomDfs(float customDfs) {
        realmSet$customDfs(customDfs);
    }

    public long getTotalPlayTimeSec() {
        return realmGet$totalPlayTimeSec();
    }

    /**
     * Replaces the total rather than adding to it. To accumulate, read getTotalPlayTimeSec, add
     * the new seconds and write the sum back; for example, 3600 stored plus 120 played means
     * writing 3720. On a managed instance, Realm requires this write to happen inside a write
     * transaction.
     */
    public void setTotalPlayTimeSec(long totalPlayTimeSec) {
        realmSet$totalPlayTimeSec(totalPlayTimeSec);
    }

    public float getTotalBatteryConsumption() {
        return realmGet$totalBatteryConsumption();
    }

    /**
     * Follows the same replace-not-add rule as play time: 12.5 stored plus 0.5 consumed means
     * writing 13.0.
     */
    public void setTotalBatteryConsumption(float totalBatteryConsumption) {
        realmSet$totalBatteryConsumption(totalBatteryConsumption);
    }

    public String getServerFeatureFlagPolicy() {
        return realmGet$serverFeatureFlagPolicy();
    }

    public void setServerFeatureFlagPolicy(String serverFeatureFlagPolicy) {
        realmSet$serverFeatureFlagPolicy(serverFeatureFlagPolicy);
    }

    public int getSiopLevel() {
        return realmGet$siopLevel();
    }

    public void setSiopLevel(int siopLevel) {
        realmSet$siopLevel(siopLevel);
    }

    public int getDefaultCpuLevel() {
        return realmGet$defaultCpuLevel();
    }

    public void setDefaultCpuLevel(int defaultCpuLevel) {
        realmSet$defaultCpuLevel(defaultCpuLevel);
    }

    public int getDefaultGpuLevel() {
        return realmGet$defaultGpuLevel();
    }

    public void setDefaultGpuLevel(int defaultGpuLevel) {
        realmSet$defaultGpuLevel(defaultGpuLevel);
    }

    public int getCustomCpuLevel() {
        return realmGet$customCpuLevel();
    }

    /**
     * Custom levels sit next to the default and applied levels, and setting a custom level changes
     * neither of the others.
     */
    public void setCustomCpuLevel(int customCpuLevel) {
        realmSet$customCpuLevel(customCpuLevel);
    }

    public int getCustomGpuLevel() {
        return realmGet$customGpuLevel();
    }

    public void setCustomGpuLevel(int customGpuLevel) {
        realmSet$customGpuLevel(customGpuLevel);
    }

    public long getCustomFeatureFlag() {
        return realmGet$customFeatureFlag();
    }

    /**
     * Stored as a whole long; nothing here combines it with serverFeatureFlagPolicy.
     */
    public void setCustomFeatureFlag(long customFeatureFlag) {
        realmSet$customFeatureFlag(customFeatureFlag);
    }

    public String getEachModeTargetShortSide() {
        return realmGet$eachModeTargetShortSide();
    }

    public void setEachModeTargetShortSide(String eachModeTargetShortSide) {
        realmSet$eachModeTargetShortSide(eachModeTargetShortSide);
    }

    public String getGovernorSettings() {
        return realmGet$governorSettings();
    }

    public void setGovernorSettings(String governorSettings) {
        realmSet$governorSettings(governorSettings);
    }

    public String getAspectRatioValue() {
        return realmGet$aspectRatioValue();
    }

    public void setAspectRatioValue(String aspectRatioValue) {
        realmSet$aspectRatioValue(aspectRatioValue);
    }

    public String getIpmPolicy() {
        return realmGet$ipmPolicy();
    }

    public void setIpmPolicy(String ipmPolicy) {
        realmSet$ipmPolicy(ipmPolicy);
    }

    public int getShiftTemperature() {
        return realmGet$shiftTemperature();
    }

    public void setShiftTemperature(int shiftTemperature) {
        realmSet$shiftTemperature(shiftTemperature);
    }

    public String getGameSdkSettings() {
        return realmGet$gameSdkSettings();
    }

    public void setGameSdkSettings(String gameSdkSettings) {
        realmSet$gameSdkSettings(gameSdkSettings);
    }

    public String getServerCategory() {
        return realmGet$serverCategory();
    }

    public void setServerCategory(String serverCategory) {
        realmSet$serverCategory(serverCategory);
    }

    public String getLauncherModePolicy() {
        return realmGet$launcherModePolicy();
    }

    public void setLauncherModePolicy(String launcherModePolicy) {
        realmSet$launcherModePolicy(launcherModePolicy);
    }

    public String getSosPolicy() {
        return realmGet$sosPolicy();
    }

    public void setSosPolicy(String sosPolicy) {
        realmSet$sosPolicy(sosPolicy);
    }

    public String getVersionName() {
        return realmGet$versionName();
    }

    public void setVersionName(String versionName) {
        realmSet$versionName(versionName);
    }

    public int getVersionCode() {
        return realmGet$versionCode();
    }

    /**
     * versionCode and versionName are set separately, and nothing here keeps them in step, so
     * writing only one leaves the pair describing different builds.
     */
    public void setVersionCode(int versionCode) {
        realmSet$versionCode(versionCode);
    }

    public float getAppliedDss() {
        return realmGet$appliedDss();
    }

    public void setAppliedDss(float appliedDss) {
        realmSet$appliedDss(appliedDss);
    }

    public int getAppliedCpuLevel() {
        return realmGet$appliedCpuLevel();
    }

    public void setAppliedCpuLevel(int appliedCpuLevel) {
        realmSet$appliedCpuLevel(appliedCpuLevel);
    }

    public int getAppliedGpuLevel() {
        return realmGet$appliedGpuLevel();
    }

    public void setAppliedGpuLevel(int appliedGpuLevel) {
        realmSet$appliedGpuLevel(appliedGpuLevel);
    }

    public String getResumeBoostPolicy() {
        return realmGet$resumeBoostPolicy();
    }

    public void setResumeBoostPolicy(String resumeBoostPolicy) {
        realmSet$resumeBoostPolicy(resumeBoostPolicy);
    }

    public int getCustomLauncherMode() {
        return realmGet$customLauncherMode();
    }

    public void setCustomLauncherMode(int customLauncherMode) {
        realmSet$customLauncherMode(customLauncherMode);
    }

    /**
     * Takes the is-prefix because the value is boolean, but the backing accessor is still
     * realmGet$usingCustomLauncherMode.
     */
    public boolean isUsingCustomLauncherMode() {
        return realmGet$usingCustomLauncherMode();
    }

    public void setUsingCustomLauncherMode(boolean usingCustomLauncherMode) {
        realmSet$usingCustomLauncherMode(usingCustomLauncherMode);
    }

    public String getLaunchBoostPolicy() {
        return realmGet$launchBoostPolicy();
    }

    public void setLaunchBoostPolicy(String launchBoostPolicy) {
        realmSet$launchBoostPolicy(launchBoostPolicy);
    }

    public String getWifiQosPolicy() {
        return realmGet$wifiQosPolicy();
    }

    public void setWifiQosPolicy(String wifiQosPolicy) {
        realmSet$wifiQosPolicy(wifiQosPolicy);
    }

    public String getSubscriberList() {
        return realmGet$subscriberList();
    }

    /**
     * Stored as one String; any list structure in it is encoded and decoded outside this class.
     */
    public void setSubscriberList(String subscriberList) {
        realmSet$subscriberList(subscriberList);
    }

    public String getGfiPolicy() {
        return realmGet$gfiPolicy();
    }

    public void setGfiPolicy(String gfiPolicy) {
        realmSet$gfiPolicy(gfiPolicy);
    }

    /**
     * Start of the realmGet$ accessors. On an unmanaged object each one returns its field
     * directly, while Realm's proxy subclass overrides them to read the stored row, which is why
     * every public getter above routes through them.
     */
    @Override
    public int realmGet$appliedCpuLevel() {
        return appliedCpuLevel;
    }

    @Override
    public float realmGet$appliedDss() {
        return appliedDss;
    }

    @Override
    public int realmGet$appliedGpuLevel() {
        return appliedGpuLevel;
    }

    @Override
    public String realmGet$aspectRatioValue() {
        return aspectRatioValue;
    }

    @Override
    public int realmGet$categorizedBy() {
        return categorizedBy;
    }

    @Override
    public String realmGet$categoryCode() {
        return categoryCode;
    }

    @Override
    public int realmGet$customCpuLevel() {
        return customCpuLevel;
    }

    @Override
    public float realmGet$customDfs() {
        return customDfs;
    }

    @Override
    public float realmGet$customDss() {
        return customDss;
    }

    @Override
    public long realmGet$customFeatureFlag() {
        return customFeatureFlag;
    }

    @Override
    public int realmGet$customGpuLevel() {
        return customGpuLevel;
    }

    @Override
    public int realmGet$customLauncherMode() {
        return customLauncherMode;
    }

    @Override
    public int realmGet$customResolutionMode() {
        return customResolutionMode;
    }

    @Override
    public int realmGet$defaultCpuLevel() {
        return defaultCpuLevel;
    }

    @Override
    public int realmGet$defaultGpuLevel() {
        return defaultGpuLevel;
    }

    @Override
    public int realmGet$defaultSetBy() {
        return defaultSetBy;
    }

    @Override
    public String realmGet$eachModeDfs() {
        return eachModeDfs;
    }

    @Override
    public String realmGet$eachModeDss() {
        return eachModeDss;
    }

    @Override
    public String realmGet$eachModeTargetShortSide() {
        return eachModeTargetShortSide;
    }

    @Override
    public String realmGet$gameGenre() {
        return gameGenre;
    }

    @Override
    public String realmGet$gameSdkSettings() {
        return gameSdkSettings;
    }

    @Override
    public String realmGet$gfiPolicy() {
        return gfiPolicy;
    }

    @Override
    public String realmGet$governorSettings() {
        return governorSettings;
    }

    @Override
    public String realmGet$ipmPolicy() {
        return ipmPolicy;
    }

    @Override
    public String realmGet$launchBoostPolicy() {
        return launchBoostPolicy;
    }

    @Override
    public String realmGet$launcherModePolicy() {
        return launcherModePolicy;
    }

    @Override
    public long realmGet$pkgAddedTime() {
        return pkgAddedTime;
    }

    @Override
    public String realmGet$pkgName() {
        return pkgName;
    }

    @Override
    public String realmGet$resumeBoostPolicy() {
        return resumeBoostPolicy;
    }

    @Override
    public String realmGet$serverCategory() {
        return serverCategory;
    }

    @Override
    public String realmGet$serverFeatureFlagPolicy() {
        return serverFeatureFlagPolicy;
    }

    @Override
    public long realmGet$serverPkgUpdatedTime() {
        return serverPkgUpdatedTime;
    }

    @Override
    public int realmGet$shiftTemperature() {
        return shiftTemperature;
    }

    @Override
    public int realmGet$siopLevel() {
        return siopLevel;
    }

    @Override
    public String realmGet$sosPolicy() {
        return sosPolicy;
    }

    @Override
    public String realmGet$subscriberList() {
        return subscriberList;
    }

    @Override
    public float realmGet$totalBatteryConsumption() {
        return totalBatteryConsumption;
    }

    @Override
    public long realmGet$totalPlayTimeSec() {
        return totalPlayTimeSec;
    }

    @Override
    public boolean realmGet$usingCustomLauncherMode() {
        return usingCustomLauncherMode;
    }

    @Override
    public int realmGet$versionCode() {
        return versionCode;
    }

    @Override
    public String realmGet$versionName() {
        return versionName;
    }

    @Override
    public String realmGet$wifiQosPolicy() {
        return wifiQosPolicy;
    }

    @Override
    public void realmSet$appliedCpuLevel(int appliedCpuLevel) {
        this.appliedCpuLevel = appliedCpuLevel;
    }

    @Override
    public void realmSet$appliedDss(float appliedDss) {
        this.appliedDss = appliedDss;
    }

    @Override
    public void realmSet$appliedGpuLevel(int appliedGpuLevel) {
        this.appliedGpuLevel = appliedGpuLevel;
    }

    @Override
    public void realmSet$aspectRatioValue(String aspectRatioValue) {
        this.aspectRatioValue = aspectRatioValue;
    }

    @Override
    public void realmSet$categorizedBy(int categorizedBy) {
        this.categorizedBy = categorizedBy;
    }

    @Override
    public void realmSet$categoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    @Override
    public void realmSet$customCpuLevel(int customCpuLevel) {
        this.customCpuLevel = customCpuLevel;
    }

    @Override
    public void realmSet$customDfs(float customDfs) {
        this.customDfs = customDfs;
    }

    @Override
    public void realmSet$customDss(float customDss) {
        this.customDss = customDss;
    }

    @Override
    public void realmSet$customFeatureFlag(long customFeatureFlag) {
        this.customFeatureFlag = customFeatureFlag;
    }

    @Override
    public void realmSet$customGpuLevel(int customGpuLevel) {
        this.customGpuLevel = customGpuLevel;
    }

    @Override
    public void realmSet$customLauncherMode(int customLauncherMode) {
        this.customLauncherMode = customLauncherMode;
    }

    @Override
    public void realmSet$customResolutionMode(int customResolutionMode) {
        this.customResolutionMode = customResolutionMode;
    }

    @Override
    public void realmSet$defaultCpuLevel(int defaultCpuLevel) {
        this.defaultCpuLevel = defaultCpuLevel;
    }

    @Override
    public void realmSet$defaultGpuLevel(int defaultGpuLevel) {
        this.defaultGpuLevel = defaultGpuLevel;
    }

    @Override
    public void realmSet$defaultSetBy(int defaultSetBy) {
        this.defaultSetBy = defaultSetBy;
    }

    @Override
    public void realmSet$eachModeDfs(String eachModeDfs) {
        this.eachModeDfs = eachModeDfs;
    }

    @Override
    public void realmSet$eachModeDss(String eachModeDss) {
        this.eachModeDss = eachModeDss;
    }

    @Override
    public void realmSet$eachModeTargetShortSide(String eachModeTargetShortSide) {
        this.eachModeTargetShortSide = eachModeTargetShortSide;
    }

    @Override
    public void realmSet$gameGenre(String gameGenre) {
        this.gameGenre = gameGenre;
    }

    @Override
    public void realmSet$gameSdkSettings(String gameSdkSettings) {
        this.gameSdkSettings = gameSdkSettings;
    }

    @Override
    public void realmSet$gfiPolicy(String gfiPolicy) {
        this.gfiPolicy = gfiPolicy;
    }

    @Override
    public void realmSet$governorSettings(String governorSettings) {
        this.governorSettings = governorSettings;
    }

    @Override
    public void realmSet$ipmPolicy(String ipmPolicy) {
        this.ipmPolicy = ipmPolicy;
    }

    @Override
    public void realmSet$launchBoostPolicy(String launchBoostPolicy) {
        this.launchBoostPolicy = launchBoostPolicy;
    }

    @Override
    public void realmSet$launcherModePolicy(String launcherModePolicy) {
        this.launcherModePolicy = launcherModePolicy;
    }

    @Override
    public void realmSet$pkgAddedTime(long pkgAddedTime) {
        this.pkgAddedTime = pkgAddedTime;
    }

    @Override
    public void realmSet$pkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    @Override
    public void realmSet$resumeBoostPolicy(String resumeBoostPolicy) {
        this.resumeBoostPolicy = resumeBoostPolicy;
    }

    @Override
    public void realmSet$serverCategory(String serverCategory) {
        this.serverCategory = serverCategory;
    }

    @Override
    public void realmSet$serverFeatureFlagPolicy(String serverFeatureFlagPolicy) {
        this.serverFeatureFlagPolicy = serverFeatureFlagPolicy;
    }

    @Override
    public void realmSet$serverPkgUpdatedTime(long serverPkgUpdatedTime) {
        this.serverPkgUpdatedTime = serverPkgUpdatedTime;
    }

    @Override
    public void realmSet$shiftTemperature(int shiftTemperature) {
        this.shiftTemperature = shiftTemperature;
    }

    @Override
    public void realmSet$siopLevel(int siopLevel) {
        this.siopLevel = siopLevel;
    }

    @Override
    public void realmSet$sosPolicy(String sosPolicy) {
        this.sosPolicy = sosPolicy;
    }

    @Override
    public void realmSet$subscriberList(String subscriberList) {
        this.subscriberList = subscriberList;
    }

    @Override
    public void realmSet$totalBatteryConsumption(float totalBatteryConsumption) {
        this.totalBatteryConsumption = totalBatteryConsumption;
    }

    @Override
    public void realmSet$totalPlayTimeSec(long totalPlayTimeSec) {
        this.totalPlayTimeSec = totalPlayTimeSec;
    }

    @Override
    public void realmSet$usingCustomLauncherMode(boolean usingCustomLauncherMode) {
        this.usingCustomLauncherMode = usingCustomLauncherMode;
    }

    @Override
    public void realmSet$versionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    @Override
    public void realmSet$versionName(String versionName) {
        this.versionName = versionName;
    }

    @Override
    public void realmSet$wifiQosPolicy(String wifiQosPolicy) {
        this.wifiQosPolicy = wifiQosPolicy;
    }
}
