/*
 * Serves the IPM engine's ring-log sessions and values to client packages as JSON strings. A
 * client first calls handshakeJSON, which records a permission for callers signed with this app's
 * signature. The other client-facing methods then check RinglogPermissionHandler.isAllowed for the
 * calling package before reading. All reads go through readSessions for the session list and
 * IpmCore.readDataJSON_IPC for values. Failures come back as fixed JSON strings with successful
 * false, never as exceptions. getCompleteSessionData is the only reader without a caller check.
 */
package com.samsung.android.game.gos.gpp;

import android.util.Log;

import com.samsung.android.game.gos.app.App;
import com.samsung.android.game.gos.data.dao.PerfDataPermissionDAO;
import com.samsung.android.game.gos.endpoint.GosService;
import com.samsung.android.game.gos.feature.ipm.IpmCore;
import com.samsung.android.game.gos.feature.ipm.ParameterRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Gives the performance data (the ring log of the IPM engine) to the registered clients.
 */
public class RinglogInterface {
    private static final String LOG_TAG = "GOS:RinglogInterface";

    /**
     * Package-private so SystemStatusUtil returns the same denial text.
     */
    static final String RESPONSE_PERMISSION_DENIED = "{\"successful\":false,\"comment\":\"permission denied\"}";
    private static final String RESPONSE_NO_DATA = "{\"successful\":false,\"comment\":\"no data\"}";

    public static RinglogInterface getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Looked up on every call with the application context instead of being held in a field.
     */
    private IpmCore getIpmCore() {
        return IpmCore.getInstance(App.get());
    }

    public String handshakeJSON() {
        String callerPkgName = GosService.getCallerPkgName();
        Log.d(LOG_TAG, "handshakeJSON(), caller: " + callerPkgName);

        // A null caller is denied before the package manager is asked to compare signatures.
        if (callerPkgName == null || !RinglogPermissionHandler.isSameSignature(App.get(), callerPkgName)) {
            return RESPONSE_PERMISSION_DENIED;
        }

        // The stored record is stamped with the current time, and the DAO's boolean result is
        // echoed as "successful".
        boolean result = PerfDataPermissionDAO.getInstance().addPermSignatureLvl(callerPkgName, System.currentTimeMillis());
        return "{\"successful\":" + result + "}";
    }

    public String getAvailableParametersJSON() {
        if (!RinglogPermissionHandler.isAllowed(GosService.getCallerPkgName())) {
            return RESPONSE_PERMISSION_DENIED;
        }

        try {
            // the union of the parameters of every session, in first-seen order
            Set<String> names = new LinkedHashSet<>();
            // With no session list the answer is still successful, with an empty "parameters"
            // array; getAvailableSessionsJSON reports "no data" in the same situation.
            JSONArray sessions = readSessions();
            if (sessions != null) {
                for (int i = 0; i < sessions.length(); i++) {
                    // A session element that is not an object throws JSONException, and the whole
                    // call answers "no data".
                    names.addAll(getValueNames(sessions.getJSONObject(i)));
                }
            }

            JSONObject ret = new JSONObject();
            ret.put("successful", true);
            ret.put("parameters", new JSONArray(names));
            return ret.toString();
        } catch (JSONException e) {
            Log.w(LOG_TAG, e);
            return RESPONSE_NO_DATA;
        }
    }

    public String getAvailableSessionsJSON(String json) {
        // The json argument is only logged; it does not filter the sessions.
        Log.d(LOG_TAG, "getAvailableSessionsJSON(), json: " + json);
        if (!RinglogPermissionHandler.isAllowed(GosService.getCallerPkgName())) {
            return RESPONSE_PERMISSION_DENIED;
        }

        try {
            JSONArray sessions = readSessions();
            // Only a missing list counts as no data; an empty array returns successful with an
            // empty "sessions" array.
            if (sessions == null) {
                return RESPONSE_NO_DATA;
            }

            JSONObject ret = new JSONObject();
            ret.put("successful", true);
            ret.put("sessions", sessions);
            return ret.toString();
        } catch (JSONException e) {
            Log.w(LOG_TAG, e);
            return RESPONSE_NO_DATA;
        }
    }

