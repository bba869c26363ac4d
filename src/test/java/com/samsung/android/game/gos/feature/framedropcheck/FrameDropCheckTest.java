/*
 * Drives the frame-drop checker's overlay under Robolectric. setUp clears the core singleton,
 * creates the checker service and registers its binder for bindService, then takes the newest
 * window-manager view as the overlay; the counter host's count starts at 0 and the threshold is 2.
 * Each test arms package g, resumes a package and idles the main looper so posted work runs. It
 * then presses the overlay's start button and advances one second so the poll reads the count set
 * on the counter host. tearDown pauses g.
 */
package com.samsung.android.game.gos.feature.framedropcheck;

import static com.samsung.android.game.gos.TestHelper.resetInstance;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.samsung.android.game.FrameDropCounterHost;
import com.samsung.android.game.gos.R;
import com.samsung.android.game.gos.app.App;
import com.samsung.android.game.gos.data.PkgData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class FrameDropCheckTest {
    private Application mApp;
    private FrameDropCheckCore mCore;
    private View mOverlay;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        // The core keeps the first application context; each test has a new application.
        resetInstance(FrameDropCheckCore.class, "mInstance");

        FrameDropCheckerService service = Robolectric.buildService(FrameDropCheckerService.class).create().get();
        // bindService for this component yields the created service's binder, so the core's
        // binding reaches that instance.
        shadowOf(mApp).setComponentNameAndServiceForBindService(
                new ComponentName(mApp, FrameDropCheckerService.class), service.onBind(new Intent()));
        List<View> views = ((ShadowWindowManagerImpl) shadowOf(
                (WindowManager) mApp.getSystemService(Context.WINDOW_SERVICE))).getViews();
        // The overlay is the newest view registered with the window manager once the service
        // exists.
        mOverlay = views.get(views.size() - 1);

        FrameDropCounterHost.setOccurrences(0);
        mCore = FrameDropCheckCore.getInstance(mApp);
        mCore.setFrameDropThreshold(2);
    }

    @After
    public void tearDown() {
        mCore.onPause(new PkgData("g", "game", 0));
    }

    private int backgroundColor() {
        return ((ColorDrawable) mOverlay.getBackground()).getColor();
    }

    @Test
    public void overlayButtonTogglesCheckingAndShowsTheCount() {
        mCore.getReadyToCheck("g");
        mCore.onResume(new PkgData("g", "game", 0), true);
        // Runs the work that onResume posted to the main looper before the overlay is read.
        shadowOf(Looper.getMainLooper()).idle();
        Button button = mOverlay.findViewById(R.id.button_start);
        View panel = mOverlay.findViewById(R.id.linearLayout_checking);

        button.performClick();
        assertEquals("Stop", button.getText().toString());
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertTrue(mCore.isChecking());

        FrameDropCounterHost.setOccurrences(3);
        // One second of looper time lets the poll read the count 3, which is above the threshold 2
        // and turns the background to the accent color.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Occurrences : 3",
                ((TextView) mOverlay.findViewById(R.id.textView_occurrences)).getText().toString());
        assertEquals(mApp.getColor(R.color.colorAccent), backgroundColor());

        button.performClick();
        assertEquals("Start", button.getText().toString());
        assertEquals(View.INVISIBLE, panel.getVisibility());
    }

    @Test
    public void pollBelowThresholdIsNormalAndUnarmedPackageBindsNothing() {
        mCore.getReadyToCheck("g");
        // g is armed but a different package resumes, so no service connection is made.
        mCore.onResume(new PkgData("other", "game", 0), true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(mApp).getBoundServiceConnections().isEmpty());

        mCore.onResume(new PkgData("g", "game", 0), true);
        shadowOf(Looper.getMainLooper()).idle();
        mOverlay.findViewById(R.id.button_start).performClick();
        FrameDropCounterHost.setOccurrences(1);
        // A count of 1 is below the threshold 2, so the background takes the primary dark color.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Occurrences : 1",
                ((TextView) mOverlay.findViewById(R.id.textView_occurrences)).getText().toString());
        assertEquals(mApp.getColor(R.color.colorPrimaryDark), backgroundColor());
    }
}
