/*
 * Coordinates the end of a recording. It blocks until the stop wait object's running condition is
 * cleared, then clears the running condition of each capture wait object that was set and wakes
 * its thread. Each capture thread reports back through metricsWritten(), which counts
 * numOfMetricsToWrite down. When the count reaches zero after the stop, the recording-stopped
 * listener is called and, in silent mode, a SilentModeSummaryWriterThread is started with the
 * package, log, activity and SIM operator details. The count and metricsWritten() share this
 * object's lock.
 */
package com.samsung.android.game.gos.lorvedex.microgb.threads;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.telephony.TelephonyManager;

import com.samsung.android.game.gos.lorvedex.microgb.dataclasses.GBEvent;
import com.samsung.android.game.gos.lorvedex.microgb.interfaces.IMetricsWrittenListener;
import com.samsung.android.game.gos.lorvedex.microgb.interfaces.IRecordingStoppedListener;
import com.samsung.android.game.gos.lorvedex.microgb.interfaces.SummaryWriterListener;
import com.samsung.android.game.gos.lorvedex.microgb.utils.GenUtils;
import com.samsung.android.game.gos.lorvedex.microgb.utils.WaitObject;

public class StopRecordingThread extends Thread implements IMetricsWrittenListener {

    private String mPackageName;
    private WaitObject mStopRecordingWaitObject;

    private WaitObject mPowWaitObject;
    private WaitObject mTempWaitObject;
    private WaitObject mBatWaitObject;
    private WaitObject mFPSWaitObject;
    private WaitObject mMemUsageWaitObject;
    private WaitObject mCpuUsageWaitObject;
    private WaitObject mCpuFrequencyWaitObject;

    private WaitObject mNetworkStatsWaitObject;
    private String mCurrentLogName;
    private SummaryWriterListener mSummaryListener;
    /**
     * Number of capture threads still to report: raised by setNumOfMetricsToWrite(), lowered by
     * each metricsWritten() call, and always accessed under this object's lock.
     */
    private int numOfMetricsToWrite;
    private IRecordingStoppedListener recordingStoppedListener;
    /**
     * Defaults to silent mode, the only mode for which metricsWritten() starts a summary writer.
     */
    private GBEvent.GBMode mode = GBEvent.GBMode.SILENT_MODE;
    private Context context;
    private String activityName;
    private String datasetName;
    private WaitObject mGpuWaitObject;
    private WaitObject mMiscSysWaitObject;
    private WaitObject mSiopWaitObject;

    public String getActivityName() {
        return activityName;
    }
    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public GBEvent.GBMode getMode() {
        return mode;
    }
    public void setMode(GBEvent.GBMode mode) {
        this.mode = mode;
    }

    /**
     * Adds to the count rather than replacing it, so calls accumulate: setNumOfMetricsToWrite(2)
     * followed by setNumOfMetricsToWrite(1) leaves 3 pending reports. The method is synchronized
     * so it cannot interleave with the decrements in metricsWritten().
     */
    public synchronized void setNumOfMetricsToWrite(int number) {
        numOfMetricsToWrite += number;
    }

    public IRecordingStoppedListener getRecordingStoppedListener() {
        return recordingStoppedListener;
    }

