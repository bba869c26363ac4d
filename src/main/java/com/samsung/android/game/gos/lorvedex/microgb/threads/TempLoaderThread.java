/*
 * Background thread that reads a file named TemperatureMessage inside the directory given to
 * setFileName and averages its nonzero AP and surface temperatures. The file is a run of records,
 * each a 4-byte size followed by that many bytes of a TemperatureMessage flatbuffer, which is the
 * layout GenUtils.writeFBToFile produces. setFileName must be called before start. run always ends
 * by passing both averages and the surface-sample lists to the listener, on this thread. When the
 * file is absent or empty, the listener gets 0, 0 and two empty lists.
 */
package com.samsung.android.game.gos.lorvedex.microgb.threads;

import com.samsung.android.game.gos.lorvedex.microgb.flatbuf.TemperatureMessage;
import com.samsung.android.game.gos.lorvedex.microgb.interfaces.TempLoadedListener;
import com.samsung.android.game.gos.lorvedex.microgb.utils.GenUtils;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class TempLoaderThread extends Thread {

    /**
     * Surface samples, kept parallel to sTimeStamps: index i in both lists comes from the same
     * message, and only nonzero surface readings are added.
     */
    private ArrayList<Float> sSurfaceTemp = new ArrayList<>();

    private ArrayList<Long> sTimeStamps = new ArrayList<>();

    /**
     * Stays 0 when no message had a nonzero AP reading, so a 0 average means no data rather than a
     * measured zero.
     */
    private float apTempAvg = 0f;

    private float surfTempAvg = 0f;

    /**
     * A directory, not the file itself; both tempFileExists and readTempData append the fixed file
     * name to it.
     */
    private String filePath;
    private TempLoadedListener tempLoadedListener;

    public TempLoaderThread(TempLoadedListener tempListener){
        tempLoadedListener = tempListener;
    }

    public void setFileName(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public void run() {
        // A zero-length file is treated like a missing one, so reading is skipped but the listener
        // is still called.
        if(tempFileExists(filePath)) {
            readTempData();
        }
        tempLoadedListener.tempLoaded(apTempAvg, surfTempAvg, sSurfaceTemp, sTimeStamps);
    }

    private static boolean tempFileExists(String fileName){
        boolean retVal;
        // A null fileName concatenates to the relative path "null/TemperatureMessage".
        String tempFileName = fileName + "/"+ "TemperatureMessage";
        File tempFile = new File(tempFileName);
        retVal = tempFile.exists() && tempFile.length() > 0;
        return retVal;
    }

    private void readTempData(){
        String tempFileName = filePath + "/"+ "TemperatureMessage";
        try (FileInputStream fileInputStream = new FileInputStream(tempFileName);
             DataInputStream dataInputStream = new DataInputStream(fileInputStream)) {
            TemperatureMessage tempMessage;
            int messageSize;
            byte[] rawMessage;

            // Building the flatbuffer from input stream rawMessage
            float totApTemp = 0;
            long countApTemp = 0;
            float totSurfTemp = 0;
            long countSurfTemp = 0;
            try {
                // Loops while the stream reports unread bytes; each pass consumes one record of 4
                // + messageSize bytes, so a record of size 24 advances 28 bytes.
                while (dataInputStream.available() != 0) {
                    //1. Read size of message and allocate that size to rawMessage
                    messageSize = dataInputStream.readInt();
                    rawMessage = new byte[messageSize];
                    //2 From dataInputStream into rawMessage
                    dataInputStream.readFully(rawMessage);
                    tempMessage = TemperatureMessage.getRootAsTemperatureMessage(ByteBuffer.wrap(rawMessage));
                    if (tempMessage != null) {
                        // A zero reading counts as missing and is left out of both the total and
                        // the count, so AP values 40, 0, 44 average to 42, not 28.
                        if(tempMessage.apTemperature() != 0) {
                            totApTemp+= tempMessage.apTemperature();
                            countApTemp++;
                        }

                        if (tempMessage.surfTemperature() != 0) {
                            totSurfTemp += tempMessage.surfTemperature();
                            countSurfTemp++;
                            // This is the only place samples are appended, so each list's size
                            // ends equal to countSurfTemp.
                            sSurfaceTemp.add(tempMessage.surfTemperature());
                            sTimeStamps.add(tempMessage.timeStamp());
                        }
                    }
                }
            } catch (EOFException e) {
                // A truncated last record ends the reading; the records before it still count.
                GenUtils.printException(e, "Temp loader thread EOFException");
            }

            // Without the guard, 0f / 0 would yield NaN; the guard keeps the average at 0 instead.
            if (countApTemp > 0) {
                apTempAvg = totApTemp / countApTemp;
            }

            if (countSurfTemp > 0) {
                surfTempAvg = totSurfTemp / countSurfTemp;
            }

        } catch (FileNotFoundException fExc) {
            // On another I/O error, samples read so far stay in the lists, but both averages stay 0
            // because they are computed only after the loop ends.
            GenUtils.printException(fExc, "Bat loader thread File not found");
        } catch (IOException ioExc) {
            GenUtils.printException(ioExc, "Bat loader thread IO Exception");
        }
    }
}
