/*
 * Samples battery current and voltage from sysfs about once per second and appends each sample as
 * a FlatBuffers record to InstPowerMessage in the base directory. run() first looks for a
 * power_supply folder with both nodes, preferring battery and otherwise scanning subfolders. It
 * then reads and normalises the values, writes a record and waits on the shared WaitObject until
 * its running condition turns false. The listener, base dir, wait object and context must all be
 * set before start(). The listener is notified when no folder is found, and through finally
 * whenever the capture block ends.
 */
package com.samsung.android.game.gos.lorvedex.microgb.threads;

import android.content.Context;

import com.google.flatbuffers.FlatBufferBuilder;
import com.samsung.android.game.gos.lorvedex.microgb.flatbuf.InstantaneousPowerMessage;
import com.samsung.android.game.gos.lorvedex.microgb.interfaces.IMetricsWrittenListener;
import com.samsung.android.game.gos.lorvedex.microgb.utils.GenUtils;
import com.samsung.android.game.gos.lorvedex.microgb.utils.ProcessUtils;
import com.samsung.android.game.gos.lorvedex.microgb.utils.WaitObject;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Thread to capture battery power consumption
 *
 */
public class PowerCaptureThread extends Thread {

    //Listener notified once the power metrics have been written.
    private IMetricsWrittenListener mMetricsWrittenListener;

    /**
     * Directory that receives the InstPowerMessage output file.
     */
    private File mBaseDir;
    /**
     * Shared with whoever stops capture: its running condition ends the loop, and a notify on it
     * cuts the one-second pause short.
     */
    private WaitObject mWaitObject;

    /**
     * Contains the application context.
     */
    private Context mContext;

    /**
     * Current node read in each sample; run() resets it to current_now, and
     * checkVoltageAndCurrentNodes may switch it to batt_current_now.
     */
    private String instCurrFileName;

    /**
     * All dependencies arrive through the setters.
     */
    public PowerCaptureThread() {

    }

    public void setMetricsWrittenListener(IMetricsWrittenListener metricsWrittenListener) {
        this.mMetricsWrittenListener = metricsWrittenListener;
    }

    /**
     * Sets the application context.
     * @param context application context.
     */
    public void setContext(Context context) {
        this.mContext = context;
    }

    /**
     * Sets base dir.
     * @param baseDir directory.
     */
    public void setBaseDir(File baseDir) {
        this.mBaseDir = baseDir;
    }

    /**
     * Sets wait object
     * @param waitObject shared.
     */
    public void setWaitObject(WaitObject waitObject) {
        this.mWaitObject = waitObject;
    }

    /**
     * Checks if folder contains support for battery.
     * @param baseFolder base folder.
     * @return the first supported sub folder, or null if none
     */
    private File checkFoldersForSupport(String baseFolder) {

        // Returns the first subdirectory that passes the node check, in listFiles order, which is
        // not guaranteed; returns null if the base is missing, cannot be listed or has no match.
        File fd = null;
        File currentNow = null;

        currentNow = new File(baseFolder);
        if(ProcessUtils.fileExists(currentNow)) {
            File[] files = currentNow.listFiles();
            if( files != null ) {
                fd = null;
                for (File f : files) {
                    if (f.isDirectory()) {
                        if(!checkVoltageAndCurrentNodes(f))
                            continue;

                        fd = f;
                        break;
                    }
                }
            }
        } else {
            fd = null;
        }

        return fd;
    }

    /**
     * Side effect: when a supported folder has a batt_current_now node, later reads use that file
     * name instead of current_now.
     */
    private boolean checkVoltageAndCurrentNodes(File f) {
        boolean supported = false;
        boolean voltage = false;
        boolean current = false;
        boolean battCurrent = false;
        if( f != null ) {
            File[] files = f.listFiles();
            if( files != null ) {
                for(File tf : files) {
                    // Matching uses contains, so any name holding these substrings counts;
                    // batt_current_now also contains current_now, so it sets both flags.
                    if( tf.getName().contains("voltage_now") ) {
                        voltage = true;
                    }
                    if( tf.getName().contains("current_now") ) {
                        current = true;
                    }
                    if( tf.getName().contains("batt_current_now") ) {
                        current = true;
                        battCurrent = true;
                    }
                }

                // Both nodes are required: voltage_now with batt_current_now is supported and
                // switches the file name, while a folder with only current_now is rejected.
                if( (voltage == true ) && (current == true) ) {
                    supported = true;
                    if (battCurrent) instCurrFileName = "batt_current_now";
                }
            }
        }
        return supported;
    }

