/*
 * Feeds server replies to the response parser and checks what it stores through the DAOs. A
 * success reply saves filtered IPM, resume boost and GFI policies and returns the feature flag
 * policy string. An unknown code returns null and changes nothing, while a not-found code marks
 * the device unsupported. A package list notifies games that leave the game category and keeps
 * only the SOS policies named in the stored key list.
 */
package com.samsung.android.game.gos.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.samsung.android.game.GameManagerHost;
import com.samsung.android.game.gos.app.App;
import com.samsung.android.game.gos.data.PkgData;
import com.samsung.android.game.gos.data.dao.GlobalDAO;
import com.samsung.android.game.gos.data.dao.PackageDAO;
import com.samsung.android.game.gos.data.model.GlobalRO;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ResponseParserTest {

    @Test
    public void globalReplyStoresFilteredPoliciesAndReturnsThePolicyString() throws Exception {
        // 201001 is the success code here; the IPM part carries a top-level policy and one
        // exception entry with an SDK condition.
        String reply = "{\"code\":201001,\"message\":\"ok\","
                + "\"ipm\":{\"feature_flag_policy\":\"1\",\"exception\":[{\"os_sdk_ver\":\">=35\",\"default\":2}]},"
                + "\"resume_boost\":{\"cpu_freq\":1000,\"bus_freq\":500,\"duration\":5}}";

        GlobalRO globalRO = ResponseParser.parseGlobalRO(reply, RuntimeEnvironment.getApplication());

        GlobalDAO global = GlobalDAO.getInstance();
        assertTrue(global.isDeviceSupported());
        JSONObject ipm = new JSONObject(global.getIpmPolicy());
        // Only default 2 is left, a value found only in the exception entry, so that entry
        // replaced the policy and its os_sdk_ver key was dropped.
        assertEquals(1, ipm.length());
        assertEquals(2, ipm.getInt("default"));
        JSONObject resumeBoost = new JSONObject(global.getResumeBoostPolicy());
        // All three resume boost keys, bus_freq included, are kept as sent.
        assertEquals(3, resumeBoost.length());
        assertEquals(1000, resumeBoost.getInt("cpu_freq"));
        // The reply has no GFI part, yet the stored GFI policy has feature_flag_policy "0".
        assertEquals("0", new JSONObject(global.getGfiPolicy()).getString("feature_flag_policy"));
        // A reply with no launch boost leaves that policy null.
        assertNull(global.getLaunchBoostPolicy());
        String policy = globalRO.getServerFeatureFlagPolicy();
        assertEquals('1', policy.charAt(50));
        assertEquals('0', policy.charAt(61));
        assertEquals('N', policy.charAt(55));
    }

    @Test
    public void unknownCodeStoresNothingAndNotFoundMarksTheDeviceUnsupported() {
        Context context = RuntimeEnvironment.getApplication();
        GlobalDAO global = GlobalDAO.getInstance();
        global.setDeviceSupported(true);
        global.setIpmPolicy("{\"kept\":1}");

        // Code 500001 neither changes the support flag nor overwrites the IPM policy.
        assertNull(ResponseParser.parseGlobalRO("{\"code\":500001,\"message\":\"x\",\"ipm\":{}}", context));
        assertTrue(global.isDeviceSupported());
        assertEquals("{\"kept\":1}", global.getIpmPolicy());

        // Code 404001 flips the device to unsupported.
        ResponseParser.parseGlobalRO("{\"code\":404001,\"message\":\"x\"}", context);
        assertFalse(global.isDeviceSupported());
    }

    @Test
    public void packageListNotifiesGamesLeavingTheCategoryAndFillsSosPolicies() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PackageDAO.getInstance().updateOrAddPkgData(new PkgData("parser.was.game", "game", 0), true);
        // Only keys in this list are copied: sos_a is in both the reply and the list, sos_b is
        // only in the reply, and sos_c is only in the list.
        GlobalDAO.getInstance().setSosPolicyKeyCsv("sos_a,sos_c");
        String reply = "{\"code\":201001,\"message\":\"ok\",\"packages\":["
                + "{\"package_name\":\"parser.was.game\",\"category_code\":\"non-game\"},"
                + "{\"package_name\":\"parser.managed\",\"category_code\":\"managed_app\","
                + "\"sos_a\":{\"k\":1},\"sos_b\":{\"k\":2}}]}";

        List<PkgData> pkgDataList = ResponseParser.parsePkgDataList(reply, context);

        assertEquals(2, pkgDataList.size());
        List<List<String>> notified = GameManagerHost.getNotifiedCategories();
        // The last notification names the package that left the game category, followed by
        // non-game twice.
        assertEquals(Arrays.asList("parser.was.game", "non-game", "non-game"), notified.get(notified.size() - 1));
        JSONObject sos = new JSONObject(pkgDataList.get(1).getSosPolicy());
        assertEquals(1, sos.length());
        assertEquals(1, sos.getJSONObject("sos_a").getInt("k"));
    }
}
