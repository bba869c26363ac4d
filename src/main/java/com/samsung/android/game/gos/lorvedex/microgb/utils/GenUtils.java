/*
 * Static helpers shared across the package. They cover icon lookup, exception logging, storage,
 * CPU and process queries, and JSON requests sent through SeGameManager.requestWithJson whose JSON
 * replies are parsed here. readFile goes to readSysFile, which wraps getSysFsData for a single
 * path. writeFBToFile writes the size-prefixed records that TempLoaderThread reads back.
 */
package com.samsung.android.game.gos.lorvedex.microgb.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.google.flatbuffers.FlatBufferBuilder;
import com.samsung.android.game.gos.selibrary.SeGameManager;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GenUtils {

    /**
     * A saved appicon.png in the package's dashboard directory takes priority over the installed
     * icon; the result is null when the package is not found.
     */
    public static Drawable getAppIcon(PackageManager manager, String packageName){
        Drawable ico = null;
        String baseDirDash = "/sdcard//lorvedex/dashboard/";
        String dashIcon =baseDirDash+packageName+"/appicon.png";
        File f = new File(dashIcon);
        if (f.exists()) {
            ico = Drawable.createFromPath(dashIcon);
        } else {
            try {
                ico = manager.getApplicationIcon(packageName);
            } catch (PackageManager.NameNotFoundException e) {
                GenUtils.printException(e, "GenUtil NameNotFound");
            }
        }
        return ico;
    }

    public static void printException(Exception e, String msg){
        // Builds whose type contains "eng" print the full stack trace; all others log only msg at
        // info level under the tag "GBuGB".
        if(Build.TYPE.contains("eng")){
            e.printStackTrace();
        }else{
            Log.i("GBuGB", msg);
        }
    }

    public static final long getAvailableMem(){
        long megAvailable = 0;
        try {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            // Both factors are cast to long before multiplying so the product cannot overflow int.
            // For example, 2,000,000 blocks × 4096 bytes = 8,192,000,000, and dividing by
            // 1,048,576 gives 7812 MiB. The method returns 0 if StatFs throws.
            long bytesAvailable = (long)stat.getFreeBlocks() * (long)stat.getBlockSize();
            megAvailable = bytesAvailable / 1048576;
        } catch (Exception e) {
            GenUtils.printException(e, "GenUtil getExternalStorageDirectory");
        }
        return megAvailable;
    }

    public static final int getNumCores() {
        // Counts the entries CpuFilter accepts and is 0 when the directory cannot be listed.
        return getCoresFolder().length;
    }

    public static final File[] getCoresFolder(){
        File[] files;
        try {
            File dir = new File("/sys/devices/system/cpu/");
            files = dir.listFiles(new CpuFilter());
            // listFiles returns null when the path is not a listable directory; an empty array
            // keeps getNumCores' .length safe.
            if (files == null) files = new File[0];
        } catch(Exception e) {
            GenUtils.printException(e, "GenUtil NameNotFound");
            files = new File[0];
        }
        return files;
    }

    public static String getForegroundApp(ActivityManager activityManager) {
        // Requests a single task and returns the class name of its top activity; an empty list
        // would throw IndexOutOfBoundsException.
        List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);
        ActivityManager.RunningTaskInfo foregroundTaskInfo = taskInfo.get(0);
        return (foregroundTaskInfo.topActivity).getClassName();
    }

    public static boolean appInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        boolean app_installed = false;
        try {
            // Installation is judged only by whether this call throws NameNotFoundException; the
            // returned info is discarded.
            packageManager.getPackageInfo(packageName,
                    PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    public static String readFile(Context ctx, String file) throws IOException {
        return readSysFile(ctx, file);
    }

    public static String[] getSysFsData(Context ctx, String [] path ){
        String[] sysOutPut = null;
        try{
            String command = "get_sysfs_data";
            int count = 0;
            JSONObject requestJson = new JSONObject();
            for (String syspath : path) {
                // Keys are each path's position as a string, so paths {"/a", "/b"} become
                // {"0":"/a","1":"/b"}.
                requestJson.put(""+count, syspath);
                count ++;
            }

            SeGameManager gamemanager = SeGameManager.getInstance();
            String response = gamemanager.requestWithJson(command, requestJson.toString());

            // A null reply yields null, and a reply with no keys also leaves the result null.
            if(null == response){
                sysOutPut = null;
            } else {
                JSONObject procDataResponseJson = new JSONObject(response);
                int noProcData = procDataResponseJson.length();
                if(noProcData > 0){
                    //get all json keys
                    JSONArray names = procDataResponseJson.names();
                    sysOutPut = new String[noProcData];

                    // Values are copied in the order names() lists the keys; the keys are not
                    // parsed back into request indices. A JSONException after the array is
                    // allocated returns it partly filled with nulls.
                    JSONArray values = procDataResponseJson.toJSONArray(names);
                    if (names != null && values != null) {
                        for (int i = 0; i < values.length(); i++) {
                            sysOutPut[i] = values.getString(i);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            Log.w("GBuGB", e);
        }

        return sysOutPut;
    }

    public static long[] getNetworkStats(Context ctx, int procUid){
        // Index 0 holds bytes up and index 1 bytes down, and each stays 0 when the reply is null
        // or lacks its key.
        long[] networkStats = {0,0};
        String command = "get_network_stats";
        try {
            JSONObject requestJson = new JSONObject();
            requestJson.put("package_uid", procUid);
            SeGameManager gamemanager = SeGameManager.getInstance();
            String response = gamemanager.requestWithJson(command, requestJson.toString());
            if(null != response) {
                JSONObject networkDataResponseJson = new JSONObject(response);
                if (networkDataResponseJson.has("network_stats_up")) {
                    networkStats[0] = networkDataResponseJson.getLong("network_stats_up");
                }

                if (networkDataResponseJson.has("network_stats_down")) {
                    networkStats[1] = networkDataResponseJson.getLong("network_stats_down");
                }
            }
        } catch (JSONException e) {
            Log.w("GBuGB", e);
        }

        return networkStats;
    }

    public static int[] getPidUidFromPackageName(Context ctx, String pkgName) {
        // Returns {pid, uid} of the first running process whose name equals pkgName, ignoring
        // case, or {0, 0} when the arguments are null or nothing matches.
        int[] procPidUid = {0,0};
        if (ctx ==null || pkgName ==null){
            return procPidUid;
        }
        ActivityManager manager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = manager.getRunningAppProcesses();
        if (runningAppProcessInfoList != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcessInfoList) {
                if (processInfo.processName.equalsIgnoreCase(pkgName)) {
                    procPidUid[0] =processInfo.pid;
                    procPidUid[1] = processInfo.uid;
                    break;
                }
            }
        }

        return procPidUid;
    }

    public static String getFGActivityName(){
        SeGameManager gameManager = SeGameManager.getInstance();
        String retFromSep = gameManager.getTopActivityName();
        // A null top activity is reported as "unknown" so callers always get a non-null string.
        if (retFromSep == null) {
            return  "unknown";
        }else{
            return retFromSep;
        }
    }

    public static String readSysFile(Context ctx, String sysPath){
        String[] path = {""};
        path[0] = sysPath;
        String[] response = GenUtils.getSysFsData(ctx, path);
        // Returns the value for the single requested path, or null when getSysFsData produced no
        // array.
        return (response==null) ? null: response[0];
    }

    public static void writeFBToFile(FlatBufferBuilder message, DataOutputStream doStream) throws IOException {
        // Writes a 4-byte big-endian length and then the bytes, which is the record layout
        // TempLoaderThread.readTempData consumes.
        doStream.writeInt(message.sizedByteArray().length);
        doStream.write(message.sizedByteArray());
    }
}
