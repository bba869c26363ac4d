package com.samsung.android.game.gos.lorvedex.microgb.threads;

import com.samsung.android.game.gos.lorvedex.microgb.flatbuf.BatteryConsumptionMessage;
import com.samsung.android.game.gos.lorvedex.microgb.interfaces.BatLoadedListener;
import com.samsung.android.game.gos.lorvedex.microgb.utils.GenUtils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class BatteryLoaderThread extends Thread {

	// Lists to store battery data.
	private ArrayList<Integer> sBatLevel = null;
	private ArrayList<Float> sBatTemperature = null;
	private ArrayList<Long> sBatTimeStamps = null;
	private ArrayList<Long> sRelativeBatTimeStamps = null;

	// files base path
	private String filePath;

	// minimum absolute TS for all data : in order to calculate max duration of data . Filled out that value AFTER the
	// reading of data using setMinAbsTS method.
	private long minAbsTSCharts = -1;

	// listener notified when the battery data has been loaded
	private BatLoadedListener batLoadedListener;

	/**
	 * Constructor for battery loader thread, it needs a listener to fire events back
	 *
	 * @param batListener
	 *            the listener for the events
	 */
	public BatteryLoaderThread(BatLoadedListener batListener) {
		batLoadedListener = batListener;
	}

	// set base path for the thread
	public void setFileName(String filePath) {
		this.filePath = filePath;
	}

	public void setMinAbsTS(long minAbsTS) {
		minAbsTSCharts = minAbsTS;
	}

	@Override
	public void run() {

		if (batteryFileExists(filePath)) {
			readBatData();
			// calculo array de timestamps relativos despues de leer las muestras
			// impotante: siempre despues de leer muestras
			relativeBatTimeStamps();
		}
		// Also called when the file is missing or empty, and then every list passed is null.
		batLoadedListener.batLoaded(sBatLevel, sBatTemperature, sBatTimeStamps, sRelativeBatTimeStamps);
	}

	// Lo inicializa con el primer timestamp
	private void relativeBatTimeStamps() {

		if ((sBatTimeStamps != null) && (sBatTimeStamps.size() > 0)) {

			Long firstTS;

			// When setMinAbsTS was called before start, times are relative to that start. A first
			// sample at 5000 with a minimum of 4200 gives 800.
			if (minAbsTSCharts >= 0) {
				// si existe el tiempo absoluto del inicio fuerzo ese valor
				firstTS = minAbsTSCharts;
			} else {
				firstTS = sBatTimeStamps.get(0);
			}

			sRelativeBatTimeStamps = new ArrayList<>();

			for (Long value : sBatTimeStamps) {
				sRelativeBatTimeStamps.add(value - firstTS);
			}
		}
	}

	/**
	 * Return true if the battery file exists and is not empty
	 */
	public static final boolean batteryFileExists(String fileName) {
		// This name must match the file that BatteryCaptureThread writes.
		String batFileName = fileName + "/BatteryConsumptionMessage";
		File batFile = new File(batFileName);
		return (batFile.exists() && (batFile.length() > 0));
	}

	/**
	 * Generate all bat structures for treat into charts
	 */
	private void readBatData() {

		// Read the bat file in FB format, one size-prefixed message at a time

		String batFileName = filePath + "/BatteryConsumptionMessage";

		// The lists are created anew on each read, so earlier results are never appended to.
		sBatTimeStamps = new ArrayList<>();
		sBatLevel = new ArrayList<>();
		sBatTemperature = new ArrayList<>();

		try (DataInputStream diStream = new DataInputStream(new FileInputStream(batFileName))) {

			int messageSize;
			byte[] rawMessage;

			// Each messageSize is followed by a serialized message
			while (diStream.available() != 0) {
				// Each record is a 4-byte size followed by that many message bytes. A truncated
				// last record throws EOFException, and the samples read before it are kept.
				messageSize = diStream.readInt();
				rawMessage = new byte[messageSize];
				diStream.readFully(rawMessage);

				BatteryConsumptionMessage batteryConsumptionMessage = BatteryConsumptionMessage.getRootAsBatteryConsumptionMessage(ByteBuffer.wrap(rawMessage));

				if (batteryConsumptionMessage != null) {
					sBatLevel.add((int) batteryConsumptionMessage.batteryLevel());
					sBatTemperature.add(batteryConsumptionMessage.batteryTemperature());
					sBatTimeStamps.add(batteryConsumptionMessage.timeStamp());
				}
			}
		} catch (FileNotFoundException e) {
			GenUtils.printException(e, "Bat loader thread File not found");
		} catch (IOException e) {
			GenUtils.printException(e, "Bat loader thread IO Exception");
		}
	}
}
