/*
 * A singleton that holds ipm switches and tuning values and forwards each *_IPC call to the
 * IpmRemoteCore it got at construction. start_IPC is the one call with its own logic. It records
 * whether the game was just created, checks the charging gate, pushes the profile, targets and CPU
 * bottom frequency from GlobalDAO, and then starts the native run. The updater is a separate lazy
 * singleton made by getUpdater. The public fields are plain mutable fields with no locking.
 */
package com.samsung.android.game.gos.feature.ipm;

import android.content.Context;
import android.util.Log;

import com.samsung.android.game.gos.data.PkgData;
import com.samsung.android.game.gos.data.dao.GlobalDAO;
import com.samsung.android.game.gos.feature.ipm.updater.IpmUpdater;

import java.util.List;

/**
 * Local front of the ipm engine. The *_IPC calls go to IpmRemoteCore in this process, because
 * IpmFeature never runs the engine as a separate service.
 */
public class IpmCore {
    private static final String LOG_TAG = "GOS:IpmCore";

    /**
     * Made lazily under the class lock in getInstance; stays null until the first call.
     */
    private static IpmCore mInstance = null;
    private static IpmUpdater mUpdater = null;

    private Context mContext;
    /**
     * Fetched once in the constructor; every forwarding method uses this same object.
     */
    private IpmRemoteCore mRemoteCore;

    public boolean mEnableAnyMode = false;
    public boolean mIgnoreWhiteList = false;
    public boolean mRevertSiopWithTemp = false;
    public boolean mEnableCpuMinFreqControl = false;
    public boolean mAllowCharging = false;
    public boolean mStartWithoutTraining = false;
    public boolean mIsCustomTfps = false;
    /**
     * Sent to the engine only when positive; resetParametersUsed sets it back to 0.
     */
    public int mLRPST = 0;
    /**
     * Rewritten on every start_IPC call, including calls that stop at the charging gate.
     */
    public boolean mWasGameCreated = false;

    /**
     * Held values; no native call takes them in this version.
     */
    private int mTargetTemperatureLimit = 0;
    private int mRevertSIOPLimit = 0;
    private int mRevertSIOPUnlimit = 0;
    private int mCustomTfpsShape = 0;

    private IpmCore(Context context) {
        mContext = context;
        mRemoteCore = IpmRemoteCore.getInstance(context);
    }

    /**
     * The first caller's context is kept, and contexts passed in later calls are ignored.
     */
    public static synchronized IpmCore getInstance(Context context) {
        // The class lock makes sure two first callers cannot build two instances.
        if (mInstance == null) {
            mInstance = new IpmCore(context);
        }
        return mInstance;
    }

    /**
     * Returns the instance, or null when none has been made yet.
     */
    public static IpmCore getInstanceUnsafe() {
        // Not synchronized and never creates an instance, so it does not block.
        return mInstance;
    }

    /**
     * Shares the class lock with getInstance. The first context wins, and later contexts are
     * ignored.
     */
    public static synchronized IpmUpdater getUpdater(Context context) {
        if (mUpdater == null) {
            mUpdater = new IpmUpdater(context);
        }
        return mUpdater;
    }

    public int getTargetTemperatureLimit() {
        return mTargetTemperatureLimit;
    }

    public void changeTempHardLimit(int limit) {
        mTargetTemperatureLimit = limit;
    }

    public int getRevertSIOPLimit() {
        return mRevertSIOPLimit;
    }

    public void changeRevertSIOPLimit(int limit) {
        mRevertSIOPLimit = limit;
    }

    public int getRevertSIOPUnlimit() {
        return mRevertSIOPUnlimit;
    }

    public void changeRevertSIOPUnlimit(int limit) {
        mRevertSIOPUnlimit = limit;
    }

    public int getCustomTfpsShape() {
        return mCustomTfpsShape;
    }

    public void setCustomTfpsShape(int shapeType) {
        mCustomTfpsShape = shapeType;
    }

    public boolean getStartWithoutTraining() {
        return mStartWithoutTraining;
    }

    /**
     * Clears the per-run value that no snapshot restores.
     */
    public void resetParametersUsed() {
        mLRPST = 0;
    }

