package com.samsung.android.game.gos.data;

import android.support.annotation.NonNull;
import android.util.Log;

import com.samsung.android.game.gos.data.dao.GlobalDAO;
import com.samsung.android.game.gos.data.model.PackageRO;
import com.samsung.android.game.gos.util.FeatureFlagUtil;
import com.samsung.android.game.gos.util.TypeConverter;
import com.samsung.android.game.gos.util.ValidationUtil;

/**
 * Container class for app data. Each instance includes an app info
 * and setting values for internal settings.
 */
public class PkgData {

    private static final String LOG_TAG = "GOS:PkgData";

    private String mPackageName = null;
    private String mCategoryCode = "undefined";
    private String mServerCategory = "undefined";
    private String mGameGenre = "N/A";
    private int mCategorizedBy = 0;
    private int mDefaultSetBy = 0;

    private float[] mEachModeDss = null;
    private float[] mEachModeDfs = null;

    private float mCustomDss = 100.0f;
    private float mCustomDfs = 60.0f;
    private int mCustomCpuLevel = -1000;
    private int mCustomGpuLevel = -1000;
    private int mCustomLauncherMode = 1;
    private boolean mUsingCustomLauncherMode = false;
    private int mCustomResolutionMode = 1;
    private String mServerFeatureFlagPolicy = null;
    /**
     * Taken from the global default when the object is built; the full constructor then replaces
     * it with its argument.
     */
    private long mCustomFeatureFlag = GlobalDAO.getInstance().getDefaultFeatureFlag();
    private long mTotalPlayTimeSec = 0;


    private float mTotalBatteryConsumption = 0.0f;
    private int mSiopLevel = 0;
    private int mDefaultCpuLevel = 0;
    private int mDefaultGpuLevel = 0;
    private int[] mEachModeTargetShortSide = {-1, -1, -1, -1};
    private int mShiftTemperature = -1000;

    private String mGameSdkSettings = null;
    private String mGovernorSettings = null;
    private String mAspectRatioValues = null;
    private String mSosPolicy = null;
    private String mIpmPolicy = null;
    private String mLauncherModePolicy = null;

    private String mGfiPolicy = null;
    private String mVersionName = null;
    private int mVersionCode = -1;
    private float mAppliedDSS = 0.0f;
    private int mAppliedCpuLevel = 0;
    private int mAppliedGpuLevel = 0;
    private String mResumeBoostPolicy = null;
    private String mLaunchBoostPolicy = null;
    private String mWifiQosPolicy = null;
    private String mServerDefinedAppSubscriberList = null;

    /**
     * Constructor for new app.
     *
     * @param packageName    New package name for this app.
     * @param categoryCode   Category code for this app.
     * @param categorizedBy Categorized By value for this app.
     */
    public PkgData(String packageName, String categoryCode, int categorizedBy) {

        // Null arguments keep the field defaults: a null package name and the category
        // "undefined".
        if (packageName != null) {
            mPackageName = packageName;
        }

        if (categoryCode != null) {
            mCategoryCode = categoryCode;
        }

        setCategorizedBy(categorizedBy);
    }

