package com.samsung.android.game.gos.feature.ipm;

import static com.samsung.android.game.gos.TestHelper.await;
import static com.samsung.android.game.gos.TestHelper.makeAvailable;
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

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class IpmCoreTest {
    private static final long LAUNCHER_MODE_FLAG = 1099511627776L;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The newest engine run of pkg, polled until it exists and, if asked, has ended. */
    private static JSONObject awaitRun(String pkg, boolean ended) throws Exception {
        JSONObject[] run = new JSONObject[1];
        assertTrue("no " + (ended ? "ended " : "") + "run of " + pkg, await(() -> {
            JSONArray sessions = new JSONObject(IpmRemoteCore.getInstance(App.get()).readSessionsJSON())
                    .getJSONArray("sessions");
            for (int i = sessions.length() - 1; i >= 0; i--) {
                run[0] = sessions.getJSONObject(i);
                if (run[0].getString("pkg").equals(pkg)) {
                    return !ended || run[0].getLong("data_end_ms") > 0;
                }
            }
            return false;
        }, 5000));
        return run[0];
    }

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

        assertArrayEquals(new String[]{"100\n", "200"},
                IpmRemoteCore.getSysFsData(new String[]{a.getPath(), missing, b.getPath()}));
        assertNull(IpmRemoteCore.readSysFile(missing));
    }

    @Test
    public void ipmEngineRunWithPolicyOverrides() throws Exception {
        Context app = App.get();
        GlobalDAO g = GlobalDAO.getInstance();
        setUpLauncherMode1("{\"use_whitelist\":false,\"ipm_allow_during_charging\":true,"
                + "\"ipm_target_pst_high\":420,\"ipm_cpu_min_freqs\":1200000}");
        g.setIpmFlags(new boolean[5]);
        g.setIpmTargetTemperature(400);
        PkgData game = new PkgData("com.example.ipm.j6", "game", 0);

        IpmFeature.getInstance(app).onResume(game, true);
        JSONObject values = awaitRun("com.example.ipm.j6", false).getJSONObject("values");
        assertEquals(2, values.getInt("SetProfile"));
        assertEquals(420, values.getInt("SetTargetPST"));
        assertEquals("[0,1200000]", values.getJSONArray("SetMinFreqs").toString());
        assertFalse(values.getBoolean("SetOnlyCapture"));
        assertEquals(420, g.getIpmTargetTemperature());

        IpmFeature.getInstance(app).onPause(game);
        assertTrue(awaitRun("com.example.ipm.j6", true).getLong("data_end_ms") > 0);
        assertEquals(400, g.getIpmTargetTemperature());
        ShadowIpmRemoteCore engine = Shadow.extract(IpmRemoteCore.getInstance(app));
        assertEquals("[0,0]", engine.getValue("SetMinFreqs").toString());
    }

    @Test
    public void startIpc_chargingWithoutAllowanceAndFailedConditions() throws Exception {
        Context app = App.get();
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC));

        // Charging and not allowed: no engine run.
        IpmCore core = IpmCore.getInstance(app);
        core.mAllowCharging = false;
        assertFalse(core.start_IPC(new PkgData("com.example.ipm.charging", "game", 0), false, false));
        assertNull(findRun("com.example.ipm.charging"));

        // The whitelist is in use and the package is not on it: the run starts, only capturing.
        setUpLauncherMode1("{\"ipm_allow_during_charging\":true}");
        PkgData game = new PkgData("com.example.ipm.capture", "game", 0);
        IpmFeature.getInstance(app).onResume(game, false);
        assertTrue(awaitRun("com.example.ipm.capture", false).getJSONObject("values").getBoolean("SetOnlyCapture"));
        IpmFeature.getInstance(app).onPause(game);
        awaitRun("com.example.ipm.capture", true);
    }
}
