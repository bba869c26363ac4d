/*
 * Gathers a one-time snapshot of the device and of one installed app on a background thread, and
 * saves it as two FlatBuffer files. The caller sets a Context, a package name and an output
 * directory, then starts the thread. run reads display metrics from the window service, version
 * and label data from the package manager, and the Build constants. It packs these into a
 * DiscoveryMessage, builds a separate DatasetMessage holding two fixed strings, and writes each
 * finished buffer through GenUtils.writeFBToFile to files named DiscoveryMessage and
 * DatasetMessage under the base directory.
 */
package com.samsung.android.game.gos.lorvedex.microgb.threads;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.google.flatbuffers.FlatBufferBuilder;
import com.samsung.android.game.gos.lorvedex.microgb.flatbuf.DatasetMessage;
import com.samsung.android.game.gos.lorvedex.microgb.flatbuf.DiscoveryMessage;
import com.samsung.android.game.gos.lorvedex.microgb.utils.GenUtils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class DiscoveryWriterThread extends Thread {
    /**
     * Must be set before start, because writeDeviceDetails uses it straight away to reach the
     * window service and the package manager.
     */
    private Context context;
    /**
     * Package whose version, label and last-update time are looked up; it is also written
     * unchanged as the app package name, even when the lookup fails.
     */
    private String mPackageName;
    /**
     * Directory that receives both output files; same-named files are overwritten, because
     * FileOutputStream opens them without append.
     */
    private File mBaseDir;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setmPackageName(String mPackageName) {
        this.mPackageName = mPackageName;
    }

    public void setmBaseDir(File mBaseDir) {
        this.mBaseDir = mBaseDir;
    }
    @Override
    public void run() {
        // The thread does a single pass and then ends; starting it again means creating a new
        // instance.
        writeDeviceDetails();
    }

    private void writeDeviceDetails(){
        // These defaults and the -1 version code survive a failed package lookup, so every field
        // of the message is still filled.
        String appVersion = "N/A";
        String appName = "N/A";
        String lastUpdateStr = "N/A";
        int appVersionCode = -1;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(
                Context.WINDOW_SERVICE);
        // heightPixels and widthPixels here are the default display's metrics as reported for the
        // given Context.
        wm.getDefaultDisplay().getMetrics(displaymetrics);
        int ht = displaymetrics.heightPixels;
        int wt = displaymetrics.widthPixels;
        // The refresh rate is truncated rather than rounded, so 59.94 Hz is stored as 59.
        int refreshRate = (int) wm.getDefaultDisplay().getRefreshRate();
        // If the package is not installed, NameNotFoundException is only logged and the defaults
        // stand; for example the app name becomes "N/A" and the version code -1.
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(mPackageName, 0);
            appVersionCode = pInfo.versionCode;

            String pInfoAppVersion = pInfo.versionName;
            if (pInfoAppVersion != null){
                appVersion = pInfoAppVersion;
            }

            String pInfoAppName = pInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
            if (pInfoAppName != null){
                appName = pInfoAppName;
            }

            // lastUpdateTime is stored as a decimal string of epoch milliseconds, not as a number.
            String pInfoLastUpdateStr = Long.toString(pInfo.lastUpdateTime);
            if (pInfoLastUpdateStr != null){
                lastUpdateStr = pInfoLastUpdateStr;
            }

        } catch (PackageManager.NameNotFoundException e) {
            GenUtils.printException(e, "DiscoveryWrit NameNotFound Exception");
        }

        // Every string is created before startDiscoveryMessage, because a FlatBuffers builder
        // cannot create other objects while a table is open.
        FlatBufferBuilder discoveryBuilder = new FlatBufferBuilder();

        int verRelOffset = discoveryBuilder.createString(Build.VERSION.RELEASE);
        int verIncOffset = discoveryBuilder.createString(Build.VERSION.INCREMENTAL);
        // SDK_INT is a scalar, so it is passed to the table directly rather than as a string
        // offset.
        int verSdk = Build.VERSION.SDK_INT;
        int boardOffset = discoveryBuilder.createString(Build.BOARD);
        int manufacturerOffset = discoveryBuilder.createString(Build.MANUFACTURER);
        int modelOffset = discoveryBuilder.createString(Build.MODEL);
        int brandOffset = discoveryBuilder.createString(Build.BRAND);
        int deviceOffset = discoveryBuilder.createString(Build.DEVICE);
        int serialOffset = discoveryBuilder.createString(Build.SERIAL);
        int fingerprintOffset = discoveryBuilder.createString(Build.FINGERPRINT);
        int hostOffset = discoveryBuilder.createString(Build.HOST);
        int hardwareOffset = discoveryBuilder.createString(Build.HARDWARE);
        int buildIdOffset = discoveryBuilder.createString(Build.ID);

        int appNameOffset = discoveryBuilder.createString(appName);
        int appPackageNameOffset = discoveryBuilder.createString(mPackageName);
        int appVersionOffset = discoveryBuilder.createString(appVersion);
        int appLastUpdatedOffset = discoveryBuilder.createString(lastUpdateStr);

        DiscoveryMessage.startDiscoveryMessage(discoveryBuilder);
        DiscoveryMessage.addVerRel(discoveryBuilder, verRelOffset);
        DiscoveryMessage.addVerInc(discoveryBuilder, verIncOffset);
        DiscoveryMessage.addVerSdk(discoveryBuilder, verSdk);
        DiscoveryMessage.addBoard(discoveryBuilder, boardOffset);
        DiscoveryMessage.addManufacturer(discoveryBuilder, manufacturerOffset);
        DiscoveryMessage.addModel(discoveryBuilder, modelOffset);
        DiscoveryMessage.addBrand(discoveryBuilder, brandOffset);
        DiscoveryMessage.addDevice(discoveryBuilder, deviceOffset);
        DiscoveryMessage.addSerial(discoveryBuilder, serialOffset);
        DiscoveryMessage.addFingerprint(discoveryBuilder, fingerprintOffset);
        DiscoveryMessage.addBuildhost(discoveryBuilder, hostOffset);
        DiscoveryMessage.addHardware(discoveryBuilder, hardwareOffset);
        DiscoveryMessage.addBuildid(discoveryBuilder, buildIdOffset);
        // Width and height are raw pixel counts taken from the metrics read above.
        DiscoveryMessage.addScwidth(discoveryBuilder, wt);
        DiscoveryMessage.addScheight(discoveryBuilder, ht);
        DiscoveryMessage.addAppname(discoveryBuilder, appNameOffset);
        DiscoveryMessage.addApppackagename(discoveryBuilder, appPackageNameOffset);
        DiscoveryMessage.addAppversion(discoveryBuilder, appVersionOffset);
        DiscoveryMessage.addAppversioncode(discoveryBuilder, appVersionCode);
        DiscoveryMessage.addApplastupdated(discoveryBuilder, appLastUpdatedOffset);
        DiscoveryMessage.addRefreshrate(discoveryBuilder, refreshRate);

        int offset = DiscoveryMessage.endDiscoveryMessage(discoveryBuilder);

        // finish records the table as the buffer's root, which the buffer needs before it can be
        // read back from the file.
        discoveryBuilder.finish(offset);

        // A second builder is used because a finished buffer holds only one root table.
        FlatBufferBuilder datasetBuilder = new FlatBufferBuilder();

        int datasetOffset = datasetBuilder.createString("YOUR_DATASET_ID");
        int playAccountOffset = datasetBuilder.createString("microGB");

        DatasetMessage.startDatasetMessage(datasetBuilder);
        DatasetMessage.addDataset(datasetBuilder, datasetOffset);
        DatasetMessage.addPlayaccount(datasetBuilder, playAccountOffset);
        int datasetMessageOffset = DatasetMessage.endDatasetMessage(datasetBuilder);
        datasetBuilder.finish(datasetMessageOffset);

        // Both streams are closed by try-with-resources; if the second file fails to open, no
        // write runs, and the DiscoveryMessage file is left created but empty.
        try (DataOutputStream mDiscFile = new DataOutputStream(new FileOutputStream(new File(mBaseDir, "DiscoveryMessage")));
            DataOutputStream mDatasetOS = new DataOutputStream(new FileOutputStream(new File(mBaseDir, "DatasetMessage")))){
            GenUtils.writeFBToFile(discoveryBuilder, mDiscFile);
            GenUtils.writeFBToFile(datasetBuilder, mDatasetOS);
        }catch (FileNotFoundException e) {
            GenUtils.printException(e, "DiscoveryWrit FnFException1");
        } catch (IOException e) {
            GenUtils.printException(e, "DiscoveryWrit IOException1");
        }
    }
}
