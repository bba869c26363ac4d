/*
 * Exercises the silent recording path end to end. Events reach the manager either through the
 * service messenger or through addEvent, and the performance collector opens a session and a
 * timestamped folder under files/ugb/<pkg>. Worker threads write message files into that folder,
 * and on stop the summary writer hands on a summary and deletes the folder. The singletons are
 * reset before each test, and consent, SIOP level and a temperature property are faked. Other
 * tests drive the CPU thread, FPS daemon and CPU loader on their own, and check delayed and queued
 * starts, a start refused by another instance, an interrupted start and the rule for which summary
 * is kept.
 */
package com.samsung.android.game.gos.lorvedex.microgb;

import static com.samsung.android.game.gos.TestHelper.await;
import static com.samsung.android.game.gos.TestHelper.decodeSummary;
import static com.samsung.android.game.gos.TestHelper.resetInstance;
import static com.samsung.android.game.gos.TestHelper.startBusyGame;
import static com.samsung.android.game.gos.TestHelper.summaryMsg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.provider.Settings;

import com.lorvedex.ugb.FpsRecorder;
import com.samsung.android.game.gos.app.App;
import com.samsung.android.game.gos.data.PkgData;
import com.samsung.android.game.gos.data.PreferenceHelper;
import com.samsung.android.game.gos.feature.microgb.MicroLorveDexFeature;
import com.samsung.android.game.gos.lorvedex.microgb.dataclasses.ExternalSummary;
import com.samsung.android.game.gos.lorvedex.microgb.dataclasses.CpuUsageData;
import com.samsung.android.game.gos.lorvedex.microgb.dataclasses.GBEvent;
import com.samsung.android.game.gos.lorvedex.microgb.interfaces.CPUUsageLoadedListener;
import com.samsung.android.game.gos.lorvedex.microgb.interfaces.IMetricsWrittenListener;
import com.samsung.android.game.gos.lorvedex.microgb.threads.CPUUsageLoaderThread;
import com.samsung.android.game.gos.lorvedex.microgb.threads.FPSJavaDaemon;
import com.samsung.android.game.gos.lorvedex.microgb.threads.NewCPUUsageThread;
import com.samsung.android.game.gos.lorvedex.microgb.utils.WaitObject;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.DataOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class RecordingTest {
    /** Deadline of the waits, ample for a loaded machine; each wait ends as soon as it holds. */
    private static final long WAIT_MS = 60000;

    private Application app;
    private Process game;

    @Before
    public void setUp() throws Exception {
        // resetInstance is given each singleton class and its mInstance field, so no collector,
        // manager or feature carries over from an earlier test.
        for (Class<?> c : new Class<?>[] {MicroLorveDexManager.class, PerformanceCollector.class,
                MicroLorveDexFeature.class}) {
            resetInstance(c, "mInstance");
        }
        app = RuntimeEnvironment.getApplication();
        // A value of 1 is the consent recording needs; withoutConsentNothingStarts sets 0 and
        // nothing starts.
        Settings.System.putInt(app.getContentResolver(), "samsung_errorlog_agree", 1);
        ShadowSystemProperties.override("sys.siop.level", "2");
        // The summary in recordsThroughServiceMessenger reports this 385 as SurfaceTemp "38.50"
        // and this SIOP level 2 as the first entry of SIOPLevels.
        ShadowSystemProperties.override("dev.ssrm.pst", "385");
    }

    @After
    public void tearDown() {
        // The busy process outlives the test unless it is destroyed here.
        if (game != null) {
            game.destroy();
        }
        // Clears the static listener so a later test's manager does not keep reporting into an
        // earlier test's list.
        MicroLorveDexManager.setEventHandledListener(null);
    }

    /** Installs pkg, runs a busy process named pkg and hands 12 s of 60 fps frames. */
    private void startGame(String pkg) throws Exception {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        // Read back as AppVersion in the summary.
        pi.versionName = "1.2.3";
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(pi);
        game = startBusyGame(pkg);
    }

    private File ugbDir(String pkg) {
        // Each package gets its own folder, holding its session subfolders.
        return new File(app.getFilesDir(), "ugb/" + pkg);
    }

    /** Waits for the one session folder of pkg to hold a CPU usage batch. */
    private File awaitSession(String pkg) throws Exception {
        File[] session = new File[1];
        assertTrue("no session with CPU usage for " + pkg, await(() -> {
            File[] logs = ugbDir(pkg).listFiles();
            // Only a single entry counts; none or several leave session[0] null and the wait goes
            // on.
            session[0] = logs != null && logs.length == 1 ? logs[0] : null;
            // The name must be three digit groups of 8, 6 and 3, and the CPU usage file must
            // already hold data.
            return session[0] != null && session[0].getName().matches("\\d{8}_\\d{6}_\\d{3}")
                    && new File(session[0], "CPUUsageMessage").length() > 0;
        }, WAIT_MS));
        return session[0];
    }

    private long writePauseStamp(String pkg) {
        // The returned stamp is the id the collector keeps the paused game's summary under, which
        // awaitSummary then looks up.
        long stamp = System.currentTimeMillis();
        PreferenceHelper pref = new PreferenceHelper();
        pref.put("LAST_PAUSED_GAME_PKG_NAME", pkg);
        pref.put("LAST_PAUSED_GAME_TIME_STAMP", stamp);
        return stamp;
    }

    /**
     * Waits for the summary writer to finish (it deletes the session folder after handing on the
     * summary), then decodes the summary kept under id.
     */
    private JSONObject awaitSummary(File session, long id) throws Exception {
        assertTrue(session + " still exists", await(() -> !session.exists(), WAIT_MS));
        String msg = summaryMsg(id);
        assertNotNull("no summary kept under " + id, msg);
        return decodeSummary(msg);
    }

    private static Message event(GBEvent.EventType type, String pkg) {
        // Wraps the event as a parcelable under GBEVENTKEY in a UGB_EVENT message, the form the
        // bound service's messenger receives.
        Message msg = Message.obtain(null, Constants.UGB_EVENT);
        Bundle data = new Bundle();
        data.putParcelable(Constants.GBEVENTKEY, new GBEvent(type, GBEvent.GBMode.SILENT_MODE, pkg));
        msg.setData(data);
        return msg;
    }

    @Test
    public void recordsThroughServiceMessenger() throws Exception {
        String pkg = "com.example.game.svc";
        startGame(pkg);
        GBService service = Robolectric.setupService(GBService.class);
        // Binding returns the service's binder, so sends go through the same messenger a client
        // would use.
        Messenger messenger = new Messenger(service.onBind(new Intent()));

        messenger.send(event(GBEvent.EventType.START_RECORDING, pkg));
        // Runs the handler on the main looper so the start is acted on before the wait for the
        // folder begins.
        shadowOf(Looper.getMainLooper()).idle();
        File session = awaitSession(pkg);
        for (String name : new String[] {"DiscoveryMessage", "TemperatureMessage", "SiopLevelMessage",
                "SwapTimeStampsMessage"}) {
            assertTrue(name, new File(session, name).exists());
        }

        long stamp = writePauseStamp(pkg);
        messenger.send(event(GBEvent.EventType.STOP_RECORDING, pkg));
        shadowOf(Looper.getMainLooper()).idle();

        JSONObject json = awaitSummary(session, stamp);
        assertEquals(pkg, json.getString("PackageName"));
        // Time played is only bounded from below, at 5 s.
        assertTrue(json.toString(), json.getLong("TotalTimePlayed") >= 5);
        assertEquals(60, json.getInt("MedianFPS"));
        assertTrue(json.toString(), Double.parseDouble(json.getString("CpuUsage")) > 0);
        assertEquals("1.2.3", json.getString("AppVersion"));
        assertEquals("38.50", json.getString("SurfaceTemp"));
        assertTrue(json.toString(), json.getString("SIOPLevels").startsWith("[2"));
        assertTrue(json.has("CPUFreqLimits"));
        assertTrue(json.has("FPSTimeStamp"));
        long date = json.getLong("Date");
        // Date must fall within 1 s after the pause stamp; for a stamp of 50000, values 50000 to
        // 50999 pass.
        assertTrue(date - stamp >= 0 && date - stamp < 1000);
    }

    @Test
    public void stopsAtMaximumRecordingTime() throws Exception {
        String pkg = "com.example.maxtime";
        GBEvent start = new GBEvent(GBEvent.EventType.START_RECORDING, GBEvent.GBMode.SILENT_MODE, pkg);
        start.setMaxRecordingTime(2000);
        MicroLorveDexManager.getInstance(app).addEvent(start);

        // the 2 s timer is armed only after the folder is made
        File[] logs = new File[1];
        assertTrue(await(() -> {
            File[] files = ugbDir(pkg).listFiles();
            logs[0] = files != null && files.length == 1 ? files[0] : null;
            return logs[0] != null;
        }, WAIT_MS));
        // A session is open at this point; the next two waits show the 2 s limit closing it and
        // the summary writer removing the folder.
        assertNotNull(PerformanceCollector.getInstance().getSession());

        assertTrue(await(() -> PerformanceCollector.getInstance().getSession() == null, WAIT_MS));
        assertTrue(await(() -> !logs[0].exists(), WAIT_MS));
    }

    @Test
    public void withoutConsentNothingStarts() {
        String pkg = "com.example.noconsent";
        Settings.System.putInt(app.getContentResolver(), "samsung_errorlog_agree", 0);
        // With consent at 0, a game resume must create neither the manager nor the ugb folder.
        MicroLorveDexFeature.getInstance(app).onResume(new PkgData(pkg, "game", 0), true);
        assertNull(MicroLorveDexManager.getInstance());
        assertFalse(new File(app.getFilesDir(), "ugb").exists());
    }

    private static ExternalSummary summary(String pkg, long timePlayed, long sessionDate) {
        // Sets just the package, time played and session date that the keep rule is tested on.
        ExternalSummary s = new ExternalSummary();
        s.setPackageName(pkg);
        s.setTimePlayed(timePlayed);
        s.setSessionDate(sessionDate);
        return s;
    }

    @Test
    public void keepsOnlySummaryOfThePausedGame() {
        String pkg = "com.example.keep";
        long stamp = 50000;
        PerformanceCollector collector = PerformanceCollector.getInstance(app);
        PreferenceHelper pref = new PreferenceHelper();
        pref.put("LAST_PAUSED_GAME_PKG_NAME", pkg);
        // The package is stored but no stamp yet, so even a summary matching in every field is not
        // kept.
        collector.externalSummaryWritten(summary(pkg, 10, 49000));
        assertNull("no stamp", summaryMsg(stamp));

        pref.put("LAST_PAUSED_GAME_TIME_STAMP", stamp);
        // Each of these three differs from the kept one in a single field: session date 51200
        // after the 50000 stamp, another package, and 4 instead of 10 played; none of them is
        // kept.
        collector.externalSummaryWritten(summary(pkg, 10, 51200));
        collector.externalSummaryWritten(summary("com.example.other", 10, 49000));
        collector.externalSummaryWritten(summary(pkg, 4, 49000));
        assertNull(summaryMsg(stamp));

        // Same package, 10 played and dated 49000, before the 50000 stamp: this one is kept under
        // the stamp.
        collector.externalSummaryWritten(summary(pkg, 10, 49000));
        assertNotNull(summaryMsg(stamp));
    }

    @Test
    public void quickPauseCancelsDelayedStart() throws Exception {
        String pkg = "com.example.quick";
        GBEvent start = new GBEvent(GBEvent.EventType.START_RECORDING, GBEvent.GBMode.SILENT_MODE, pkg);
        start.setRecordTimeDelay(3000);
        MicroLorveDexManager manager = MicroLorveDexManager.getInstance(app);
        manager.addEvent(start);
        // The session is taken at once, during the 3 s delay, not when recording would begin.
        assertTrue(await(() -> PerformanceCollector.getInstance().getSession() != null, WAIT_MS));

        manager.addEvent(new GBEvent(GBEvent.EventType.STOP_RECORDING, GBEvent.GBMode.SILENT_MODE, pkg));
        // well inside the 3 s delay: a start not released would hold the session past it
        assertTrue(await(() -> PerformanceCollector.getInstance().getSession() == null, 2000));
        // The stop came before the delay ended, so no folder was ever made.
        assertFalse(ugbDir(pkg).exists());
    }

    private static WaitObject running() {
        // Worker threads given this object keep recording while its running condition is on, until
        // stop clears it.
        WaitObject w = new WaitObject();
        w.setRunningCond(true);
        return w;
    }

    private static void stop(WaitObject w) {
        // The condition is changed and notifyAll is called while holding the monitor, so a thread
        // waiting on it wakes and sees running false.
        synchronized (w) {
            w.setRunningCond(false);
            w.notifyAll();
        }
    }

    private static IMetricsWrittenListener countDown(CountDownLatch latch) {
        // Counts down only on the no-argument metricsWritten; the two-argument form is ignored.
        return new IMetricsWrittenListener() {
            @Override public void metricsWritten() { latch.countDown(); }
            @Override public void metricsWritten(String logInfoFilePath, String playerJSCode) { }
        };
    }

    /** The CPU thread as the collector sets it up, with frequency and total use on. */
    @Test
    public void cpuThreadRecordsFrequencyAndTotalUse() throws Exception {
        String pkg = "com.example.cpu";
        // The busy process named pkg is what the thread profiles, so the total use read back later
        // can rise above 0.
        game = startBusyGame(pkg);
        File dir = new File(app.getFilesDir(), "cpu");
        assertTrue(dir.mkdirs());
        WaitObject w = running();
        CountDownLatch written = new CountDownLatch(1);
        NewCPUUsageThread t = new NewCPUUsageThread(100);
        t.setProfiledPackageName(pkg);
        t.setBaseDir(dir);
        t.setWaitObject(w);
        t.setCollectFreq(true);
        t.setCollectTotal(true);
        t.setContext(app);
        t.setMetricsWrittenListener(countDown(written));
        t.start();
        // Waits for the first written batch before stopping, so the files hold data.
        assertTrue(await(() -> new File(dir, "CPUUsageMessage").length() > 0, WAIT_MS));
        stop(w);
        // Stopping must lead the thread to report its metrics as written.
        assertTrue(written.await(WAIT_MS, TimeUnit.MILLISECONDS));

        assertTrue(new File(dir, "CPUFrequencyMessage").length() > 0);
        CpuUsageData[] data = new CpuUsageData[1];
        // The loader is run on this thread through run(), not start(), so data[0] is set when it
        // returns; the instance initializer points it at the folder.
        new CPUUsageLoaderThread(new CPUUsageLoadedListener() {
            @Override public void cpuUsageLoaded(CpuUsageData cpuUsageData) { data[0] = cpuUsageData; }
            @Override public void cpuMedianLoaded() { }
            @Override public void cpuCoresUsageLoaded() { }
            @Override public void cpuRelativeTSLoaded() { }
        }) {{ setFileName(dir.getPath()); }}.run();
        assertFalse(data[0].getTotalCpuUsage().isEmpty());
        assertTrue(data[0].getTotalCpuUsage().toString(), Collections.max(data[0].getTotalCpuUsage()) > 0);
    }

    private FPSJavaDaemon fpsDaemon(String pkg, File dir, WaitObject w, CountDownLatch written) {
        FPSJavaDaemon d = new FPSJavaDaemon(200, 512);
        d.setBaseDir(dir);
        d.setWaitObject(w);
        d.setPackageName(pkg);
        d.setMetricsWrittenListener(countDown(written));
        d.start();
        return d;
    }

    @Test
    public void fpsRecordingEndsWhenItsFileFails() throws Exception {
        String pkg = "com.example.fps";
        MicroLorveDexManager.getInstance(app);
        CountDownLatch failed = new CountDownLatch(1);
        // The folder "missing" is never created, so the daemon cannot write its file; the latch
        // falls only when metrics are reported written, so a failed recording must still end that
        // way.
        fpsDaemon(pkg, new File(app.getFilesDir(), "missing"), running(), failed);
        assertTrue(failed.await(WAIT_MS, TimeUnit.MILLISECONDS));

        // the next recording gets the frames
        File dir = new File(app.getFilesDir(), "fps");
        assertTrue(dir.mkdirs());
        WaitObject w = running();
        CountDownLatch written = new CountDownLatch(1);
        fpsDaemon(pkg, dir, w, written);
        long base = System.nanoTime();
        // 120 frames spaced 16,666,667 ns apart make 2 s at 60 fps, timed from now.
        for (int i = 0; i < 120; i++) {
            FpsRecorder.framePresented(pkg, base + i * 16_666_667L);
        }
        assertTrue(await(() -> new File(dir, "SwapTimeStampsMessage").length() > 0, WAIT_MS));
        stop(w);
        assertTrue(written.await(WAIT_MS, TimeUnit.MILLISECONDS));
    }

    /** The events the manager reports as handled from now on. */
    private static List<GBEvent> handledEvents() {
        // A copy-on-write list lets the listener add entries while the test's waits read it.
        List<GBEvent> handled = new CopyOnWriteArrayList<>();
        MicroLorveDexManager.setEventHandledListener(handled::add);
        return handled;
    }

    private static GBEvent gbEvent(GBEvent.EventType type, String pkg, long delayMs) {
        GBEvent event = new GBEvent(type, GBEvent.GBMode.SILENT_MODE, pkg);
        event.setRecordTimeDelay(delayMs);
        return event;
    }

    @Test
    public void queuedStartIsReportedAndAQuickPauseCancelsIt() throws Exception {
        List<GBEvent> handled = handledEvents();
        MicroLorveDexManager manager = MicroLorveDexManager.getInstance(app);
        PerformanceCollector collector = PerformanceCollector.getInstance(app);
        // Both starts carry a 3 s delay; the first takes the session and the second waits in the
        // queue.
        GBEvent first = gbEvent(GBEvent.EventType.START_RECORDING, "com.example.first", 3000);
        GBEvent second = gbEvent(GBEvent.EventType.START_RECORDING, "com.example.second", 3000);
        manager.addEvent(first);
        assertTrue(await(() -> collector.getSession() != null, WAIT_MS));
        manager.addEvent(second);
        // Stopping the first lets the queued second take the session.
        manager.addEvent(gbEvent(GBEvent.EventType.STOP_RECORDING, "com.example.first", 0));
        assertTrue(await(() -> {
            RunningSession session = collector.getSession();
            return session != null && session.getPackageName().equals("com.example.second");
        }, WAIT_MS));

        // the pause of the queued game comes inside its delay, so it cancels the start at once
        manager.addEvent(gbEvent(GBEvent.EventType.STOP_RECORDING, "com.example.second", 0));
        assertTrue(await(() -> collector.getSession() == null, 2000));
        // Both starts, including the cancelled second, are reported as handled.
        assertTrue(await(() -> handled.contains(first) && handled.contains(second), WAIT_MS));
        assertFalse(ugbDir("com.example.second").exists());
    }

    @Test
    public void startRefusedByTheOtherInstanceArmsNoStopTimer() throws Exception {
        // Any exception left uncaught on any thread lands in crashes instead of ending the run.
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler saved = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        // A local server on port 16126 plays the other instance; it accepts one connection and
        // answers with the int 10.
        try (ServerSocket other = new ServerSocket(16126, 1, InetAddress.getLocalHost())) {
            new Thread(() -> {
                try (Socket socket = other.accept()) {
                    new DataOutputStream(socket.getOutputStream()).writeInt(10);
                } catch (Exception e) {
                    // closed before any query came
                }
            }).start();
            List<GBEvent> handled = handledEvents();
            GBEvent start = gbEvent(GBEvent.EventType.START_RECORDING, "com.example.refused", 0);
            start.setMaxRecordingTime(300);
            MicroLorveDexManager.getInstance(app).addEvent(start);
            // The start is reported as handled, yet no session opens.
            assertTrue(await(() -> handled.contains(start), WAIT_MS));
            assertNull(PerformanceCollector.getInstance().getSession());
            // Allows up to 2 s, well past the 300 ms maximum time, for a crash to show up; the
            // wait's own result is ignored and the list is checked next.
            await(() -> !crashes.isEmpty(), 2000);
            assertEquals("[]", crashes.toString());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(saved);
        }
    }

    @Test
    public void interruptedStartFreesTheSession() throws Exception {
        PerformanceCollector collector = PerformanceCollector.getInstance(app);
        // The 60 s delay keeps the starter blocked inside startRecordingSilentMode while the
        // session is held.
        Thread starter = new Thread(() -> collector.startRecordingSilentMode(
                gbEvent(GBEvent.EventType.START_RECORDING, "com.example.interrupted", 60000)));
        starter.start();
        assertTrue(await(() -> collector.getSession() != null, WAIT_MS));
        // Interrupting cuts the delay short; after join, the session must be released.
        starter.interrupt();
        starter.join(WAIT_MS);
        assertNull(collector.getSession());
    }
}
