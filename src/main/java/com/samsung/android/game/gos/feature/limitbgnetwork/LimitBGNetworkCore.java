/*
 * Throttles the total background network speed through the platform "netpolicy" binder service,
 * and moves between three speed levels as game events arrive. SceneSDK events (home, scene
 * loading, network delay) and explicit limits from the GOS service are posted to a handler on the
 * main looper, so every level change runs on one thread. Each change first switches off the
 * previous level and then switches on the new one. onResume switches on the low level directly,
 * and onPause calls reset, which switches off the current level if any call has succeeded since
 * the last reset.
 */
package com.samsung.android.game.gos.feature.limitbgnetwork;

import com.samsung.android.net.INetworkPolicyManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.samsung.android.game.gos.data.PkgData;
import com.samsung.android.game.gos.selibrary.SeServiceManager;

import java.lang.ref.WeakReference;

public class LimitBGNetworkCore {
    private static final String LOG_TAG = "GOS:LimitBGNetworkCore";
    /**
     * Gates every SLOGI log line.
     */
    private static boolean DEBUG_INFO = true;
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile LimitBGNetworkCore mInstance = null;
    /**
     * Stays null if the binder lookup fails; setLimitBGNetwork then does nothing and returns
     * false.
     */
    private INetworkPolicyManager mNetworkPolicyManager = null;

    /**
     * The values shrink as the level rises, so HIGH (200) is the strictest; the NETDELAY branch
     * relies on this ordering when it tests mCurSpeedLimit > SPEED_LIMIT_HIGH.
     */
    public static final int SPEED_LIMIT_LOW = 600;
    public static final int SPEED_LIMIT_MID = 400;
    public static final int SPEED_LIMIT_HIGH = 200;
    /**
     * mCurSpeedLimit is the level in force; mLastSpeedLimit is the one it replaced, which
     * handleMessage switches off before switching the new one on.
     */
    private int mCurSpeedLimit = SPEED_LIMIT_LOW;
    private int mLastSpeedLimit = SPEED_LIMIT_LOW;
    private InnerClassHandler mHandler = null;
    /**
     * Set after any successful binder call, including a switch-off call, and cleared only by
     * reset.
     */
    private boolean mNeedsReset = false;

    /**
     * A reported delay must be strictly above this to raise the level: 126 raises it, 125 does
     * not.
     */
    private static final int DELAY_TIME_THRESHHOLD_MS = 125;
    /**
     * These source tags travel in Message.arg2 so handleMessage can tell the two senders apart.
     */
    private static final int SOURCE_SCENESDK_SERVICE = 0;
    private static final int SOURCE_GOS_SERVICE = 1;
    public static final int MSG_LIMITBGNET_START = 1006;
    public static final int MSG_LIMITBGNET_CANCEL = 1007;

    private static final String SERVICE_NETWORK_POLICY = "netpolicy";
    /**
     * Event codes matched against msg.what for SceneSDK messages; any other code leaves both
     * levels unchanged but still reaches the two binder calls at the end of handleMessage.
     */
    private static final int GAMEHOME = 4; // states into Game home
    private static final int GAMESCENE_LOADING = 5;  // states into game scene/launching.
    private static final int GAMESCENE_NETDELAY = 12;  //SceneSDK called.

    /**
     * The handler is created before the binder lookup, and lookup errors are only logged, so
     * construction never throws.
     */
    private LimitBGNetworkCore() {
        mHandler = new InnerClassHandler(this);

        if (mNetworkPolicyManager == null) {
            try{
                IBinder b = SeServiceManager.getInstance().getService(SERVICE_NETWORK_POLICY);
                if (b != null)
                    mNetworkPolicyManager = INetworkPolicyManager.Stub.asInterface(b);
                else
                    SLOGI("IBinder-netpolicy is NULL");
            }catch (Exception e) {
                SLOGI(e.toString());
            }
        }

        if (mNetworkPolicyManager != null){
            SLOGI("mNetworkPolicyManager" + mNetworkPolicyManager.toString());
        }
    }

    public static LimitBGNetworkCore getInstance() {
        if (mInstance == null) {
            synchronized (LimitBGNetworkCore.class) {
                if (mInstance == null) {
                    mInstance = new LimitBGNetworkCore();
                }
            }
        }
        return mInstance;
    }

    /**
     * Sets last equal to current, so the next level change switches off 600 before it switches on
     * the new level.
     */
    public void onResume(PkgData pkgData) {
        mCurSpeedLimit = SPEED_LIMIT_LOW;
        setLimitBGNetwork(mCurSpeedLimit, true);
        mLastSpeedLimit = mCurSpeedLimit;
    }

    public void onPause(PkgData pkgData) {
        reset();
    }

    private void SLOGI(String msg) {
        if (DEBUG_INFO) {
            Log.i(LOG_TAG, msg);
        }
    }

