package com.samsung.android.game.gos.lorvedex.microgb.threads;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.telephony.TelephonyManager;

import com.google.flatbuffers.FlatBufferBuilder;
import com.samsung.android.game.gos.lorvedex.microgb.flatbuf.NetworkStatsMessage;
import com.samsung.android.game.gos.lorvedex.microgb.interfaces.IMetricsWrittenListener;
import com.samsung.android.game.gos.lorvedex.microgb.utils.GenUtils;
import com.samsung.android.game.gos.lorvedex.microgb.utils.WaitObject;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * This thread writes the data used by the network on a file
 *
 */

public class NetworkUsageThread extends Thread{
    private Context mContext;
    private WaitObject mWaitObject;
    private long totalBytesSentSinceBoot;
    private long totalBytesReceivedSinceBoot;
    private long totalMobileBytesSentSinceBoot;
    private long totalMobileBytesReceivedSinceBoot;
    private long totalAppBytesSentSinceBoot;
    private long totalAppBytesReceivedSinceBoot;

    private long appDataSentLastStep;
    private long appDataReceivedLastStep;
    private long uploadMobileSpeed;
    private long downloadMobileSpeed;
    private long uploadSpeed;
    private long downloadSpeed;
    private long timestamp;

    private PackageManager mManager;
    private File mBaseDir;
    private int mUid;

    private TelephonyManager   mTelManager;
    private boolean isUsingWifi;
    private boolean isUsingMobileData;

    private IMetricsWrittenListener mMetricsWrittenListener;
    private String mPackageName;

    public NetworkUsageThread() {
    }
    
    public void setContext(Context ctx) {
        mContext=ctx;        
    }
    
    /**
     * Set the network type manager
     *
     * @param inTelManager the network type manager
     */
    public void setmTelManager(TelephonyManager inTelManager) {
    	
    	mTelManager = inTelManager;
    	
    }
    
    /**
     * Set the MetricsWrittenListener
     *
     * @param inMetricsWrittenListener listener notified once the metrics are written
     */
    public void setMetricsWrittenListener(IMetricsWrittenListener inMetricsWrittenListener){
        mMetricsWrittenListener = inMetricsWrittenListener;
    }

    /**
     * Set the WaitObject so Thread can be interrupted correctly.
     *
     * @param waitObject Object used for interruption
     */
    public void setWaitObject(WaitObject waitObject){
        mWaitObject = waitObject;
    }

    /**
     * Set the Package Manager.
     *
     * @param manager manager of the packages installed on the system.
     */
    public void setPackageManager(PackageManager manager){
        mManager = manager;
    }

    /**
     *
     * @param packageName Tested App package name
     */
    public void setProfiledPackageName(String packageName){
        mPackageName = packageName;
    }

    public void setBaseDir(File baseDir){
        mBaseDir = baseDir;
    }

    /**
     * Retrieve the uid of the application telling the network thread
     * which data to retrieve.
     *
     * @return Always true
     */
    private boolean getAppUid(){
        int[] pidUid = GenUtils.getPidUidFromPackageName(mContext,mPackageName);
        // Index 1 of the returned pair is taken as the uid. It is read once, before any sampling.
        mUid = pidUid[1];

        return true;
    }

