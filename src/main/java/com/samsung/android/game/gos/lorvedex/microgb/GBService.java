/*
 * A bound service that receives events through a Messenger. A message whose what equals UGB_EVENT
 * has its data bundle unpacked into a GBEvent. That event is passed to the MicroLorveDexManager
 * fetched in onCreate. Any other code goes to the base Handler.
 */
package com.samsung.android.game.gos.lorvedex.microgb;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import com.samsung.android.game.gos.lorvedex.microgb.dataclasses.GBEvent;

public class GBService extends Service {

    /**
     * The handler is created during field initialisation, so it binds to the looper of the thread
     * that constructs the service.
     */
    final Messenger mMessenger = new Messenger(new IncomingHandler());

    private MicroLorveDexManager microLorveDexManager;
    private Bundle mBundle = null;

    @Override
    public void onCreate() {
        super.onCreate();
        microLorveDexManager = MicroLorveDexManager.getInstance(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mMessenger.getBinder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    class IncomingHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Constants.UGB_EVENT:
                    mBundle = msg.getData();
                    // The class loader has to be set before getParcelable; otherwise the bundle
                    // cannot resolve the GBEvent class while unparcelling.
                    mBundle.setClassLoader(GBEvent.class.getClassLoader());
                    GBEvent event = mBundle.getParcelable(Constants.GBEVENTKEY);
                    microLorveDexManager.addEvent(event);
                    break;

                default:
                    super.handleMessage(msg);
            }
        }
    }
}