    /**
     * Send msg to limit background network from sceneSDK service
     */
    public void sendMsgFromSceneSdk(int event, int delay, int delayTime){
        // The event goes to what, the measured delay to arg1, and delay is the posting delay in
        // milliseconds.
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage();
            msg.arg1 = delayTime;
            msg.arg2 = SOURCE_SCENESDK_SERVICE;
            msg.what = event;
            mHandler.sendMessageDelayed(msg, delay);
        }
    }

    /**
     * Send msg to limit background network from GOS service
     */
    public boolean sendMsgFromGosService(int speedLimit){
        // speedLimit is passed through arg1 and what stays 0; the result is whether the message
        // was queued.
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage();
            msg.arg1 = speedLimit;
            msg.arg2= SOURCE_GOS_SERVICE;
            return mHandler.sendMessage(msg);
        } else {
            return false;
        }
    }

    /**
     * Returns true only when the binder call returned without a RemoteException; it also returns
     * false without a service.
     */
    private boolean setLimitBGNetwork(int speedLimit, boolean bSwitch) {
        boolean isSuccess = false;
        if (mNetworkPolicyManager != null) {
            try {
                mNetworkPolicyManager.limitBgTotalSpeed(speedLimit, bSwitch);
                isSuccess = true;
                SLOGI("setNetLimitBGProcess speed: " + speedLimit + " enable: " + bSwitch);
                mNeedsReset = true;
            } catch (RemoteException e) {
                SLOGI("limitBgTotalSpeed failed");
                e.printStackTrace();
            }
        }

        return isSuccess;
    }

    /**
     * Switches off only the current level; for example, after onResume it calls
     * limitBgTotalSpeed(600, false).
     */
    public void reset() {
        if (mNeedsReset) {
            setLimitBGNetwork(mCurSpeedLimit, false);
            mNeedsReset = false;
        }
    }

    /**
     * Runs on the main looper and holds the core only weakly; messages that arrive after the core
     * is collected are dropped.
     */
    private static class InnerClassHandler extends Handler {
        private final WeakReference<LimitBGNetworkCore> mLimitBGCore;
        InnerClassHandler(LimitBGNetworkCore limitBGNetworkCore) {
            super(Looper.getMainLooper());
            mLimitBGCore = new WeakReference<LimitBGNetworkCore>(limitBGNetworkCore);
        }
        @Override
        public void handleMessage(Message msg) {
           LimitBGNetworkCore limitBGNetworkCore = mLimitBGCore.get();
           if (limitBGNetworkCore != null) {
                limitBGNetworkCore.handleMessage(msg);
            }
        }
    }

    /**
     * Trace: after onResume (cur 600), LOADING gives last 600 and cur 400. NETDELAY with arg1 200
     * gives last 400 and cur 200. A second NETDELAY finds cur not above 200 and makes no binder
     * calls.
     */
    private void handleMessage(Message msg) {
        boolean needSetLimitBGNetWork = true;

        if (msg.arg2 == SOURCE_SCENESDK_SERVICE) {
            switch (msg.what) {
                case GAMEHOME:
                    SLOGI(" game hall-- limit the bg network level low");
                    mLastSpeedLimit = mCurSpeedLimit;
                    mCurSpeedLimit = SPEED_LIMIT_LOW;
                    break;
                case GAMESCENE_LOADING:
                    SLOGI("game scene loading -- limit the bg network level mid");
                    mLastSpeedLimit = mCurSpeedLimit;
                    mCurSpeedLimit = SPEED_LIMIT_MID;
                    break;
                case GAMESCENE_NETDELAY:
                    if (msg.arg1 > DELAY_TIME_THRESHHOLD_MS) {
                        if (mCurSpeedLimit > SPEED_LIMIT_HIGH) {
                            SLOGI("GAMESCENE_NETDELAY --- limit the bg network level high");
                            mLastSpeedLimit = mCurSpeedLimit;
                            mCurSpeedLimit = SPEED_LIMIT_HIGH;
                        } else {
                            // already at the stricted limitation, no need to drop
                            needSetLimitBGNetWork = false;
                        }
                    } else {
                        // do nothing for delay time is short, no need to drop limitation
                        needSetLimitBGNetWork = false;
                    }
                    break;
            }
        } else {
            // the speed limit comes from GOS service.
            SLOGI("Limit the bg network level " + msg.arg1);
            // The GOS value is stored as given, with no range check.
            mLastSpeedLimit = mCurSpeedLimit;
            mCurSpeedLimit = msg.arg1;
        }

        // The old level is switched off before the new one is switched on, so the two limits are
        // never active together.
        if (needSetLimitBGNetWork) {
            // set last speed limit dropped
            setLimitBGNetwork(mLastSpeedLimit, false);
            // set current speed limit raised
            setLimitBGNetwork(mCurSpeedLimit, true);
        }
    }
}