    /**
     * Thread body in charge of retrieving network usage sample data using the following formula to calculate
     * mobile and wifi up/down speeds:
     *               result = totalUsage(i) - totalUsage(i - 1)
     * <br>
     * Fields written in each message:
     * <ol>
     * <li>timestamp</li>
     * <li>total up/down bytes</li>
     * <li>mobile up/down bytes and network type, when mobile data is used</li>
     * <li>app sent/received bytes</li>
     * <li>whether mobile data or WiFi is used</li>
     * </ol>
     */
    public void run(){
        boolean uidFound = false;
        boolean continueRunning = true;

        mUid = 0;
        //Try to get the uid while the thread is running
        while(!uidFound && continueRunning){
            // getAppUid returns true, so this body runs once. It reads the uid, waits up to 300
            // ms, then takes the running condition, which decides whether sampling starts.
            uidFound = getAppUid();

            synchronized (mWaitObject){
                try{
                    mWaitObject.wait(300);
                    continueRunning = mWaitObject.getRunningCond();
                } catch(InterruptedException e){
                    GenUtils.printException(e,"NetUsageTh Interrupted Exception");
                    Thread.currentThread().interrupt();
                    continueRunning = false;
                }
            }
        }

        if(uidFound && continueRunning) {
            File networkFile = new File(mBaseDir, "NetworkStatsMessage");
            // FileOutputStream without append truncates any earlier file. Try-with-resources
            // closes it on every exit, including interruption.
            try (DataOutputStream networkUsageFile = new DataOutputStream(new FileOutputStream(networkFile))) {

            	// Seeds every baseline before the loop, so the first collected step holds only the
            	// bytes since this call, not everything since boot.
            	readStatsFirstTime();

                while (continueRunning && totalBytesSentSinceBoot != -1) { //-1 means not supported
                    collectNetworkStats();
                    writeNetworkUsageMessage(networkUsageFile);

                    // The running condition is read before waiting, so a stop signalled during the
                    // write ends the loop without a further 2000 ms wait. It is read again after
                    // waking.
                    synchronized (mWaitObject) {
                        continueRunning = mWaitObject.getRunningCond();
                        if (continueRunning) {
                            mWaitObject.wait(2000);
                            continueRunning = mWaitObject.getRunningCond();
                        }
                    }
                }

                // One more sample after the stop records the traffic since the last periodic
                // write. It is skipped when the total counter is unsupported, which also kept the
                // loop from running.
                if(totalBytesSentSinceBoot != -1) {
                    // Collect Network Stats at the end of the session
                    collectNetworkStats();
                    writeNetworkUsageMessage(networkUsageFile);
                }

            } catch (FileNotFoundException e) {
                GenUtils.printException(e, "NetUsageTh File not Exception");

            } catch (IOException e) {
                GenUtils.printException(e, "NetUsageTh IOException");

            } catch (InterruptedException e) {
                // The interruption comes from wait(2000). The flag is restored and no final sample
                // is written.
                Thread.currentThread().interrupt();
            }
        }
        // Called on every exit path, including when sampling never started, so the listener must
        // be set before start.
        mMetricsWrittenListener.metricsWritten();
    }

    private void readStatsFirstTime() {
        totalBytesSentSinceBoot = TrafficStats.getTotalTxBytes();
        totalBytesReceivedSinceBoot = TrafficStats.getTotalRxBytes();

        totalMobileBytesSentSinceBoot = TrafficStats.getMobileTxBytes();
        totalMobileBytesReceivedSinceBoot = TrafficStats.getMobileRxBytes();
        
        readAppStatsFirstTimeOld();
    }
    
    private void readAppStatsFirstTimeOld() {
        long netStats[] = GenUtils.getNetworkStats(mContext,mUid);
        if(netStats != null){
            totalAppBytesSentSinceBoot = netStats[0];
            totalAppBytesReceivedSinceBoot = netStats[1];
        }
    }
    