    /**
     * Constructor for new app by full data input.
     *
     * @param pkgName            New package name for this app.
     * @param categoryCode       Category code for this app.
     * @param gameGenre          Game genre name for this app.
     * @param categorizedBy     Categorized By value for this app.
     * @param serverCategory     Server category name for this app.
     * @param defaultSetBy      Default Set By value for this app.
     * @param eachModeDss        Default DSS values for each mode.
     * @param eachModeDfs        Default DFS values for each mode.
     * @param customResolutionMode   Custom resolution mode value for this app.
     * @param customDss          Custom DSS value for this app.
     * @param customDfs          Custom DFS value for this app.
     * @param totalPlayTimeSec   Total play time value for this app.
     * @param totalBatteryConsumption   Total battery consumption value for this app.
     * @param serverFeatureFlagPolicy  Server feature flag policy value for this app.
     * @param siopLevel          Siop Level value for this app.
     * @param defaultCpuLevel    Default CPU level value for this app.
     * @param defaultGpuLevel    Default GPU level value for this app.
     * @param customCpuLevel     Custom CPU level value for this app.
     * @param customGpuLevel     Custom GPU level value for this app.
     * @param customFeatureFlag  Custom feature flag value for this app.
     * @param eachModeTargetShortSide Target resolution values for each mode.
     * @param governorSettings   Governor settings for this app.
     * @param aspectRatioValues  Aspect ratio settings for this app.
     * @param shiftTemperature   Shift temperature value for this app.
     * @param gameSdkSettings    Game Sdk settings for this app.
     * @param customLauncherMode    Custom launcher mode for this app.
     * @param usingCustomLauncherMode  using custom launcher mode or not.
     */
    public PkgData(String pkgName, String categoryCode, String gameGenre,
            int categorizedBy, String serverCategory, int defaultSetBy, float[] eachModeDss,
            float[] eachModeDfs, int customResolutionMode, float customDss, float customDfs,
            long totalPlayTimeSec, float totalBatteryConsumption, String serverFeatureFlagPolicy,
            int siopLevel, int defaultCpuLevel, int defaultGpuLevel, int customCpuLevel,
            int customGpuLevel, long customFeatureFlag, int[] eachModeTargetShortSide,
            String governorSettings, String aspectRatioValues, int shiftTemperature,
            String gameSdkSettings, int customLauncherMode, boolean usingCustomLauncherMode) {


        Log.d(LOG_TAG, "PkgData(), pkgName: " + pkgName);

        // Null strings keep their field defaults: "undefined" for category and server category,
        // "N/A" for genre.
        if (pkgName != null) {
            mPackageName = pkgName;
        }

        if (categoryCode != null) {
            mCategoryCode = categoryCode;
        }

        if (serverCategory != null) {
            mServerCategory = serverCategory;
        }

        if (gameGenre != null) {
            mGameGenre = gameGenre;
        }

        setCategorizedBy(categorizedBy);
        setServerFeatureFlagPolicy(serverFeatureFlagPolicy);
        setCustomFeatureFlag(customFeatureFlag);
        setDefaultSetBy(defaultSetBy);

        mEachModeDss = eachModeDss;
        mEachModeDfs = eachModeDfs;

        // Missing per-mode arrays become four entries of -1, so the @NonNull getters never return
        // null.
        if (mEachModeDss == null) {
            mEachModeDss = new float[] {-1, -1, -1, -1};
        }

        if (mEachModeDfs == null) {
            mEachModeDfs = new float[] {-1, -1, -1, -1};
        }

        // Seeds the custom values from the mode at index 1. The customDss and customDfs arguments,
        // once validated below, replace them.
        if (mEachModeDss.length > 1) {
            mCustomDss = mEachModeDss[1];
        }

        if (mEachModeDfs.length > 1) {
            mCustomDfs = mEachModeDfs[1];
        }

        setCustomResolutionMode(customResolutionMode);
        setCustomDss(customDss);
        setCustomDfs(customDfs);
        setTotalPlayTimeSec(totalPlayTimeSec);
        setTotalBatteryConsumption(totalBatteryConsumption);
        setSiopLevel(siopLevel);
        setDefaultCpuLevel(defaultCpuLevel);
        setDefaultGpuLevel(defaultGpuLevel);
        setCustomCpuLevel(customCpuLevel);
        setCustomGpuLevel(customGpuLevel);
        // A null argument keeps the field's default of four -1 entries. Otherwise the caller's
        // array is stored by reference, not copied.
        if (eachModeTargetShortSide != null) {
            this.mEachModeTargetShortSide = eachModeTargetShortSide;
        }
        this.mGovernorSettings = governorSettings;
        setAspectRatioValues(aspectRatioValues);
        setShiftTemperature(shiftTemperature);
        this.mGameSdkSettings = gameSdkSettings;
        setCustomLauncherMode(customLauncherMode);
        setUsingCustomLauncherMode(usingCustomLauncherMode);
    }

    public String getPackageName() {
        return mPackageName;
    }

    /**
     * Get category code for this app.
     *
     * @return The category code, "undefined" by default.
     */
    public String getCategoryCode() {
        return mCategoryCode;
    }

