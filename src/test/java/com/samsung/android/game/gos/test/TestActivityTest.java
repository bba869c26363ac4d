/*
 * Opens TestActivity under Robolectric with GosService set up and drives its screens through the
 * nav menu, checking what each control writes. This covers the launcher mode radio and the global
 * data rows, whose switches and policy spinners write the enabled flag and server policy and
 * force-stop stored games. It also covers the restore dialog, the nav_galaxyApps switch, the
 * promotion deep link and the frame drop check start button. One test calls the JSON command entry
 * directly for the default GPU level.
 */
package com.samsung.android.game.gos.test;

import static com.samsung.android.game.gos.TestHelper.makeAvailable;
import static com.samsung.android.game.gos.TestHelper.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.samsung.android.game.FrameDropCounterHost;
import com.samsung.android.game.gos.R;
import com.samsung.android.game.gos.app.App;
import com.samsung.android.game.gos.data.dao.GlobalDAO;
import com.samsung.android.game.gos.data.dao.PackageDAO;
import com.samsung.android.game.gos.endpoint.GosService;
import com.samsung.android.game.gos.endpoint.MethodsForJsonCommand;
import com.samsung.android.game.gos.test.fragment.BaseFragment;
import com.samsung.android.game.gos.test.fragment.ModeTestFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class TestActivityTest {
    /**
     * The flag bits are powers of two: bit 40 for LAUNCHER_MODE, bit 60 for LIMIT_BG_NETWORK (the
     * same position as INDEX_LIMIT_BG_NETWORK in the policy string), and bit 16 for
     * VOLUME_CONTROL.
     */
    private static final long BIT_LAUNCHER_MODE = 1099511627776L;
    private static final long BIT_LIMIT_BG_NETWORK = 1152921504606846976L;
    private static final long BIT_VOLUME_CONTROL = 65536L;
    private static final int INDEX_LIMIT_BG_NETWORK = 60;

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupService(GosService.class);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TestActivity open(int navItemId) {
        // setup() takes the activity through create, start and resume; idling before and after the
        // menu click lets posted work settle.
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        idle();
        shadowOf(activity).clickMenuItem(navItemId);
        idle();
        return activity;
    }

    private static BaseFragment shown(TestActivity activity) {
        // Each screen is a BaseFragment placed in the content view and found by that id.
        return (BaseFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    // a server policy that leaves every feature to the client
    private static String policyOfN() {
        // 64 'N' characters, so every index, 60 included, reads N.
        char[] chars = new char[64];
        Arrays.fill(chars, 'N');
        return new String(chars);
    }

    // the row of the global data table for a feature name
    private static LinearLayout row(TestActivity activity, String featureName) {
        ViewGroup table = shown(activity).getView().findViewById(R.id.linearLayout_featureFlagsTable);
        for (int i = 0; i < table.getChildCount(); i++) {
            View row = table.getChildAt(i);
            // A row matches when its txt_featureName text equals the feature name.
            if (featureName.equals(((TextView) row.findViewById(R.id.txt_featureName)).getText().toString())) {
                return (LinearLayout) row;
            }
        }
        // If no row matches, the test fails with the feature name as the message.
        throw new AssertionError(featureName);
    }

    private boolean isForceStopped(String pkgName) {
        // Reads the ActivityManager shadow's record of force-stopped packages.
        return shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).isPackageForceStopped(pkgName);
    }

    @Test
    public void screens_navShowsEachFragment() {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        idle();
        // The activity opens on the mode screen before any click.
        assertTrue(shown(activity) instanceof ModeTestFragment);

        for (int id : new int[]{R.id.nav_modeTest, R.id.nav_globalData, R.id.nav_frameDropCheck,
                R.id.nav_galaxyApps, R.id.nav_glPromotionTest}) {
            shadowOf(activity).clickMenuItem(id);
            idle();
            // Each fragment reports the nav item that shows it.
            assertEquals(id, shown(activity).getNavItemId());
        }
    }

    @Test
    public void screens_secondVisitStoresNothing() {
        makeAvailable(BIT_LAUNCHER_MODE);
        GlobalDAO.getInstance().setLauncherMode(1);
        GlobalDAO.getInstance().setServerFeatureFlagPolicy(policyOfN());
        TestActivity activity = open(R.id.nav_globalData);
        ((Spinner) row(activity, "LIMIT_BG_NETWORK").findViewById(R.id.spinner_serverPolicyFlag)).setSelection(2);
        idle();
        // Read after spinner item 2 has written its policy character, so the baseline already
        // includes that change.
        String policy = GlobalDAO.getInstance().getServerFeatureFlagPolicy();
        long enabled = GlobalDAO.getInstance().getEnabledFeatureFlag();

        // the first screen shown was Mode, so both screens are shown a second time
        for (int id : new int[]{R.id.nav_modeTest, R.id.nav_globalData}) {
            shadowOf(activity).clickMenuItem(id);
            idle();
        }
        // Showing the screens again must write none of launcher mode, policy or enabled flag.
        assertEquals(1, GlobalDAO.getInstance().getLauncherMode());
        assertEquals(policy, GlobalDAO.getInstance().getServerFeatureFlagPolicy());
        assertEquals(enabled, GlobalDAO.getInstance().getEnabledFeatureFlag());
        // Puts the default policy back so later tests start from it.
        GlobalDAO.getInstance().setServerFeatureFlagPolicy(GlobalDAO.getInstance().getDefaultGlobalRO().getServerFeatureFlagPolicy());
    }

    @Test
    public void modeRadio_setsLauncherMode() {
        makeAvailable(BIT_LAUNCHER_MODE);
        GlobalDAO.getInstance().setLauncherMode(1);
        TestActivity activity = open(R.id.nav_modeTest);

        // Clicking normal mode writes launcher mode 0 over the 1 set before, and the toast lists
        // launcher_mode as applied.
        shown(activity).getView().findViewById(R.id.radioButton_normalMode).performClick();
        assertEquals(0, GlobalDAO.getInstance().getLauncherMode());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("successfulItems: launcher_mode"));
    }

    @Test
    public void globalFlagRow_enablesBit() throws Exception {
        makeAvailable(BIT_LIMIT_BG_NETWORK);
        // Clears VOLUME_CONTROL from the available flag so its switch has an unavailable feature
        // to refuse.
        GlobalDAO.getInstance().setAvailableFeatureFlag(GlobalDAO.getInstance().getAvailableFeatureFlag() & ~BIT_VOLUME_CONTROL);
        GlobalDAO.getInstance().setServerFeatureFlagPolicy(policyOfN());
        // The LIMIT_BG_NETWORK bit starts off, so the click must turn it on.
        GlobalDAO.getInstance().setEnabledFeatureFlag(GlobalDAO.getInstance().getEnabledFeatureFlag() & ~BIT_LIMIT_BG_NETWORK);
        // A stored game gives the enable something to force-stop.
        store("com.example.screen.game", "game");
        TestActivity activity = open(R.id.nav_globalData);

        LinearLayout limitRow = row(activity, "LIMIT_BG_NETWORK");
        Switch limit = limitRow.findViewById(R.id.switch_enabled);
        limit.performClick();
        assertTrue(GlobalDAO.getInstance().isEnabledFeatureFlag(BIT_LIMIT_BG_NETWORK));
        assertTrue(isForceStopped("com.example.screen.game"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("The value was applied"));

        // an unavailable feature cannot be switched on
        Switch volume = row(activity, "VOLUME_CONTROL").findViewById(R.id.switch_enabled);
        volume.performClick();
        assertFalse(volume.isChecked());
        assertEquals("The feature is not available in this device.", ShadowToast.getTextOfLatestToast());

        // the spinner writes the policy character and stops the games
        store("com.example.screen.game2", "game");
        ((Spinner) limitRow.findViewById(R.id.spinner_serverPolicyFlag)).setSelection(2);
        idle();
        // Spinner item 2 writes '1' at index 60 of the policy.
        assertEquals('1', GlobalDAO.getInstance().getServerFeatureFlagPolicy().charAt(INDEX_LIMIT_BG_NETWORK));
        assertTrue(isForceStopped("com.example.screen.game2"));

        // a policy other than 'N' at the index: the switch reverts
        limit.performClick();
        // With '1' at index 60 the click is refused and the switch stays on.
        assertTrue(limit.isChecked());
        assertTrue(GlobalDAO.getInstance().isEnabledFeatureFlag(BIT_LIMIT_BG_NETWORK));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Please change the server policy"));

        // restore: policy and enabled flag back to the defaults, rows reloaded
        shown(activity).getView().findViewById(R.id.btn_restore).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Confirming the dialog's positive button runs the restore.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        GlobalDAO globalDAO = GlobalDAO.getInstance();
        assertEquals(globalDAO.getDefaultGlobalRO().getServerFeatureFlagPolicy(), globalDAO.getServerFeatureFlagPolicy());
        assertEquals(globalDAO.getDefaultFeatureFlag(), globalDAO.getEnabledFeatureFlag());
        // The reloaded switch is off, matching the default enabled flag.
        assertFalse(limit.isChecked());
    }

    @Test
    public void galaxyAppsSwitch_stores() {
        // Starts at 0, so the click must store 1.
        GlobalDAO.getInstance().setUseGalaxyAppsStgServer(0);
        TestActivity activity = open(R.id.nav_galaxyApps);

        shown(activity).getView().findViewById(R.id.galaxy_apps_stg_enabled).performClick();
        assertEquals(1, GlobalDAO.getInstance().getUseGalaxyAppsStgServer());
    }

    @Test
    public void glPromotion_firesDeepLink() {
        TestActivity activity = open(R.id.nav_glPromotionTest);

        shown(activity).getView().findViewById(R.id.btn_enableGL).performClick();
        // The button starts a VIEW intent carrying the app's deep link with action
        // enablegamelauncher.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("gameoptimizer://com.samsung.android.game.gos/?action=enablegamelauncher",
                started.getDataString());
    }

    @Test
    public void frameDropStart_armsAndLaunches() throws Exception {
        // 0 occurrences keeps the frame drop screen usable; -1 is the unsupported case in the last
        // test.
        FrameDropCounterHost.setOccurrences(0);
        // The start button is tested with storage write permission already granted.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        store("com.example.framedrop.game", "game");
        TestActivity activity = open(R.id.nav_frameDropCheck);
        View root = shown(activity).getView();

        ((EditText) root.findViewById(R.id.edit_frameDropThreshold)).setText("7");
        // Threshold 7 is stored on start, then the spinner's selected package is launched.
        root.findViewById(R.id.btn_startFrameDropCheck).performClick();
        assertEquals(7, GlobalDAO.getInstance().getFrameDropThreshold());
        String selected = (String) ((Spinner) root.findViewById(R.id.spinner_targetPkgData)).getSelectedItem();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The launched component must match the package manager's launch intent for the selected
        // package, started as a new task.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(selected);
        assertNotNull(launch);
        assertEquals(launch.getComponent(), started.getComponent());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void frameDropStart_badThresholdOrNoLauncherKeepsScreen() throws Exception {
        FrameDropCounterHost.setOccurrences(0);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String tool = "com.example.framedrop.tool";
        // A tunable non-game is offered in the target spinner too.
        store(tool, "tunable non-game");
        // Removing its launcher resolve info leaves the package with no launch intent.
        shadowOf(app.getPackageManager()).removeResolveInfosForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(tool), tool);
        TestActivity activity = open(R.id.nav_frameDropCheck);
        View root = shown(activity).getView();
        Spinner spinner = root.findViewById(R.id.spinner_targetPkgData);
        spinner.setSelection(((ArrayAdapter<String>) spinner.getAdapter()).getPosition(tool));
        EditText threshold = root.findViewById(R.id.edit_frameDropThreshold);

        // a cleared field: nothing armed, nothing launched
        int stored = GlobalDAO.getInstance().getFrameDropThreshold();
        threshold.setText("");
        root.findViewById(R.id.btn_startFrameDropCheck).performClick();
        assertEquals(stored, GlobalDAO.getInstance().getFrameDropThreshold());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // a package with no launcher activity: armed, not launched
        threshold.setText("5");
        root.findViewById(R.id.btn_startFrameDropCheck).performClick();
        assertEquals(5, GlobalDAO.getInstance().getFrameDropThreshold());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The toast names the package that could not be launched.
        assertTrue(ShadowToast.getTextOfLatestToast().contains(tool));
    }

    @Test
    public void tester_reportsDefaultGpuLevel() throws Exception {
        String game = "com.example.tester.game";
        store(game, "game");
        PackageDAO.getInstance().setDefaultGpuLevel(game, 2);
        JSONObject param = new JSONObject().put("package_name", game);
        // The test_features command reports the package's stored default GPU level, here 2.
        assertEquals(2, new JSONObject(MethodsForJsonCommand.respondWithJson("test_features", param.toString()))
                .getInt("default_gpu_level"));
    }

    @Test
    public void frameDropCheck_unsupportedHidesScreen() {
        // With -1 occurrences the screen hides itself and a toast says the function is not
        // supported.
        FrameDropCounterHost.setOccurrences(-1);
        TestActivity activity = open(R.id.nav_frameDropCheck);

        Fragment fragment = shown(activity);
        assertEquals(View.INVISIBLE, fragment.getView().getVisibility());
        assertEquals("Frame drop check function is not supported in this system.", ShadowToast.getTextOfLatestToast());
    }
}