    /**
     * Pushes GlobalDAO's ipm values to the engine and starts a run for the package. Nothing is
     * started while charging unless charging is allowed.
     */
    public boolean start_IPC(PkgData pkgData, boolean onlyCapture, Boolean isCreate) {
        // Boolean.TRUE.equals makes a null isCreate count as false, so an unknown create state is
        // treated as a resume.
        mWasGameCreated = Boolean.TRUE.equals(isCreate);

        // && short-circuits, so IpmPowerCheck is built only when charging is disallowed.
        if (!mAllowCharging && new IpmPowerCheck(mContext).isCharging()) {
            Log.d(LOG_TAG, "start_IPC(), charging and not allowed during charging. Not starting.");
            return false;
        }

        // Each value is read fresh from GlobalDAO on every start and pushed before startNative, so
        // the run starts with the current settings.
        mRemoteCore.setProfile(GlobalDAO.getInstance().getIpmMode());
        mRemoteCore.setTargetPST(GlobalDAO.getInstance().getIpmTargetTemperature());
        mRemoteCore.setTargetPower(GlobalDAO.getInstance().getIpmTargetPower());
        mRemoteCore.setCPUBottomFreq(GlobalDAO.getInstance().getIpmCpuBottomFreq());
        // With the reset value of 0, or anything below it, no LRPST is sent for this run.
        if (mLRPST > 0) {
            mRemoteCore.setTargetLRPST(mLRPST);
        }
        mRemoteCore.setOnlyCapture(onlyCapture);

        Log.d(LOG_TAG, "start_IPC(), " + pkgData.getPackageName() + ", onlyCapture: " + onlyCapture);
        // False can come from here or from the charging gate above, and callers cannot tell which.
        return mRemoteCore.startNative(pkgData.getPackageName());
    }

    /**
     * This method and each *_IPC method below pass their arguments to the IpmRemoteCore method of
     * the same name and return its result as is.
     */
    public boolean stop_IPC() {
        return mRemoteCore.stopNative();
    }

    public boolean canRun_IPC() {
        return mRemoteCore.canRun();
    }

    public boolean setCpuGap_IPC(int gap) {
        return mRemoteCore.setCpuGap(gap);
    }

    public boolean setMinFreqs_IPC(long gpu, long cpu) {
        return mRemoteCore.setMinFreqs(gpu, cpu);
    }

    public boolean setMaxFreqs_IPC(long gpu, long cpu) {
        return mRemoteCore.setMaxFreqs(gpu, cpu);
    }

    public boolean setCustomProfile_IPC(float t1, float t2, float down, float up) {
        return mRemoteCore.setCustomProfile(t1, t2, down, up);
    }

    public boolean setSavePower_IPC(boolean val) {
        return mRemoteCore.setSavePower(val);
    }

    public boolean setThermalControl_IPC(boolean val) {
        return mRemoteCore.setThermalControl(val);
    }

    public boolean setHighStabilityMode_IPC(boolean val) {
        return mRemoteCore.setHighStabilityMode(val);
    }

    public boolean setAllowMlOff_IPC(boolean val) {
        return mRemoteCore.setAllowMlOff(val);
    }

    public boolean setInputTempType_IPC(int inputTempType) {
        return mRemoteCore.setInputTempType(inputTempType);
    }

    public boolean ignoreWarnings_IPC(boolean ignoreWarnings) {
        return mRemoteCore.ignoreWarnings(ignoreWarnings);
    }

    public boolean setTfpsShape_IPC(boolean enable, int shapeType) {
        return mRemoteCore.setTfpsShape(enable, shapeType);
    }

    public boolean setTargetLRPST_IPC(int target) {
        return mRemoteCore.setTargetLRPST(target);
    }

    public String getStatistics_IPC() {
        return mRemoteCore.getStatistics();
    }

    public String readSessionsJSON_IPC(int[] details) {
        return mRemoteCore.readSessionsJSON(details);
    }

    /**
     * The parameter list, session id and start and end bounds pass through unchanged; the engine's
     * JSON string is returned.
     */
    public String readDataJSON_IPC(List<ParameterRequest> parameters, int sessionId, long start, long end) {
        return mRemoteCore.readDataJSON(parameters, sessionId, start, end);
    }
}
