/*
 * Builds diagnostic JSON strings from three sources. The current frame-rate state and per-tag
 * requests come from FpsController, the collection state from StatusCollector, and the newest
 * session id from the IPM engine through RinglogInterface. getLatestSessionInfo reads the engine's
 * session array and maps its last entry into the GPPConstants holders.
 */
package com.samsung.android.game.gos.gpp;

import android.util.Log;

import com.samsung.android.game.gos.app.App;
import com.samsung.android.game.gos.controller.StatusCollector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GPPUtil {
    private static final String LOG_TAG = "GOS:GPPUtil";

    /**
     * @return {"fps":n,"fps_requests":{tag:n,...},"latest_session_id":id,"collecting":b,"package_name":p,
     * "mode":m,"start_time":ms,"end_time":ms}, -1 for no fps or no session
     */
    public static String getGppStateJSON() {
        JSONObject ret = new JSONObject();
        // One try covers every put, so a JSONException partway through keeps the keys already
        // written. For example, a session entry without an "id" loses only latest_session_id,
        // while fps and the status keys stay.
        try {
            FpsController fpsController = FpsController.getInstance();
            ret.put("fps", fpsController.getAppliedFps());
            // getFpsRequests returns a copy taken under the controller's lock, so the map cannot
            // change while it is converted; its keys are the request tags.
            ret.put("fps_requests", new JSONObject(fpsController.getFpsRequests()));

            StatusCollector statusCollector = StatusCollector.getInstance(App.get());
            ret.put("collecting", statusCollector.isCollecting());
            ret.put("package_name", statusCollector.getPkgName());
            ret.put("mode", statusCollector.getMode());
            ret.put("start_time", statusCollector.getStartTime());
            ret.put("end_time", statusCollector.getEndTime());

            GPPConstants.SessionWrapper latestSession = getLatestSessionInfo();
            // -1 marks "no session", matching the -1 that getAppliedFps uses for "no request".
            ret.put("latest_session_id", latestSession != null ? latestSession.id : -1);
        } catch (JSONException e) {
            Log.w(LOG_TAG, e);
        }
        return ret.toString();
    }

    /**
     * @return the last of the engine's sessions, null when the engine has none
     */
    public static GPPConstants.SessionWrapper getLatestSessionInfo() throws JSONException {
        // readSessions returns null both when the engine answers nothing and when its answer has
        // no "sessions" array; either case, like an empty array, gives null here.
        JSONArray sessions = RinglogInterface.getInstance().readSessions();
        if (sessions == null || sessions.length() == 0) {
            return null;
        }

        // The last element is taken as the newest, so this relies on the order in which the engine
        // lists sessions.
        JSONObject latest = sessions.getJSONObject(sessions.length() - 1);
        GPPConstants.SessionWrapper sessionWrapper = new GPPConstants.SessionWrapper();
        // getInt and getLong throw JSONException when a key is missing or not numeric; the
        // exception goes to the caller instead of producing a partial holder.
        sessionWrapper.id = latest.getInt("id");
        sessionWrapper.info = new GPPConstants.SessionInfo();
        sessionWrapper.info.data_start_ms = latest.getLong("data_start_ms");
        sessionWrapper.info.data_end_ms = latest.getLong("data_end_ms");
        return sessionWrapper;
    }
}
