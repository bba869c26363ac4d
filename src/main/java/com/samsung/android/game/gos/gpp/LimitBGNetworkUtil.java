/*
 * Handles a JSON request string that asks to cap background network speed, and returns a JSON
 * response string. The integer "speed_limit_level" is mapped through the private SpeedLimitLevel
 * table to a speed value. Only when a global feature flag is available is the shared
 * LimitBGNetworkCore either reset or sent that speed. The response carries a "successful" boolean,
 * plus a "comment" when the request is null.
 */
package com.samsung.android.game.gos.gpp;

import android.util.Log;

import com.samsung.android.game.gos.data.dao.GlobalDAO;
import com.samsung.android.game.gos.feature.limitbgnetwork.LimitBGNetworkCore;

import org.json.JSONException;
import org.json.JSONObject;

public class LimitBGNetworkUtil {

    private static final String LOG_TAG = "GOS:" + LimitBGNetworkUtil.class.getSimpleName();

    /**
     * Maps request level numbers to core speed limits; Reset uses -1 for both, so it carries no
     * speed.
     */
    private enum SpeedLimitLevel {
        Reset(-1, -1),
        Low(0, LimitBGNetworkCore.SPEED_LIMIT_LOW),
        Mid(1, LimitBGNetworkCore.SPEED_LIMIT_MID),
        High(2, LimitBGNetworkCore.SPEED_LIMIT_HIGH);

        private int level;
        private int speedLimit;

        SpeedLimitLevel(int level, int speedLimit) {
            this.level = level;
            this.speedLimit = speedLimit;
        }

        private int getSpeedLimit() {
            return speedLimit;
        }

        private int getLevel() {
            return level;
        }

        /**
         * Linear search over the constants; returns null when no level matches, e.g. 3 or the
         * default -2.
         */
        private static SpeedLimitLevel getSpeedLimitLevel(int levelInt) {
            SpeedLimitLevel returnSpeedLimitLevel = null;
            for (SpeedLimitLevel speedLimitLevel : SpeedLimitLevel.values()) {
                if (levelInt == speedLimitLevel.getLevel()) {
                    returnSpeedLimitLevel = speedLimitLevel;
                    break;
                }
            }
            return returnSpeedLimitLevel;
        }

        @Override
        public String toString() {
            return "SpeedLimitLevel{" +
                    "level=" + level +
                    ", speedLimit=" + speedLimit +
                    "} " + super.toString();
        }
    }

    /**
     * Holds only static members, so no instances are created.
     */
    private LimitBGNetworkUtil() {
    }

    public static String setLimitBGNetwork(String request) {
        JSONObject response = new JSONObject();
        try {
            if (request == null) {
                response.put("successful", false);
                response.put("comment", "Invalid parameters.");
                Log.e(LOG_TAG, "setLimitBGNetwork invalid request");
                return response.toString();
            }

            JSONObject jsonRequest = new JSONObject(request);
            boolean successful = false;
            // A missing or unparsable field yields -2, which matches no constant and so leaves
            // successful false.
            int speedLimitLevelInt = jsonRequest.optInt("speed_limit_level", -2);
            SpeedLimitLevel speedLimitLevel = SpeedLimitLevel.getSpeedLimitLevel(speedLimitLevelInt);
            // feature flag bit for limiting background network
            boolean available = GlobalDAO.getInstance()
                    .isAvailableFeatureFlag(1152921504606846976L);

            if (available && speedLimitLevel != null) {
                LimitBGNetworkCore limitBGNetworkCore = LimitBGNetworkCore.getInstance();
                // Any level whose speed is zero or below is treated as a reset rather than sent to
                // the core.
                if (speedLimitLevel == SpeedLimitLevel.Reset || speedLimitLevel.getSpeedLimit() <= 0) {
                    limitBGNetworkCore.reset();
                    successful = true;
                } else {
                    // The boolean returned by the core becomes the reported success.
                    successful = limitBGNetworkCore.sendMsgFromGosService(speedLimitLevel.getSpeedLimit());
                }
            }

            response.put("successful", successful);
            Log.i(LOG_TAG, "setLimitBGNetwork available=" + available + ", " + speedLimitLevel);
        } catch (JSONException e) {
            Log.e(LOG_TAG, "Exception during setLimitBGNetwork " + e.getMessage());
        }
        return response.toString();
    }
}
