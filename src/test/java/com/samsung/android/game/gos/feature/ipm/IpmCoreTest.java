/*
 * Exercises IPM engine runs and the IPM training updater under Robolectric, with IpmRemoteCore
 * shadowed. Session records come from the remote core as JSON: awaitRun polls for a package's
 * newest run, and findRun scans once. setUpLauncherMode1 enables the launcher-mode flag and writes
 * the mode, the launcher mode and the IPM policy into the shared GlobalDAO. Tests cover sysfs
 * reads, policy values that apply during a run and are restored on pause, the four-hour alarm's
 * update from a local HTTPS server, and refused or capture-only starts.
 */
package com.samsung.android.game.gos.feature.ipm;

import static com.samsung.android.game.gos.TestHelper.await;
import static com.samsung.android.game.gos.TestHelper.makeAvailable;
import static com.samsung.android.game.gos.TestHelper.resetInstance;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.samsung.android.game.gos.app.App;
import com.samsung.android.game.gos.data.PkgData;
import com.samsung.android.game.gos.data.dao.GlobalDAO;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import natives.ShadowIpmRemoteCore;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class IpmCoreTest {
    /**
     * Flag value that setUpLauncherMode1 passes to makeAvailable before it sets launcher mode 1.
     */
    private static final long LAUNCHER_MODE_FLAG = 1099511627776L;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The newest engine run of pkg, polled until it exists and, if asked, has ended. */
    private static JSONObject awaitRun(String pkg, boolean ended) throws Exception {
        // A one-element array lets the polling lambda hand the matching session back out.
        JSONObject[] run = new JSONObject[1];
        assertTrue("no " + (ended ? "ended " : "") + "run of " + pkg, await(() -> {
            JSONArray sessions = new JSONObject(IpmRemoteCore.getInstance(App.get()).readSessionsJSON())
                    .getJSONArray("sessions");
            // Scans from the end, so only the newest run of pkg is checked and an older run never
            // answers.
            for (int i = sessions.length() - 1; i >= 0; i--) {
                run[0] = sessions.getJSONObject(i);
                if (run[0].getString("pkg").equals(pkg)) {
                    // When ended is asked for, the run counts only once data_end_ms is positive;
                    // otherwise polling continues.
                    return !ended || run[0].getLong("data_end_ms") > 0;
                }
            }
            return false;
        }, 5000));
        return run[0];
    }

    /**
     * A single scan with no waiting: it returns the oldest run of pkg, or null when none exists.
     */
    private static JSONObject findRun(String pkg) throws Exception {
        JSONArray sessions = new JSONObject(IpmRemoteCore.getInstance(App.get()).readSessionsJSON())
                .getJSONArray("sessions");
        for (int i = 0; i < sessions.length(); i++) {
            if (sessions.getJSONObject(i).getString("pkg").equals(pkg)) {
                return sessions.getJSONObject(i);
            }
        }
        return null;
    }

    private static void setUpLauncherMode1(String ipmPolicy) {
        GlobalDAO g = GlobalDAO.getInstance();
        makeAvailable(LAUNCHER_MODE_FLAG);
        g.setMode(1);
        g.setLauncherMode(1);
        g.setIpmPolicy(ipmPolicy);
    }

    @Test
    public void sysfsData_inPathOrderWithoutUnreadable() throws Exception {
        File a = tmp.newFile("a");
        Files.write(a.toPath(), "100\n".getBytes(StandardCharsets.UTF_8));
        File b = tmp.newFile("b");
        Files.write(b.toPath(), "200".getBytes(StandardCharsets.UTF_8));
        String missing = new File(tmp.getRoot(), "missing").getPath();

        // Unreadable paths are skipped rather than given an entry, and file contents come back
        // unchanged, trailing newline included, in path order.
        assertArrayEquals(new String[]{"100\n", "200"},
                IpmRemoteCore.getSysFsData(new String[]{a.getPath(), missing, b.getPath()}));
        assertNull(IpmRemoteCore.readSysFile(missing));
    }

    @Test
    public void ipmEngineRunWithPolicyOverrides() throws Exception {
        Context app = App.get();
        GlobalDAO g = GlobalDAO.getInstance();
        // The policy turns the whitelist off, allows charging, and sets target PST 420, LRP 55 and
        // CPU minimum frequency 1200000.
        setUpLauncherMode1("{\"use_whitelist\":false,\"ipm_allow_during_charging\":true,"
                + "\"ipm_target_pst_high\":420,\"ipm_target_lrp_high\":55,\"ipm_cpu_min_freqs\":1200000}");
        g.setIpmFlags(new boolean[5]);
        // A target temperature of 400 before the run makes both the policy's 420 during the run
        // and the restore on pause visible.
        g.setIpmTargetTemperature(400);
        PkgData game = new PkgData("com.example.ipm.policy", "game", 0);

        IpmFeature.getInstance(app).onResume(game, true);
        JSONObject values = awaitRun("com.example.ipm.policy", false).getJSONObject("values");
        assertEquals(2, values.getInt("SetProfile"));
        assertEquals(420, values.getInt("SetTargetPST"));
        assertEquals(55, values.getInt("SetTargetLRPST"));
        // Only the second entry of the minimum frequencies takes the policy value; the first stays
        // 0.
        assertEquals("[0,1200000]", values.getJSONArray("SetMinFreqs").toString());
        assertFalse(values.getBoolean("SetOnlyCapture"));
        // During the run the global target temperature follows ipm_target_pst_high (420).
        assertEquals(420, g.getIpmTargetTemperature());

        IpmFeature.getInstance(app).onPause(game);
        assertTrue(awaitRun("com.example.ipm.policy", true).getLong("data_end_ms") > 0);
        // After pause the temperature is back at 400, and the engine's minimum frequencies and LRP
        // target are reset to 0.
        assertEquals(400, g.getIpmTargetTemperature());
        ShadowIpmRemoteCore engine = Shadow.extract(IpmRemoteCore.getInstance(app));
        assertEquals("[0,0]", engine.getValue("SetMinFreqs").toString());
        assertEquals(0, engine.getValue("SetTargetLRPST"));
    }

    /** The alarm's update fetches the training file from a local HTTPS server; a broken body is no update. */
    @Test
    public void updater_brokenTrainingDownloadKeepsVersion() throws Exception {
        resetInstance(IpmFeature.class, "mInstance"); // both keep an earlier test's context and files folder
        resetInstance(IpmCore.class, "mUpdater");
        File ks = new File(tmp.getRoot(), "ks.p12");
        assertEquals(0, new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keyalg", "EC", "-alias", "t", "-dname", "CN=localhost", "-ext", "san=ip:127.0.0.1",
                "-keystore", ks.getPath(), "-storepass", "secret").inheritIO().start().waitFor());
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(ks)) {
            store.load(in, "secret".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, "secret".toCharArray());
        // The same store serves as key and trust material, so the client accepts the server's
        // self-signed certificate.
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(store);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);

        // Port 0 lets the system choose a free port, which is read back for the base URL.
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        String base = "https://127.0.0.1:" + server.getAddress().getPort();
        String[] reply = new String[1];
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // /check answers with the JSON in reply[0]; every other path answers with the text
            // training.
            byte[] body = (path.equals("/check") ? reply[0] : "training").getBytes(StandardCharsets.UTF_8);
            // Length 0 sends the body chunked, so a connection lost before close leaves the client
            // with an incomplete body.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(body);
            exchange.getResponseBody().flush();
            if (path.equals("/broken")) {
                throw new IOException("connection lost"); // drops the connection before the body ends
            }
            exchange.close();
        });
        server.start();
        SSLSocketFactory oldFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        // Connections that use the default socket factory then trust the test certificate; the
        // previous factory is restored in finally.
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        try {
            ShadowSystemProperties.override("gos.ipm.updater.server", base + "/check");
            File training = new File(App.get().getFilesDir(), "ipm_training");
            GlobalDAO g = GlobalDAO.getInstance();
            g.setIpmTrainingVersion("1.0");

            // train_v 5 with a good path must lead to version 1.5 and to the body being stored in
            // ipm_training under the files folder.
            reply[0] = "{\"train_v\":5,\"path\":\"" + base + "/good\"}";
            IpmFeature.getInstance(App.get()).onEvery4HoursAlarm();
            assertTrue(await(() -> "1.5".equals(g.getIpmTrainingVersion()), 30000));
            assertEquals("training", new String(Files.readAllBytes(training.toPath()), StandardCharsets.UTF_8));

            reply[0] = "{\"train_v\":6,\"path\":\"" + base + "/broken\"}";
            IpmFeature.getInstance(App.get()).onEvery4HoursAlarm();
            // Waits until the version changes or the updater logs the failed download, whichever
            // comes first. The result is not asserted because the version check below decides.
            await(() -> !"1.5".equals(g.getIpmTrainingVersion()) || ShadowLog.getLogsForTag("GOS:IpmUpdater").stream()
                    .anyMatch(item -> item.msg.startsWith("update(), training download failed")), 30000);
            assertEquals("1.5", g.getIpmTrainingVersion());
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(oldFactory);
            server.stop(0);
        }
    }

    @Test
    public void startIpc_chargingWithoutAllowanceAndFailedConditions() throws Exception {
        Context app = App.get();
        // A sticky battery broadcast plugged into AC makes the device read as charging for the
        // rest of the test.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC));

        // Charging and not allowed: no engine run.
        IpmCore core = IpmCore.getInstance(app);
        // With charging disallowed, start_IPC refuses and no session is recorded.
        core.mAllowCharging = false;
        assertFalse(core.start_IPC(new PkgData("com.example.ipm.charging", "game", 0), false, false));
        assertNull(findRun("com.example.ipm.charging"));

        // The whitelist is in use and the package is not on it: the run starts, only capturing.
        setUpLauncherMode1("{\"ipm_allow_during_charging\":true}");
        PkgData game = new PkgData("com.example.ipm.capture", "game", 0);
        IpmFeature.getInstance(app).onResume(game, false);
        assertTrue(awaitRun("com.example.ipm.capture", false).getJSONObject("values").getBoolean("SetOnlyCapture"));
        IpmFeature.getInstance(app).onPause(game);
        // Waits for the capture run to end so no open run is left behind.
        awaitRun("com.example.ipm.capture", true);
    }
}
