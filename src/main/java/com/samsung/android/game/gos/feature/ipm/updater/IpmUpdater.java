/*
 * Decides whether to download a newer training file and records the new versions. The Wi-Fi and
 * alarm triggers both run the same update on a new thread. update reads the server from a system
 * property and sends it the engine version, the stored training version and the device name,
 * either as a JSON query or as URL parameters. It downloads the file named in the reply into the
 * app's files directory only when the reply's training version is higher. The versions are written
 * to the database only after a successful download.
 */
package com.samsung.android.game.gos.feature.ipm.updater;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.samsung.android.game.gos.constant.SpaFeatureConstant;
import com.samsung.android.game.gos.feature.ipm.IpmRemoteCore;
import com.samsung.android.game.gos.selibrary.SeSysProp;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches a newer ipm training file from the server named by a system property.
 */
public class IpmUpdater {
    private static final String LOG_TAG = "GOS:IpmUpdater";
    /**
     * The same name is checked by isTrainingReady and used as the download target, so a completed
     * download makes the check find it.
     */
    public static final String TRAINING_FILE = "ipm_training";

    private Context mContext;

    public IpmUpdater(Context context) {
        mContext = context;
    }

    public boolean isTrainingReady() {
        return Utils.checkFile(mContext, TRAINING_FILE);
    }

    public void onWifiConnected() {
        startUpdate();
    }

    public void onAlarm() {
        startUpdate();
    }

    /**
     * The main looper refuses network access, so the update runs on its own thread.
     */
    private void startUpdate() {
        // Every trigger starts its own new thread; no thread is reused.
        new Thread(new Runnable() {
            @Override
            public void run() {
                update();
            }
        }).start();
    }

    private void update() {
        String server = SeSysProp.getProp("gos.ipm.updater.server");
        // An empty property ends the update before any network use.
        if (server.isEmpty()) {
            Log.d(LOG_TAG, "update(), no updater server set");
            return;
        }

        Version v = new Version(mContext);
        int ver = IpmRemoteCore.getInstance(mContext).getVersion();

        try {
            JSONObject reply;
            // The constant chooses between a JSON query and a GET with the three values in the
            // query string; both paths end with a reply object.
            if (SpaFeatureConstant.mUpdaterUseJSON) {
                JSONObject request = new JSONObject();
                request.put(JsonInterface.Constants.IPM_VERSION, ver);
                request.put(JsonInterface.Constants.IPM_TRAINING_VERSION, v.mDbTraVer);
                request.put(JsonInterface.Constants.IPM_DEVICE, Build.DEVICE);
                reply = JsonInterface.serverJsonQuery(server, request);
            } else {
                DownloadResult result = Downloader.downloadFile(server
                        + "?" + JsonInterface.Constants.IPM_DEVICE + "=" + Build.DEVICE
                        + "&" + JsonInterface.Constants.IPM_VERSION + "=" + ver
                        + "&" + JsonInterface.Constants.IPM_TRAINING_VERSION + "=" + v.mDbTraVer);
                // A non-OK code or a missing body ends the update. A body that is not valid JSON
                // throws, and the exception lands in the JSONException catch.
                if (!Utils.isHttpCodeOk(result.responseCode) || result.json == null) {
                    Log.d(LOG_TAG, "update(), no reply, responseCode " + result.responseCode);
                    return;
                }
                reply = new JSONObject(result.json);
            }

            // Reached when the JSON query gives no reply.
            if (reply == null) {
                Log.d(LOG_TAG, "update(), no reply");
                return;
            }

            // Missing keys default to 0 and "", which fail the test below. Example: with a local
            // version of 3, a server version of 5 and a path, the file is downloaded; a server
            // version of 3 downloads nothing.
            int trainVer = reply.optInt(JsonInterface.Constants.IPM_TRAINING_VERSION, 0);
            String path = reply.optString(JsonInterface.Constants.IPM_PATH, "");
            Log.d(LOG_TAG, "update(), server train_v " + trainVer + ", local train_v " + v.mDbTraVer);
            if (trainVer > v.mDbTraVer && !path.isEmpty()) {
                int rc = Downloader.downloadFile(path,
                        new File(mContext.getFilesDir(), TRAINING_FILE).getAbsolutePath());
                if (Utils.isHttpCodeOk(rc)) {
                    // The engine version comes from the reply when present, else the current one.
                    // The training version is the one just compared.
                    v.updateToDb(mContext, reply.optInt(JsonInterface.Constants.IPM_VERSION, ver), trainVer);
                } else {
                    Log.d(LOG_TAG, "update(), training download failed, responseCode " + rc);
                }
            }
        } catch (JSONException e) {
            Log.w(LOG_TAG, e);
        }
    }
}
