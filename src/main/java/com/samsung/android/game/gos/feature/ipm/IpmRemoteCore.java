/*
 * Wraps the native "ipm" library in one process-wide instance that loads it the first time a
 * method needs it and then forwards settings and queries to native calls. startNative runs a
 * worker thread that marks the process important, moves aside old record and capture files, calls
 * native Start(), renames any new output files using device, ID, package and time, and caches
 * statistics; stopNative calls native Stop() for a run that is still going. If runAsService(true)
 * is called before the first getInstance, the class binds to SPAHelperService and asks it over
 * binder whether to skip initial training; otherwise it asks the local IpmCore. Static state
 * (service proxy, bind flag, mode, library version) is guarded by the class lock, and the run
 * counters by the instance lock.
 */
package com.samsung.android.game.gos.feature.ipm;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.util.Log;

import com.samsung.android.game.gos.app.App;
import com.samsung.android.game.gos.feature.resumeboost.ResumeBoostFeature;
import com.samsung.android.game.gos.selibrary.SeGameManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IpmRemoteCore {
    private static final String LOG_TAG = "GOS:" + IpmRemoteCore.class.getSimpleName();
    /**
     * Created by the first getInstance call with the context passed there; contexts given to later
     * calls are not used.
     */
    private static IpmRemoteCore mInstance = null;

    private Context mCtx;
    /**
     * Worker threads started by startNative that have not finished; changed only under the
     * instance lock, and process importance is cleared only when it drops back to zero.
     */
    private int mRunningThreads = 0;
    /**
     * startNative calls not yet matched by a stopNative call; stopNative refuses to call Stop()
     * while this is zero.
     */
    private int mStartStopCounter = 0;
    /**
     * Zero means the library is not loaded; after a load it holds the value GetVersion returned,
     * which getVersion reports. If that value were 0 the next loadNative call would run the load
     * again.
     */
    private static int mNativeLoaded = 0;

    /**
     * Binder proxy to the helper service; set in onServiceConnected, cleared in
     * onServiceDisconnected, and read under the class lock.
     */
    private static ISPAHelperService mISPAHelperService;
    /**
     * True from a successful bindService (or a connection) until unbindGOS calls unbindService, so
     * unbinding happens at most once per bind.
     */
    private static boolean mShouldUnbindSPAHelperService = false;
    /**
     * Fixed by runAsService before the instance exists; selects remote or local lookup in
     * getStartWithoutTraining and enables binding.
     */
    private static boolean mIsService = false;
    /**
     * The same token is passed when setting and clearing process importance, so both calls refer
     * to one registration.
     */
    private final IBinder mForegroundToken = new Binder();

    private String mLastPkgName = "";
    /**
     * HTML shown until callbackStatus replaces it; getStatus returns it.
     */
    public String mStatus = "<font color='#FF8C00'>UNKNOWN</font><br/>" +
                    "SPA has not run, or has not reported anything yet<br/>";
    /**
     * JSON statistics cached at the end of a run or after retraining; "{}" until then.
     */
    public String mStatistics = "{}";


    /**
     * Both callbacks take the class lock so the proxy cannot change while bindToGOSIfNeeded or
     * getStartWithoutTraining is using it.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            synchronized (IpmRemoteCore.class) {
                try {
                    // If the helper's process dies, deathListener stops the native run. A failure
                    // here is only logged and the proxy is still stored.
                    service.linkToDeath(deathListener, 0);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                mISPAHelperService = ISPAHelperService.Stub.asInterface(service);
                mShouldUnbindSPAHelperService = true;
                Log.d(LOG_TAG, "SPAHelperService connected!");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            synchronized (IpmRemoteCore.class) {
                Log.w(LOG_TAG, "Service has unexpectedly disconnected");
                // Only the proxy is cleared; the bind flag stays true so unbindGOS still releases
                // the binding.
                mISPAHelperService = null;
            }
        }
    };

    /**
     * Runs on a binder thread; stopNative returns false when no run is active, so a death with
     * nothing running does nothing.
     */
    private IBinder.DeathRecipient deathListener = new IBinder.DeathRecipient() {
        public void binderDied() {
            Log.d(LOG_TAG, "GOS SPA Helper died, stopping native SPA...");
            stopNative();
        }
    };

    private IpmRemoteCore(Context context) {
        mCtx = context;
    }

    public static synchronized IpmRemoteCore getInstance(Context context) {

        if (mInstance == null) {
            mInstance = new IpmRemoteCore(context);
            Log.d(LOG_TAG, "Created IpmRemoteCore " + mInstance);
        }
        return mInstance;
    }

    /**
     * Must be called before getInstance(); fails once the instance exists.
     *
     * @param asService True if you want to run IpmRemoteCore as a separate service.
     */
    public static synchronized boolean runAsService(boolean asService) {
        // Both this method and getInstance are static synchronized, so the check and the mode
        // change cannot interleave with instance creation.
        if (mInstance != null) {
            Log.e(LOG_TAG, "Cannot change type after initialization! Please do it before.");
            return false;
        } else {
            mIsService = asService;
            Log.i(LOG_TAG, "Running as a service: " + mIsService);
            return true;
        }
    }

    // Service functions

    /**
     * Does nothing unless mIsService is true.
     */
    void onServiceCreate() {
        bindToGOSIfNeeded();
    }


    void onServiceDestroy() {
        // Releases the binding only when running as a service and a bind is still recorded.
        unbindGOS();
    }

    private static synchronized boolean isBoundToGOS() {
        boolean val = mISPAHelperService != null;
        Log.d(LOG_TAG, "isBound: " + val);
        // Needs both the proxy and the bind flag: unbindService does not clear the proxy, so after
        // unbindGOS the flag alone makes this report false.
        return mISPAHelperService != null && mShouldUnbindSPAHelperService;
    }

    /**
     * @return True only if we are really bound to gos.
     */
    @SuppressWarnings("UnusedReturnValue")
    private boolean bindToGOSIfNeeded() {
        boolean result = true;

        // In-process mode never binds and reports false.
        if (!mIsService) {
            Log.d(LOG_TAG, "Ignoring bindToGOSIfNeeded - we are not a separate service");
            result = false;
        } else if (!isBoundToGOS()) {
            result = false;
            synchronized (IpmRemoteCore.class) {
                Log.d(LOG_TAG, "Binding to GOS...");
                Intent intent = new Intent(mCtx.getApplicationContext(), SPAHelperService.class);

                try {
                    // A true return means the bind request was accepted, not that the service is
                    // connected; the proxy arrives later in onServiceConnected, and until then
                    // getStartWithoutTraining answers true.
                    if (mCtx.bindService(intent, mConnection, Context.BIND_AUTO_CREATE)) {
                        result = true;
                        // Recorded now so unbindGOS can release the binding even if the connection
                        // never completes.
                        mShouldUnbindSPAHelperService = true;
                    } else {
                        Log.e(LOG_TAG, "Failed to bind to GOS service");
                    }
                } catch (SecurityException e) {
                    Log.e(LOG_TAG, "SecurityException while binding to GOS service", e);
                } catch (Exception e) {
                    Log.e(LOG_TAG, "Generic exception while binding to GOS service", e);
                }
            }
        }

        return result;
    }

    private void unbindGOS() {
        if (!mIsService) {
            Log.d(LOG_TAG, "Ignoring unbindGOS - we are not a separate service.");
        } else if (mShouldUnbindSPAHelperService) {
            Log.d(LOG_TAG, "unbinding from GOS service");
            synchronized (IpmRemoteCore.class) {
                mCtx.unbindService(mConnection);
                mShouldUnbindSPAHelperService = false;
            }
        }
    }

    // IPM methods
    private synchronized boolean loadNative() {
        // The field is static but this method holds the instance lock; with one instance every
        // caller goes through the same lock.
        if (mNativeLoaded == 0) {
            try {
                System.loadLibrary("ipm");
                Log.d(LOG_TAG, "Loaded from libipm.so");
                // GetVersion is itself native, so it can only be called after loadLibrary
                // succeeds.
                mNativeLoaded = GetVersion();
            } catch (UnsatisfiedLinkError e) {
                Log.e(LOG_TAG, "Couldn't load library from libipm.so, " + e);
                // A failed load leaves the state at zero, so every later call tries to load again
                // and returns false.
                mNativeLoaded = 0;
                return false;
            }
        }

        return true;
    }

    /**
     * Returns true as soon as the worker thread is started; how the native run ends is not
     * reported back to the caller.
     */
    synchronized boolean startNative(final String pkg) {

        if (!loadNative()) {
            return false;
        }

        if (mIsService) {
            // Binding before the run lets getStartWithoutTraining reach the helper service.
            bindToGOSIfNeeded();
        }

        // Kept for the foreground getters below.
        mLastPkgName = pkg;

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                ActivityManager am;
                Log.d(LOG_TAG, "Started Thread");
                if (mCtx != null) {
                    am = (ActivityManager) mCtx.getSystemService(Context.ACTIVITY_SERVICE);
                    if (am != null) {
                        try {
                            // Looked up by reflection, so if the method is missing or the call
                            // fails the exception is only logged and the run continues.
                            am.getClass().getMethod("semSetProcessImportant", IBinder.class, int.class, boolean.class).invoke(am, mForegroundToken, android.os.Process.myPid(), true);
                        } catch (Exception e) {
                            Log.w (LOG_TAG, e);
                        }
                    }

                    // A record file left from an earlier run is moved to rec_backup; if the rename
                    // fails it is deleted, so the new run never starts with an old record in
                    // place.
                    File rec = new File(mCtx.getFilesDir() + "/record");
                    if (rec.exists()) {
                        File rec_bak = new File(mCtx.getFilesDir() + "/rec_backup");
                        boolean ret = rec.renameTo(rec_bak);
                        if (ret == false) {
                            rec.delete();
                        }
                    }
                    File cap = new File(mCtx.getFilesDir() + "/capture");
                    if (cap.exists()) {
                        File cap_bak = new File(mCtx.getFilesDir() + "/cap_backup");
                        boolean ret = cap.renameTo(cap_bak);
                        if (ret == false) {
                            cap.delete();
                        }
                    }

                    // Runs on this worker thread; the renaming below happens only after Start()
                    // returns.
                    Start();

                    // One timestamp is shared by both output files, so a record and capture from
                    // the same run get the same suffix.
                    String currentDateandTime = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date());
                    File nrec = new File(mCtx.getFilesDir() + "/record");
                    if (nrec.exists()) {
                        // Example: device d, ID x and package p give "rec_d,x_p_" followed by the
                        // timestamp; getID returns "" if the library is unavailable.
                        File rec_name = new File(mCtx.getFilesDir() + "/rec_" + Build.DEVICE + "," + getID() + "_" + pkg + "_" + currentDateandTime).getAbsoluteFile();
                        nrec.renameTo(rec_name);
                    }
                    File ncap = new File(mCtx.getFilesDir() + "/capture");
                    if (ncap.exists()) {
                        File cap_name = new File(mCtx.getFilesDir() + "/cap_" + Build.DEVICE + "," + getID() + "_" + pkg + "_" + currentDateandTime).getAbsoluteFile();
                        ncap.renameTo(cap_name);
                    }

                    // Cached so statistics from the finished run stay readable after it ends.
                    mStatistics = GetStatistics();
                } else {
                    Log.e(LOG_TAG, "ERROR: null context!");
                    return;
                }

                // startNative increments mRunningThreads under this same lock after start(), so
                // this decrement can never run before the increment.
                synchronized (IpmRemoteCore.this) {
                    // Only the last thread to finish clears importance, so overlapping runs keep
                    // the process marked important until all have ended.
                    if (--mRunningThreads == 0 &&
                            am != null) {
                        try {
                            am.getClass().getMethod("semSetProcessImportant", IBinder.class, int.class, boolean.class).invoke(am, mForegroundToken, android.os.Process.myPid(), false);
                        } catch (Exception e) {
                            Log.w (LOG_TAG, e);
                        }
                    }
                }
            }
        });
        thread.start();
        // The thread is already started, but this method still holds the lock its decrement needs.
        mRunningThreads++;
        mStartStopCounter++;
        return true;
    }

    synchronized boolean stopNative() {
        Log.d(LOG_TAG, "stopNative");

        // The static library state is read under the class lock.
        synchronized (IpmRemoteCore.class) {
            if (mNativeLoaded == 0) {
                Log.d(LOG_TAG, "SPA lib not loaded, nothing to stop.");
                return false;
            }
        }

        // Needs an unmatched start and a live worker. Example: one start gives 1 and 1; the first
        // stop calls Stop() and drops the start count to 0; a second stop returns false. The
        // thread count drops only when the worker finishes.
        if (mStartStopCounter <= 0 || mRunningThreads <= 0) {
            return false;
        }
        mStartStopCounter--;
        Stop();
        return true;
    }

    /**
     * Each setter loads the library on demand and returns false only if loading fails; otherwise
     * it forwards the value and returns true without any result from the native side.
     */
    public boolean setProfile(int profile) {
        Log.d(LOG_TAG, "setProfile to " + profile);
        if (!loadNative())
            return false;
        SetProfile(profile);
        return true;
    }

    public boolean setCustomProfile(float t1, float t2, float down, float up) {
        Log.d(LOG_TAG, "setCustomProfile to (" + t1 + "," + t2 + "," + down + "," + up + ")");
        if (!loadNative())
            return false;
        SetCustomProfile(t1, t2, down, up);
        return true;
    }

    public boolean setLogLevel(int level) {
        Log.d(LOG_TAG, "setLogLevel " + level);
        if (!loadNative())
            return false;
        SetLogLevel(level);
        return true;
    }

    public boolean setSupertrain(boolean supertrain) {
        Log.d(LOG_TAG, "setSupertrain " + supertrain);
        if (!loadNative())
            return false;
        SetSupertrain(supertrain);
        return true;
    }

    public boolean setRecording(boolean recording) {
        Log.d(LOG_TAG, "setRecording " + recording);
        if (!loadNative())
            return false;
        SetRecording(recording);
        return true;
    }

    public boolean setCapturing(boolean capturing) {
        Log.d(LOG_TAG, "setCapturing " + capturing);
        if (!loadNative())
            return false;
        SetCapturing(capturing);
        return true;
    }

    public boolean setOnlyCapture(boolean capturing) {
        Log.d(LOG_TAG, "setOnlyCapture " + capturing);
        if (!loadNative())
            return false;
        SetOnlyCapture(capturing);
        return true;
    }

    public boolean setTargetPower(int target) {
        Log.d(LOG_TAG, "setTargetPower " + target);
        if (!loadNative())
            return false;
        SetTargetPower(target);
        return true;
    }

    public boolean setTargetPST(int target) {
        Log.d(LOG_TAG, "setTargetPST " + target);
        if (!loadNative())
            return false;
        SetTargetPST(target);
        return true;
    }

    public boolean setTargetLRPST(int target) {
        Log.d(LOG_TAG, "setTargetLRPST " + target);
        if (!loadNative())
            return false;
        SetTargetLRPST(target);
        return true;
    }

    public boolean setTfpsShape(boolean enable, int shapeType) {
        Log.d(LOG_TAG, "setTfpsShape " + enable);
        if (!loadNative())
            return false;
        SetTfpsShape(enable, shapeType);
        return true;
    }

    /**
     * Queries the native side directly, unlike the cached mStatistics; returns "{}" when the
     * library cannot be loaded.
     */
    public String getStatistics() {
        Log.d(LOG_TAG, "getStatistics");
        if (!loadNative())
            return "{}";
        return GetStatistics();
    }

    /**
     * Synchronized with startNative and stopNative; refreshes the cached statistics after
     * retraining.
     */
    public synchronized boolean reTrainWithRecord() {
        Log.d(LOG_TAG, "reTrainWithRecord");
        if (!loadNative())
            return false;
        ReTrainWithRecord(mCtx);
        mStatistics = GetStatistics();
        return true;
    }

    /**
     * Returns the version cached at load time instead of calling GetVersion again.
     */
    public int getVersion() {
        Log.d(LOG_TAG, "getVersion");
        if (!loadNative())
            return 0;
        synchronized (IpmRemoteCore.class) {
            return mNativeLoaded;
        }
    }

    public boolean setCPUBottomFreq(long freqInHz) {
        Log.d(LOG_TAG, "setCPUBottomFreq");
        if (!loadNative())
            return false;
        SetCPUBottomFreq(freqInHz);
        return true;
    }

    public boolean setMinFreqs(long gpu, long cpu) {
        Log.d(LOG_TAG, "setMinFreqs");
        if (!loadNative())
            return false;
        SetMinFreqs(gpu, cpu);
        return true;
    }

    public boolean setMaxFreqs(long gpu, long cpu) {
        Log.d(LOG_TAG, "setMaxFreqs");
        if (!loadNative())
            return false;
        SetMaxFreqs(gpu, cpu);
        return true;
    }

    public boolean setIntelMode(int mode) {
        Log.d(LOG_TAG, "setIntelMode");
        if (!loadNative())
            return false;
        SetIntelMode(mode);
        return true;
    }

    public boolean setCpuGap(int gap) {
        Log.d(LOG_TAG, "setCpuGap");
        if (!loadNative())
            return false;
        SetCpuGap(gap);
        return true;
    }

    /**
     * Returns "" when the library is unavailable; startNative puts this value into output file
     * names.
     */
    public String getID() {
        Log.d(LOG_TAG, "getID");
        if (!loadNative())
            return "";
        return GetID();
    }

    public boolean setUseSsrm(boolean use) {
        Log.d(LOG_TAG, "setUseSsrm");
        if (!loadNative())
            return false;
        SetUseSsrm(use);
        return true;
    }

    public int getMaxFpsGuess() {
        Log.d(LOG_TAG, "getMaxFpsGuess");
        if (!loadNative())
            return 0;
        return GetMaxFpsGuess();
    }

    /**
     * Synchronized with callbackStatus, so a reader sees either the old or the new status string.
     */
    public synchronized String getStatus()
    {
        Log.d(LOG_TAG, "getStatus");
        return mStatus;
    }

    /**
     * Tell SPA to pause its actions.
     *
     * @param pause Should SPA Pause actions or not? True means yes.
     */
    public boolean pauseActions(boolean pause) {
        Log.d(LOG_TAG, "Should SPA Pause: " + pause);
        if (!loadNative())
            return false;
        PauseActions(pause);
        return true;
    }

    /**
     * Notify SPA if he should NOT create warnings.
     *
     * @param ignoreWarnings Should SPA ignore all warnings or not? True means yes.
     */
    public boolean ignoreWarnings(boolean ignoreWarnings) {
        Log.d(LOG_TAG, "Should SPA Ignore Warnings: " + ignoreWarnings);
        if (!loadNative())
            return false;
        IgnoreWarnings(ignoreWarnings);
        return true;
    }

    /**
     * Asks the native library whether SPA can run.
     */
    public boolean canRun() {
        Log.d(LOG_TAG, "canRun");
        if (!loadNative())
            return false;
        return CanRun();
    }

    /**
     * Set power save.
     */
    public boolean setSavePower(boolean val) {
        Log.d(LOG_TAG, "setSavePower: " + val);
        if (!loadNative())
            return false;
        SetSavePower(val);
        return true;
    }

    /**
     * Set thermal control.
     */
    public boolean setThermalControl(boolean val) {
        Log.d(LOG_TAG, "setThermalControl: " + val);
        if (!loadNative())
            return false;
        SetThermalControl(val);
        return true;
    }

    /**
     * Allow ml to be turned off if needed.
     */
    public boolean setAllowMlOff(boolean val) {
        Log.d(LOG_TAG, "setAllowMlOff: " + val);
        if (!loadNative())
            return false;
        SetAllowMlOff(val);
        return true;
    }

    /**
     * Sets SPA to High Stability Mode
     */
    public boolean setHighStabilityMode(boolean val) {
        Log.d(LOG_TAG, "setHighStabilityMode: " + val);
        if (!loadNative())
            return false;
        SetHighStabilityMode(val);
        return true;
    }

    public boolean setInputTempType(int inputTempType) {
        Log.d(LOG_TAG, "setIpmInputTempType: " + inputTempType);
        if (!loadNative())
            return false;
        SetInputTempType(inputTempType);
        return true;
    }

    public boolean setLowLatencySceneSDK(int fd, String description, int size) {
        Log.d(LOG_TAG, "setLowLatencySceneSDK fd " +fd + " description " + description + " size " + size);
        if (!loadNative())
            return false;
        SetLowLatencySceneSDK(fd, description, size);
        return true;
    }

    public String getToTGPA() {
        Log.d(LOG_TAG, "getToTGPA");
        if (!loadNative())
            return "";
        return GetToTGPA();
    }

    public boolean setEnableToTGPA(boolean state) {
        Log.d(LOG_TAG, "setEnableToTGPA " + state);
        if (!loadNative())
            return false;
        SetEnableToTGPA(state);
        return true;
    }

    public String readSessionsJSON() {
        return readSessionsJSON(null);
    }

    public String readSessionsJSON(int[] details) {
        Log.d(LOG_TAG, "readSessionsJSON");
        // Returns null on load failure, unlike the other JSON readers, which return "{}".
        if (!loadNative())
            return null;
        return ReadSessionsJSON(details);
    }

    public String readDataJSON(List<ParameterRequest> parameters, int sessionId, long start, long end) {
        Log.d(LOG_TAG, "readDataJSON");
        if (!loadNative())
            return "{}";
        // A null or empty parameter list returns "{}" without calling the native side.
        if (parameters == null || parameters.isEmpty()) {
            return "{}";
        }
        return ReadDataJSON(parameters, sessionId, start, end);
    }

    // SDK return methods

    /**
     * Gets UID of the current foreground process
     *
     * @return The UID of the currently foreground process
     */
    private synchronized int getForegroundUID() {
        // Returns -1 when no package is known or the lookup throws; the initial "" package name
        // fails lookup and gives -1.
        if (mLastPkgName == null) {
            return -1;
        }
        int uid = -1;
        PackageManager pm = mCtx.getPackageManager();
        try {
            uid = pm.getApplicationInfo(mLastPkgName, 0).uid;
            Log.d(LOG_TAG, "UID " + uid + " " + mLastPkgName);
        } catch (Exception e) {
            Log.e(LOG_TAG, "Exception" + e);
        }
        return uid;
    }

    private synchronized String getForegroundAbi() {
        String abi = null;
        if (mLastPkgName != null) {
            PackageManager pm = mCtx.getPackageManager();
            try {
                // Takes the last path segment of the app's native library directory, e.g.
                // ".../lib/arm64" gives "arm64"; null if the lookup fails.
                String path = pm.getApplicationInfo(mLastPkgName, 0).nativeLibraryDir;
                String[] pieces = path.split("/");
                abi = pieces[pieces.length - 1];
            } catch (Exception e) {
                Log.e(LOG_TAG, "Exception" + e);
            }
        }
        return abi;
    }

    /**
     * @return The package name of the currently foreground process
     */
    @Nullable
    private synchronized String getForegroundAppName() {
        // Maps a null package name to "", so callers never receive null even though the method is
        // annotated @Nullable.
        if (mLastPkgName == null) {
            return "";
        }

        return mLastPkgName;
    }

    private boolean isMinLockBoosterWorking() {
        return ResumeBoostFeature.getInstance().isMinLockBoosterWorking();
    }

    private boolean isBigTurboWorking() {
        return ResumeBoostFeature.getInstance().isBigTurboWorking();
    }

    /**
     * Reports false on any product whose name does not contain "beyond"; otherwise it reads
     * IpmCore's mWasGameCreated flag.
     */
    private boolean isBeyondInitialTurboWorking() {
        return Build.PRODUCT.contains("beyond") ?
                IpmCore.getInstance(App.get()).mWasGameCreated : false;
    }

    private int getMinLockBoosterDurationSec() {
        return ResumeBoostFeature.getInstance().getCurrentDurationSec();
    }

    private int getBigTurboDurationSec() {
        return ResumeBoostFeature.getInstance().getCurrentBigTurboDurationSec();
    }

    /**
     * Wraps one path in a one-element request and returns its first answer, or null if there is no
     * answer.
     */
    public static String readSysFile(String sysPath) {
        String[] path = new String[1];
        path[0] = sysPath;
        String[] response = getSysFsData(path);
        return response == null ? null : response[0];
    }

    /**
     * Example: paths "/a" and "/b" are sent as {"0":"/a","1":"/b"} with the command
     * "get_sysfs_data" through SeGameManager.requestWithJson. Answers are copied in the order the
     * response's names() lists them.
     */
    public static String[] getSysFsData(String[] sysPaths) {
        String[] sysOutPut = null;
        try {
            int count = 0;
            String command = "get_sysfs_data";
            JSONObject requestJson = new JSONObject();
            for (String syspath : sysPaths) {
                requestJson.put("" + count, syspath);
                count++;
            }
            SeGameManager gamemanager = SeGameManager.getInstance();
            String response = gamemanager.requestWithJson(command, requestJson.toString());
            if (response == null) {
                sysOutPut = null;
            } else {
                JSONObject procDataResponseJson = new JSONObject(response);
                // An empty response object leaves the result null, the same as a null response.
                int noProcData = procDataResponseJson.length();
                if (noProcData > 0) {
                    JSONArray names = procDataResponseJson.names();
                    sysOutPut = new String[noProcData];
                    JSONArray values = procDataResponseJson.toJSONArray(names);
                    if (null != names && null != values) {
                        for (int i = 0; i < values.length(); i++) {
                            sysOutPut[i] = values.getString(i);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            Log.w(LOG_TAG, e);
        }

        return sysOutPut;
    }

    /**
     * Synchronized with getStatus on the instance lock.
     */
    private synchronized void callbackStatus(final String status){
        mStatus = status;
    }

    /**
     * Returns true, if SPA should not collect the initial training data.
     */
    private boolean getStartWithoutTraining() {
        // The class lock is held through the remote call, so the connection callbacks cannot clear
        // the proxy midway.
        synchronized (IpmRemoteCore.class) {
            if (mIsService) {
                try {
                    if (!isBoundToGOS()) {
                        Log.d(LOG_TAG, "Service not connected, default to no training.");
                        // While not connected the answer is true, meaning skip training.
                        return true;
                    }
                    Log.d(LOG_TAG, "Calling getStartWithoutTraining - remote instance");
                    return mISPAHelperService.getStartWithoutTraining();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

                // After a RemoteException the answer is false, meaning collect training data.
                return false;
            }
        }
        Log.d(LOG_TAG, "Calling getStartWithoutTraining - local instance");
        IpmCore core = IpmCore.getInstanceUnsafe();
        if (core != null)
            return core.getStartWithoutTraining();
        else
            Log.e(LOG_TAG, "!!!!! getStartWithoutTraining local - unexpected null core!");
        // Reached when the local core is null; the default is to skip training.
        return true;
    }

    // Natives

    private native boolean CanRun();

    /**
     * Each native method is resolved from libipm.so, and calling one before loadNative succeeds
     * throws UnsatisfiedLinkError, so every Java wrapper loads the library first.
     */
    private native void IgnoreWarnings(boolean ignoreWarnings);

    private native void PauseActions(boolean yes);

    private native void SetCPUBottomFreq(long freq);

    private native void SetMinFreqs(long gpu, long cpu);

    private native void SetMaxFreqs(long gpu, long cpu);

    private native void SetIntelMode(int mode);

    private native void SetCpuGap(int gap);

    private native void SetUseSsrm(boolean use);

    private native void SetProfile(int profile);

    private native void SetCustomProfile(float t1, float t2, float downTarget, float upTarget);

    private native void SetTargetPower(int target);

    private native void SetTargetPST(int target);

    private native void SetTargetLRPST(int target);

    private native void SetTfpsShape(boolean enable, int shapeType);

    private native void SetLogLevel(int level);

    private native void SetSupertrain(boolean supertrain);

    private native void SetRecording(boolean record);

    private native void SetCapturing(boolean capture);

    private native void SetOnlyCapture(boolean capture);

    private native void SetSavePower(boolean yes);

    private native void SetThermalControl(boolean yes);

    private native void SetHighStabilityMode(boolean yes);

    private native void SetAllowMlOff(boolean yes);

    /**
     * Receives the stored context from reTrainWithRecord.
     */
    private native void ReTrainWithRecord(Context mCtx);

    private native void ReleaseMem();

    private native String GetStatistics();

    private native String GetID();

    private native int GetMaxFpsGuess();

    /**
     * Called only from the worker thread started by startNative.
     */
    private native void Start();

    /**
     * Called only from stopNative, after its counters show a run is active.
     */
    private native void Stop();

    /**
     * Called once per successful load; its result becomes mNativeLoaded.
     */
    private native int GetVersion();

    private native void SetInputTempType(int inputTempType);
    private native void SetLowLatencySceneSDK(int fd, String description, int size);

    private native String GetToTGPA();

    private native void SetEnableToTGPA(boolean state);

    private native String ReadSessionsJSON(int[] details);

    /**
     * Reached only with a non-empty parameter list, because readDataJSON filters out null and
     * empty lists.
     */
    private native String ReadDataJSON(List<ParameterRequest> parameters, int sessionId, long start, long end);
}