    public String getServerCategory() {
        return mServerCategory;
    }

    public String getGameGenre() {
        return mGameGenre;
    }

    public int getCategorizedBy() {
        return mCategorizedBy;
    }

    public int getDefaultSetBy() {
        return mDefaultSetBy;
    }

    @NonNull
    public float[] getEachModeDss() {
        // Returns the internal array itself, so changes by the caller alter this object.
        return mEachModeDss;
    }

    @NonNull
    public float[] getEachModeDfs() {
        return mEachModeDfs;
    }

    public int getCustomResolutionMode() {
        return mCustomResolutionMode;
    }

    public float getCustomDss() {
        return mCustomDss;
    }

    public float getCustomDfs() {
        return mCustomDfs;
    }

    public boolean isGame() {
        // Exact, case-sensitive match. A null or "undefined" category counts as not a game.
        return mCategoryCode != null && mCategoryCode.equals("game");
    }

    /**
     * Check this app is tunable non-game or not.
     *
     * @return  true if this app is tunable non-game. false if not or unknown.
     */
    public boolean isTunableNonGame() {
        return mCategoryCode != null && mCategoryCode.equals("tunable non-game");
    }

    /**
     * Check this app is sec game family or not.
     *
     * @return  true if this app is confirmed sec game family. false if not or unknown.
     */
    public boolean isSecGameFamily() {
        return mCategoryCode != null && mCategoryCode.equals("sec_game_family");
    }

    public boolean isManagedAppByServerCategory() {
        return mServerCategory != null && mServerCategory.equals("managed_app");
    }

    /**
     * feature flag in package only including custom
     * @return feature flag of package only including custom
     */
    public long getCustomFeatureFlag() {
        return mCustomFeatureFlag;
    }

    public long getTotalPlayTimeSec() {
        return mTotalPlayTimeSec;
    }

    public float getTotalBatteryConsumption() {
        return mTotalBatteryConsumption;
    }

    public int getSiopLevel() {
        return mSiopLevel;
    }

    public int getDefaultCpuLevel() {
        return mDefaultCpuLevel;
    }

    public int getDefaultGpuLevel() {
        return mDefaultGpuLevel;
    }

    public int getCustomCpuLevel() {
        return mCustomCpuLevel;
    }

    public int getCustomGpuLevel() {
        return mCustomGpuLevel;
    }

    /**
     * get server feature flag policy of the package, or the global one when the package has none
     * @return the server feature flag policy
     */
    public String getServerFeatureFlagPolicy() {
        String retVal = GlobalDAO.getInstance().getServerFeatureFlagPolicy();

        if ((mServerFeatureFlagPolicy != null) && !mServerFeatureFlagPolicy.equals("")) {
            retVal = mServerFeatureFlagPolicy;
        }

        return retVal;
    }

    /**
     * Combines global and package feature flags into one bit mask, in this order: global enabled
     * flags, custom-mode overrides, global forced policy, package forced policy, then the
     * availability mask. Later steps win, so package policy beats global policy, and nothing
     * survives that is not available.
     */
    public static long getEnabledFeatureFlagsWithGlobal(long pkgCustomFeatureFlag, String
            pkgServerFeatureFlagPolicy) {
        String logHead = "getEnabledFeatureFlagsWithGlobal(), ";
        long flag = GlobalDAO.getInstance().getEnabledFeatureFlag();
        Log.d(LOG_TAG, logHead + "global feature flag : " + flag);

        // mode 4 is the custom mode
        if (GlobalDAO.getInstance().getMode() == 4) {
            long customFeatureScopeFlag = GlobalDAO.getInstance().getCustomFeatureScopeFlag();
            // Walks all 64 bits. The shift must be done on a long: an int 1 << i wraps at 32 and
            // would test the wrong bits. Bit 63 yields a negative long, which the equality test
            // still handles.
            for (int i = 0; i < 64; i++) {
                long tempFlag = ((long)1 << i);
                // Only bits inside the custom scope are replaced by the package's own choice; bits
                // outside the scope keep the global value. Example: global 0b0101, scope 0b0110,
                // package custom 0b0010 gives 0b0011.
                if ((customFeatureScopeFlag & tempFlag) == tempFlag) {
                    boolean isTurnedOn = false;
                    if ((pkgCustomFeatureFlag & tempFlag) == tempFlag) {
                        flag |= tempFlag;
                        isTurnedOn = true;
                    } else {
                        flag &= ~tempFlag;
                    }
                    Log.d(LOG_TAG, logHead + "custom mode, " + tempFlag + " was turned " + (isTurnedOn ? "on" : "off"));
                }
            }
            Log.d(LOG_TAG, logHead + "custom mode, customized feature flag : " + flag);
        }

        flag = FeatureFlagUtil.getForcedFeatureFlagChangedByPolicy(flag, GlobalDAO
                .getInstance().getServerFeatureFlagPolicy());
        // Applied after the global policy, so a package forced on or off overrides the global
        // setting for the same bit.
        flag = FeatureFlagUtil.getForcedFeatureFlagChangedByPolicy(flag, pkgServerFeatureFlagPolicy);
        // Masking last means a forced-on policy can never enable a feature that is not available.
        flag &= GlobalDAO.getInstance().getAvailableFeatureFlag();
        Log.d(LOG_TAG, logHead + "final, feature flag : " + flag);

        return flag;
    }