    /**
     * Gathers the battery values of current and voltage.
     */
    @Override
    public void run() {

        String baseFolderToCheck = "/sys/class/power_supply/";
        String checkBatteryVoltage = "voltage_now";
        String checkBatteryCurrent = "current_now";
        instCurrFileName = checkBatteryCurrent;
        File supportedFolder = null;

        File currentNow = null;
        File voltageNow = null;

        // The battery folder is used directly only when it holds exactly these two names;
        // otherwise every subfolder is scanned.
        currentNow = new File(baseFolderToCheck + "battery/" + checkBatteryCurrent);
        voltageNow = new File(baseFolderToCheck + "battery/" + checkBatteryVoltage);
        if( ProcessUtils.fileExists(currentNow) && ProcessUtils.fileExists(voltageNow) ) {
            supportedFolder = new File(baseFolderToCheck + "battery" + "/");
        } else {
            supportedFolder = checkFoldersForSupport(baseFolderToCheck);
        }

        // No output file is created in this case; the listener is still told so its waiter is
        // released.
        if( supportedFolder == null ) {
            mMetricsWrittenListener.metricsWritten();
            return;
        }

        /**
         * The output stream the power values are written to.
         */
        try (DataOutputStream powFile = new DataOutputStream(new FileOutputStream(new File(mBaseDir, "InstPowerMessage")))) {

            boolean canContinue = true;

            while (canContinue) {
                try {
                    String curr = null;
                    String voltage = null;

                    String[] syscall_nodes = new String[2];
                    syscall_nodes[0] = null;
                    syscall_nodes[1] = null;

                    // Rebuilt on every pass from the chosen folder and the current file name.
                    syscall_nodes[0] = supportedFolder.getPath() + "/" + instCurrFileName;
                    syscall_nodes[1] = supportedFolder.getPath() + "/" + checkBatteryVoltage;

                    String[] sysfs_data = GenUtils.getSysFsData(mContext, syscall_nodes);

                    sysfs_data = GenUtils.getSysFsData(mContext, syscall_nodes);
                    // If the read returns null, both values stay 0 and a zero record is still
                    // written.
                    if (sysfs_data != null) {
                        curr = sysfs_data[0].replace("\n", "");
                        voltage = sysfs_data[1].replace("\n", "");
                    }

                    boolean isMicroAmps = false;
                    boolean isMicroVolts = false;

                    float currentVal = 0;
                    float voltageVal = 0;

                    // Non-numeric text throws NumberFormatException, which neither catch handles,
                    // so the thread ends after finally notifies; abs drops the sign of the
                    // reading.
                    if (null != curr) {
                        currentVal = Math.abs(Integer.parseInt(curr));
                    }
                    if (null != voltage) {
                        voltageVal = Math.abs(Integer.parseInt(voltage));
                    }
                    // Units are inferred from size: current above 4000 is taken as microamps and
                    // divided by 1000 (450000 gives 450), and voltage above 15000 as microvolts
                    // divided by 1e6 (3850000 gives 3.85); smaller values are kept as read.
                    if (currentVal / 1000 > 4)
                        isMicroAmps = true;

                    if (voltageVal / 1000 > 15)
                        isMicroVolts = true;

                    if (isMicroVolts)
                        voltageVal /= 1e6f;

                    if (isMicroAmps)
                        currentVal /= 1000;

                    // Milliseconds from the monotonic clock, useful for intervals rather than
                    // wall-clock time.
                    long ts = System.nanoTime() / (1000 * 1000);
                    FlatBufferBuilder fb = new FlatBufferBuilder();

                    InstantaneousPowerMessage.startInstantaneousPowerMessage(fb);
                    InstantaneousPowerMessage.addTimeStamp(fb, ts);
                    InstantaneousPowerMessage.addVoltageVal(fb, voltageVal);
                    InstantaneousPowerMessage.addCurrentVal(fb, currentVal);
                    int endInstantaneousPower = InstantaneousPowerMessage.endInstantaneousPowerMessage(fb);
                    fb.finish(endInstantaneousPower);
                    GenUtils.writeFBToFile(fb, powFile);

                    // The running condition is checked under the monitor before waiting, so a stop
                    // set earlier is not waited through, and checked again after the wait so a
                    // stop during the pause ends the loop.
                    synchronized (mWaitObject) {
                        canContinue = mWaitObject.getRunningCond();

                        if(canContinue) {
                            mWaitObject.wait(1000);
                            canContinue = mWaitObject.getRunningCond();
                        }
                    }

                } catch (IOException ioException) {
                    GenUtils.printException(ioException, "PowerCapThread IOException");
                    canContinue = mWaitObject.getRunningCond();
                } catch (InterruptedException e) {
                    GenUtils.printException(e, "PowerCapThread InterruptedException");
                    Thread.currentThread().interrupt();
                    canContinue = false;
                }
            }
        } catch (IOException e) {
            GenUtils.printException(e, "PowerCapThread IOException5");
        } finally {
            mMetricsWrittenListener.metricsWritten();
        }
    }
}
