/*
 * Reads back the MiscSysfsMessage records of a session and hands their timestamps, CPU max
 * frequency and GPU max clock to the listener as three parallel lists, where index i of each list
 * comes from the same record. filePath names the directory holding the file, so setFileName has to
 * be called before start().
 */
package com.samsung.android.game.gos.lorvedex.microgb.threads;

import com.samsung.android.game.gos.lorvedex.microgb.flatbuf.MiscSysMessage;
import com.samsung.android.game.gos.lorvedex.microgb.interfaces.MiscSysfsLoadedListener;
import com.samsung.android.game.gos.lorvedex.microgb.utils.GenUtils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class MiscSysfsLoaderThread extends Thread {

    private String filePath;
    private ArrayList<Integer> cpuVals = new ArrayList<>();
    private ArrayList<Integer> gpuVals = new ArrayList<>();
    private ArrayList<Long> sTimeStamps = new ArrayList<>();

    private MiscSysfsLoadedListener listener;

    public MiscSysfsLoaderThread(MiscSysfsLoadedListener listener){
        this.listener = listener;
    }

    public void setFileName(String filePath){
        this.filePath = filePath;
    }

    public void run(){

        // A missing or empty file skips reading, and the listener still receives the three lists,
        // just empty.
        if (miscSysfsFileExists(filePath)) {
            readMiscSysfsData();
        }
        listener.miscSysFsLoaded(sTimeStamps,cpuVals,gpuVals);
    }

    /**
     * Static, so it can be used without a thread instance; a zero-length file counts as absent.
     */
    public static final boolean miscSysfsFileExists(String fileName) {
        fileName = fileName+ "/MiscSysfsMessage";
        File mFile = new File(fileName);
        return mFile.exists() && mFile.length()>0;
    }

    private void readMiscSysfsData(){
        String fileName = filePath+ "/MiscSysfsMessage";
        try (
                FileInputStream mis = new FileInputStream(fileName);
                DataInputStream dis = new DataInputStream(mis)
        ){

            // Each record is a 4-byte big-endian length followed by that many flatbuffer bytes. A
            // truncated record makes readFully throw EOFException, which is caught below as an
            // IOException, and the records already added stay in the lists.
            while(dis.available()!=0){
                int msgLen = dis.readInt();
                byte[] buff = new byte[msgLen];
                dis.readFully(buff);
                MiscSysMessage miscMsg = MiscSysMessage.getRootAsMiscSysMessage(ByteBuffer.wrap(buff));
                if(miscMsg!=null){
                    sTimeStamps.add(miscMsg.timeStamp());
                    cpuVals.add((int)miscMsg.cpuMaxFreq());
                    gpuVals.add((int)miscMsg.gpuMaxClock());
                }
            }


        }catch(FileNotFoundException e){
            GenUtils.printException(e,"Bat loader thread File not found");
        } catch(IOException e){
            GenUtils.printException(e,"Bat loader thread IO Exception");
        }
    }
}
