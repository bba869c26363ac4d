package com.samsung.android.game.gos.controller;

import android.content.Context;
import android.util.Log;

import com.samsung.android.game.SemPackageConfiguration;
import com.samsung.android.game.gos.data.IModeChangedListener;
import com.samsung.android.game.gos.data.PkgData;
import com.samsung.android.game.gos.data.dao.GlobalDAO;
import com.samsung.android.game.gos.data.dao.PackageDAO;
import com.samsung.android.game.gos.feature.FeatureSetManager;
import com.samsung.android.game.gos.feature.StaticInterface;
import com.samsung.android.game.gos.selibrary.SeGameManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Builds a package's static configuration from the enabled static features and hands it to the
 * game manager.
 */
public class GmsGlobalPackageDataSetter implements IModeChangedListener {
    private static final String LOG_TAG = "GOS:GmsGlobalPackageDataSetter";

    private static GmsGlobalPackageDataSetter mInstance = null;
    private Context mContext;

    /**
     * The first caller's context is kept, and later contexts are ignored.
     */
    public static synchronized GmsGlobalPackageDataSetter getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new GmsGlobalPackageDataSetter(context);
        }
        return mInstance;
    }

    private GmsGlobalPackageDataSetter(Context context) {
        mContext = context;
    }

    /**
     * Each static feature whose bits are all enabled for the package adds its part. The SSRM
     * policy starts from the package's default levels, or in custom mode (4) from its custom
     * levels where set.
     */
    public void applySingleGame(String pkgName) {
        PkgData pkgData = PackageDAO.getInstance().getPkgData(pkgName);
        if (pkgData == null) {
            Log.w(LOG_TAG, "applySingleGame(), no data for " + pkgName);
            return;
        }

        SemPackageConfiguration config = new SemPackageConfiguration();

        int cpuLevel = pkgData.getDefaultCpuLevel();
        int gpuLevel = pkgData.getDefaultGpuLevel();
        if (GlobalDAO.getInstance().getMode() == 4) {
            // -1000 means the custom level is not set
            if (pkgData.getCustomCpuLevel() != -1000) {
                cpuLevel = pkgData.getCustomCpuLevel();
            }
            if (pkgData.getCustomGpuLevel() != -1000) {
                gpuLevel = pkgData.getCustomGpuLevel();
            }
        }
        JSONObject ssrmPolicy = new JSONObject();
        try {
            ssrmPolicy.put("cpu_level", cpuLevel);
            ssrmPolicy.put("gpu_level", gpuLevel);
        } catch (JSONException e) {
            Log.w(LOG_TAG, e);
        }

        long enabledFeatureFlag = pkgData.getEnabledFeatureFlagsWithGlobal();
        for (StaticInterface feature : FeatureSetManager.getStaticFeatureMap(mContext).values()) {
            if ((feature.getFeatureFlag() & enabledFeatureFlag) == feature.getFeatureFlag()) {
                config = feature.getUpdatedConfig(pkgData, config, ssrmPolicy);
            }
        }

        config.setSsrmPolicy(ssrmPolicy.toString());
        Log.d(LOG_TAG, "applySingleGame(), " + pkgName + ", ssrmPolicy: " + ssrmPolicy);
        SeGameManager.getInstance().setPackageConfiguration(pkgName, config);
    }

    @Override
    public void onModeChanged(int mode) {
        applyAllGames(false);
    }

    /**
     * Hands the game manager a default configuration for pkgName.
     */
    public void restoreSingleGameNow(String pkgName) {
        Log.d(LOG_TAG, "restoreSingleGameNow(), " + pkgName);
        SeGameManager.getInstance().setPackageConfiguration(pkgName, new SemPackageConfiguration());
    }

    /**
     * Applies every game and tunable non-game. Every caller passes false.
     */
    public void applyAllGames(boolean isForced) {
        Log.d(LOG_TAG, "applyAllGames(), " + isForced);
        List<String> pkgNameList = PackageDAO.getInstance().getGamePkgNameList();
        pkgNameList.addAll(PackageDAO.getInstance().getTunableNonGamePkgNameList());
        for (String pkgName : pkgNameList) {
            applySingleGame(pkgName);
        }
    }
}
