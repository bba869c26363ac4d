/*
 * Posts a JSON object to an HTTPS endpoint and parses the reply as a JSON object. serverJsonQuery
 * returns null without any network traffic when the request object is null or the caller runs on
 * the main looper's thread. Otherwise it writes the request body, reads the status, then reads the
 * reply line by line and parses the joined text. Any failure along the way is logged and leaves
 * the result null.
 */
package com.samsung.android.game.gos.feature.ipm.updater;

import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.Charset;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class JsonInterface {
    private static final String LOG_TAG = "GOS:IpmUpdaterJsonInterface";

    public static final class Constants {
        public static final String IPM_VERSION = "ipm_v";
        public static final String IPM_TRAINING_VERSION = "train_v";
        public static final String IPM_DEVICE = "dev";
        public static final String IPM_PATH = "path";
    }

    public static JSONObject serverJsonQuery(String serverPath, JSONObject jsonObject) {
        JSONObject jsonResponse = null;

        if (null == jsonObject) {
            return jsonResponse;
        }

        int responseCode = -1;

        Log.d(LOG_TAG, "postJson(), Sending POST request to URL : " + serverPath);

        // Network work on the UI thread is refused here, so callers must run this on a background
        // thread to get a result.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Log.w(LOG_TAG, "postJson(), Failed to send POST request : Unsuitable performing network operations on the UI thread");
            return jsonResponse;
        }

        BufferedReader reader = null;

        try {
            URL url = new URL(serverPath);
            HttpsURLConnection con = (HttpsURLConnection)url.openConnection();
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "application/json");
            con.setRequestMethod("POST");
            DataOutputStream os = new DataOutputStream(con.getOutputStream());
            // A write failure is only logged; execution continues to read the status, so a reply
            // can still be parsed.
            try {
                String postString = jsonObject.toString();
                os.writeBytes(postString);
                os.flush();
                Log.d(LOG_TAG, "postJson(), Post parameters : " + postString);
            } catch (IOException e) {
                Log.w(LOG_TAG, "postJson(), Cannot get correct response, responseCode " + responseCode + ", URL: " + serverPath);
                Log.w(LOG_TAG, e);
            } finally {
                try {
                    os.close();
                } catch (IOException e) {
                    Log.w(LOG_TAG, e);
                }
            }
            // Reading the status completes the request and waits for the server's reply.
            responseCode = con.getResponseCode();
            Log.d(LOG_TAG, "postJson(), Response Code : " + responseCode);
            // For error statuses such as 404, getInputStream throws IOException, which lands in
            // the catch below with a null result.
            reader = new BufferedReader(new InputStreamReader(con.getInputStream(), Charset.defaultCharset()));
            StringBuilder response = new StringBuilder();
            // readLine strips line breaks, so lines are joined with nothing between them, which
            // valid JSON text tolerates.
            for (String inputLine; (inputLine = reader.readLine()) != null; ) {
                response.append(inputLine);
                Log.d(LOG_TAG, "postJson(), inputLine : " + inputLine);
            }
            // An empty body leaves the result null instead of handing JSONObject an empty string.
            if (response.length() > 0) {
                jsonResponse = new JSONObject(response.toString());
            }
        } catch (IOException e) {
            Log.w(LOG_TAG, "postJson(), Cannot get correct response, responseCode " + responseCode + ", URL: " + serverPath);
            Log.w(LOG_TAG, e);
        } catch (Exception e) {
            Log.w(LOG_TAG, e);
        }

        // The reader is closed after both catches, so it is released whether or not parsing
        // succeeded.
        if (null != reader) {
            try {
                reader.close();
            } catch (IOException e) {
                Log.w(LOG_TAG, e);
            }
        }

        Log.d(LOG_TAG, "postJson(), received : " + (null == jsonResponse ? null : jsonResponse.toString()));

        return jsonResponse;
    }
}