    /**
     * get enabled feature flag in package with global
     * @return the enabled feature flags
     */
    public long getEnabledFeatureFlagsWithGlobal() {
        return getEnabledFeatureFlagsWithGlobal(getCustomFeatureFlag(), getServerFeatureFlagPolicy());
    }

    /**
     * When get the value of feature flag.
     * @param featureFlag the feature flag to check
     * @return when not available feature, return false
     */
    public boolean isFeatureFlagEnabledWithGlobal(long featureFlag) {
        String logHead = "isFeatureFlagEnabledWithGlobal(), ";
        boolean retVal = GlobalDAO.getInstance().isEnabledFeatureFlag(featureFlag);
        Log.d(LOG_TAG, logHead + "global, feature flag " + featureFlag + " is enabled : " + retVal);

        if (GlobalDAO.getInstance().getMode() == 4) {
            long customFeatureScopeFlag = GlobalDAO.getInstance().getCustomFeatureScopeFlag();
            // The custom value applies only when every bit of featureFlag lies inside the custom
            // scope.
            if ((customFeatureScopeFlag & featureFlag) == featureFlag) {
                retVal = (getCustomFeatureFlag() & featureFlag) == featureFlag;
                Log.d(LOG_TAG, logHead + "custom mode, feature flag " + featureFlag + " is enabled : " + retVal);
            }
        }

        // The policy strings are read one character per feature, at this index.
        int index = FeatureFlagUtil.getFeatureIndex(featureFlag);

        if (GlobalDAO.getInstance().isAvailableFeatureFlag(featureFlag)) {
            try {
                char inst = GlobalDAO.getInstance().getServerFeatureFlagPolicy().charAt(index);

                // A character other than '1' or '0' leaves the result as it was.
                if (inst == '1') {        // only check for forced on and forced off
                    retVal = true;
                } else if (inst == '0') {
                    retVal = false;
                }
            } catch (IndexOutOfBoundsException e) {
                Log.d(LOG_TAG, logHead +"index " + index + " is out of bounds of global ServerFeatureFlagPolicy");
            }
            try {
                // Checked after the global policy so the package's character wins. When the
                // package has no policy of its own, this reads the global string again.
                char inst = getServerFeatureFlagPolicy().charAt(index);

                if (inst == '1') {
                    retVal = true;
                } else if (inst == '0') {
                    retVal = false;
                }
            } catch (IndexOutOfBoundsException e) {
                Log.d(LOG_TAG, logHead + "index " + index + " is out of bounds of pkg ServerFeatureFlagPolicy");
            }
        } else {
            // An unavailable feature is reported disabled whatever the policies say.
            retVal = false;
        }

        Log.d(LOG_TAG, logHead + "final, feature flag " + featureFlag + " is enabled : " + retVal);
        return retVal;
    }

