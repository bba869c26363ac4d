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

/**
 * One-shot thread that writes two FlatBuffers files under mBaseDir: "DiscoveryMessage" holds
 * device, display and target-app details, and "DatasetMessage" holds the dataset tag. Set the
 * context, package name and base dir before start(), because run() reads them with no checks.
 */
public class DiscoveryWriterThread extends Thread {
    private Context context;
    private String mPackageName;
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
        writeDeviceDetails();
    }

    private void writeDeviceDetails(){
        // These defaults stay in the message when the package lookup fails. The version code falls
        // back to -1.
        String appVersion = "N/A";
        String appName = "N/A";
        String lastUpdateStr = "N/A";
        int appVersionCode = -1;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(
                Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displaymetrics);
        int ht = displaymetrics.heightPixels;
        int wt = displaymetrics.widthPixels;
        // The refresh rate is truncated rather than rounded, so 59.94 Hz is stored as 59.
        int refreshRate = (int) wm.getDefaultDisplay().getRefreshRate();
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

            // lastUpdateTime is in epoch milliseconds and is stored as decimal text, not as a
            // number field.
            String pInfoLastUpdateStr = Long.toString(pInfo.lastUpdateTime);
            if (pInfoLastUpdateStr != null){
                lastUpdateStr = pInfoLastUpdateStr;
            }

        } catch (PackageManager.NameNotFoundException e) {
            // A missing package does not stop the write. Both files are still produced with the
            // defaults.
            GenUtils.printException(e, "DiscoveryWrit NameNotFound Exception");
        }

        FlatBufferBuilder fb1 = new FlatBufferBuilder();

        // FlatBuffers does not allow a string to be created while a table is being built, so every
        // string offset is made before startDiscoveryMessage.
        int verRelOffset = fb1.createString(Build.VERSION.RELEASE);
        int verIncOffset = fb1.createString(Build.VERSION.INCREMENTAL);
        int verSdk = Build.VERSION.SDK_INT;
        int boardOffset = fb1.createString(Build.BOARD);
        int manufacturerOffset = fb1.createString(Build.MANUFACTURER);
        int modelOffset = fb1.createString(Build.MODEL);
        int brandOffset = fb1.createString(Build.BRAND);
        int deviceOffset = fb1.createString(Build.DEVICE);
        int serialOffset = fb1.createString(Build.SERIAL);
        int fingerprintOffset = fb1.createString(Build.FINGERPRINT);
        int hostOffset = fb1.createString(Build.HOST);
        int hardwareOffset = fb1.createString(Build.HARDWARE);
        int buildIdOffset = fb1.createString(Build.ID);

        int appNameOffset = fb1.createString(appName);
        int appPackageNameOffset = fb1.createString(mPackageName);
        int appVersionOffset = fb1.createString(appVersion);
        int appLastUpdatedOffset = fb1.createString(lastUpdateStr);

        DiscoveryMessage.startDiscoveryMessage(fb1);
        DiscoveryMessage.addVerRel(fb1, verRelOffset);
        DiscoveryMessage.addVerInc(fb1, verIncOffset);
        DiscoveryMessage.addVerSdk(fb1, verSdk);
        DiscoveryMessage.addBoard(fb1, boardOffset);
        DiscoveryMessage.addManufacturer(fb1, manufacturerOffset);
        DiscoveryMessage.addModel(fb1, modelOffset);
        DiscoveryMessage.addBrand(fb1, brandOffset);
        DiscoveryMessage.addDevice(fb1, deviceOffset);
        DiscoveryMessage.addSerial(fb1, serialOffset);
        DiscoveryMessage.addFingerprint(fb1, fingerprintOffset);
        DiscoveryMessage.addBuildhost(fb1, hostOffset);
        DiscoveryMessage.addHardware(fb1, hardwareOffset);
        DiscoveryMessage.addBuildid(fb1, buildIdOffset);
        DiscoveryMessage.addScwidth(fb1, wt);
        DiscoveryMessage.addScheight(fb1, ht);
        DiscoveryMessage.addAppname(fb1, appNameOffset);
        DiscoveryMessage.addApppackagename(fb1, appPackageNameOffset);
        DiscoveryMessage.addAppversion(fb1, appVersionOffset);
        DiscoveryMessage.addAppversioncode(fb1, appVersionCode);
        DiscoveryMessage.addApplastupdated(fb1, appLastUpdatedOffset);
        DiscoveryMessage.addRefreshrate(fb1, refreshRate);

        int offset = DiscoveryMessage.endDiscoveryMessage(fb1);

        // finish() is needed before the buffer can be written out or read back.
        fb1.finish(offset);

        // A separate builder is used because each message goes to its own file.
        FlatBufferBuilder fb2 = new FlatBufferBuilder();

        int datasetOffset = fb2.createString("YOUR_DATASET_ID");
        int playAccountOffset = fb2.createString("microGB");

        DatasetMessage.startDatasetMessage(fb2);
        DatasetMessage.addDataset(fb2, datasetOffset);
        DatasetMessage.addPlayaccount(fb2, playAccountOffset);
        int offset2 = DatasetMessage.endDatasetMessage(fb2);
        fb2.finish(offset2);

        // Opening a FileOutputStream truncates any existing file. If the first open fails, the
        // second file is never touched and nothing is written.
        try (DataOutputStream mDiscFile = new DataOutputStream(new FileOutputStream(new File(mBaseDir, "DiscoveryMessage")));
            DataOutputStream mDatasetOS = new DataOutputStream(new FileOutputStream(new File(mBaseDir, "DatasetMessage")))){
            GenUtils.writeFBToFile(fb1, mDiscFile);
            GenUtils.writeFBToFile(fb2, mDatasetOS);
        }catch (FileNotFoundException e) {
            GenUtils.printException(e, "DiscoveryWrit FnFException1");
        } catch (IOException e) {
            GenUtils.printException(e, "DiscoveryWrit IOException1");
        }
    }
}
