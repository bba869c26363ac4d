package com.samsung.android.game.gos;

import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.lorvedex.ugb.FpsRecorder;
import com.samsung.android.game.gos.data.IntegratedReportData;
import com.samsung.android.game.gos.data.ReportData;
import com.samsung.android.game.gos.data.dao.GlobalDAO;
import com.samsung.android.game.gos.data.dao.ReportDAO;
import com.samsung.android.game.gos.endpoint.MethodsForJsonCommand;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.zip.GZIPInputStream;

/**
 * Helpers the test classes share.
 */
public class TestHelper {

    public interface Check {
        boolean ok() throws Exception;
    }

    /** Polls check until it holds (true) or ms have passed (false). */
    public static boolean await(Check check, long ms) throws Exception {
        long deadline = System.currentTimeMillis() + ms;
        while (!check.ok()) {
            if (System.currentTimeMillis() > deadline) {
                return false;
            }
            Thread.sleep(20);
        }
        return true;
    }

    /** Clears a singleton's static field, for one that keeps a context or state of an earlier test. */
    public static void resetInstance(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Runs a busy process named pkg and hands 12 s of 60 fps frames of pkg; the caller destroys it. */
    public static Process startBusyGame(String pkg) throws IOException {
        Process game = new ProcessBuilder("bash", "-c", "exec -a " + pkg + " sh -c 'while :; do :; done'").start();
        long base = System.nanoTime();
        for (int i = 0; i < 720; i++) {
            FpsRecorder.framePresented(pkg, base + i * 16_666_667L);
        }
        return game;
    }

    /** The session summary kept with the user_usage report of the id, or null. */
    public static String summaryMsg(long id) {
        for (ReportData r : ReportDAO.getInstance().getCombinationReportData("user_usage")) {
            if (r.getId() == id && r instanceof IntegratedReportData) {
                return ((IntegratedReportData) r).getSessionSummaryMsg();
            }
        }
        return null;
    }

    /** The summary JSON inside a kept summary message (its "data": gzip, then Base64). */
    public static JSONObject decodeSummary(String msg) throws Exception {
        byte[] zipped = Base64.decode(new JSONObject(msg).getString("data"), Base64.DEFAULT);
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(zipped))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new JSONObject(out.toString("UTF-8"));
        }
    }

    public static void makeAvailable(long bits) {
        GlobalDAO.getInstance().setAvailableFeatureFlag(GlobalDAO.getInstance().getAvailableFeatureFlag() | bits);
    }

    /** Installs a launchable package and stores it in the given category. */
    public static void store(String pkgName, String category) throws Exception {
        GosConsole.installLaunchable(pkgName);
        JSONObject param = new JSONObject().put("package_name", pkgName).put("category_code", category);
        assertTrue(new JSONObject(MethodsForJsonCommand.respondWithJson("set_package_data", param.toString()))
                .getBoolean("successful"));
    }
}