    /**
     * Reads only this package's own policy, with no fallback to the global one. A null policy or
     * one too short for the index yields false.
     */
    public boolean isForcedOnFeature(long feature) {
        boolean ret = false;
        if (mServerFeatureFlagPolicy != null) {
            int index = FeatureFlagUtil.getFeatureIndex(feature);
            Log.d(LOG_TAG, "isForcedOnFeature(). index: " + index
                    + ", mServerFeatureFlagPolicy.length(): " + mServerFeatureFlagPolicy.length()
                    + ", mServerFeatureFlagPolicy: " + mServerFeatureFlagPolicy);
            if (mServerFeatureFlagPolicy.length() > index)
                ret = (mServerFeatureFlagPolicy.charAt(index) == '1');
        }
        return ret;
    }

    /**
     * Check if a specific feature flag is a positive feature or not.
     * To be a positive feature, the feature must be available and must not be forced off.
     *
     * @param feature the feature flag to check
     * @return true if the feature is positive
     */
    public boolean isPositiveFeature(long feature) {
        boolean ret = false;

        if (GlobalDAO.getInstance().isAvailableFeatureFlag(feature)) {
            if (mServerFeatureFlagPolicy == null) {
                ret = true;
            } else {
                int index = FeatureFlagUtil.getFeatureIndex(feature);
                Log.d(LOG_TAG, "isPositiveFeatureFlag(). index: " + index
                        + ", mServerFeatureFlagPolicy.length(): " + mServerFeatureFlagPolicy.length()
                        + ", mServerFeatureFlagPolicy: " + mServerFeatureFlagPolicy);
                // A policy too short to reach the index counts as not forced off, so the feature
                // stays positive.
                ret = mServerFeatureFlagPolicy.length() <= index
                        || mServerFeatureFlagPolicy.charAt(index) != '0';
            }
        }
        return ret;
    }

    @NonNull
    public int[] getEachModeTargetShortSide() {
        // Returns the internal array itself, so changes by the caller alter this object.
        return mEachModeTargetShortSide;
    }

    public String getGovernorSettings() {
        return mGovernorSettings;
    }

    public String getAspectRatioValues() {
        return mAspectRatioValues;
    }

    public int getShiftTemperature() {
        return mShiftTemperature;
    }

    public String getGameSdkSettings() {
        return mGameSdkSettings;
    }

    public String getSosPolicy() {
        return mSosPolicy;
    }

    public String getIpmPolicy() {
        return mIpmPolicy;
    }

    public String getLauncherModePolicy() {
        return mLauncherModePolicy;
    }

    public String getResumeBoostPolicy() {
        return mResumeBoostPolicy;
    }

    public String getLaunchBoostPolicy() {
        return mLaunchBoostPolicy;
    }

    public String getGfiPolicy() {
        return mGfiPolicy;
    }

    public void setLaunchBoostPolicy(String launchBoostPolicy) {
        mLaunchBoostPolicy = launchBoostPolicy;
    }

    public String getVersionName() {
        return mVersionName;
    }

    public int getVersionCode() {
        return mVersionCode;
    }

    public float getAppliedDss() {
        return mAppliedDSS;
    }

    public int getAppliedCpuLevel() {
        return mAppliedCpuLevel;
    }

    public int getAppliedGpuLevel() {
        return mAppliedGpuLevel;
    }

    public int getCustomLauncherMode() {
        return mCustomLauncherMode;
    }

    public boolean isUsingCustomLauncherMode() {
        return mUsingCustomLauncherMode;
    }

    /**
     * Unlike the constructors, this stores null as given, which is why the category checks test
     * for null.
     */
    public void setCategoryCode(String categoryCode) {

        mCategoryCode = categoryCode;
    }

    public void setServerCategory(String serverCategory) {
        mServerCategory = serverCategory;
    }

    public void setGameGenre(String gameGenre) {
        mGameGenre = gameGenre;
    }

    public void setCategorizedBy(int categorizedBy) {
        mCategorizedBy = categorizedBy;
    }

    public void setDefaultSetBy(int defaultSetBy) {
        this.mDefaultSetBy = defaultSetBy;
    }

