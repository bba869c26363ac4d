/*
 * Drives GosService end to end through its binder interface, sending named commands with JSON
 * parameters and checking both the JSON replies and the state left in the DAOs, the host stubs and
 * the Robolectric shadows. Each test binds a fresh service in setUp and, where a command depends
 * on who calls it, sets the calling uid with callAs first. The tests cover the text console,
 * global and package data, modes and custom modes, chunked reports, event subscriptions, settings
 * access, raw parcel transactions, diagnostics, performance data and runtime controls such as
 * frame rate and background network limits.
 */
package com.samsung.android.game.gos.endpoint;

import static com.samsung.android.game.gos.TestHelper.await;
import static com.samsung.android.game.gos.TestHelper.makeAvailable;
import static com.samsung.android.game.gos.TestHelper.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.util.Base64;

import com.samsung.android.game.FrameRateHost;
import com.samsung.android.game.GameManagerHost;
import com.samsung.android.game.gos.GosConsole;
import com.samsung.android.game.gos.app.App;
import com.samsung.android.game.gos.data.PkgData;
import com.samsung.android.game.gos.data.dao.CustomConfigDAO;
import com.samsung.android.game.gos.data.dao.GlobalDAO;
import com.samsung.android.game.gos.data.dao.MonitoredAppsDAO;
import com.samsung.android.game.gos.data.dao.PackageDAO;
import com.samsung.android.game.gos.data.dao.PerfDataPermissionDAO;
import com.samsung.android.game.gos.data.dao.SettingsAccessiblePackageDAO;
import com.samsung.android.game.gos.data.model.PerfDataPermissionRO;
import com.samsung.android.game.gos.feature.ipm.IpmCore;
import com.samsung.android.game.gos.gpp.FpsController;
import com.samsung.android.game.gos.gpp.RinglogPermissionHandler;
import com.samsung.android.game.gos.test.TestActivity;
import com.samsung.android.net.INetworkPolicyManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBinder;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.zip.Inflater;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class GosServiceTest {
    /**
     * Each mask is one single bit of the 64-bit feature flag, so the tests combine them with | and
     * clear them with & ~.
     */
    private static final long BIT_LAUNCHER_MODE = 1099511627776L;
    private static final long BIT_VOLUME_CONTROL = 65536L;
    private static final long BIT_FRAME_DROP_CHECK = 562949953421312L;
    private static final long BIT_LIMIT_BG_NETWORK = 1152921504606846976L;

    private Application app;
    private IGosService gos;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        GosService service = Robolectric.setupService(GosService.class);
        // The binder from onBind is wrapped the same way a remote client would wrap it, so every
        // call below goes through the service's request dispatch.
        gos = IGosService.Stub.asInterface(service.onBind(new Intent(app, GosService.class)));
    }

    /**
     * Parses the reply as a JSON object; a null reply would make the constructor throw, so the
     * test that expects null calls requestWithJson directly.
     */
    private JSONObject call(String command, String json) throws Exception {
        return new JSONObject(gos.requestWithJson(command, json));
    }

    /**
     * Sets the uid the service sees as its caller to the one GosConsole maps to pkgName, so
     * per-caller state such as subscriptions, monitored apps and settable features is kept under
     * that package.
     */
    private void callAs(String pkgName) {
        ShadowBinder.setCallingUid(GosConsole.uidOf(pkgName));
    }

    private void addReport(String tag, String msg) throws Exception {
        String json = new JSONObject().put("report_tag", tag).put("report_msg", msg).toString();
        assertTrue(call("add_report", json).getBoolean("successful"));
    }

    /**
     * Keeps the recorded broadcasts aimed at pkgName in the order they were sent, so the last
     * entry is the newest.
     */
    private List<Intent> broadcastsTo(String pkgName) {
        List<Intent> result = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (pkgName.equals(intent.getPackage())) {
                result.add(intent);
            }
        }
        return result;
    }

    @Test
    public void start_consoleAnswersCommands() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The blank line gets no reply, so four input lines produce three output lines;
        // set_feature_accessibility without a parameter is the line that throws.
        GosConsole.run(new BufferedReader(new StringReader(
                "install com.example.game game\n\nset_feature_accessibility\nget_package_names {\"category_code\":\"game\"}\n")),
                new PrintStream(bytes, true));

        String[] lines = bytes.toString().trim().split("\n");
        assertEquals(3, lines.length);
        assertTrue(new JSONObject(lines[0]).getBoolean("successful"));
        // a command that throws answers with its exception, and the next line is read
        assertTrue(lines[1].contains("Exception"));
        assertTrue(new JSONObject(lines[2]).getString("package_names").contains("com.example.game"));
        assertTrue(GlobalDAO.getInstance().isInitialized());
        assertTrue(PackageDAO.getInstance().getAllPkgNameList().contains("com.example.game"));
    }

    @Test
    public void globalSettings_setThenGet() throws Exception {
        makeAvailable(BIT_LAUNCHER_MODE | BIT_LIMIT_BG_NETWORK);
        // Volume control is made unavailable and limit-bg-network disabled, so the request below
        // has one item to refuse and one real change to make.
        GlobalDAO.getInstance().setAvailableFeatureFlag(GlobalDAO.getInstance().getAvailableFeatureFlag() & ~BIT_VOLUME_CONTROL);
        GlobalDAO.getInstance().setEnabledFeatureFlag(GlobalDAO.getInstance().getEnabledFeatureFlag() & ~BIT_LIMIT_BG_NETWORK);

        JSONObject set = call("set_global_data",
                "{\"launcher_mode\":0,\"limit_bg_network_enabled\":true,\"volume_control\":true}");
        // Volume control is left out because it is not available; the accepted items are listed
        // comma-separated, and this reply carries no "successful" key.
        assertEquals("launcher_mode,limit_bg_network_enabled", set.getString("successful_items"));
        assertFalse(set.has("successful"));
        assertFalse(GlobalDAO.getInstance().isEnabledFeatureFlag(BIT_VOLUME_CONTROL));

        JSONObject get = call("get_global_data", null);
        assertEquals(0, get.getInt("launcher_mode"));
        assertTrue(get.getBoolean("limit_bg_network_enabled"));
        assertTrue(get.has("service_version"));
        // The uuid is expected as 32 lowercase hex digits.
        assertTrue(get.getString("uuid").matches("[0-9a-f]{32}"));

        // enabled_feature_flag replaces the whole flag
        long flag = GlobalDAO.getInstance().getEnabledFeatureFlag() ^ BIT_LIMIT_BG_NETWORK;
        call("set_global_data", new JSONObject().put("enabled_feature_flag", flag).toString());
        assertEquals(flag, GlobalDAO.getInstance().getEnabledFeatureFlag());
    }

    @Test
    public void packageData_categoriseThenRead() throws Exception {
        String game = "com.example.pkgdata";
        GosConsole.installLaunchable(game);

        JSONObject set = call("set_package_data", "{\"package_name\":\"" + game + "\",\"category_code\":\"game\"}");
        assertTrue(set.getBoolean("successful"));
        assertEquals("category_code", set.getString("successful_items"));
        assertTrue(call("get_package_names", "{\"category_code\":\"game\"}").getString("package_names").contains(game));

        JSONObject data = call("get_package_data", "{\"package_name\":\"" + game + "\"}");
        assertEquals("game", data.getString("category_code"));
        assertTrue(data.has("each_mode_dfs"));
        assertTrue(data.has("custom_dfs_value"));
        assertNotNull(GameManagerHost.getPackageConfiguration(game));

        // com.example.none is neither installed nor stored, so the service finds no package data
        // and the reply says so.
        JSONObject missing = call("set_package_data", "{\"package_name\":\"com.example.none\",\"category_code\":\"game\"}");
        assertFalse(missing.getBoolean("successful"));
        assertEquals("pkgData is null", missing.getString("comment"));
        // Reading data for an unknown package answers null rather than a JSON error.
        assertNull(gos.requestWithJson("get_package_data", "{\"package_name\":\"com.example.none\"}"));
    }

    @Test
    public void setPackageData_categoryRules() throws Exception {
        String family = "com.example.family";
        GosConsole.installLaunchable(family);
        PackageDAO.getInstance().updateOrAddPkgData(new PkgData(family, "sec_game_family", 0), true);
        String pinned = "com.example.pinned";
        GosConsole.installLaunchable(pinned);
        PkgData pinnedData = new PkgData(pinned, "game", 0);
        pinnedData.setServerCategory("game");
        PackageDAO.getInstance().updateOrAddPkgData(pinnedData, true);
        String plain = "com.example.plain";
        GosConsole.installLaunchable(plain);

        // Refused cases: a sec_game_family package cannot become a game; a plain package cannot
        // become sec_game_family; a package whose server category is game cannot become non-game;
        // and "unknown" is not accepted as a category. Each refusal leaves no successful items.
        String[][] refused = {
                {family, "game"}, {plain, "sec_game_family"}, {pinned, "non-game"}, {plain, "unknown"}};
        for (String[] request : refused) {
            JSONObject reply = call("set_package_data", new JSONObject()
                    .put("package_name", request[0]).put("category_code", request[1]).toString());
            assertFalse(reply.getBoolean("successful"));
            assertEquals("There is no successful items.", reply.getString("comment"));
        }
        assertEquals("sec_game_family", PackageDAO.getInstance().getPkgData(family).getCategoryCode());
        assertEquals("game", PackageDAO.getInstance().getPkgData(pinned).getCategoryCode());
    }

    @Test
    public void modes_addSetGet() throws Exception {
        store("com.example.modes", "game");

        // set_mode alone hands each game its mode's DSS
        makeAvailable(1L);
        GlobalDAO.getInstance().setEnabledFeatureFlag(GlobalDAO.getInstance().getEnabledFeatureFlag() | 1L);
        // Mode ids index this array: mode 0 gives 100 and mode 2 gives 50, as asserted below.
        GlobalDAO.getInstance().setEachModeDss(new float[]{100, 75, 50, 40});
        assertTrue(call("set_mode", "{\"mode_id\":0}").getBoolean("successful"));
        assertEquals(100f, GameManagerHost.getPackageConfiguration("com.example.modes").getDss(), 0f);
        assertTrue(call("set_mode", "{\"mode_id\":2}").getBoolean("successful"));
        assertEquals(50f, GameManagerHost.getPackageConfiguration("com.example.modes").getDss(), 0f);

        JSONObject added = call("add_custom_mode", "{\"custom_mode_name\":\"quiet\",\"custom_dfs_value\":30}");
        assertTrue(added.getBoolean("successful"));
        int id = added.getInt("custom_mode_id");

        // Mode 4 selects a custom mode, and the reply echoes the chosen custom mode's id.
        JSONObject set = call("set_mode", "{\"mode_id\":4,\"custom_mode_id\":" + id + "}");
        assertTrue(set.getBoolean("successful"));
        assertEquals(id, set.getInt("last_set_custom_mode_id"));

        JSONObject mode = call("get_mode", null);
        assertEquals(4, mode.getInt("mode_id"));
        JSONArray customModes = mode.getJSONArray("custom_modes");
        // The custom mode counts as found only if one entry has both the new id and the name
        // "quiet".
        boolean found = false;
        for (int i = 0; i < customModes.length(); i++) {
            JSONObject customMode = customModes.getJSONObject(i);
            found |= customMode.getInt("custom_mode_id") == id && customMode.getString("custom_mode_name").equals("quiet");
        }
        assertTrue(found);
        assertEquals(4, GlobalDAO.getInstance().getMode());

        // An empty custom mode name and a mode id of 9 are both refused.
        assertFalse(call("add_custom_mode", "{\"custom_mode_name\":\"\"}").getBoolean("successful"));
        assertFalse(call("set_mode", "{\"mode_id\":9}").getBoolean("successful"));
    }

    @Test
    public void customModes_categoryAndModeChangesKeepPackageData() throws Exception {
        makeAvailable(2L);
        int first = call("add_custom_mode", "{\"custom_mode_name\":\"first\"}").getInt("custom_mode_id");

        // a package made a game keeps the custom value sent with that request in the mode
        String app = "com.example.custom.app";
        GosConsole.installLaunchable(app);
        assertTrue(call("set_package_data", new JSONObject().put("package_name", app).put("category_code", "game")
                .put("custom_mode_id", first).put("custom_dfs_value", 20).toString()).getBoolean("successful"));
        assertEquals(20, call("get_package_data", new JSONObject().put("package_name", app)
                .put("custom_mode_id", first).toString()).getDouble("custom_dfs_value"), 0);

        // switching to the custom mode keeps a game's launch boost and Wi-Fi QoS policies
        String game = "com.example.custom.game";
        GosConsole.installLaunchable(game);
        PkgData policies = new PkgData(game, "game", 0);
        policies.setLaunchBoostPolicy("{\"boost\":1}");
        policies.setWifiQosPolicy("{\"qos\":1}");
        PackageDAO.getInstance().updateOrAddPkgData(policies, true);
        assertTrue(call("set_mode", "{\"mode_id\":4,\"custom_mode_id\":" + first + "}").getBoolean("successful"));
        assertEquals("{\"boost\":1}", PackageDAO.getInstance().getPkgData(game).getLaunchBoostPolicy());
        assertEquals("{\"qos\":1}", PackageDAO.getInstance().getPkgData(game).getWifiQosPolicy());

        // an active mode that holds no setting for the game still lets its custom value be stored
        int second = CustomConfigDAO.getInstance().addCustomConfig("second", 75, 60, 0, 0, 1, false);
        GlobalDAO.getInstance().setLastSetCustomModeId(second);
        assertTrue(call("set_package_data", new JSONObject().put("package_name", game)
                .put("custom_mode_id", second).put("custom_dfs_value", 30).toString()).getBoolean("successful"));
        // The value sent is read back from the package's own data.
        assertEquals(30, PackageDAO.getInstance().getPkgData(game).getCustomDfs(), 0);
    }

    @Test
    public void reports_filtersAndChunks() throws Exception {
        // 300000 padding characters make the second report too big for one reply, so it comes back
        // in two chunks.
        char[] pad = new char[300000];
        Arrays.fill(pad, 'x');
        String big = new JSONObject().put("reporting_time", 300).put("pad", new String(pad)).toString();
        addReport("t-end", "{\"reporting_time\":100}");
        addReport("t-end", big);

        // An end time of 200 keeps only the report at 100, and that report fits in a single chunk.
        JSONObject early = call("get_report", "{\"index\":0,\"report_tag\":\"t-end\",\"end_reporting_time\":200}");
        assertEquals(1, early.getInt("string_array_length"));
        assertEquals(0, early.getInt("response_index"));
        JSONArray contents = new JSONArray(early.getString("contents"));
        assertEquals(1, contents.length());
        assertEquals(100, new JSONObject(contents.getString(0)).getLong("reporting_time"));

        // A begin time of 200 selects the large report; index 1 returns the next chunk, and the
        // two contents strings joined make up the complete JSON array holding it.
        JSONObject first = call("get_report", "{\"index\":0,\"report_tag\":\"t-end\",\"begin_reporting_time\":200}");
        assertEquals(2, first.getInt("string_array_length"));
        JSONObject second = call("get_report", "{\"index\":1,\"report_tag\":\"t-end\"}");
        assertEquals(1, second.getInt("response_index"));
        assertEquals(new JSONArray().put(big).toString(), first.getString("contents") + second.getString("contents"));

        JSONObject noParam = call("get_report", null);
        assertFalse(noParam.getBoolean("successful"));
        assertEquals("Your jsonParam is null.", noParam.getString("comment"));
    }

    @Test
    public void events_firstSubscriptionAndCategoryChange() throws Exception {
        String client = "com.example.client";
        String game = "com.example.subscribed.game";
        String app2 = "com.example.newgame";
        GosConsole.installLaunchable(client);
        store(game, "game");
        GosConsole.installLaunchable(app2);
        callAs(client);

        // On the first subscription, a game already stored is published at once as GAME_INSTALLED,
        // marked with eventForFirstSubscription "true"; the loop keeps the last such intent for
        // that game.
        assertTrue(call("subscribe_events",
                "{\"events\":\"GAME_INSTALLED,CATEGORY_CHANGED\",\"intent_action_name\":\"com.example.client.EVENT\"}")
                .getBoolean("successful"));
        Intent first = null;
        for (Intent intent : broadcastsTo(client)) {
            if (game.equals(intent.getStringExtra("package_name"))) {
                first = intent;
            }
        }
        assertNotNull(first);
        assertEquals("com.example.client.EVENT", first.getAction());
        assertEquals("GAME_INSTALLED", first.getStringExtra("event_name"));
        assertEquals("true", first.getStringExtra("eventForFirstSubscription"));

        // Making app2 a game sends CATEGORY_CHANGED; app2 had no stored category, so the previous
        // and server categories are both "undefined".
        call("set_package_data", "{\"package_name\":\"" + app2 + "\",\"category_code\":\"game\"}");
        List<Intent> received = broadcastsTo(client);
        Intent changed = received.get(received.size() - 1);
        assertEquals("CATEGORY_CHANGED", changed.getStringExtra("event_name"));
        assertEquals(app2, changed.getStringExtra("package_name"));
        assertEquals("undefined", changed.getStringExtra("prev_category"));
        assertEquals("game", changed.getStringExtra("new_category"));
        assertEquals("undefined", changed.getStringExtra("server_category"));

        // The monitored list is stored for the package set by callAs.
        assertTrue(call("set_monitored_apps", "{\"package_names\":\"a.b,c.d\"}").getBoolean("successful"));
        assertEquals(new HashSet<>(Arrays.asList("a.b", "c.d")),
                new HashSet<>(MonitoredAppsDAO.getInstance().getMonitoredApps(client)));

        // Without intent_action_name the subscription is refused.
        JSONObject wrong = call("subscribe_events", "{\"events\":\"GAME_INSTALLED\"}");
        assertFalse(wrong.getBoolean("successful"));
        assertEquals("wrong parameter", wrong.getString("comment"));
    }

    @Test
    public void subscribeEvents_repeatAndMonitoredApps() throws Exception {
        String client = "com.example.monitor";
        GosConsole.installLaunchable(client);
        store("m.game", "game");
        store("m.app", "non-game");
        store("m.gone", "non-game");
        shadowOf(app.getPackageManager()).removePackage("m.gone");
        GosConsole.installLaunchable("m.unstored");
        callAs(client);
        // Four monitored packages: a stored game, a stored non-game, a stored non-game that is no
        // longer installed, and an installed package that was never stored.
        call("set_monitored_apps", "{\"package_names\":\"m.game,m.app,m.gone,m.unstored\"}");

        String subscribe = "{\"events\":\"MONITORED_APP_INSTALLED\",\"intent_action_name\":\"com.example.monitor.EVENT\"}";
        assertTrue(call("subscribe_events", subscribe).getBoolean("successful"));
        List<Intent> published = broadcastsTo(client);
        // Of the four, only m.app is published as installed on subscribing.
        assertEquals(1, published.size());
        assertEquals("m.app", published.get(0).getStringExtra("package_name"));
        assertEquals("MONITORED_APP_INSTALLED", published.get(0).getStringExtra("event_name"));

        // Subscribing again with the same request publishes nothing more, so the count stays at 1.
        assertTrue(call("subscribe_events", subscribe).getBoolean("successful"));
        assertEquals(1, broadcastsTo(client).size());
    }

    @Test
    public void settingsAccess_droppedFeatureIsRestored() throws Exception {
        String client = "com.example.access";
        String other = "com.example.access.other";
        GosConsole.installLaunchable(client);
        GosConsole.installLaunchable(other);
        makeAvailable(BIT_LIMIT_BG_NETWORK);
        // The feature is not on by default, so when every package stops listing it, it should
        // switch back off.
        assertFalse(GlobalDAO.getInstance().isDefaultFeatureFlag(BIT_LIMIT_BG_NETWORK));

        callAs(other);
        // The other package lists the feature first, so it still holds the feature after the
        // client drops it.
        call("set_feature_accessibility", "{\"settable_features\":\"limit_bg_network\"}");
        callAs(client);
        JSONObject reply = call("set_feature_accessibility", "{\"settable_features\":\"limit_bg_network\"}");
        assertEquals("settable_features", reply.getString("successful_items"));
        assertEquals("settable_features:[limit_bg_network]", reply.getString("comment"));
        // The client, having listed the feature, switches it on through set_global_data.
        call("set_global_data", "{\"limit_bg_network_enabled\":true}");
        assertTrue(GlobalDAO.getInstance().isEnabledFeatureFlag(BIT_LIMIT_BG_NETWORK));

        // another package still lists it: kept
        call("set_feature_accessibility", "{\"settable_features\":\"\"}");
        assertTrue(GlobalDAO.getInstance().isEnabledFeatureFlag(BIT_LIMIT_BG_NETWORK));
        // nobody lists it: back to the default
        callAs(other);
        call("set_feature_accessibility", "{\"settable_features\":\"\"}");
        assertFalse(GlobalDAO.getInstance().isEnabledFeatureFlag(BIT_LIMIT_BG_NETWORK));

        // This uid maps to no package, so the service has no caller name.
        ShadowBinder.setCallingUid(29999);
        JSONObject noCaller = call("set_feature_accessibility", "{\"settable_features\":\"\"}");
        assertFalse(noCaller.getBoolean("successful"));
        assertEquals("callerPkgName is null.", noCaller.getString("comment"));
    }

    @Test
    public void binderTransaction_answersInParcel() throws Exception {
        String client = "com.example.parcel";
        GosConsole.installLaunchable(client);
        callAs(client);
        IBinder binder = gos.asBinder();

        // Builds the transaction by hand: the interface token must match the service's descriptor,
        // followed by the command and its JSON as two strings.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken("com.samsung.android.game.gos.endpoint.IGosService");
        data.writeString("set_feature_accessibility");
        data.writeString("{\"settable_features\":\"dfs\"}");
        assertTrue(binder.transact(1, data, reply, 0));
        // The reply is rewound and its exception header read before the answer string, in the
        // order the stub wrote them.
        reply.setDataPosition(0);
        reply.readException();
        assertEquals("settable_features:[dfs]", new JSONObject(reply.readString()).getString("comment"));
        assertEquals("dfs", SettingsAccessiblePackageDAO.getInstance().getSettableFeatures(client));
        data.recycle();
        reply.recycle();
    }

    @Test
    public void diagnostics_databaseTestActivityTester() throws Exception {
        String game = "com.example.tester";
        store(game, "game");

        // The database comes back deflated and Base64-encoded; this small database fits in one
        // chunk, and the inflated bytes must equal the default.realm file.
        JSONObject db = call("get_encoded_database", "{\"index\":0}");
        assertEquals(1, db.getInt("string_array_length"));
        assertEquals(0, db.getInt("response_index"));
        byte[] compressed = Base64.decode(db.getString("contents"), Base64.NO_WRAP);
        Inflater inflater = new Inflater();
        inflater.setInput(compressed);
        ByteArrayOutputStream inflated = new ByteArrayOutputStream();
        byte[] buffer = new byte[65536];
        // inflate returns how many bytes it wrote, so the loop writes only that many each pass
        // until the stream is finished.
        while (!inflater.finished()) {
            inflated.write(buffer, 0, inflater.inflate(buffer));
        }
        assertTrue(Arrays.equals(java.nio.file.Files.readAllBytes(app.getFileStreamPath("default.realm").toPath()),
                inflated.toByteArray()));

        // Showing the test activity turns on test mode, enables the frame-drop-check bit and
        // starts TestActivity; the mask compares only the new-task and reorder-to-front flags.
        assertTrue(call("show_test_activity", null).getBoolean("successful"));
        assertTrue(GlobalDAO.isTestMode());
        assertTrue(GlobalDAO.getInstance().isEnabledFeatureFlag(BIT_FRAME_DROP_CHECK));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT,
                started.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));

        JSONObject tester = call("test_features", "{\"package_name\":\"" + game + "\"}");
        assertEquals(game, tester.getString("package_name"));
        assertEquals("game", tester.getString("category_code"));
        assertTrue(tester.has("each_mode_dfs"));
        assertTrue(tester.has("default_dfs_value"));

        // Without an index the database reply is an empty object, and test_features without a
        // package name fails.
        assertEquals(0, call("get_encoded_database", "{}").length());
        assertFalse(call("test_features", "{\"x\":1}").getBoolean("successful"));
    }

    @Test
    public void perfData_registerThenRead() throws Exception {
        String client = "com.example.perf";
        String stranger = "com.example.perf.stranger";
        String game = "com.example.perf.game";
        // The service's own package and the client share one certificate, while the stranger has
        // another; registration succeeds for the client and is refused for the stranger.
        GosConsole.setCertificate(app.getPackageName(), GosConsole.CERTIFICATE);
        GosConsole.installLaunchable(client);
        GosConsole.setCertificate(client, GosConsole.CERTIFICATE);
        GosConsole.installLaunchable(stranger);
        GosConsole.setCertificate(stranger, "0a0b0c0d");
        store(game, "game");

        callAs(client);
        // Even a matching client is denied until it has registered.
        assertEquals("permission denied", call("perf_data_get_available_parameters", null).getString("comment"));
        assertTrue(call("perf_data_register", null).getBoolean("successful"));
        try (Realm realm = Realm.getDefaultInstance()) {
            PerfDataPermissionRO row = realm.where(PerfDataPermissionRO.class).equalTo("pkgName", client).findFirst();
            assertEquals(RinglogPermissionHandler.PERM_POLICY.SIGNATURE.ordinal(), row.getPermPolicy());
            assertEquals(RinglogPermissionHandler.PERM_TYPES.ALLOW_ALL.ordinal(), row.getPermType());
        }

        IpmCore core = IpmCore.getInstance(app);
        core.mAllowCharging = true;
        // Starts a session for the game; await polls for up to the 10000 passed until the sessions
        // JSON names the game, then the session is stopped.
        core.start_IPC(PackageDAO.getInstance().getPkgData(game), false, true);
        assertTrue(await(() -> String.valueOf(core.readSessionsJSON_IPC(null)).contains(game), 10000));
        core.stop_IPC();

        JSONArray sessions = call("perf_data_get_available_sessions", null).getJSONArray("sessions");
        // The newest session is the last entry in the array.
        JSONObject newest = sessions.getJSONObject(sessions.length() - 1);
        assertEquals(game, newest.getString("pkg"));
        assertTrue(call("perf_data_get_available_parameters", null).getJSONArray("parameters").toString()
                .contains("\"SetTargetPST\""));
        JSONObject data = call("perf_data_simple_request", "{\"parameters\":[\"SetTargetPST\"]}");
        // SetTargetPST is reported as the IPM target temperature held by GlobalDAO; session 99 and
        // a null parameter both give "no data".
        assertEquals(GlobalDAO.getInstance().getIpmTargetTemperature(), data.getJSONObject("data").getInt("SetTargetPST"));
        assertEquals("no data", call("perf_data_simple_request",
                "{\"parameters\":[\"SetTargetPST\"],\"session_id\":99}").getString("comment"));
        assertEquals("no data", call("perf_data_simple_request", null).getString("comment"));

        // The sticky battery broadcast supplies the battery level of 42 that the system status
        // reports.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 42).putExtra(BatteryManager.EXTRA_PLUGGED, 0));
        assertEquals(42, call("perf_data_get_system_status", null).getInt("battery_level"));
        assertEquals(newest.getInt("id"), call("get_gpp_state", null).getInt("latest_session_id"));

        callAs(stranger);
        JSONObject refused = call("perf_data_register", null);
        assertFalse(refused.getBoolean("successful"));
        assertEquals("permission denied", refused.getString("comment"));
        // The refused stranger gets no permission row and stays denied for data requests.
        assertNull(PerfDataPermissionDAO.getInstance().getPermissionsForPkg(stranger));
        assertEquals("permission denied", call("perf_data_simple_request", "{\"parameters\":[\"SetTargetPST\"]}").getString("comment"));
    }

    @Test
    public void runtimeControls_fpsLimitStop() throws Exception {
        // Clears requests left from earlier calls so the lowest-request checks start clean.
        FpsController.getInstance().resetFps();
        assertTrue(call("set_fps_value", "{\"val\":30,\"tag\":\"a\"}").getBoolean("successful"));
        // The scale request from tag b is recorded as 30, and the rate applied to the host is 30.
        assertTrue(call("set_fps_value", "{\"val\":50,\"tag\":\"b\",\"type\":\"scale\"}").getBoolean("successful"));
        assertEquals(30, FrameRateHost.getFramePerSecond());
        JSONObject requests = call("get_gpp_state", null).getJSONObject("fps_requests");
        assertEquals(30, requests.getInt("a"));
        assertEquals(30, requests.getInt("b"));
        // A request without a tag is refused.
        assertFalse(call("set_fps_value", "{\"val\":30}").getBoolean("successful"));

        // a tag's new request replaces its old one; the lowest wins; reset drops all
        call("set_fps_value", "{\"val\":20,\"tag\":\"a\"}");
        assertEquals(20, FrameRateHost.getFramePerSecond());
        call("set_fps_value", "{\"val\":45,\"tag\":\"a\"}");
        assertEquals(30, FrameRateHost.getFramePerSecond());
        FpsController.getInstance().resetFps();
        // After a reset the service reports -1 and the host rate is 0.
        assertEquals(-1, call("get_gpp_state", null).getInt("fps"));
        assertEquals(0, FrameRateHost.getFramePerSecond());

        makeAvailable(BIT_LIMIT_BG_NETWORK);
        // Level 2 puts 200 into the network policy's speeds, and -1 takes it out; the main looper
        // is idled before each check so that posted work has run. Level 7 is refused.
        assertTrue(call("set_limit_bg_network_data", "{\"speed_limit_level\":2}").getBoolean("successful"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(INetworkPolicyManager.Stub.asInterface(new Binder()).getSpeedsOn().contains(200));
        assertTrue(call("set_limit_bg_network_data", "{\"speed_limit_level\":-1}").getBoolean("successful"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(INetworkPolicyManager.Stub.asInterface(new Binder()).getSpeedsOn().contains(200));
        assertFalse(call("set_limit_bg_network_data", "{\"speed_limit_level\":7}").getBoolean("successful"));

        // Each comma-separated package is force-stopped.
        assertTrue(call("stop_packages", "{\"package_names\":\"com.example.game,com.example.other\"}").getBoolean("successful"));
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        assertTrue(shadowOf(am).isPackageForceStopped("com.example.game"));
        assertTrue(shadowOf(am).isPackageForceStopped("com.example.other"));
    }

}
