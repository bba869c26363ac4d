package com.samsung.android.game.gos;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.BatteryManager;
import android.os.Looper;

import com.samsung.android.game.gos.app.App;
import com.samsung.android.game.gos.endpoint.GosService;
import com.samsung.android.game.gos.endpoint.IGosService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The start example: App and GosService under Robolectric, answering the commands typed on
 * standard input (README start command). Not run by the test suite: it waits for input.
 *
 * A line is "command [json]", or a host line: "install pkg [category]", "foreground pkg",
 * "background pkg".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class GosConsole {

    // a placeholder certificate: a device's app is signed, and the perf data commands compare it
    public static final String CERTIFICATE = "0102030405060708";

    private static final Map<String, Integer> sUids = new HashMap<>();

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(GosConsole.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTestHeader() + ": " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void console() throws Exception {
        run(new BufferedReader(new InputStreamReader(System.in)), System.out);
    }

    public static void run(BufferedReader in, PrintStream out) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        setCertificate(app.getPackageName(), CERTIFICATE);
        // a device always holds the battery state as a sticky broadcast; a game's IPM run reads it
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, 0));

        GosService service = Robolectric.setupService(GosService.class);
        IGosService gos = IGosService.Stub.asInterface(service.onBind(new Intent(app, GosService.class)));
        ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);

        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            String[] words = line.split("\\s+");
            if (words[0].equals("install") && words.length >= 2) {
                installLaunchable(words[1]);
                if (words.length >= 3) {
                    JSONObject param = new JSONObject()
                            .put("package_name", words[1])
                            .put("category_code", words[2]);
                    out.println(gos.requestWithJson("set_package_data", param.toString()));
                }
            } else if ((words[0].equals("foreground") || words[0].equals("background")) && words.length == 2) {
                shadowOf(activityManager).setUidImportance(uidOf(words[1]),
                        words[0].equals("foreground")
                                ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
            } else {
                int blank = line.indexOf(' ');
                String command = blank < 0 ? line : line.substring(0, blank);
                String json = blank < 0 ? null : line.substring(blank + 1).trim();
                try {
                    out.println(gos.requestWithJson(command, json));
                } catch (RuntimeException e) {
                    // a device's service answers the caller with the exception and goes on
                    out.println(e.toString().replace('\n', ' '));
                }
            }
            out.flush();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The uid of a test package: 20000 + n, assigned on first use.
     */
    public static synchronized int uidOf(String pkgName) {
        Integer uid = sUids.get(pkgName);
        if (uid == null) {
            uid = 20000 + sUids.size() + 1;
            sUids.put(pkgName, uid);
        }
        return uid;
    }

    /**
     * Installs a package with a launcher activity, so it has a launch intent, under its uid.
     */
    public static int installLaunchable(String pkgName) {
        int uid = uidOf(pkgName);
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());

        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = pkgName;
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = pkgName;
        packageInfo.applicationInfo.uid = uid;
        pm.installPackage(packageInfo);
        pm.setPackagesForUid(uid, pkgName);

        ResolveInfo resolveInfo = new ResolveInfo();
        resolveInfo.activityInfo = new ActivityInfo();
        resolveInfo.activityInfo.packageName = pkgName;
        resolveInfo.activityInfo.name = pkgName + ".MainActivity";
        resolveInfo.activityInfo.applicationInfo = packageInfo.applicationInfo;
        pm.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(pkgName), resolveInfo);
        return uid;
    }

    /**
     * Reinstalls an installed package with the given certificate.
     */
    public static void setCertificate(String pkgName, String certificateHex) throws PackageManager.NameNotFoundException {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo packageInfo = pm.getPackageInfo(pkgName, 0);
        packageInfo.signatures = new Signature[]{new Signature(certificateHex)};
        shadowOf(pm).installPackage(packageInfo);
    }
}