    /**
     * The stored value is whatever ValidationUtil returns, which may differ from the argument.
     */
    public void setCustomDss(float dss) {
        mCustomDss = ValidationUtil.getValidDss(dss);
    }

    /**
     * The stored value is whatever ValidationUtil returns, which may differ from the argument.
     */
    public void setCustomDfs(float dfs) {
        mCustomDfs = ValidationUtil.getValidDfs(dfs);
    }

    public void setGfiPolicy(String policy) {
        mGfiPolicy = policy;
    }

    /**
     * Accepts 0 to 4 inclusive. Any other value leaves the current mode unchanged and returns
     * false. The full constructor ignores the result, so an invalid argument keeps the default of
     * 1.
     */
    public boolean setCustomResolutionMode(int customResolutionMode) {

        boolean isSuccess = false;

        if ((customResolutionMode >= 0 &&
                customResolutionMode <= 3) ||
                customResolutionMode == 4) {

            mCustomResolutionMode = customResolutionMode;
            isSuccess = true;
        }

        return isSuccess;
    }

    public void setCustomFeatureFlag(long featureFlag) {
            Log.d(LOG_TAG, "setCustomFeatureFlag, pkgName: " + mPackageName + ", old featureFlag: " + mCustomFeatureFlag + ", new featureFlag: " + featureFlag);
            mCustomFeatureFlag = featureFlag;
    }

    public void setTotalPlayTimeSec(long totalPlayTimeSec) {
        this.mTotalPlayTimeSec = totalPlayTimeSec;
    }

    public void setTotalBatteryConsumption(float totalBatteryConsumption) {
        this.mTotalBatteryConsumption = totalBatteryConsumption;
    }

    public void setServerFeatureFlagPolicy(String serverFeatureFlagPolicy) {
        this.mServerFeatureFlagPolicy = serverFeatureFlagPolicy;
    }

    public void setSiopLevel(int siopLevel) {
        this.mSiopLevel = siopLevel;
    }

    public void setDefaultCpuLevel(int cpuLevel) {
        this.mDefaultCpuLevel = cpuLevel;
    }

    public void setDefaultGpuLevel(int gpuLevel) {
        this.mDefaultGpuLevel = gpuLevel;
    }

    public void setCustomCpuLevel(int cpuLevel) {
        this.mCustomCpuLevel = cpuLevel;
    }

    public void setCustomGpuLevel(int gpuLevel) {
        this.mCustomGpuLevel = gpuLevel;
    }

    public void setGovernorSettings(String governorSettings) {
        this.mGovernorSettings = governorSettings;
    }

    public void setAspectRatioValues(String settings) {
        this.mAspectRatioValues = settings;
    }

    public void setShiftTemperature(int shiftTemperature) {
        this.mShiftTemperature = shiftTemperature;
    }

    public void setGameSdkSettings(String gameSdkSettings) {
        this.mGameSdkSettings = gameSdkSettings;
    }

    public void setSosPolicy(String policy) {
        this.mSosPolicy = policy;
    }

    public void setIpmPolicy(String policy) {
        this.mIpmPolicy = policy;
    }

    public void setLauncherModePolicy(String policy) {
        this.mLauncherModePolicy = policy;
    }

    public void setResumeBoostPolicy(String policy) {
        this.mResumeBoostPolicy = policy;
    }

    public String getWifiQosPolicy() {
        return mWifiQosPolicy;
    }

    public void setWifiQosPolicy(String wifiQosPolicy) {
        this.mWifiQosPolicy = wifiQosPolicy;
    }

    public void setVersionName(String versionName) {
        this.mVersionName = versionName;
    }

    public void setVersionCode(int versionCode) {
        this.mVersionCode = versionCode;
    }

    public void setAppliedDSS(float appliedDSS) {
        this.mAppliedDSS = appliedDSS;
    }

    public void setAppliedCpuLevel(int appliedCpuLevel) {
        this.mAppliedCpuLevel = appliedCpuLevel;
    }

    public void setAppliedGpuLevel(int appliedGpuLevel) {
        this.mAppliedGpuLevel = appliedGpuLevel;
    }

    public void setCustomLauncherMode(int customLauncherMode) {
        this.mCustomLauncherMode = customLauncherMode;
    }

