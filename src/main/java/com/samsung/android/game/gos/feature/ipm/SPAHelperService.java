package com.samsung.android.game.gos.feature.ipm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Answers the engine process, when it runs as a separate service, from this process's IpmCore.
 */
public class SPAHelperService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return new ISPAHelperService.Stub() {
            @Override
            public boolean getStartWithoutTraining() {
                return IpmCore.getInstance(getApplicationContext()).getStartWithoutTraining();
            }
        };
    }
}
