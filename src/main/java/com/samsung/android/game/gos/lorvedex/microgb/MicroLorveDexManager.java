/*
 * Queues recording start and stop events and handles them one at a time against the
 * PerformanceCollector singleton. addEvent filters each event, appends new ones to eventsQueue
 * under the instance lock, and starts a thread that handles the event only if it is now the sole
 * entry. handleEvent starts or stops silent-mode recording, reports the event to the static
 * listener, then calls removeEvent, which drops it and passes the next queued event back to
 * handleEvent, so one thread drains the queue while later adds only append. getInstance(Context)
 * must run before the no-argument getInstance returns non-null; it also registers the instance for
 * the collector's timer, so timer expiry feeds back into addEvent.
 */
package com.samsung.android.game.gos.lorvedex.microgb;

import android.content.Context;
import android.util.Log;

import com.lorvedex.ugb.IActivityInfoManager;
import com.samsung.android.game.gos.lorvedex.microgb.dataclasses.GBEvent;
import com.samsung.android.game.gos.lorvedex.microgb.exceptions.AlreadyRecordingException;
import com.samsung.android.game.gos.lorvedex.microgb.exceptions.NotRecordingException;
import com.samsung.android.game.gos.lorvedex.microgb.interfaces.EventHandledListener;
import com.samsung.android.game.gos.lorvedex.microgb.interfaces.ITimerStopRecordingListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class MicroLorveDexManager implements ITimerStopRecordingListener {

    /**
     * Created by the first getInstance(Context) call and null until then.
     */
    private static MicroLorveDexManager mInstance = null;
    private Context mContext = null;
    /**
     * Static, so one listener is shared by all instances; it is told about handled events and
     * rejected ones alike.
     */
    private static EventHandledListener mEvHandledListener = null;
    private Process process = null;
    /**
     * Pending events in arrival order, whose head is the event being handled; read and changed
     * only while holding the instance lock.
     */
    private List<GBEvent> eventsQueue;
    IActivityInfoManager activityInfoManager;
    /**
     * Holds the result of the last silent start, so a STOP reaches the collector only after a
     * START succeeded.
     */
    private boolean recStarted;

    public Process getProcess() {
        return process;
    }

    public void setProcess(Process process) {
        this.process = process;
    }

    public MicroLorveDexManager(Context context) {
        this.mContext = context;
        eventsQueue = new ArrayList<>();
        activityInfoManager = new ActInfoManager();
    }

    public static synchronized MicroLorveDexManager getInstance() {
        return mInstance;
    }

    /**
     * Only the first call's context is kept; contexts passed later are ignored.
     */
    public static synchronized MicroLorveDexManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MicroLorveDexManager(context);
            PerformanceCollector.getInstance(context).setTimerElaspedListener(mInstance);
        }
        return mInstance;
    }

    public Context getmContext() {
        return mContext;
    }

    public static void setEventHandledListener(EventHandledListener mListener) {
        mEvHandledListener = mListener;
    }

    public void setActivityInfoManager(IActivityInfoManager activityInfoManager) {
        this.activityInfoManager = activityInfoManager;
    }

    public IActivityInfoManager getActivityInfoManager() {
        return activityInfoManager;
    }

    /**
     * Accepts a non-null event with a package name unless it is a STOP for which
     * checkRecentSession returns true; rejected events skip the queue and go straight to the
     * listener. For example, with an empty queue a START makes size 1 and is handled, and a STOP
     * added meanwhile makes size 2 and waits for removeEvent.
     */
    public synchronized void addEvent(GBEvent event) {
        if (event != null && event.getPackageName() != null
                && (event.getType() != GBEvent.EventType.STOP_RECORDING
                || (!PerformanceCollector.getInstance(mContext).checkRecentSession(event.getPackageName())))) {
            AtomicBoolean isAlreadyIn = new AtomicBoolean(false);
            // Equality is GBEvent's equals, so an equal event already queued is neither added nor
            // reported.
            isAlreadyIn.set(eventsQueue.contains(event));
            // Added here under this lock, as removeEvent takes it, and in the order of the calls.
            boolean added = !isAlreadyIn.get() && eventsQueue.add(event);
            // Read under the lock, so the thread sees the length just after this add.
            int size = eventsQueue.size();
            new Thread(() -> {
                if (!isAlreadyIn.get()) {
                    // there's a new event so if it has been added
                    // and the first one, then send it to handle
                    if (added && size == 1) {
                        // handleEvent continues through removeEvent into any events queued
                        // meanwhile, and reports each one to the listener.
                        handleEvent(event);
                    }
                }
            }).start();
        } else {
            if (mEvHandledListener != null) {
                mEvHandledListener.eventHandled(event);
            }
        }
    }

    /**
     * Only SILENT_MODE events reach the collector; others are only reported and removed. Collector
     * exceptions are swallowed, so reporting and draining still happen.
     */
    private void handleEvent(GBEvent event) {
        try {
            if ((event.getMode().equals(GBEvent.GBMode.SILENT_MODE))) {
                // Start
                if (event.getType().equals(GBEvent.EventType.START_RECORDING)) {
                    recStarted = PerformanceCollector.getInstance(mContext).startRecordingSilentMode(event);
                } else if (event.getType().equals(GBEvent.EventType.STOP_RECORDING)) {
                    // Stop
                    // Check that the monitors have been started previously
                    if (recStarted) {
                        PerformanceCollector.getInstance(mContext).stopRecordingSilentMode(event.getPackageName());
                        recStarted = false;
                        // In case of timer elapsed action, the timer is already stopped
                        if (!event.isMaxTimeElapsed()) {
                            PerformanceCollector.getInstance(mContext).cancelTimer();
                        }
                    }
                }
            }
        } catch (AlreadyRecordingException | NotRecordingException e) {
            // Do nothing
        }
        // Runs before removeEvent, while the event is still at the head of the queue.
        if (mEvHandledListener != null) {
            mEvHandledListener.eventHandled(event);
        }
        removeEvent(event);
    }

    /**
     * Removal and the head read share one lock, so an event added concurrently is either seen here
     * or handled by its own thread.
     */
    private void removeEvent(GBEvent event) {
        GBEvent newEvent = null;
        // The next event is handled outside the lock, so addEvent is not held up by its start
        // delay and a quick stop can still cancel it.
        synchronized (this) {
            if (eventsQueue != null) {
                eventsQueue.remove(event);
                if (!eventsQueue.isEmpty()) {
                    newEvent = eventsQueue.get(0);
                }
            }
        }
        // Draining recurses, one handleEvent frame per queued event, until the queue is empty.
        if (newEvent != null) {
            handleEvent(newEvent);
        }
    }

    /**
     * Timer-driven stops pass the same filter and queue as external events.
     */
    @Override
    public void timerElapsedEvent(GBEvent event) {
        addEvent(event);
    }

    static {
        // Runs once at class initialization; a missing library is logged and does not stop the
        // class from loading.
        try {
            System.loadLibrary("cpustats");
        } catch (UnsatisfiedLinkError exception) {
            Log.e("uGB", exception.getMessage());
        }
    }

}
