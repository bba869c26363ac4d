/*
 * Binds FrameDropCheckerService when the armed package resumes, and unbinds it on the next pause
 * while bound. Checking is a separate on/off state. startChecking takes a baseline from the
 * counter and schedules a poll on the main looper that reposts itself. Each poll sends the overlay
 * the drops since the baseline and whether the drops within the last second reached the threshold
 * kept in GlobalDAO. onPause stops the poll before unbinding. The instance keeps the application
 * context, so it is tied to no activity.
 */
package com.samsung.android.game.gos.feature.framedropcheck;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.util.Log;

import com.samsung.android.game.FrameDropCounterHost;
import com.samsung.android.game.gos.data.PkgData;
import com.samsung.android.game.gos.data.dao.GlobalDAO;
import com.samsung.android.game.gos.feature.RuntimeInterface;

/**
 * Frame-drop check for one package armed from the test screen. When that package resumes, the
 * overlay service is bound; while checking, the frame-drop counter is polled every second and the
 * overlay gets the count since the start and whether the last second reached the threshold.
 */
public class FrameDropCheckCore implements RuntimeInterface {
    private static final String LOG_TAG = "GOS:FrameDropCheckCore";
    private static final int POLL_INTERVAL_MS = 1000;

    /**
     * Made lazily by the synchronized getInstance.
     */
    private static FrameDropCheckCore mInstance = null;

    private Context mContext;
    private Handler mHandler;
    private String mReadyPkgName = null;
    /**
     * Holds the result of bindService; onPause uses it to decide whether there is a binding to
     * undo.
     */
    private boolean mIsBound = false;
    /**
     * Set only once the connection delivers a binder. It is null before that and after a
     * disconnect or unbind, so polls in those windows skip the send.
     */
    private Messenger mService = null;
    private boolean mIsChecking = false;
    /**
     * Counter value when checking started; every poll reports counts relative to it.
     */
    private int mBaseOccurrences = 0;
    /**
     * Relative count at the previous poll, used to get the drops within the last second.
     */
    private int mLastOccurrences = 0;

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(LOG_TAG, "onServiceConnected()");
            if (service != null) {
                mService = new Messenger(service);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(LOG_TAG, "onServiceDisconnected()");
            mService = null;
        }
    };

    private final Runnable mPollRunnable = new Runnable() {
        @Override
        public void run() {
            // Example: with a baseline of 100 and a counter of 103, occurrences is 3. With
            // mLastOccurrences 0 and threshold 3, 3 - 0 >= 3 gives ARG_OCCURRENCE. A counter of
            // 104 a second later gives 4, and 4 - 3 = 1 gives ARG_NORMAL.
            int occurrences = getFrameDropOccurrences() - mBaseOccurrences;
            int arg = (occurrences - mLastOccurrences >= getFrameDropThreshold()) ?
                    FrameDropCheckerService.IncomingHandler.ARG_OCCURRENCE :
                    FrameDropCheckerService.IncomingHandler.ARG_NORMAL;
            Log.d(LOG_TAG, "poll, occurrences: " + occurrences + ", arg: " + arg);
            if (mService != null) {
                try {
                    // The message carries the flag in arg1 and the running count in arg2.
                    mService.send(Message.obtain(null,
                            FrameDropCheckerService.IncomingHandler.MSG_FRAME_DROP_OCCURRENCE, arg, occurrences));
                } catch (RemoteException e) {
                    Log.w(LOG_TAG, e);
                }
            }
            // Updated even when no service is connected, so the next delta still covers one
            // interval.
            mLastOccurrences = occurrences;
            // Reposting keeps the poll running every second until stopChecking removes it.
            mHandler.postDelayed(this, POLL_INTERVAL_MS);
        }
    };

    /**
     * The first caller's application context is kept, and later contexts are ignored.
     */
    public static synchronized FrameDropCheckCore getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new FrameDropCheckCore(context.getApplicationContext());
        }
        return mInstance;
    }

    private FrameDropCheckCore(Context context) {
        mContext = context;
        // Tied to the main looper, so every poll runs on the main thread, whichever thread calls
        // startChecking.
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * The running frame-drop count. Negative when the device does not count frame drops.
     */
    public static int getFrameDropOccurrences() {
        return FrameDropCounterHost.getOccurrences();
    }

    public void setFrameDropThreshold(int frameDropThreshold) {
        GlobalDAO.getInstance().setFrameDropThreshold(frameDropThreshold);
    }

    public int getFrameDropThreshold() {
        return GlobalDAO.getInstance().getFrameDropThreshold();
    }

    /**
     * Arms pkgName: its next resumes bind the overlay. It stays armed.
     */
    public void getReadyToCheck(String pkgName) {
        Log.d(LOG_TAG, "getReadyToCheck(), " + pkgName);
        mReadyPkgName = pkgName;
    }

    @Override
    public void onResume(PkgData pkgData, @Nullable Boolean isCreate) {
        // While nothing is armed, mReadyPkgName is null and equals never matches, so nothing is
        // bound.
        if (pkgData.getPackageName().equals(mReadyPkgName)) {
            Log.d(LOG_TAG, "onResume(), bind " + mReadyPkgName);
            mIsBound = mContext.bindService(new Intent(mContext, FrameDropCheckerService.class), mConnection,
                    Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    public void onPause(PkgData pkgData) {
        if (mIsBound) {
            Log.d(LOG_TAG, "onPause(), unbind");
            // Polling stops first, so no poll keeps running for an overlay that is going away.
            stopChecking();
            mContext.unbindService(mConnection);
            mIsBound = false;
            // Cleared here because onServiceDisconnected is not called for an unbind the client
            // makes itself.
            mService = null;
        }
    }

    @Override
    public void restoreDefault() {
    }

    public boolean isChecking() {
        return mIsChecking;
    }

    public void startChecking() {
        Log.d(LOG_TAG, "startChecking()");
        // Counts start at zero from this point, so drops before the start are not reported.
        mBaseOccurrences = getFrameDropOccurrences();
        mLastOccurrences = 0;
        mIsChecking = true;
        mHandler.postDelayed(mPollRunnable, POLL_INTERVAL_MS);
    }

    public void stopChecking() {
        Log.d(LOG_TAG, "stopChecking()");
        mIsChecking = false;
        // Drops the pending poll; since each poll reposts only from its own run, no further poll
        // follows.
        mHandler.removeCallbacks(mPollRunnable);
    }

    @Override
    public long getFeatureFlag() {
        // 1L << 49
        return 562949953421312L;
    }

    @Override
    public boolean isAvailableForSystemHelper() {
        // A negative counter marks a device that does not count frame drops, so the feature is
        // offered only where counting works.
        return getFrameDropOccurrences() >= 0;
    }

    @Override
    public String getName() {
        return "frame_drop_check";
    }
}