    public void setUsingCustomLauncherMode(boolean usingCustomLauncherMode) {
        this.mUsingCustomLauncherMode = usingCustomLauncherMode;
    }

    public String getServerDefinedAppSubscriberList() { return mServerDefinedAppSubscriberList; }

    public void setServerDefinedAppSubscriberList(String serverDefinedAppSubscriberList) {
        this.mServerDefinedAppSubscriberList = serverDefinedAppSubscriberList;
    }

    /**
     * Builds a persistence object from this data. With includingCustom false, the user-customised
     * fields are not set on the result.
     */
    public PackageRO getPackageRO(boolean includingCustom) {
        PackageRO newPkgRo = new PackageRO(mPackageName);

        newPkgRo.setCategoryCode(mCategoryCode);
        newPkgRo.setServerCategory(mServerCategory);
        newPkgRo.setGameGenre(mGameGenre);
        newPkgRo.setCategorizedBy(mCategorizedBy);
        newPkgRo.setDefaultSetBy(mDefaultSetBy);

        newPkgRo.setEachModeDss(TypeConverter.floatsToCsv(mEachModeDss));
        newPkgRo.setEachModeDfs(TypeConverter.floatsToCsv(mEachModeDfs));

        if (includingCustom) {
            newPkgRo.setCustomResolutionMode(mCustomResolutionMode);
            newPkgRo.setCustomDss(mCustomDss);
            newPkgRo.setCustomDfs(mCustomDfs);
            newPkgRo.setCustomCpuLevel(mCustomCpuLevel);
            newPkgRo.setCustomGpuLevel(mCustomGpuLevel);
            newPkgRo.setCustomFeatureFlag(mCustomFeatureFlag);
            newPkgRo.setCustomLauncherMode(mCustomLauncherMode);
            newPkgRo.setUsingCustomLauncherMode(mUsingCustomLauncherMode);
        }

        newPkgRo.setServerFeatureFlagPolicy(mServerFeatureFlagPolicy);
        newPkgRo.setSiopLevel(mSiopLevel);
        newPkgRo.setDefaultCpuLevel(mDefaultCpuLevel);
        newPkgRo.setDefaultGpuLevel(mDefaultGpuLevel);

        newPkgRo.setShiftTemperature(mShiftTemperature);
        newPkgRo.setGameSdkSettings(mGameSdkSettings);
        newPkgRo.setEachModeTargetShortSide(TypeConverter.intsToCsv(mEachModeTargetShortSide));

        // 4194304 is 1 << 22. Aspect ratio values are copied only while that feature bit is
        // available.
        if (GlobalDAO.getInstance().isAvailableFeatureFlag(4194304L)) {
            newPkgRo.setAspectRatioValue(mAspectRatioValues);
        }

        // 4398046511104 is 1 << 42. Governor settings are copied only while that feature bit is
        // available.
        if (GlobalDAO.getInstance().isAvailableFeatureFlag(4398046511104L)) {
            newPkgRo.setGovernorSettings(mGovernorSettings);
        }

        newPkgRo.setSosPolicy(mSosPolicy);
        newPkgRo.setIpmPolicy(mIpmPolicy);
        newPkgRo.setLauncherModePolicy(mLauncherModePolicy);
        newPkgRo.setResumeBoostPolicy(mResumeBoostPolicy);
        newPkgRo.setLaunchBoostPolicy(mLaunchBoostPolicy);
        newPkgRo.setWifiQosPolicy(mWifiQosPolicy);

        newPkgRo.setVersionName(mVersionName);
        newPkgRo.setVersionCode(mVersionCode);

        newPkgRo.setAppliedDss(mAppliedDSS);
        newPkgRo.setAppliedCpuLevel(mAppliedCpuLevel);
        newPkgRo.setAppliedGpuLevel(mAppliedGpuLevel);
        newPkgRo.setSubscriberList(mServerDefinedAppSubscriberList);
        newPkgRo.setGfiPolicy(mGfiPolicy);

        return newPkgRo;
    }

    @Override
    public String toString() {
        // Includes the custom fields, because it passes true.
        return getPackageRO(true).toString();
    }
}
