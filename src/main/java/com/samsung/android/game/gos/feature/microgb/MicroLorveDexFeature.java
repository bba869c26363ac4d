/*
 * Starts a silent-mode GBEvent recording when a game resumes and stops it when the game pauses,
 * provided the user has agreed to collection. Events go straight to the MicroLorveDexManager
 * queue, or, when mFeatureAsService is true, through a Messenger to the bound GBService.
 * startService has to run and the connection has to complete before sendEvent delivers anything;
 * until then the service path drops events without an error. The feature metadata methods return
 * fixed values.
 */
package com.samsung.android.game.gos.feature.microgb;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.util.Log;

import com.samsung.android.game.gos.data.PkgData;
import com.samsung.android.game.gos.data.dao.GlobalDAO;
import com.samsung.android.game.gos.feature.PolicyCheckInterface;
import com.samsung.android.game.gos.feature.RuntimeInterface;
import com.samsung.android.game.gos.lorvedex.microgb.Constants;
import com.samsung.android.game.gos.lorvedex.microgb.GBService;
import com.samsung.android.game.gos.lorvedex.microgb.MicroLorveDexManager;
import com.samsung.android.game.gos.lorvedex.microgb.dataclasses.GBEvent;

public class MicroLorveDexFeature implements RuntimeInterface, PolicyCheckInterface {
    private static final String LOG_TAG = "GOS:MicroLorveDexFeature";
    /**
     * Lazily created on the first getInstance call; later calls keep the first Context.
     */
    private static MicroLorveDexFeature mInstance = null;
    private Context mContext = null;

    /**
     * Chooses between the direct manager queue (false) and the bound-service Messenger (true).
     */
    boolean mFeatureAsService = false;

    /**
     * These three are filled in onServiceConnected, and sendEvent needs all of them to be
     * non-null.
     */
    private Messenger mBoundService = null;
    /**
     * A single Message is reused for every send; only its data bundle changes.
     */
    private Message mMsg = null;
    private Bundle mBundle = null;

    private MicroLorveDexFeature(Context context){
        mContext = context;
    }

    public static MicroLorveDexFeature getInstance(Context context) {
        if(mInstance == null){
            mInstance = new MicroLorveDexFeature(context);
        }

        return mInstance;
    }

    @Override
    public long getFeatureFlag() {
        // Equals 0x80000000000L, the same bit that MicroLorveDexTestLayout sets and clears.
        return 8796093022208L;
    }

    @Override
    public boolean isAvailableForSystemHelper() {
        return true;
    }

    @Override
    public String getName() {
        return "micro_game_bench";
    }

    @Override
    public String getServerFieldName() {
        return "micro_game_bench";
    }

    @Override
    public String getClientDbFieldName() {
        return "micro_game_bench";
    }

    @Override
    public void onResume(PkgData pkgData, @Nullable Boolean isMultiWindow) {
        // Consent is read on every call. onPause sends the STOP even after consent is withdrawn.
        boolean isAgreed = GlobalDAO.isCollectingAgreedByUser(mContext);
        Log.d(LOG_TAG, "onResume. " + pkgData.getPackageName() + ", allowed: " + isAgreed);
        if (!isAgreed) {
            return;
        }
        // If the manager cannot be obtained, no START is issued.
        MicroLorveDexManager microLorveDexManager = MicroLorveDexManager.getInstance(mContext);
        if (microLorveDexManager != null) {
            GBEvent event = new GBEvent(GBEvent.EventType.START_RECORDING, GBEvent.GBMode.SILENT_MODE, pkgData.getPackageName());
            if (!mFeatureAsService) {
                microLorveDexManager.addEvent(event);
            } else {
                sendEvent(event);
            }
        }
    }

    @Override
    public void restoreDefault() {
        /*Do nothing*/
    }

    @Override
    public void onPause(PkgData pkgData) {
        boolean isAgreed = GlobalDAO.isCollectingAgreedByUser(mContext);
        Log.d(LOG_TAG, "onPause. " + pkgData.getPackageName() + ", allowed: " + isAgreed);
        // The manager exists once a START may have gone, so withdrawn consent still lets the STOP
        // through.
        if (!isAgreed && MicroLorveDexManager.getInstance() == null) {
            return;
        }
        MicroLorveDexManager microLorveDexManager = MicroLorveDexManager.getInstance(mContext);
        if (microLorveDexManager != null) {
            GBEvent event = new GBEvent(GBEvent.EventType.STOP_RECORDING, GBEvent.GBMode.SILENT_MODE, pkgData.getPackageName());
            if (!mFeatureAsService) {
                microLorveDexManager.addEvent(event);
            } else {
                sendEvent(event);
            }
        }
    }

    /**
     * Starts and binds the service only while no Messenger is held; start and bind errors are
     * logged and otherwise ignored.
     */
    public void startService() {
        if (mBoundService == null) {
            try {
                Intent intent = new Intent(mContext.getApplicationContext(), GBService.class);
                mContext.startService(intent);
                mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
            } catch (IllegalStateException | SecurityException ex) {
                Log.e(LOG_TAG, "StartGBService(). startService failed.");
            }
        }
    }

    private void stopService() {
        mContext.unbindService(mConnection);
    }

    /**
     * Overwrites the "EVENT" entry each time, so the shared bundle carries only the latest event.
     * A failed send is logged and the event is lost.
     */
    private void sendEvent (GBEvent event) {
        if (mBoundService != null && mBundle != null && mMsg != null) {
            mBundle.putParcelable("EVENT", event);
            mMsg.setData(mBundle);
            try {
                mBoundService.send(mMsg);
            }catch (RemoteException e) {
                Log.e(LOG_TAG, "sendEvent(). failed to send start/stop event to GB.");
            }
        }
    }

    /**
     * Connection callbacks update the Messenger state that sendEvent checks.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            mBoundService = new Messenger(service);
            // what is UGB_EVENT and there is no target handler; the Messenger delivers the message
            // to the service.
            mMsg = Message.obtain(null, Constants.UGB_EVENT, 0, 0);
            mBundle = new Bundle();
            // The bundle is given GBEvent's class loader because it carries a GBEvent parcelable.
            mBundle.setClassLoader(GBEvent.class.getClassLoader());
            Log.d(LOG_TAG, "onServiceConnected. ");
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // Clearing the Messenger makes sendEvent skip every send until the service reconnects.
            mBoundService = null;
        }
    };
}
