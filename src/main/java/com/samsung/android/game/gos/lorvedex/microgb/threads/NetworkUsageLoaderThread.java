/*
 * Totals the app's sent and received byte counts over all NetworkStatsMessage records in a session
 * directory and passes the two sums to the listener. The file holds length-prefixed flatbuffer
 * records, read until no bytes remain. A missing or empty file leaves both totals at 0.
 */
package com.samsung.android.game.gos.lorvedex.microgb.threads;

import com.samsung.android.game.gos.lorvedex.microgb.flatbuf.NetworkStatsMessage;
import com.samsung.android.game.gos.lorvedex.microgb.interfaces.NetworkUsageLoadedListener;
import com.samsung.android.game.gos.lorvedex.microgb.utils.GenUtils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;

public class NetworkUsageLoaderThread extends Thread {

    private String filePath;
    private long appTotalBytesSent = 0;
    private long appTotalBytesReceived = 0;
    private NetworkUsageLoadedListener networkUsageLoadedListener;

    public NetworkUsageLoaderThread(NetworkUsageLoadedListener listener){
        networkUsageLoadedListener = listener;
    }

    public void setFileName(String filePath){
        this.filePath = filePath;
    }

    public void run(){
        if (networkFileExists(filePath)) {
            readNetworkData();
        }
        networkUsageLoadedListener.networkUsageLoaded(appTotalBytesSent, appTotalBytesReceived);
    }

    public static final boolean networkFileExists(String fileName) {
        fileName = fileName + "/NetworkStatsMessage";
        File mFile = new File(fileName);
        return mFile.exists() && mFile.length()>0;
    }

    private void readNetworkData(){
        String fileName = filePath + "/NetworkStatsMessage";
        try (
                FileInputStream mis = new FileInputStream(fileName);
                DataInputStream dis = new DataInputStream(mis)
        ){

            // Reset at the start of each read, so the totals reflect only one pass over the file.
            appTotalBytesSent = 0;
            appTotalBytesReceived = 0;

            // Each pass reads a 4-byte big-endian length and then that many bytes. A record cut
            // short makes readFully throw, and the totals keep what was summed before it.
            while(dis.available()!=0){
                int msgLen = dis.readInt();
                byte[] buff = new byte[msgLen];
                dis.readFully(buff);
                NetworkStatsMessage netStatsMsg = NetworkStatsMessage.getRootAsNetworkStatsMessage(ByteBuffer.wrap(buff));
                if(netStatsMsg!=null){
                    // For example, two records sending 100 and 250 bytes give appTotalBytesSent
                    // 350.
                    appTotalBytesReceived += netStatsMsg.appReceivedBytes();
                    appTotalBytesSent += netStatsMsg.appSentBytes();
                }
            }

        }catch(FileNotFoundException e){
            GenUtils.printException(e,"NetUsage FileNotFoundException");
        } catch(IOException e){
            GenUtils.printException(e,"NetUsage IOException");
        }
    }

}
