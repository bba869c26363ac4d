/*
 * Fetches an HTTPS URL either into a file or into a UTF-8 string, and reports the HTTP status
 * alongside. Both downloadFile overloads work in two phases. First they open the connection and
 * read the status, returning at once unless it is 200. Then they stream the body in 4096-byte
 * chunks and disconnect in a finally block. The file variant reports a failed copy as -1, while
 * the string variant keeps the status and leaves the body null.
 */
package com.samsung.android.game.gos.feature.ipm.updater;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class Downloader {
    private static final String LOG_TAG = "GOS:IpmUpdaterDownloader";

    /**
     * Private, so the class is reached only through its static methods.
     */
    private Downloader() {
    }

    /**
     * Saves the body to outputFilePath and returns the HTTP status, or -1 when no status was
     * received or the body could not be saved. Only 200 reaches the copy; any other code, 204
     * included, returns before the file is created.
     */
    public static int downloadFile(String url, String outputFilePath) {
        Log.d(LOG_TAG, "Downloading URL : " + url + " to : " + outputFilePath);

        HttpsURLConnection httpsUrlConnection = null;
        // Stays -1 when URL parsing or connecting fails before any status is read.
        int responseCode = -1;

        try {
            URL downloadUrl = new URL(url);
            httpsUrlConnection = (HttpsURLConnection)downloadUrl.openConnection();
            responseCode = httpsUrlConnection.getResponseCode();
            Log.d(LOG_TAG, "Response Code : " + responseCode);
            // Throwing jumps to the catch below, which disconnects and returns the code unchanged,
            // for example 404, without opening the output file.
            if (responseCode != 200) {
                throw new IOException();
            }
        } catch (Exception e) {
            if (httpsUrlConnection != null) {
                httpsUrlConnection.disconnect();
            }
            return responseCode;
        }

        try (InputStream is = httpsUrlConnection.getInputStream();
             OutputStream output = new FileOutputStream(outputFilePath);) {
            byte[] data = new byte[4096];
            int count;
            // read may fill fewer than 4096 bytes, so only count bytes are written each pass; -1
            // marks the end of the body.
            while ((null != is) && -1 != (count = is.read(data))) {
                output.write(data, 0, count);
            }
        } catch (Exception e) {
            // A failed copy returns -1, so the caller never takes a partial or missing file for a download.
            Log.w(LOG_TAG, "Cannot get correct response, responseCode " + responseCode + ", URL: " + url + " " + e);
            responseCode = -1;
        } finally {
            // Reached only after a 200, because the early path already disconnected on its own.
            httpsUrlConnection.disconnect();
        }

        return responseCode;
    }

    /**
     * Returns the status with the body as a string; the string is null for any non-200 status, and
     * also when reading the body fails after a 200.
     */
    public static DownloadResult downloadFile(String url) {
        Log.d(LOG_TAG, "Checking URL : " + url);

        HttpsURLConnection httpsUrlConnection = null;
        int responseCode = -1;
        String json = null;

        try {
            URL downloadUrl = new URL(url);
            httpsUrlConnection = (HttpsURLConnection)downloadUrl.openConnection();
            responseCode = httpsUrlConnection.getResponseCode();
            Log.d(LOG_TAG, "Response Code : " + responseCode);
            if (responseCode != 200) {
                throw new IOException();
            }
        } catch (Exception e) {
            if (httpsUrlConnection != null) {
                httpsUrlConnection.disconnect();
            }
            return new DownloadResult(responseCode, null);
        }

        try (InputStream is = httpsUrlConnection.getInputStream();
             ByteArrayOutputStream output = new ByteArrayOutputStream();) {
            byte[] data = new byte[4096];
            int count;
            while ((null != is) && -1 != (count = is.read(data))) {
                output.write(data, 0, count);
            }
            // Decoding happens once after all chunks are gathered, so a multi-byte UTF-8 character
            // split across two 4096-byte reads still decodes correctly.
            json = output.toString("UTF-8");
        } catch (Exception e) {
            Log.w(LOG_TAG, "Cannot get correct response, responseCode " + responseCode + ", URL: " + url + " " + e);
        } finally {
            httpsUrlConnection.disconnect();
        }

        return new DownloadResult(responseCode, json);
    }
}
