/*
 * Reads app and device details from a DiscoveryMessage file of length-prefixed binary messages in
 * a directory, on a background thread. The directory must be set before start(). run() fills one
 * Discovery object and then hands it to the listener. The getters read fields of that same object.
 */
package com.samsung.android.game.gos.lorvedex.microgb.threads;

import com.samsung.android.game.gos.lorvedex.microgb.dataclasses.Discovery;
import com.samsung.android.game.gos.lorvedex.microgb.flatbuf.DiscoveryMessage;
import com.samsung.android.game.gos.lorvedex.microgb.interfaces.DiscoveryReaderListener;
import com.samsung.android.game.gos.lorvedex.microgb.utils.GenUtils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;

public class DiscoveryReaderThread extends Thread {
    private String filePath;
    private DiscoveryReaderListener discoveryListener;
    private Discovery discoveryData;

    public DiscoveryReaderThread(DiscoveryReaderListener listener) {
        discoveryListener = listener;
        discoveryData = new Discovery();
    }

    public void setFileName(String filePath) {
        this.filePath = filePath;
    }

    /**
     * These getters read the object that run() fills, so before the thread finishes they may not
     * hold the file's values yet.
     */
    public String getAppName() {
        return discoveryData.getAppName();
    }

    public String getAppPackageName() {
        return discoveryData.getAppPackageName();
    }

    public String getAppVersion() {
        return discoveryData.getAppVersion();
    }

    @Override
    public void run() {
        if (discoveryFileExists(filePath)) {
            readDiscoveryMessage();
        }
        // Called even when the file is missing or unreadable, with whatever fields were set by
        // then.
        discoveryListener.discoveryLoaded(discoveryData);
    }

    public static final boolean discoveryFileExists(String fileName) {
        String discoveryFileName = fileName + "/DiscoveryMessage";
        File discoveryFile = new File(discoveryFileName);

        return discoveryFile.exists() && discoveryFile.length() > 0;
    }

    /**
     * Uses the same record format as the CPU files. Each message overwrites only the fields it
     * carries: null strings and a version code of 0 leave earlier values in place. If message one
     * names the app and message two gives only a version, both values are kept; if both name the
     * app, the second name wins.
     */
    private void readDiscoveryMessage() {
        String usageFileName = filePath + "/DiscoveryMessage";
        DiscoveryMessage discoveryMessage;

        try (FileInputStream stream = new FileInputStream(usageFileName);
             DataInputStream diStream = new DataInputStream(stream)) {

            int messageSize;
            while (diStream.available() != 0) {
                messageSize = diStream.readInt();
                byte[] rawMessage = new byte[messageSize];
                diStream.readFully(rawMessage);

                discoveryMessage = DiscoveryMessage.getRootAsDiscoveryMessage(ByteBuffer.wrap(rawMessage));
                if (discoveryMessage != null) {
                    if (discoveryMessage.appname() != null) {
                        discoveryData.setAppName(discoveryMessage.appname());
                    }

                    if (discoveryMessage.apppackagename() != null) {
                        discoveryData.setAppPackageName(discoveryMessage.apppackagename());
                    }

                    if (discoveryMessage.appversion() != null) {
                        discoveryData.setAppVersion(discoveryMessage.appversion());
                    }

                    if (discoveryMessage.appversioncode() != 0) {
                        discoveryData.setAppVersionCode((int)discoveryMessage.appversioncode());
                    }

                    if (discoveryMessage.gpurenderer() != null) {
                        discoveryData.setGpuRenderer(discoveryMessage.gpurenderer());
                    }

                    if (discoveryMessage.gpuvendor() != null) {
                        discoveryData.setGpuVendor(discoveryMessage.gpuvendor());
                    }

                    if (discoveryMessage.model() != null) {
                        discoveryData.setDeviceModel(discoveryMessage.model());
                    }

                    if (discoveryMessage.verInc() != null) {
                        discoveryData.setAndroidVersionIncremental(discoveryMessage.verInc());
                    }

                    if (discoveryMessage.verRel() != null) {
                        discoveryData.setAndroidVersion(discoveryMessage.verRel());
                    }
                }
            }
        } catch (FileNotFoundException e) {
            GenUtils.printException(e, "Discovery File Not Found Exception1");
        } catch (IOException e) {
            // Errors are only logged, and fields parsed from records before a truncated one stay
            // set.
            GenUtils.printException(e, "Discovery IOException1");
        }
    }
}
