/*
 * Reads a session's SIOP level log, a run of size-prefixed flatbuffer SiopMessage records, into
 * timestamp and level lists and reports them once to its listener. run() parses the file only if
 * it exists and is non-empty, then always calls siopLevelLoaded. That call carries empty or
 * partial lists when the file is absent or reading fails.
 */
package com.samsung.android.game.gos.lorvedex.microgb.threads;

import com.samsung.android.game.gos.lorvedex.microgb.flatbuf.SiopMessage;
import com.samsung.android.game.gos.lorvedex.microgb.interfaces.SiopLevelLoadedListener;
import com.samsung.android.game.gos.lorvedex.microgb.utils.GenUtils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class SiopLevelLoaderThread extends Thread {

    private String filePath;
    /**
     * Parallel lists: index i of each comes from the same record.
     */
    private ArrayList<Integer> siopLevels = new ArrayList<>();
    private ArrayList<Long> sTimeStamps = new ArrayList<>();

    private SiopLevelLoadedListener siopLevelLoadedListener;

    public SiopLevelLoaderThread(SiopLevelLoadedListener siopLevelLoadedListener) {
        this.siopLevelLoadedListener = siopLevelLoadedListener;
    }

    public void setFileName(String fileName) {
        filePath = fileName;
    }

    @Override
    public void run() {
        if (siopFileExists(filePath)) {
            readSiopData();
        }
        // Called even when nothing was read, so the listener always hears back.
        siopLevelLoadedListener.siopLevelLoaded(sTimeStamps, siopLevels);
    }

    private static boolean siopFileExists(String fileName) {
        String siopFileName = fileName + "/SiopLevelMessage";
        File file = new File(siopFileName);
        // An empty file counts as absent.
        return file.exists() && (file.length() > 0);
    }

    private void readSiopData() {
        String siopFileName = filePath + "/SiopLevelMessage";

        try (FileInputStream in = new FileInputStream(siopFileName);
             DataInputStream dataIn = new DataInputStream(in)) {

            // Each record is a size-prefixed flatbuffer SiopMessage
            while (dataIn.available() != 0) {
                // readInt takes four big-endian bytes, and a record of length N is followed by
                // exactly N bytes.
                int messageSize = dataIn.readInt();
                byte[] buff = new byte[messageSize];
                // A truncated final record makes readFully throw EOFException, which is caught
                // below; earlier records stay in the lists.
                dataIn.readFully(buff);

                SiopMessage siopMessage = SiopMessage.getRootAsSiopMessage(ByteBuffer.wrap(buff));

                if (siopMessage != null) {
                    sTimeStamps.add(siopMessage.timeStamp());
                    siopLevels.add(siopMessage.siop());
                }
            }
        } catch (FileNotFoundException fNF) {
            GenUtils.printException(fNF, "Bat loader thread File not found");
        } catch (IOException e) {
            GenUtils.printException(e, "Bat loader thread IO Exception");
        }
    }
}
