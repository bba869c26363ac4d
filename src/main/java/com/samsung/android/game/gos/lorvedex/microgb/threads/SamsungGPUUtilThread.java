/*
 * Samples GPU load and clock from Samsung sysfs nodes on a background thread and appends each
 * sample as a FlatBuffers GPUUsageMessage to a file in a caller-chosen directory. All setters must
 * be called before start(): run() needs the base directory, the shared WaitObject that paces and
 * stops the loop, and the listener it notifies on exit, and the kernel-node path also needs the
 * Context. Each pass reads one sample, writes it, then waits up to two seconds on the WaitObject,
 * so another thread ends the loop by clearing the running condition and notifying.
 */
package com.samsung.android.game.gos.lorvedex.microgb.threads;

import android.content.Context;
import android.util.Log;

import com.google.flatbuffers.FlatBufferBuilder;
import com.samsung.android.game.gos.lorvedex.microgb.flatbuf.GPUUsageMessage;
import com.samsung.android.game.gos.lorvedex.microgb.interfaces.IMetricsWrittenListener;
import com.samsung.android.game.gos.lorvedex.microgb.utils.GenUtils;
import com.samsung.android.game.gos.lorvedex.microgb.utils.WaitObject;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

public class SamsungGPUUtilThread extends Thread
{
	/**
	 * Shared with the controlling thread; its monitor paces sampling and its running condition
	 * decides when run() stops.
	 */
	private WaitObject mWaitObject;
	/**
	 * Only used when the /sys/kernel/gpu nodes are read through GenUtils.readSysFile.
	 */
	private Context mContext = null;
	
	private File mBaseDir;
	private IMetricsWrittenListener mMetricsWrittenListener;
	
	public void setMetricsWrittenListener(IMetricsWrittenListener listener)
	{
		mMetricsWrittenListener = listener;
	}
	
	public void setBaseDir(File dir)
	{
		mBaseDir = dir;
	}
	
	public void setContext(Context ctx)
	{
		mContext = ctx;
	}
	
	public void setWaitObject(WaitObject waitObject)
	{
		mWaitObject = waitObject;
	}

	/**
	 * Lets callers check whether either gpu_busy node exists before starting the thread.
	 */
	public static boolean isSamsungStdSysfsAvailable()
	{
		File platformBusyFile = new File("/sys/devices/platform/gpusysfs/gpu_busy");
		File kernelBusyFile = new File("/sys/kernel/gpu/gpu_busy");
		return (platformBusyFile.exists() || kernelBusyFile.exists());
	}
	