    /**
     * Collect the network stats
     */
    private void collectNetworkStats() {
        long previousTotalBytesSentSinceBoot = totalBytesSentSinceBoot;
        long previousTotalBytesReceivedSinceBoot = totalBytesReceivedSinceBoot;
        long previousTotalMobileBytesSentSinceBoot = totalMobileBytesSentSinceBoot;
        long previousTotalMobileBytesReceivedSinceBoot = totalMobileBytesReceivedSinceBoot;
        
        // Monotonic time in milliseconds, not wall-clock time: 5,000,000,000 ns becomes 5000.
        timestamp = System.nanoTime() / 1000000L;
        
        collectAppNetworkStatsOld();
        
        totalBytesSentSinceBoot = TrafficStats.getTotalTxBytes();
        totalBytesReceivedSinceBoot = TrafficStats.getTotalRxBytes();
        
        totalMobileBytesSentSinceBoot = TrafficStats.getMobileTxBytes();
        totalMobileBytesReceivedSinceBoot = TrafficStats.getMobileRxBytes();

        // These "speed" values are byte differences over one sample interval and are not divided
        // by time. With readings of 1,000,000 and then 1,250,000 sent bytes, uploadSpeed is
        // 250,000 for that step.
        uploadMobileSpeed = totalMobileBytesSentSinceBoot - previousTotalMobileBytesSentSinceBoot;
        downloadMobileSpeed = totalMobileBytesReceivedSinceBoot - previousTotalMobileBytesReceivedSinceBoot;

        uploadSpeed = totalBytesSentSinceBoot - previousTotalBytesSentSinceBoot;
        downloadSpeed = totalBytesReceivedSinceBoot - previousTotalBytesReceivedSinceBoot;

        // Mobile traffic takes precedence: WiFi is flagged only when both mobile deltas are
        // exactly zero and some total delta is positive, so both flags are false on an idle step.
        // Unsupported mobile counters read -1 every time, which gives zero deltas and counts as no
        // mobile traffic.
        isUsingMobileData = uploadMobileSpeed > 0 || downloadMobileSpeed > 0;
        isUsingWifi = uploadMobileSpeed == 0 && downloadMobileSpeed == 0 && (uploadSpeed > 0 || downloadSpeed > 0);
    }
    
    /**
     * Collect the app network stats since the last step.
     */
    private void collectAppNetworkStatsOld(){
        long previousTotalAppBytesSentSinceBoot = totalAppBytesSentSinceBoot;
        long previousTotalAppBytesReceivedSinceBoot = totalAppBytesReceivedSinceBoot;
        
        long netStats[] = GenUtils.getNetworkStats(mContext,mUid);
        // When the app stats are unavailable, the previous totals are kept and that step reports
        // zero app bytes. If the first read in readAppStatsFirstTimeOld failed, the baseline stays
        // 0 and the first successful step reports the whole counter.
        if(netStats != null){
            totalAppBytesSentSinceBoot = netStats[0];
            totalAppBytesReceivedSinceBoot = netStats[1];
        }
                
        appDataSentLastStep = totalAppBytesSentSinceBoot - previousTotalAppBytesSentSinceBoot;
        appDataReceivedLastStep = totalAppBytesReceivedSinceBoot - previousTotalAppBytesReceivedSinceBoot;
    }

    /**
     * Write network stats to the file
     * 
     * @param networkUsageFile stream the message is written to
     * @throws IOException
     */
    private void writeNetworkUsageMessage(DataOutputStream networkUsageFile) throws IOException {
        //Collect all data to write
        FlatBufferBuilder builder = new FlatBufferBuilder();
        NetworkStatsMessage.startNetworkStatsMessage(builder);
        NetworkStatsMessage.addAppReceivedBytes(builder,appDataReceivedLastStep);
        NetworkStatsMessage.addAppSentBytes(builder,appDataSentLastStep);

        NetworkStatsMessage.addDownloadSpeed(builder,downloadSpeed);
        NetworkStatsMessage.addUploadSpeed(builder,uploadSpeed);

        NetworkStatsMessage.addTimeStamp(builder,timestamp);

        NetworkStatsMessage.addIsUsingMobileData(builder,isUsingMobileData);
        NetworkStatsMessage.addIsUsingWiFi(builder,isUsingWifi);

        // Mobile speeds and network type are added only when mobile data is used, so readers must
        // expect them to be absent. mTelManager is only touched on this path.
        if(isUsingMobileData){
            NetworkStatsMessage.addMobileUploadSpeed(builder,uploadMobileSpeed);
            NetworkStatsMessage.addMobileDownloadSpeed(builder,downloadMobileSpeed);
            NetworkStatsMessage.addMobileNetworkType(builder,mTelManager.getNetworkType());
        }

        //Write FlatBuffer
        int statsMessage = NetworkStatsMessage.endNetworkStatsMessage(builder);
        builder.finish(statsMessage);

        //Write FlatBuffer contents to file
        GenUtils.writeFBToFile(builder,networkUsageFile);
    }
}
