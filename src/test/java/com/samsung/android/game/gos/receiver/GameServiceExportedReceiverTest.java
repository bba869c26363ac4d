/*
 * Broadcasts REPORT intents to the app's own receiver and checks what is stored and answered. With
 * the manufacturer of the first test, the report is stored under its tag. When the caller's
 * component extras are given, a REPORT_RESPONSE goes to that component with successful true and
 * the request code echoed. Any other manufacturer stores nothing, and without component extras no
 * reply is sent.
 */
package com.samsung.android.game.gos.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.samsung.android.game.gos.app.App;
import com.samsung.android.game.gos.data.ReportData;
import com.samsung.android.game.gos.data.dao.ReportDAO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class GameServiceExportedReceiverTest {
    private static final String REPORT = "com.samsung.android.game.gos.intent.action.REPORT";

    private Intent sendReport(String tag, String msg, boolean withComponent) {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits the broadcast to this app's receiver.
        Intent intent = new Intent(REPORT).setPackage(app.getPackageName())
                .putExtra("report_tag", tag).putExtra("report_msg", msg);
        if (withComponent) {
            intent.putExtra("component_pkg_name", "com.example.caller")
                    .putExtra("component_cls_name", "com.example.caller.Receiver")
                    .putExtra("request_code", "42");
        }
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        // The last broadcast is the reply if one was sent and otherwise the request itself, so
        // callers tell them apart by action.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        return sent.get(sent.size() - 1);
    }

    @Test
    public void reportIsStoredAndAnswered() {
        // Reports are stored only for this manufacturer, as the second test shows by setting
        // another.
        ShadowBuild.setManufacturer("samsung");
        Intent reply = sendReport("receiver_tag", "receiver_msg", true);

        List<ReportData> stored = ReportDAO.getInstance().getCombinationReportData("receiver_tag");
        assertEquals(1, stored.size());
        assertEquals("receiver_msg", stored.get(0).getMsg());
        assertEquals("com.samsung.android.game.gos.intent.action.REPORT_RESPONSE", reply.getAction());
        assertEquals(new ComponentName("com.example.caller", "com.example.caller.Receiver"),
                reply.getComponent());
        assertTrue(reply.getBooleanExtra("successful", false));
        assertEquals("42", reply.getStringExtra("request_code"));
    }

    @Test
    public void otherManufacturerStoresNothingAndNoComponentGetsNoReply() {
        ShadowBuild.setManufacturer("other");
        // Getting the REPORT action back means no reply followed the request.
        assertEquals(REPORT, sendReport("other_maker_tag", "m", true).getAction());
        assertTrue(ReportDAO.getInstance().getCombinationReportData("other_maker_tag").isEmpty());

        ShadowBuild.setManufacturer("samsung");
        assertEquals(REPORT, sendReport("no_component_tag", "m", false).getAction());
        // Without component extras the report is still stored, just not answered.
        assertEquals(1, ReportDAO.getInstance().getCombinationReportData("no_component_tag").size());
    }
}