    public String readDataSimpleRequestJSON(String json) {
        Log.d(LOG_TAG, "readDataSimpleRequestJSON(), json: " + json);
        if (!RinglogPermissionHandler.isAllowed(GosService.getCallerPkgName())) {
            return RESPONSE_PERMISSION_DENIED;
        }

        try {
            // A null request is treated as an empty object, so session_id defaults to -1 and
            // start_ms and end_ms to 0. Malformed JSON throws and ends as "no data".
            JSONObject param = new JSONObject(json == null ? "{}" : json);
            int sessionId = param.optInt("session_id", -1);
            long start = param.optLong("start_ms", 0);
            long end = param.optLong("end_ms", 0);

            List<ParameterRequest> requests = new ArrayList<>();
            JSONArray names = param.optJSONArray("parameters");
            if (names != null) {
                for (int i = 0; i < names.length(); i++) {
                    // Every requested name gets 0 for both numeric arguments;
                    // getCompleteSessionData passes maxDuration instead.
                    requests.add(new ParameterRequest(names.getString(i), 0, 0));
                }
            }

            // If "parameters" is absent, an empty request list is still sent to the engine.
            String data = getIpmCore().readDataJSON_IPC(requests, sessionId, start, end);
            // Only the exact string "{}" or null counts as empty; any other answer is parsed
            // below, and unparsable text ends as "no data".
            if (data == null || data.equals("{}")) {
                return RESPONSE_NO_DATA;
            }

            JSONObject ret = new JSONObject();
            ret.put("successful", true);
            ret.put("data", new JSONObject(data));
            return ret.toString();
        } catch (JSONException e) {
            Log.w(LOG_TAG, e);
            return RESPONSE_NO_DATA;
        }
    }

    /**
     * Reads every parameter of a session, without a permission check.
     *
     * @return the engine's data, "{}" for an unknown session
     */
    public String getCompleteSessionData(int sessionId, int maxDuration) {
        // Linear search by id; the first session with a matching id wins. A session without an
        // "id" throws, which stops the search and returns "{}".
        try {
            JSONArray sessions = readSessions();
            if (sessions != null) {
                for (int i = 0; i < sessions.length(); i++) {
                    JSONObject session = sessions.getJSONObject(i);
                    if (session.getInt("id") == sessionId) {
                        List<ParameterRequest> requests = new ArrayList<>();
                        for (String name : getValueNames(session)) {
                            // All parameter names of the matched session are requested with
                            // maxDuration as the third argument.
                            requests.add(new ParameterRequest(name, 0, maxDuration));
                        }
                        // 0 is passed for both start and end, in the same way as a client request
                        // that omits start_ms and end_ms.
                        return getIpmCore().readDataJSON_IPC(requests, sessionId, 0, 0);
                    }
                }
            }
        } catch (JSONException e) {
            Log.w(LOG_TAG, e);
        }
        // Reached for an unknown id, a null session list or a JSON error, so callers cannot tell
        // these cases apart.
        return "{}";
    }

    // the engine's session array, null when the engine answers nothing
    JSONArray readSessions() throws JSONException {
        // The engine's reply is a JSON object whose "sessions" member holds the array; a reply
        // that is not valid JSON throws JSONException.
        String sessionsJson = getIpmCore().readSessionsJSON_IPC(null);
        if (sessionsJson == null) {
            return null;
        }
        // optJSONArray gives null when "sessions" is missing or is not an array.
        return new JSONObject(sessionsJson).optJSONArray("sessions");
    }

    /**
     * Returns only the key names of the session's "values" object; a session without "values"
     * gives an empty list.
     */
    private List<String> getValueNames(JSONObject session) {
        List<String> names = new ArrayList<>();
        JSONObject values = session.optJSONObject("values");
        if (values != null) {
            Iterator<String> keys = values.keys();
            while (keys.hasNext()) {
                names.add(keys.next());
            }
        }
        return names;
    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialization
     * makes that thread-safe.
     */
    private static class SingletonHolder {
        private static final RinglogInterface INSTANCE = new RinglogInterface();
    }
}
