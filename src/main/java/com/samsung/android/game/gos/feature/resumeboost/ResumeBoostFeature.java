/*
 * Singleton feature that hands game resume and pause events to ResumeBoostCore and reads its boost
 * state and remaining duration back from that core. A resume is skipped only when it is flagged as
 * a fresh creation, so launches never reach the core from here. Availability is decided by asking
 * the DVFS helper for supported frequencies of two boost types. The big-turbo queries always
 * report idle, and restoreDefault does nothing.
 */
package com.samsung.android.game.gos.feature.resumeboost;

import android.content.Context;
import android.support.annotation.Nullable;

import com.samsung.android.game.gos.app.App;
import com.samsung.android.game.gos.data.PkgData;
import com.samsung.android.game.gos.feature.PolicyCheckInterface;
import com.samsung.android.game.gos.feature.RuntimeInterface;
import com.samsung.android.game.gos.selibrary.SeDvfsInterfaceImpl;

/**
 * Boosts a game that comes back from the background. Launches belong to LaunchBoostFeature.
 */
public class ResumeBoostFeature implements RuntimeInterface, PolicyCheckInterface {
    private static final String LOG_TAG = "GOS:ResumeBoostFeature";

    /**
     * Created eagerly when the class loads; with the private constructor this is the only
     * instance.
     */
    private static ResumeBoostFeature mInstance = new ResumeBoostFeature();

    private ResumeBoostFeature() {
    }

    public static ResumeBoostFeature getInstance() {
        return mInstance;
    }

    @Override
    public void onResume(PkgData pkgData, @Nullable Boolean isCreate) {
        // Boolean.TRUE.equals tolerates null, so a resume whose isCreate is null or false is
        // forwarded and only an explicit TRUE is dropped.
        if (!Boolean.TRUE.equals(isCreate)) {
            ResumeBoostCore.getInstance().onResume(pkgData, isCreate);
        }
    }

    @Override
    public void onPause(PkgData pkgData) {
        ResumeBoostCore.getInstance().onPause(pkgData);
    }

    @Override
    public void restoreDefault() {
    }

    public boolean isMinLockBoosterWorking() {
        return ResumeBoostCore.getInstance().isWorking();
    }

    public int getCurrentDurationSec() {
        return ResumeBoostCore.getInstance().getCurrentDurationSec();
    }

    /**
     * Nothing starts a big turbo.
     */
    public boolean isBigTurboWorking() {
        return false;
    }

    public int getCurrentBigTurboDurationSec() {
        return 0;
    }

    @Override
    public long getFeatureFlag() {
        // 1L << 55
        return 36028797018963968L;
    }

    @Override
    public boolean isAvailableForSystemHelper() {
        // Each call builds two new helper instances and queries them again; nothing is cached, so
        // the answer can change between calls.
        Context context = App.get();

        // 12: CPU boost type, 19: bus boost type
        boolean useCpuBoost = SeDvfsInterfaceImpl.createInstance(context, 12).getSupportedFrequencyForSsrm() != null;
        boolean useBusBoost = SeDvfsInterfaceImpl.createInstance(context, 19).getSupportedFrequencyForSsrm() != null;

        // Either boost type is enough: true when at least one of the two helpers returns a
        // non-null supported-frequency result.
        return useCpuBoost || useBusBoost;
    }

    @Override
    public String getName() {
        // The name, the server field name and the client DB field name all return the same key.
        return "resume_boost";
    }

    @Override
    public String getServerFieldName() {
        return "resume_boost";
    }

    @Override
    public String getClientDbFieldName() {
        return "resume_boost";
    }
}
