/*
 * Collects CPU details on a worker thread and saves them as a FlatBuffers CPUInfoMessage in a file
 * named "CPUInfoMessage" under the base directory. run() gets the core count, reads /proc/cpuinfo
 * for a processor name matched to the ABI family, and reads cpu0's minimum and maximum
 * frequencies. It then serializes these fields. setBaseDir should be called before the thread
 * starts, because run() reads mBaseDir when it opens the output.
 */
package com.samsung.android.game.gos.lorvedex.microgb.threads;

import com.google.flatbuffers.FlatBufferBuilder;
import com.samsung.android.game.gos.lorvedex.microgb.flatbuf.CPUInfoMessage;

import java.io.BufferedReader;
import java.io.FileReader;

public class CPUInfoThread extends Thread {
  /**
   * Zero counts and frequencies, and a null processor, are the defaults that get written when
   * detection fails.
   */
  private int numCores = 0; private java.io.File mBaseDir;
  private String processor = null, hwType = "others";
  private float minFreq = 0, maxFreq = 0;
  
  public void setBaseDir(java.io.File base) {
    mBaseDir = base;
  }
  
  @Override
  public void run() {
    
    numCores = com.samsung.android.game.gos.lorvedex.microgb.utils.GenUtils.getNumCores();
    String abi = android.os.Build.CPU_ABI;

    // All readers and the output are opened together, so if any sysfs file is missing nothing is
    // written and only the exception is reported.
    try (BufferedReader cpuInfoB = new BufferedReader(new FileReader("/proc/cpuinfo"));
        BufferedReader cpuBMax = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));
        BufferedReader cpuBMin = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq"));
        java.io.FileOutputStream file = new java.io.FileOutputStream(new java.io.File(mBaseDir, "CPUInfoMessage"));
        java.io.DataOutputStream buf = new java.io.DataOutputStream(file);
      ) {
      
      if(abi.contains("x86")) {
        hwType = "x86";
        String s;
        
        // Take the first matching line
        while((s = cpuInfoB.readLine()) != null) {
          String[] tmp = s.split(":", 2);
          // Matches only when the key holds "model name" and the value holds "Intel". Everything
          // after the first colon is kept, including leading spaces.
          if(!(!tmp[0].contains("model name") || !tmp[1].contains("Intel"))) {
            processor = tmp[1];
            break;
          }
        }
        
        if(processor == null)
          processor = "x86";
      }
      else if(abi.contains("arm"))  {
        hwType = "arm";

        String s;
        
        // Take the first matching line
        while ((s = cpuInfoB.readLine()) != null) {
          String[] tmp = s.split(":", 2);
          // Matches when the key holds "Processor" or "model name", and the value holds "ARM".
          if (!(!tmp[0].contains("Processor") && !tmp[0].contains("model name") || !tmp[1].contains("ARM"))) {
            processor = tmp[1];
            break;
          }
        }
        // On other ABIs processor stays null and hwType stays "others", so the processor field is
        // left out of the message.
        if(processor == null)
          processor = abi;
      }
      
      // The sysfs values are stored unconverted, in kHz. An unparsable or empty line leaves the
      // frequency at 0.
      if(numCores > 0) {
        String max = cpuBMax.readLine();
        
        try {
          maxFreq = Float.parseFloat(max);
        }
        catch (Exception e) {
          // keep the default frequency
        }

        String min = cpuBMin.readLine();
        
        try {
          minFreq = Float.parseFloat(min);
        }
        catch (Exception e) {
          // keep the default frequency
        }
      }
    
      FlatBufferBuilder builder = new FlatBufferBuilder();
      
      // The strings must be created before startCPUInfoMessage, because FlatBuffers cannot build
      // objects while a table is open.
      int hwTypeFB = 0;
      
      if(hwType != null)
        hwTypeFB = builder.createString(hwType);
      
      int processorFB = 0;
      
      if(processor != null)
        processorFB = builder.createString(processor);
      
      CPUInfoMessage.startCPUInfoMessage(builder);
      
      if(hwType != null)
        CPUInfoMessage.addHwType(builder, hwTypeFB);
      
      if(processor != null)
        CPUInfoMessage.addProcessor(builder, processorFB);
      
      CPUInfoMessage.addNumCores(builder, numCores);
      CPUInfoMessage.addMinCpuFrequency(builder, minFreq);
      CPUInfoMessage.addMaxCpuFrequency(builder, maxFreq);

      int cpuinfomessage = CPUInfoMessage.endCPUInfoMessage(builder);
  
      builder.finish(cpuinfomessage);
      
      
      // finish() must come first so the buffer holds a complete, rooted message.
      com.samsung.android.game.gos.lorvedex.microgb.utils.GenUtils.writeFBToFile(builder, buf);
      
    }
    catch (java.io.FileNotFoundException e) {
      com.samsung.android.game.gos.lorvedex.microgb.utils.GenUtils.printException(e, "CPUInfothread File not found exception");
    }
    catch (java.io.IOException e) {
      com.samsung.android.game.gos.lorvedex.microgb.utils.GenUtils.printException(e, "CPUInfothread IO Exception");
    }
  }
}