    public void setRecordingStoppedListener(IRecordingStoppedListener recordingStoppedListener) {
        this.recordingStoppedListener = recordingStoppedListener;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setDatasetName(String datasetName) {
        this.datasetName = datasetName;
    }

    public void setBatWaitObject(WaitObject batWaitObject) {
        mBatWaitObject = batWaitObject;
    }

    public void setTempWaitObject(WaitObject tempWaitObject) {
        this.mTempWaitObject = tempWaitObject;
    }

    public void setPowWaitObject(WaitObject waitObject) {
        this.mPowWaitObject = waitObject;
    }

    public void setmFPSWaitObject(WaitObject waitObject) {
        this.mFPSWaitObject = waitObject;
    }

    public void setmNetworkStatsWaitObject(WaitObject waitObject) {
        this.mNetworkStatsWaitObject = waitObject;
    }

    public void setMemUsageWaitObject(WaitObject waitObject) {
        mMemUsageWaitObject = waitObject;
    }

    public void setCPUUsageWaitObject(WaitObject waitObject) {
        mCpuUsageWaitObject = waitObject;
    }

    public void setCPUFreqWaitObject(WaitObject waitObject) {
        mCpuFrequencyWaitObject = waitObject;
    }

    public void setGPUWaitObject(WaitObject waitObject) {
        mGpuWaitObject = waitObject;
    }

    public void setStopRecordingWaitObject(WaitObject stopRecordingWaitObject) {
        this.mStopRecordingWaitObject = stopRecordingWaitObject;
    }

    public void setmMiscSysWaitObject(WaitObject waitObject) {
        this.mMiscSysWaitObject = waitObject;
    }

    public WaitObject getmSiopWaitObject() {
        return mSiopWaitObject;
    }

    public void setmSiopWaitObject(WaitObject mSiopWaitObject) {
        this.mSiopWaitObject = mSiopWaitObject;
    }

    @Override
    public void run() {
        // Uses one-second timed waits, so the stop condition is rechecked at least once a second
        // even if nobody notifies the stop wait object. An interrupt is logged and the loop
        // continues while the condition holds.
        while (mStopRecordingWaitObject.getRunningCond()) {
            try {
                synchronized (mStopRecordingWaitObject) {
                    mStopRecordingWaitObject.wait(1000L);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                GenUtils.printException(e, "StopRecThread InterruptedException");
            }
        }

        // If no capture threads were registered, the count is 0 and no metricsWritten() call would
        // ever arrive. Raising it to 1 and calling metricsWritten() at once brings it back to 0
        // and runs the stop handling. Holding this lock keeps a capture thread's decrement from
        // slipping between the check and the call.
        synchronized (this)
        {
            if(numOfMetricsToWrite == 0) {
                numOfMetricsToWrite++;
                metricsWritten();
            }
        }

        // A capture wait object that is null is skipped. Clearing the condition and calling
        // notifyAll under its lock wakes the capture thread from its timed wait, so it sees the
        // stop at once rather than after its full interval.
        if (mFPSWaitObject != null) {
            synchronized (mFPSWaitObject) {
                mFPSWaitObject.setRunningCond(false);
                //notify FPSThread that recording stopped
                mFPSWaitObject.notifyAll();
            }
        }
        if (mBatWaitObject != null) {
            synchronized (mBatWaitObject) {
                mBatWaitObject.setRunningCond(false);
                //notify BatThread that recording stopped
                mBatWaitObject.notifyAll();
            }
        }
        if (mTempWaitObject != null) {
            synchronized (mTempWaitObject) {
                mTempWaitObject.setRunningCond(false);
                //notify TempThread that recording stopped
                mTempWaitObject.notifyAll();
            }
        }
        if (mPowWaitObject != null) {
            synchronized (mPowWaitObject) {
                mPowWaitObject.setRunningCond(false);
                //notify PowThread that recording stopped
                mPowWaitObject.notifyAll();
            }
        }
        if (mCpuUsageWaitObject != null) {
            synchronized (mCpuUsageWaitObject) {
                mCpuUsageWaitObject.setRunningCond(false);
                //notify CPUUsageThread that recording stopped
                mCpuUsageWaitObject.notifyAll();
            }
        }
        if (mCpuFrequencyWaitObject != null) {
            synchronized (mCpuFrequencyWaitObject) {
                mCpuFrequencyWaitObject.setRunningCond(false);
                //notify CPUFrequencyThread that recording stopped
                mCpuFrequencyWaitObject.notifyAll();
            }
        }
        if (mMemUsageWaitObject != null) {
            synchronized (mMemUsageWaitObject) {
                mMemUsageWaitObject.setRunningCond(false);
                //notify MemoryUsageThread that recording stopped
                mMemUsageWaitObject.notifyAll();
            }
        }
        if (mNetworkStatsWaitObject != null) {
            synchronized (mNetworkStatsWaitObject) {
                mNetworkStatsWaitObject.setRunningCond(false);
                //notify NetworkUsageThread that recording stopped
                mNetworkStatsWaitObject.notifyAll();
            }
        }
        if (mGpuWaitObject != null) {
            synchronized (mGpuWaitObject) {
                mGpuWaitObject.setRunningCond(false);
                mGpuWaitObject.notifyAll();
            }
        }
        if (mMiscSysWaitObject != null) {
            synchronized (mMiscSysWaitObject) {
                mMiscSysWaitObject.setRunningCond(false);
                //notify mMiscSysWaitObject that recording stopped
                mMiscSysWaitObject.notifyAll();
            }
        }
        if (mSiopWaitObject != null) {
            synchronized (mSiopWaitObject) {
                mSiopWaitObject.setRunningCond(false);
                //notify mSiopWaitObject that recording stopped
                mSiopWaitObject.notifyAll();
            }
        }
    }

    public void setPackageName(String mPackageName) {
        this.mPackageName = mPackageName;
    }

    public void setLogName(String currentLogName) {
        this.mCurrentLogName = currentLogName;
    }

    public void setSummaryWriterListener(SummaryWriterListener summaryWriter) {
        mSummaryListener = summaryWriter;
    }


    private long getVersionCode(){
        long versionCode = 392;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            GenUtils.printException(e, "StopRecThread nameNotFoundException");

        }
        return versionCode;
    }
    @Override
    public synchronized void metricsWritten() {
        numOfMetricsToWrite--;
        // Both conditions are needed: the stop must have been signalled, and every registered
        // thread must have reported. For example, with 3 registered, the first two calls only
        // decrement, and the third takes the count from 1 to 0 and runs the block.
        if(!mStopRecordingWaitObject.getRunningCond() && numOfMetricsToWrite == 0) {
            Location currentLocation = null;

            TelephonyManager mTelephonyManager = (TelephonyManager)
                    context.getSystemService(Context.TELEPHONY_SERVICE);
            String simOperator = null;
            // The SIM operator is read only when the SIM state is ready; otherwise null is passed
            // to the summary writer.
            if (mTelephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
                simOperator = mTelephonyManager.getSimOperator();
            }

            // Nothing further happens unless a summary listener was set. recordingStoppedListener
            // is then called in every mode, and the summary writer is started only in silent mode.
            if (mSummaryListener != null) {
                recordingStoppedListener.recordingStopped();

                if (mode.equals(GBEvent.GBMode.SILENT_MODE)) {
                    // The writer runs on its own thread, so metricsWritten() returns without
                    // waiting for the summary. The log time recorded is the moment the last metric
                    // reported.
                    SilentModeSummaryWriterThread silentModeSummaryWriterThread = new SilentModeSummaryWriterThread(mSummaryListener);
                    silentModeSummaryWriterThread.setPackageName(mPackageName);
                    silentModeSummaryWriterThread.setLogName(mCurrentLogName);
                    silentModeSummaryWriterThread.setLogTime(System.currentTimeMillis());
                    silentModeSummaryWriterThread.setLocation(currentLocation);
                    silentModeSummaryWriterThread.setSimOperator(simOperator);
                    silentModeSummaryWriterThread.setContext(context);
                    silentModeSummaryWriterThread.setActivityName(activityName);
                    silentModeSummaryWriterThread.start();
                }

            }
        }
    }

    @Override
    public void metricsWritten(String packageName, String logName) {

    }
}
