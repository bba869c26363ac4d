/*
 * Sends limit-BG-network requests as JSON and reads back whether each succeeded. It checks that a
 * reset with nothing set leaves an existing 400 limit on, that an unknown level is refused, and
 * that a request fails and turns no speed on once the feature's available bit is cleared.
 */
package com.samsung.android.game.gos.gpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Binder;
import android.os.Looper;

import com.samsung.android.game.gos.app.App;
import com.samsung.android.game.gos.data.dao.GlobalDAO;
import com.samsung.android.net.INetworkPolicyManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class LimitBGNetworkUtilTest {
    private INetworkPolicyManager mNetPolicy;

    @Before
    public void setUp() {
        // -1L sets every bit, so every feature counts as available until a test clears one.
        GlobalDAO.getInstance().setAvailableFeatureFlag(-1L);
        mNetPolicy = INetworkPolicyManager.Stub.asInterface(new Binder());
    }

    private static boolean request(int level) throws Exception {
        String reply = LimitBGNetworkUtil.setLimitBGNetwork("{\"speed_limit_level\":" + level + "}");
        // Idling the main looper runs any work the call posted before the reply is read.
        shadowOf(Looper.getMainLooper()).idle();
        return new JSONObject(reply).getBoolean("successful");
    }

    @Test
    public void idleResetUnknownLevelAndUnavailableFeatureLeaveTheLimitsAlone() throws Exception {
        assertTrue(request(-1));
        // Nothing is set now, so another reset must not switch 400 off.
        mNetPolicy.limitBgTotalSpeed(400, true);
        assertTrue(request(-1));
        assertTrue(mNetPolicy.getSpeedsOn().contains(400));
        mNetPolicy.limitBgTotalSpeed(400, false);

        assertFalse(request(3));

        // Clears bit 60 alone from the all-ones flag, leaving every other feature available.
        GlobalDAO.getInstance().setAvailableFeatureFlag(-1L & ~(1L << 60));
        assertFalse(request(2));
        assertEquals(Collections.emptySet(), mNetPolicy.getSpeedsOn());
    }
}
