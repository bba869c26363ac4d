package com.lorvedex.ugb;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the outside frame-rate library's recorder and for the host compositor's
 * frame-present feed. The host side (tests) hands frame-present times (System.nanoTime clock) to
 * framePresented; they wait in a per-package queue until a recorder of that package drains them.
 * Every intervalMs the recorder groups the drained frames by whole second and reports each
 * finished second to its listener; the second still open waits for a later frame.
 */
public class FpsRecorder extends Thread {
    private static final Map<String, ArrayDeque<Long>> sFrames = new HashMap<>();

    private final int mIntervalMs;
    private final FPSListener mListener;
    private IActivityInfoManager mActivityInfoManager;
    private volatile boolean mStopped;
    String type;

    public static void framePresented(String packageName, long presentTimeNanos) {
        synchronized (sFrames) {
            ArrayDeque<Long> queue = sFrames.get(packageName);
            if (queue == null) {
                queue = new ArrayDeque<>();
                sFrames.put(packageName, queue);
            }
            queue.add(presentTimeNanos);
        }
    }

    public FpsRecorder(int bufferSize, boolean flag, int intervalMs, FPSListener listener) {
        mIntervalMs = intervalMs;
        mListener = listener;
    }

    void setActivityInfoManager(IActivityInfoManager activityInfoManager) {
        mActivityInfoManager = activityInfoManager;
    }

    void stopRecording() {
        mStopped = true;
        interrupt();
    }

    @Override
    public void run() {
        long second = -1;
        int frames = 0;
        long lastFrameNs = 0;
        while (!mStopped) {
            try {
                Thread.sleep(mIntervalMs);
            } catch (InterruptedException e) {
                break;
            }
            ArrayDeque<Long> drained;
            synchronized (sFrames) {
                drained = sFrames.remove(type);
            }
            if (drained == null) {
                continue;
            }
            for (long ns : drained) {
                long frameSecond = ns / 1_000_000_000L;
                if (frames > 0 && frameSecond > second) {
                    mListener.fpsSample(second, frames, lastFrameNs / 1_000_000L);
                    frames = 0;
                }
                if (frames == 0) {
                    second = frameSecond;
                }
                frames++;
                lastFrameNs = ns;
            }
        }
        mListener.fpsCompleted();
    }
}