	public void run()
	{
        DataOutputStream gpuUsageFile = null;
        File loadFile = null, clockFile = null, platformBusyFile, kernelBusyFile, platformClockFile, kernelClockFile;
        boolean stopLoop = false, standardSysFsAPI = false;
        int load = 0, clock = 0;
        
        try
        {
        	// Opened once for the thread's whole life; if opening fails the loop is skipped, but
        	// the listener is still notified at the end.
        	File file = new File(mBaseDir, "MaliGPUUsageMessage");
    		FileOutputStream fos = new FileOutputStream(file);
    		gpuUsageFile = new DataOutputStream(fos);
        }
        catch (IOException e)
        {
    		stopLoop = true;
    	}
        
        platformBusyFile = new File("/sys/devices/platform/gpusysfs/gpu_busy");
        kernelBusyFile = new File("/sys/kernel/gpu/gpu_busy");
        platformClockFile = new File("/sys/devices/platform/gpusysfs/gpu_clock");
        kernelClockFile = new File("/sys/kernel/gpu/gpu_clock");
        
        // The gpusysfs platform nodes take priority; when the platform busy node is missing,
        // values come from the kernel nodes through GenUtils instead of from loadFile.
        if (platformBusyFile.exists())
    	{
    		loadFile = platformBusyFile;
    	}
    	else
    	{
    		standardSysFsAPI = true;
    		if (kernelBusyFile.exists())
    		{
    			loadFile = kernelBusyFile;
    		}
    	}
    	    	
    	if (platformClockFile.exists()) 
    	{
    		clockFile = platformClockFile;
    	} 
    	else if (kernelClockFile.exists())
    	{
    		clockFile = kernelClockFile;
    	}
    	if ((loadFile == null) && (standardSysFsAPI == false))
    	{
    		stopLoop = true;
    	}
    	
        while (!stopLoop)
        {
        	BufferedReader utilStream = null, clkstream = null;
        	
        	try
        	{        		
        		utilStream = new BufferedReader(new FileReader(loadFile));
        		
        		if (standardSysFsAPI)
        		{
        			// Here frequency is in MHz
        			String clockfreq = GenUtils.readSysFile(mContext, "/sys/kernel/gpu/gpu_clock");
        			if (clockfreq != null)
        			{
        				// For example, "600" followed by a newline becomes 600 MHz, stored as
        				// 600000000 Hz.
        				clock = Integer.parseInt(clockfreq.replace("\n", ""));
        				clock *= 1000000; //Convert into Hz;
        			}
        			else
    				{
    					Log.d("LorveDex", "Samsung GPU CLK1 is null.");
    				}
        			
        			// Here utilization is in %
        			String loadstr = GenUtils.readSysFile(mContext, "/sys/kernel/gpu/gpu_busy");
        			if (loadstr != null)
    				{
        				// A value such as "45%" followed by a newline parses to 45.
        				load = Integer.parseInt(loadstr.replace("%", "").trim());
    				}
    				else
    				{
    					Log.d("LorveDex", "Samsung GPU Load is null.");
    				}
        		}
        		else 
        		{
        			if (clockFile != null && clockFile.exists()) 
    				{
        				clkstream = new BufferedReader(new FileReader(clockFile));
        				// readLine returns null on an empty node, which parseInt rejects with
        				// NumberFormatException, ending the thread.
        				clock = Integer.parseInt(clkstream.readLine());
        				clock *= 1000000; //Convert into Hz;
        				clkstream.close();
        				clkstream = null;
        			}
        			
        			load = Integer.parseInt(utilStream.readLine());
        		}

        		float usage = (float) load;
        		long timeStamp = System.nanoTime();
        		
        		FlatBufferBuilder builder = new FlatBufferBuilder();
        		GPUUsageMessage.startGPUUsageMessage(builder);
        		// nanoTime divided by 1000000 gives monotonic milliseconds, not wall-clock time.
        		GPUUsageMessage.addTimeStamps(builder, timeStamp/1000000);
        		GPUUsageMessage.addUsage(builder, usage);
        		// clock is kept across passes, so a failed kernel read reuses the previous value;
        		// zero means no clock was ever read, and the field is omitted.
        		if (clock > 0)
        		{
        			GPUUsageMessage.addClock(builder, clock);
        		}
           		
        		int loc = GPUUsageMessage.endGPUUsageMessage(builder);
        		builder.finish(loc);
        		if (gpuUsageFile != null)
        		{
        			GenUtils.writeFBToFile(builder, gpuUsageFile);
        		}
        		utilStream.close();
        		utilStream = null;
            	
        		// Checking the running condition both before and after the two-second wait lets a
        		// notify during the wait end the loop without writing another sample.
        		synchronized (mWaitObject)
        		{
        			stopLoop = !mWaitObject.getRunningCond();
        			if (!stopLoop)
        			{
	        			mWaitObject.wait(2000);
	            		stopLoop = !mWaitObject.getRunningCond();
        			}
            	}
    		}
        	catch (IOException ex)
        	{
    			GenUtils.printException(ex, "SSGPUUtilThread IOException1");
    			// An I/O failure skips the wait, so while still running the next sample is
    			// attempted immediately.
    			stopLoop = !mWaitObject.getRunningCond();
    		}
        	catch (InterruptedException ex)
        	{
        		GenUtils.printException(ex, "SSGPUUtilThread InterruptedException");
        		Thread.currentThread().interrupt();
        		stopLoop = true;
        	}
        	catch (NumberFormatException ex)
        	{
        		GenUtils.printException(ex, "SSGPUUtilThread NumberFormatException");
        		stopLoop = true;
        	}
        	finally
        	{
    			// Only non-null when an exception interrupted a read; the normal path closes and
    			// nulls both readers.
    			if (clkstream != null)
    			{
    				try 
    				{
    					clkstream.close();
    				} 
    				catch (IOException e) 
    				{
    				}
    			}
    			if (utilStream != null)
    			{
    				try 
    				{
    					utilStream.close();
    				} 
    				catch (IOException e) 
    				{
    				}
    			}
        	}
        }
        
        if (gpuUsageFile != null)
		{
        	try
        	{
				gpuUsageFile.close();
			} 
        	catch (IOException e)
        	{
				GenUtils.printException(e, "SSGPUUtilThread IOException2");
			}
		}
        // Reached on every exit path, including when the output file never opened, so the listener
        // must be set before start().
        mMetricsWrittenListener.metricsWritten();
    }
}
