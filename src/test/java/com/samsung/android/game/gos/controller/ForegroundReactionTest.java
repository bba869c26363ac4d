/*
 * Drives GosService through Robolectric's ActivityManager shadow. Each test sets the uid
 * importance of an installed package, then checks the host classes (frame rate, thermal shift,
 * DVFS locks, network speed limits), the stored pause preferences, the service's JSON answers and
 * the reactor logs. setUp clears singletons, resets host state and installs GAME. Every test
 * except the console one calls start() first, which binds gos and stores GAME as a game. tearDown
 * restores the global values that setUp saved. IPM runs and recordings finish off the calling
 * thread, so those checks use TestHelper.await or latches with timeouts.
 */
package com.samsung.android.game.gos.controller;

import static android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
import static android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
import static android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_GONE;
import static com.samsung.android.game.gos.TestHelper.await;
import static com.samsung.android.game.gos.TestHelper.decodeSummary;
import static com.samsung.android.game.gos.TestHelper.resetInstance;
import static com.samsung.android.game.gos.TestHelper.startBusyGame;
import static com.samsung.android.game.gos.TestHelper.summaryMsg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Binder;
import android.os.Looper;
import android.provider.Settings;

import com.samsung.android.game.DvfsHost;
import com.samsung.android.game.FrameDropCounterHost;
import com.samsung.android.game.FrameRateHost;
import com.samsung.android.game.ThermalShiftHost;
import com.samsung.android.game.gos.GosConsole;
import com.samsung.android.game.gos.app.App;
import com.samsung.android.game.gos.data.DataManager;
import com.samsung.android.game.gos.data.PkgData;
import com.samsung.android.game.gos.data.PreferenceHelper;
import com.samsung.android.game.gos.data.dao.GlobalDAO;
import com.samsung.android.game.gos.data.dao.PackageDAO;
import com.samsung.android.game.gos.endpoint.GosService;
import com.samsung.android.game.gos.endpoint.IGosService;
import com.samsung.android.game.gos.feature.framedropcheck.FrameDropCheckCore;
import com.samsung.android.game.gos.feature.framedropcheck.FrameDropCheckerService;
import com.samsung.android.game.gos.feature.ipm.IpmCore;
import com.samsung.android.game.gos.feature.microgb.MicroLorveDexFeature;
import com.samsung.android.game.gos.gpp.FpsController;
import com.samsung.android.game.gos.lorvedex.microgb.MicroLorveDexManager;
import com.samsung.android.game.gos.lorvedex.microgb.PerformanceCollector;
import com.samsung.android.game.gos.lorvedex.microgb.dataclasses.GBEvent;
import com.samsung.android.net.INetworkPolicyManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The foreground feed: uid importance reported to GosService reaches the reactors.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ForegroundReactionTest {
    /**
     * GosConsole.uidOf keeps its uid map in a static field, so GAME gets the same uid in every
     * test of one run.
     */
    private static final String GAME = "com.example.game";
    /**
     * Base feature flag. Tests enable a feature by OR-ing one of the BIT_ masks into it and
     * sending the result through set_global_data.
     */
    private static final long DEFAULT_FLAG = 342277969730895875L;
    private static final long BIT_MICRO_LORVEDEX = 8796093022208L;
    private static final long BIT_FRAME_DROP_CHECK = 562949953421312L;
    private static final long BIT_IPM = 1125899906842624L;
    private static final long BIT_LIMIT_BG_NETWORK = 1152921504606846976L;
    /**
     * CPU_FREQ and BUS_FREQ are the only supported frequencies for ids 12 and 19 in setUp, and
     * they also go into the launch boost policy. A lock at exactly these values therefore shows
     * that the policy was applied.
     */
    private static final int CPU_FREQ = 1200000;
    private static final int BUS_FREQ = 800000;

    private Application app;
    private ActivityManager activityManager;
    private IGosService gos;
    private int gameUid;

    // global values the tests change, put back afterwards: the store outlives a test class
    private int savedMode;
    private long savedEnabledFlag;
    private float[] savedEachModeDfs;
    private String savedLaunchBoostPolicy;

    /**
     * Runs before each test: clears singletons, resets host state, installs GAME and saves the
     * globals that tearDown restores.
     */
    @Before
    public void setUp() throws Exception {
        // singletons that keep a context or the feature list of an earlier test's service
        resetInstance(ForegroundAppReactor.class, "instance");
        resetInstance(FrameDropCheckCore.class, "mInstance");
        resetInstance(MicroLorveDexFeature.class, "mInstance");
        resetInstance(MicroLorveDexManager.class, "mInstance");
        resetInstance(PerformanceCollector.class, "mInstance");

        app = RuntimeEnvironment.getApplication();
        activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);

        // host state that decides availability when the service starts
        DvfsHost.setSupportedFrequencies(12, new int[]{CPU_FREQ});
        DvfsHost.setSupportedFrequencies(19, new int[]{BUS_FREQ});
        // Releasing both ids means no lock from an earlier test is left, so the lock assertions in
        // the first test can only be met by this test's policy.
        DvfsHost.release(12);
        DvfsHost.release(19);
        // Starts the frame drop count at zero for every test.
        FrameDropCounterHost.setOccurrences(0);
        // host state read by the tests
        FrameRateHost.setDefault();
        ThermalShiftHost.resetShiftTemperature();
        // Turns off every speed limit these tests look for, so speedsOn() starts empty, as
        // featureGate_needsAllBits asserts.
        for (int speed : new int[]{200, 400, 600}) {
            netpolicy().limitBgTotalSpeed(speed, false);
        }
        // Sends the same unplugged sticky battery broadcast that GosConsole.run sends before a
        // game's IPM run.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, 0));

        gameUid = GosConsole.installLaunchable(GAME);

        GlobalDAO global = GlobalDAO.getInstance();
        // Saved before setUp or a test overrides them; tearDown writes them back.
        savedMode = global.getMode();
        savedEnabledFlag = global.getEnabledFeatureFlag();
        savedEachModeDfs = global.getEachModeDfs();
        savedLaunchBoostPolicy = global.getLaunchBoostPolicy();
        // other test classes may leave these behind
        global.setDeviceSupported(true);
        global.setMode(1);
    }

    @After
    public void tearDown() {
        // Removes the listener so that events from a later test cannot reach this test's latches.
        MicroLorveDexManager.setEventHandledListener(null);
        GlobalDAO global = GlobalDAO.getInstance();
        global.setDeviceSupported(true);
        global.setMode(savedMode);
        global.setEnabledFeatureFlag(savedEnabledFlag);
        global.setEachModeDfs(savedEachModeDfs);
        // Written as -1000 instead of a saved value; shiftTemperature_fallsBackToGlobal shows that
        // -1000 leaves the host shift at 0.
        global.setShiftTemperature(-1000);
        global.setLaunchBoostPolicy(savedLaunchBoostPolicy);
    }

    /** Starts and binds the service, then makes GAME a game; the state of the last run is cleared. */
    private void start() throws Exception {
        // A new service for every test; the binder from onBind is what call() sends commands to.
        GosService service = Robolectric.setupService(GosService.class);
        gos = IGosService.Stub.asInterface(service.onBind(new Intent(app, GosService.class)));
        // The FPS controller and status collector are singletons that outlive the previous
        // service, so their state is cleared here.
        FpsController.getInstance().resetFps();
        StatusCollector.getInstance(app).stopCollecting();
        PackageDAO.getInstance().setShiftTemperature(GAME, -1000);
        // Blanking both pause records means any value read later was written by this test.
        // unsupportedDevice_reactsToNothing asserts these exact blanks.
        new PreferenceHelper().put("LAST_PAUSED_GAME_PKG_NAME", "");
        new PreferenceHelper().put("LAST_PAUSED_GAME_TIME_STAMP", 0L);
        // Stores GAME as a game through the same command a client would send; the assertion
        // confirms the store took it.
        call("set_package_data", "{\"package_name\":\"" + GAME + "\",\"category_code\":\"game\"}");
        assertEquals("game", PackageDAO.getInstance().getPkgData(GAME).getCategoryCode());
    }

    /**
     * Parses every answer as a JSON object, so an answer that is not JSON makes the test fail with
     * a JSONException.
     */
    private JSONObject call(String command, String json) throws Exception {
        return new JSONObject(gos.requestWithJson(command, json));
    }

    /**
     * Unlike setMode, this does not check the answer's "successful" field.
     */
    private void setFlag(long flag) throws Exception {
        call("set_global_data", "{\"enabled_feature_flag\":" + flag + "}");
    }

    private void setMode(int mode) throws Exception {
        assertTrue(call("set_mode", "{\"mode_id\":" + mode + "}").getBoolean("successful"));
    }

    /**
     * Tests assert right after this call. Checks on fps, thermal shift, locks and pause
     * preferences therefore expect the reaction to be done when the call returns.
     */
    private void importance(int uid, int importance) {
        shadowOf(activityManager).setUidImportance(uid, importance);
    }

    private JSONObject gppState() throws Exception {
        return call("get_gpp_state", null);
    }

    /**
     * Builds a new handle over a fresh Binder on every call. setUp clears speeds through one
     * handle and speedsOn reads through another, so the tests rely on the speed state being shared
     * across handles.
     */
    private static INetworkPolicyManager netpolicy() {
        return INetworkPolicyManager.Stub.asInterface(new Binder());
    }

    private static Set<Integer> speedsOn() {
        return netpolicy().getSpeedsOn();
    }

    /** The engine stand-in's newest run. */
    private JSONObject newestIpmRun() throws Exception {
        // Returns null when no sessions can be read or the list is empty; otherwise it returns the
        // last entry of the list.
        String sessions = IpmCore.getInstance(app).readSessionsJSON_IPC(null);
        if (sessions == null) {
            return null;
        }
        JSONArray list = new JSONObject(sessions).getJSONArray("sessions");
        return list.length() == 0 ? null : list.getJSONObject(list.length() - 1);
    }

    private boolean ipmRunning(String pkg) throws Exception {
        JSONObject run = newestIpmRun();
        // A run is still open while data_end_ms is 0; after a pause the tests wait for it to
        // become greater than 0.
        return run != null && pkg.equals(run.getString("pkg")) && run.getLong("data_end_ms") == 0;
    }

    /** Latches counted down when the recording START / STOP of pkg has been handled. */
    private static CountDownLatch[] recordingLatches(String pkg) {
        // Latch 0 counts a START_RECORDING event for pkg, and latch 1 counts any other event type
        // for pkg. Setting a listener replaces the one set before, so only the latest latches are
        // counted down.
        CountDownLatch[] latches = {new CountDownLatch(1), new CountDownLatch(1)};
        MicroLorveDexManager.setEventHandledListener(event -> {
            if (event != null && pkg.equals(event.getPackageName())) {
                latches[event.getType() == GBEvent.EventType.START_RECORDING ? 0 : 1].countDown();
            }
        });
        return latches;
    }

    /**
     * Returns the messages of one log tag in the order they were logged.
     */
    private static List<String> logs(String tag) {
        List<String> msgs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            msgs.add(item.msg);
        }
        return msgs;
    }

    /** The isCreate value GameAppReactor logged at its latest resume of the game. */
    private static String lastIsCreate() {
        String last = null;
        for (String msg : logs("GOS:GameAppReactor")) {
            if (msg.startsWith("onGameResume. [" + GAME + "], isCreate: ")) {
                // Takes the text after the last space: "onGameResume. [com.example.game],
                // isCreate: true" gives "true".
                last = msg.substring(msg.lastIndexOf(' ') + 1);
            }
        }
        return last;
    }

    /**
     * With every tested bit on and mode 3, one foreground change must apply fps, thermal shift,
     * collection, DVFS locks, an IPM run, a recording, the frame drop checker service and a
     * network limit.
     */
    @Test
    public void gameToForeground_appliesModeTemperatureAndFeatures() throws Exception {
        start();
        setFlag(DEFAULT_FLAG | BIT_MICRO_LORVEDEX | BIT_FRAME_DROP_CHECK | BIT_IPM | BIT_LIMIT_BG_NETWORK);
        setMode(3);
        PackageDAO.getInstance().setShiftTemperature(GAME, 25);
        // Both tests that wait for a recording START set this system setting to 1 before the game
        // comes to the foreground.
        Settings.System.putInt(app.getContentResolver(), "samsung_errorlog_agree", 1);
        GlobalDAO.getInstance().setLaunchBoostPolicy(
                "{\"cpu_freq\":" + CPU_FREQ + ",\"bus_freq\":" + BUS_FREQ + ",\"duration\":30}");
        // Prepared before the foreground change; the test then expects FrameDropCheckerService to
        // be started and bound.
        FrameDropCheckCore.getInstance(app).getReadyToCheck(GAME);
        CountDownLatch[] recording = recordingLatches(GAME);

        importance(gameUid, IMPORTANCE_FOREGROUND);

        // 30 fps is the frame rate expected under mode 3 here.
        assertEquals(30, FrameRateHost.getFramePerSecond());
        assertEquals(25, ThermalShiftHost.getShiftTemperature());
        JSONObject state = gppState();
        assertTrue(state.getBoolean("collecting"));
        assertEquals(GAME, state.getString("package_name"));
        assertEquals(3, state.getInt("mode"));
        // The launch boost policy locks each id at its only supported frequency.
        assertEquals(CPU_FREQ, DvfsHost.getLockedFrequency(12));
        assertEquals(BUS_FREQ, DvfsHost.getLockedFrequency(19));
        assertTrue(await(() -> ipmRunning(GAME), 2000));
        assertTrue(recording[0].await(5, TimeUnit.SECONDS));
        // getNextStartedService takes the oldest recorded start of a service from the shadow's
        // queue.
        Intent bound = shadowOf(app).getNextStartedService();
        assertEquals(FrameDropCheckerService.class.getName(), bound.getComponent().getClassName());
        assertFalse(shadowOf(app).getBoundServiceConnections().isEmpty());
        // 600 is the speed this test expects to be limited while BIT_LIMIT_BG_NETWORK is set.
        assertTrue(speedsOn().contains(600));

        // end the recording, so that no recorder is left running
        importance(gameUid, IMPORTANCE_CACHED);
        assertTrue(recording[1].await(10, TimeUnit.SECONDS));
    }

    @Test
    public void gameLeaving_undoesAndRecords() throws Exception {
        start();
        setFlag(DEFAULT_FLAG | BIT_IPM | BIT_LIMIT_BG_NETWORK);
        setMode(3);
        PackageDAO.getInstance().setShiftTemperature(GAME, 25);
        importance(gameUid, IMPORTANCE_FOREGROUND);
        // the run starts on its own thread: let it open, so the pause below ends this run
        assertTrue(await(() -> ipmRunning(GAME), 2000));
        // A tagged fps request of 40 is applied at once. After the pause the request list is empty
        // and get_gpp_state reports fps -1.
        assertTrue(call("set_fps_value", "{\"val\":40,\"tag\":\"t\"}").getBoolean("successful"));
        assertEquals(40, FrameRateHost.getFramePerSecond());

        // The stamp must lie between t0 and t1, so the pause is recorded while the importance call
        // is running, not later.
        long t0 = System.currentTimeMillis();
        importance(gameUid, IMPORTANCE_CACHED);
        long t1 = System.currentTimeMillis();

        PreferenceHelper pref = new PreferenceHelper();
        assertEquals(GAME, pref.getValue("LAST_PAUSED_GAME_PKG_NAME", (String) null));
        long stamp = pref.getValue("LAST_PAUSED_GAME_TIME_STAMP", 0L);
        assertTrue(stamp >= t0 && stamp <= t1);
        assertEquals(0, FrameRateHost.getFramePerSecond());
        assertEquals(0, ThermalShiftHost.getShiftTemperature());
        assertTrue(await(() -> newestIpmRun().getLong("data_end_ms") > 0, 2000));
        assertEquals(GAME, newestIpmRun().getString("pkg"));
        assertFalse(speedsOn().contains(600));
        JSONObject state = gppState();
        assertFalse(state.getBoolean("collecting"));
        // The collection window is closed: end_time is set and is not earlier than start_time.
        assertTrue(state.getLong("end_time") >= state.getLong("start_time"));
        assertTrue(state.getLong("end_time") > 0);
        assertEquals(0, state.getJSONObject("fps_requests").length());
        assertEquals(-1, state.getInt("fps"));
    }

    /**
     * Runs a real recording until a stored session summary exists. Only MICRO_LORVEDEX is added to
     * the default flag.
     */
    @Test
    public void recordingThroughForeground_endsInStoredSummary() throws Exception {
        // Starts a spinning process named GAME and feeds 720 frames (12 s at 60 fps) before the
        // service starts.
        Process game = startBusyGame(GAME);
        try {
            start();
            setFlag(DEFAULT_FLAG | BIT_MICRO_LORVEDEX);
            Settings.System.putInt(app.getContentResolver(), "samsung_errorlog_agree", 1);
            CountDownLatch[] recording = recordingLatches(GAME);

            importance(gameUid, IMPORTANCE_FOREGROUND);
            assertTrue(recording[0].await(30, TimeUnit.SECONDS));
            // the summary needs 5 s played; a CPU batch is written after about 6.5 s
            File ugb = new File(app.getFilesDir(), "ugb/" + GAME);
            assertTrue(await(() -> {
                File[] sessions = ugb.listFiles();
                return sessions != null && sessions.length == 1
                        && new File(sessions[0], "CPUUsageMessage").length() > 0;
            }, 60000));
            importance(gameUid, IMPORTANCE_CACHED);
            assertTrue(recording[1].await(30, TimeUnit.SECONDS));

            // The summary report is looked up by the pause timestamp, which serves as its id.
            long pauseTime = new PreferenceHelper().getValue("LAST_PAUSED_GAME_TIME_STAMP", 0L);
            // A one-element array lets the await lambda hand the found message back to the test.
            String[] summary = new String[1];
            assertTrue(await(() -> (summary[0] = summaryMsg(pauseTime)) != null, 60000));
            assertEquals(GAME, decodeSummary(summary[0]).getString("PackageName"));
        } finally {
            // The spinning process is destroyed even if an assertion fails.
            game.destroy();
        }
    }

    /**
     * A "tunable non-game" package and a "sec_game_family" package reach their own reactors and
     * never start game collection.
     */
    @Test
    public void nonGameSets_routeToTheirReactors() throws Exception {
        String tool = "com.example.tool";
        String family = "com.example.family";
        start();
        int toolUid = GosConsole.installLaunchable(tool);
        int familyUid = GosConsole.installLaunchable(family);
        assertTrue(call("set_package_data", "{\"package_name\":\"" + tool + "\",\"category_code\":\"tunable non-game\"}")
                .getBoolean("successful"));
        // The family package is written to the DAO and then announced with
        // notifySecGameFamilyAdded. The tool package goes through set_package_data instead.
        PackageDAO.getInstance().updateOrAddPkgData(new PkgData(family, "sec_game_family", 0), true);
        DataManager.getInstance().notifySecGameFamilyAdded(family);

        importance(toolUid, IMPORTANCE_FOREGROUND);
        importance(familyUid, IMPORTANCE_FOREGROUND);
        assertFalse(gppState().getBoolean("collecting"));
        importance(toolUid, IMPORTANCE_CACHED);
        importance(familyUid, IMPORTANCE_CACHED);

        List<String> toolLogs = logs("GOS:TunableNonGameAppReactor");
        // The last two lines of each reactor's tag must be a first resume (isCreate: true)
        // followed by a pause.
        assertEquals("onResume. [" + tool + "], isCreate: true", toolLogs.get(toolLogs.size() - 2));
        assertEquals("onPause. [" + tool + "]", toolLogs.get(toolLogs.size() - 1));
        List<String> familyLogs = logs("GOS:SecGameFamilyAppReactor");
        assertEquals("onResume. [" + family + "], isCreate: true", familyLogs.get(familyLogs.size() - 2));
        assertEquals("onPause. [" + family + "]", familyLogs.get(familyLogs.size() - 1));
        assertEquals(0, FrameRateHost.getFramePerSecond());
        assertFalse(gppState().getBoolean("collecting"));
    }

    /**
     * Package sets follow category changes. A game category made through set_package_data takes
     * effect on the next foreground, while a direct DAO write takes effect only after
     * notifyGameAdded.
     */
    @Test
    public void packageSets_followCategoryChangesAndGameAdded() throws Exception {
        String p = "com.example.sets.p";
        String q = "com.example.sets.q";
        // p is installed before the service starts and q after it, so both paths are covered.
        int pUid = GosConsole.installLaunchable(p);
        start();
        int qUid = GosConsole.installLaunchable(q);

        importance(pUid, IMPORTANCE_FOREGROUND);
        assertFalse(gppState().getBoolean("collecting"));
        importance(pUid, IMPORTANCE_CACHED);

        // After p's category changes to game, its next foreground change starts collection.
        call("set_package_data", "{\"package_name\":\"" + p + "\",\"category_code\":\"game\"}");
        importance(pUid, IMPORTANCE_FOREGROUND);
        assertTrue(gppState().getBoolean("collecting"));
        assertEquals(p, gppState().getString("package_name"));
        importance(pUid, IMPORTANCE_CACHED);

        // Writing q as a game through the DAO alone does not start collection, as the assertion
        // after the next foreground change shows.
        PackageDAO.getInstance().updateOrAddPkgData(new PkgData(q, "game", 0), true);
        importance(qUid, IMPORTANCE_FOREGROUND);
        assertFalse(gppState().getBoolean("collecting"));
        importance(qUid, IMPORTANCE_CACHED);

        // After this notification q is treated as a game.
        DataManager.getInstance().notifyGameAdded(q);
        importance(qUid, IMPORTANCE_FOREGROUND);
        assertTrue(gppState().getBoolean("collecting"));
        assertEquals(q, gppState().getString("package_name"));
        importance(qUid, IMPORTANCE_CACHED);
    }

    @Test
    public void console_foregroundBackground_reachesTheReactor() throws Exception {
        // Blanked first, so the assertion below can only be met by the console's background line.
        new PreferenceHelper().put("LAST_PAUSED_GAME_PKG_NAME", "");
        GosConsole.run(new BufferedReader(new StringReader(
                "install " + GAME + " game\nforeground " + GAME + "\nbackground " + GAME + "\n")),
                new PrintStream(new ByteArrayOutputStream(), true));

        assertEquals(GAME, new PreferenceHelper().getValue("LAST_PAUSED_GAME_PKG_NAME", (String) null));
    }

    /**
     * isCreate is true on the first resume after start and again after GONE; after CACHED it is
     * false.
     */
    @Test
    public void isCreate_onlyAfterGone() throws Exception {
        // a service destroyed before this one no longer hears the feed
        Robolectric.buildService(GosService.class).create().destroy();
        start();
        importance(gameUid, IMPORTANCE_FOREGROUND);
        // Exactly one onGameResume line shows that only the live service reacted to the change.
        assertEquals("true", lastIsCreate());
        assertEquals(1, logs("GOS:GameAppReactor").stream().filter(msg -> msg.startsWith("onGameResume.")).count());
        importance(gameUid, IMPORTANCE_CACHED);
        importance(gameUid, IMPORTANCE_FOREGROUND);
        assertEquals("false", lastIsCreate());
        // GONE followed by FOREGROUND counts as a new creation, unlike CACHED followed by
        // FOREGROUND.
        importance(gameUid, IMPORTANCE_GONE);
        importance(gameUid, IMPORTANCE_FOREGROUND);
        assertEquals("true", lastIsCreate());
        importance(gameUid, IMPORTANCE_CACHED);
    }

    /**
     * With BIT_IPM set but not BIT_LIMIT_BG_NETWORK, the IPM run still opens and closes, but no
     * speed limit is ever turned on.
     */
    @Test
    public void featureGate_needsAllBits() throws Exception {
        start();
        setFlag(DEFAULT_FLAG | BIT_IPM);

        importance(gameUid, IMPORTANCE_FOREGROUND);
        assertTrue(await(() -> ipmRunning(GAME), 2000));
        assertTrue(speedsOn().isEmpty());

        importance(gameUid, IMPORTANCE_CACHED);
        assertTrue(await(() -> newestIpmRun().getLong("data_end_ms") > 0, 2000));
        assertTrue(speedsOn().isEmpty());
    }

    /**
     * Expected fps per mode with eachModeDfs {60, 45, 40, 30} and a custom dfs of 48 for GAME.
     * Mode 1 gives 45 and mode 2 gives 40, the entries at those positions. Mode 4 gives the
     * package's 48, mode 7 gives 45, and mode 0 leaves the host at 0.
     */
    @Test
    public void fps_perMode() throws Exception {
        start();
        GlobalDAO.getInstance().setEachModeDfs(new float[]{60, 45, 40, 30});
        PackageDAO.getInstance().setCustomDfs(GAME, 48f);

        int[][] cases = {{1, 45}, {2, 40}, {4, 48}, {7, 45}, {0, 0}};
        for (int[] c : cases) {
            if (c[0] == 7) {
                // DataManager refuses mode 7
                GlobalDAO.getInstance().setMode(7);
            } else {
                setMode(c[0]);
            }
            // A pause between cases resets the host frame rate, so each case starts from 0.
            importance(gameUid, IMPORTANCE_FOREGROUND);
            assertEquals("mode " + c[0], c[1], FrameRateHost.getFramePerSecond());
            importance(gameUid, IMPORTANCE_CACHED);
        }
    }

    /**
     * With device support off, a foreground change applies nothing and a pause records nothing.
     */
    @Test
    public void unsupportedDevice_reactsToNothing() throws Exception {
        start();
        PackageDAO.getInstance().setShiftTemperature(GAME, 25);
        setMode(3);
        // Turned off after start() and setMode, so setup works normally and only the reactions see
        // an unsupported device.
        GlobalDAO.getInstance().setDeviceSupported(false);

        importance(gameUid, IMPORTANCE_FOREGROUND);
        assertEquals(0, FrameRateHost.getFramePerSecond());
        assertEquals(0, ThermalShiftHost.getShiftTemperature());
        assertFalse(gppState().getBoolean("collecting"));
        importance(gameUid, IMPORTANCE_CACHED);
        // These are the blanks start() wrote, so nothing was stamped on the pause.
        assertEquals("", new PreferenceHelper().getValue("LAST_PAUSED_GAME_PKG_NAME", (String) null));
        assertEquals(0L, new PreferenceHelper().getValue("LAST_PAUSED_GAME_TIME_STAMP", 0L));
    }

    /**
     * When GAME's own shift temperature is -1000, as start() sets it, the global value is used. If
     * both are -1000, nothing is applied.
     */
    @Test
    public void shiftTemperature_fallsBackToGlobal() throws Exception {
        start();
        // The global value is 15 while the package value is -1000, so 15 is expected.
        GlobalDAO.getInstance().setShiftTemperature(15);

        importance(gameUid, IMPORTANCE_FOREGROUND);
        assertEquals(15, ThermalShiftHost.getShiftTemperature());
        importance(gameUid, IMPORTANCE_CACHED);
        assertEquals(0, ThermalShiftHost.getShiftTemperature());

        GlobalDAO.getInstance().setShiftTemperature(-1000);
        importance(gameUid, IMPORTANCE_FOREGROUND);
        assertEquals(0, ThermalShiftHost.getShiftTemperature());
        importance(gameUid, IMPORTANCE_CACHED);
    }

    /**
     * A limit set by command is lifted by a game pause even though the flag is DEFAULT_FLAG
     * without the BIT_LIMIT_BG_NETWORK that the foreground tests add.
     */
    @Test
    public void gamePause_alwaysResetsLimitBgNetwork() throws Exception {
        start();
        setFlag(DEFAULT_FLAG);
        // Level 1 shows up as a limit at speed 400.
        assertTrue(call("set_limit_bg_network_data", "{\"speed_limit_level\":1}").getBoolean("successful"));
        // Runs whatever is queued on the main looper, so the check sees the limit even if the
        // command applies it there.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(speedsOn().contains(400));

        importance(gameUid, IMPORTANCE_FOREGROUND);
        importance(gameUid, IMPORTANCE_CACHED);
        assertFalse(speedsOn().contains(400));
    }
}
