/*
 * Samples network availability, music-stream volume, battery level, temperature and, optionally,
 * charging state, then appends each sample as a FlatBuffer message to the file
 * BatteryConsumptionMessage under the base directory. run alternates gatherBatteryConsumption and
 * writeBatteryMessage, which share the sample fields. Between samples it waits on the shared
 * WaitObject until the interval passes or it is notified. Once the running condition reads false
 * it writes one last sample. The wait object and listener must be set before start, because run
 * dereferences both without null checks.
 */
package com.samsung.android.game.gos.lorvedex.microgb.threads;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;

import com.google.flatbuffers.FlatBufferBuilder;
import com.samsung.android.game.gos.lorvedex.microgb.flatbuf.BatteryConsumptionMessage;
import com.samsung.android.game.gos.lorvedex.microgb.interfaces.IMetricsWrittenListener;
import com.samsung.android.game.gos.lorvedex.microgb.utils.GenUtils;
import com.samsung.android.game.gos.lorvedex.microgb.utils.WaitObject;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BatteryCaptureThread extends Thread {

	private boolean wifiOn, mobileOn, isCharging, usbCharge, acCharge;
	private int vol, batteryPercentage;
	private long timeStamp;
	private float batteryTemperature;
	/**
	 * Multiplied by 1000 in run to give the wait in milliseconds; a value of 0 makes wait(0) block
	 * until notified, with no timeout.
	 */
	private long mInterval = 30; // in seconds

	private ConnectivityManager mConnMgr;
	private AudioManager mAudioService;
	/**
	 * Defaults to true and governs both gathering and writing of the three charging fields.
	 */
	private boolean mLogChargingState;
	private Context mContext;

	private File mBaseDir;
	private WaitObject mWaitObject;
	private IMetricsWrittenListener mMetricsWrittenListener;

	public void setMetricsWrittenListener(IMetricsWrittenListener listener) {
		mMetricsWrittenListener = listener;
	}

	public BatteryCaptureThread(ConnectivityManager connMgr, AudioManager audioService, Context context) {
		this.mConnMgr = connMgr;
		this.mAudioService = audioService;
		mLogChargingState = true;
		mContext = context;
	}

	public void setLoggingInterval(long interval_in_seconds) {
		mInterval = interval_in_seconds;
	}
	public void setBaseDir(File baseDir) {
		mBaseDir = baseDir;
	}
	public void setLogChargingState(boolean logChargingState) {
		this.mLogChargingState = logChargingState;
	}
	public void setWaitObject(WaitObject waitObject) {
		mWaitObject = waitObject;
	}

	/**
	 * Fields are reset first so a null NetworkInfo or disabled charging logging leaves defaults
	 * rather than the previous sample's values.
	 */
	private void gatherBatteryConsumption() {

		wifiOn = false;
		mobileOn = false;
		isCharging = false;
		usbCharge = false;
		acCharge = false;
		vol = 0;
		batteryPercentage = 0;

		NetworkInfo wifi = mConnMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobile = mConnMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		if (wifi != null) {
			wifiOn = wifi.isAvailable();
		}

		if (mobile != null) {
			mobileOn = mobile.isAvailable();
		}

		vol = mAudioService.getStreamVolume(AudioManager.STREAM_MUSIC);

		Intent batteryStatus = null;
		IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		// Registering a null receiver only returns the current sticky battery intent without
		// installing anything.
		batteryStatus = mContext.registerReceiver(null, ifilter);

		int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
		// For example, level 45 and scale 100 give 45.0; the int cast later truncates, so 45.9
		// would be stored as 45.
		float batteryPct = level / (float) scale * 100;

		// The extra is in tenths of a degree Celsius, so 312 becomes 31.2.
		float temp = batteryStatus.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10.0f;

		this.batteryTemperature = temp;
		this.batteryPercentage = (int)batteryPct;
		// Monotonic milliseconds from nanoTime (nanoseconds divided by 1,000,000), not wall-clock
		// time.
		this.timeStamp = System.nanoTime() / 1000000L;

		if (mLogChargingState) {
			// Los estados son de la clase BatteryManager

			int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
			isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING;

			// Como se enchufa
			int chargePlug = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
			usbCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_USB;
			acCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_AC;

		}
	}
	@Override
	public void run() {
		boolean running = true;

		File file = new File(mBaseDir, "BatteryConsumptionMessage"); //$NON-NLS-1$
		try (DataOutputStream batFile = new DataOutputStream(new FileOutputStream(file))) {
			while (running) {
				gatherBatteryConsumption();
				writeBatteryMessage(batFile);
				// Wait for the interval or until the running condition changes.
				synchronized (mWaitObject) {
					running = mWaitObject.getRunningCond();
					if (running) {
						mWaitObject.wait(mInterval * 1000);
						running = mWaitObject.getRunningCond();
					}
				}
			}
			// Records the state at the moment of stopping.
			gatherBatteryConsumption();
			writeBatteryMessage(batFile);
		} catch (IOException e) {
			GenUtils.printException(e, "Ap Temp file write IOException last reading");
		} catch (InterruptedException e) {
			// Restores the interrupt flag that wait cleared.
			Thread.currentThread().interrupt();
			GenUtils.printException(e, "Ap Temp wait interrupted exception");
		} finally {
			// Runs whether writing succeeded or threw, so the listener always learns that capture
			// ended.
			mMetricsWrittenListener.metricsWritten();
		}
	}

	private void writeBatteryMessage(DataOutputStream outputStream) throws IOException {
		// Each message gets a fresh builder, and charging fields are omitted entirely when logging
		// is off.
		FlatBufferBuilder fb = new FlatBufferBuilder();
		BatteryConsumptionMessage.startBatteryConsumptionMessage(fb);
		BatteryConsumptionMessage.addAudiovol(fb, vol);
		BatteryConsumptionMessage.addBatteryLevel(fb, batteryPercentage);
		BatteryConsumptionMessage.addMobileon(fb, mobileOn);
		BatteryConsumptionMessage.addTimeStamp(fb, timeStamp);
		BatteryConsumptionMessage.addWifion(fb, wifiOn);
		BatteryConsumptionMessage.addBatteryTemperature(fb, batteryTemperature);
		if (mLogChargingState){
			BatteryConsumptionMessage.addIsCharging(fb, isCharging);
			BatteryConsumptionMessage.addAcCharge(fb, acCharge);
			BatteryConsumptionMessage.addUsbCharge(fb, usbCharge);
		}
		int offset = BatteryConsumptionMessage.endBatteryConsumptionMessage(fb);
		fb.finish(offset);

		GenUtils.writeFBToFile(fb, outputStream);
	}
}
