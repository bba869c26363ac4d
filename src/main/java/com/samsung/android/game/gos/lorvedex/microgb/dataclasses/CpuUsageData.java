/*
 * Holds the results of one CPU usage recording: sampled usage series with absolute and relative
 * timestamps, per-core and per-thread series, and summary median and average values. Every list
 * starts null and each setter stores the reference it is given, so callers fill only the parts
 * they recorded. recordedSelf reports whether both the daemon and metrics series are present.
 */
package com.samsung.android.game.gos.lorvedex.microgb.dataclasses;

import java.util.ArrayList;
import java.util.List;

public class CpuUsageData {
    /**
     * Null until set; empty and missing are different states.
     */
    private ArrayList<Float> cpuUsage = null;
    private ArrayList<Float> cpuUsageMetrics = null;
    private ArrayList<Float> cpuUsageDaemon = null;
    private ArrayList<Long> cpuUsageTimeStamps = null;
    /**
     * Stored as given; nothing here computes it from cpuUsage, and it stays 0 until set.
     */
    private float cpuUsageMedian = 0;
    private ArrayList<Float> totalCpuUsage = null;
    /**
     * Nested per-core series; nothing here keeps its outer size equal to numCores.
     */
    private ArrayList<ArrayList<Float>> coresUsage = null;
    private int numCores = 0;
    private ArrayList<Long> relativeCpuUsageTimeStamps = null;
    /**
     * Thread names and thread usage are set separately, and nothing checks that their sizes match.
     */
    private ArrayList<ArrayList<String>> threadsName = null;
    private ArrayList<List<Float>> threadsUsage = null;
    /**
     * Separate from recordedSelf, which looks only at whether the two lists are set.
     */
    private boolean selfMetrics = false;
    /**
     * Stays 0 until set, like the median.
     */
    private float cpuUsageAvg = 0;

    public float getCpuUsageAvg() {
        return cpuUsageAvg;
    }

    public void setCpuUsageAvg(float cpuUsageAvg) {
        this.cpuUsageAvg = cpuUsageAvg;
    }

    public ArrayList<List<Float>> getThreadsUsage() {
        return threadsUsage;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show through the getter.
     */
    public void setThreadsUsage(ArrayList<List<Float>> sThreadsUsage) {
        this.threadsUsage = sThreadsUsage;
    }

    public ArrayList<ArrayList<String>> getThreadsName() {
        return threadsName;
    }

    public void setThreadsName(ArrayList<ArrayList<String>> sThreadsName) {
        this.threadsName = sThreadsName;
    }

    public ArrayList<Long> getRelativeCpuUsageTimeStamps() {
        return relativeCpuUsageTimeStamps;
    }

    public void setRelativeCpuUsageTimeStamps(ArrayList<Long> relativeCpuUsageTimeStamps) {
        this.relativeCpuUsageTimeStamps = relativeCpuUsageTimeStamps;
    }

    public ArrayList<Float> getCpuUsage() {
        return cpuUsage;
    }

    public void setCpuUsage(ArrayList<Float> cpuUsage) {
        this.cpuUsage = cpuUsage;
    }

    public ArrayList<Float> getCpuUsageMetrics() {
        return cpuUsageMetrics;
    }

    public void setCpuUsageMetrics(ArrayList<Float> cpuUsageMetrics) {
        this.cpuUsageMetrics = cpuUsageMetrics;
    }


    public ArrayList<Float> getCpuUsageDaemon() {
        return cpuUsageDaemon;
    }

    public void setCpuUsageDaemon(ArrayList<Float> cpuUsageDaemon) {
        this.cpuUsageDaemon = cpuUsageDaemon;
    }

    public ArrayList<Long> getCpuUsageTimeStamps() {
        return cpuUsageTimeStamps;
    }

    public void setCpuUsageTimeStamps(ArrayList<Long> cpuUsageTimeStamps) {
        this.cpuUsageTimeStamps = cpuUsageTimeStamps;
    }

    public float getCpuUsageMedian() {
        return cpuUsageMedian;
    }

    public void setCpuUsageMedian(float cpuUsageMedian) {
        this.cpuUsageMedian = cpuUsageMedian;
    }

    public ArrayList<Float> getTotalCpuUsage() {
        return totalCpuUsage;
    }

    public void setTotalCpuUsage(ArrayList<Float> totalCpuUsage) {
        this.totalCpuUsage = totalCpuUsage;
    }

    public ArrayList<ArrayList<Float>> getCoresUsage() {
        return coresUsage;
    }

    public void setCoresUsage(ArrayList<ArrayList<Float>> coresUsage) {
        this.coresUsage = coresUsage;
    }

    public int getNumCores() {
        return numCores;
    }

    public void setNumCores(int numCores) {
        this.numCores = numCores;
    }

    /**
     * True only when both lists are non-null, even if empty; for example, with cpuUsageDaemon set
     * and cpuUsageMetrics still null it returns false whatever selfMetrics is.
     */
    public boolean recordedSelf() {
        return (cpuUsageDaemon != null) && (cpuUsageMetrics != null);
    }

    public boolean isSelfMetrics() {
        return selfMetrics;
    }

    /**
     * Changing this flag does not change what recordedSelf returns.
     */
    public void setSelfMetrics(boolean selfMetrics) {
        this.selfMetrics = selfMetrics;
    }
}
