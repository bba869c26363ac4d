/*
 * Holds the settings and output handles of one recording session for one package: its mode, log
 * name, base directory, user label, the FPS and janks data streams, and about twenty flags
 * choosing which metrics to collect. The constructor sets package and mode and fills every flag
 * with a fixed benchmarking default; later setters override single values. The class only stores
 * values and makes no checks, so callers decide which flags take effect and when the streams are
 * used.
 */
package com.samsung.android.game.gos.lorvedex.microgb;

import com.samsung.android.game.gos.lorvedex.microgb.dataclasses.GBEvent;

import java.io.DataOutputStream;
import java.io.File;

/**
 * Plain mutable holder with no locking; threads sharing an instance must coordinate around it.
 */
public class RunningSession {

    // Session's data
    private String packageName;
    /**
     * Not set by the constructor, so it stays null until setCurrentLogName runs.
     */
    private String currentLogName;
    /**
     * Also null until setBaseDir; nothing here creates or checks the directory.
     */
    private File baseDir;
    /**
     * Starts as a fixed label from the constructor and can be replaced through setUser.
     */
    private String user;
    private GBEvent.GBMode gbMode;
    /**
     * The stream is kept as given; this class never opens, flushes or closes it, so whoever sets
     * it owns it.
     */
    private DataOutputStream mFPSFile;
    /**
     * Null by default, like the FPS stream, until a caller supplies one.
     */
    private DataOutputStream mJanksFile;

    // Analyzers settings
    private boolean collectCpuUsage;
    private boolean collectCpuInfo;
    private boolean collectCpuFrequency;
    private boolean collectGpuUsage;
    private boolean collectDiscoveryMsg;
    private boolean enableFpsCollection;
    private boolean collectBatteryDrain;
    private boolean collectTemperature;
    private boolean collectBatStats;
    private boolean collectInstPower;
    private boolean collectBatteryInfo;
    private boolean collectMemUsage;
    private boolean logChargingState;
    private boolean takeScreenShots;
    private boolean collectNetworkStats;
    private boolean enableJanksCollection;
    private boolean enableThreadsCollection;
    private boolean enableSelfProfile;
    private boolean enableMarkersCollection;
    private boolean enableTotalCpu;
    private boolean collectMiscSys;
    private boolean collectSiop;

    /**
     * Of the 22 flags, ten start true (CPU usage and info, GPU, discovery messages, FPS,
     * temperature, battery info, network stats, misc system, siop) and twelve start false.
     */
    public RunningSession(GBEvent.GBMode gbMode, String packageName) {
        this.gbMode = gbMode;
        this.packageName = packageName;

        // Initialize with the default configuration for benchmarking
        this.user = "ExampleCorp";
        this.collectCpuUsage = true;
        this.collectCpuInfo = true;
        // Static CPU info is on by default while per-core frequency sampling is off.
        this.collectCpuFrequency = false;
        this.collectGpuUsage = true;
        this.collectDiscoveryMsg = true;
        this.enableFpsCollection = true;
        this.collectBatteryDrain = false;
        this.collectTemperature = true;
        this.collectBatStats = false;
        this.collectInstPower = false;
        this.collectBatteryInfo = true;
        this.collectMemUsage = false;
        this.logChargingState = false;
        this.takeScreenShots = false;
        this.collectNetworkStats = true;
        // Jank collection starts off even though FPS collection starts on, so the two streams need
        // not both be used.
        this.enableJanksCollection = false;
        this.enableThreadsCollection = false;
        this.enableSelfProfile = false;
        this.enableMarkersCollection = false;
        this.enableTotalCpu = false;
        this.collectMiscSys = true;
        this.collectSiop = true;
    }

    /**
     * Returns null until a log name has been set.
     */
    public String getCurrentLogName() {
        return currentLogName;
    }

    public void setCurrentLogName(String currentLogName) {
        this.currentLogName = currentLogName;
    }

    public File getBaseDir() {
        return baseDir;
    }

    public void setBaseDir(File baseDir) {
        this.baseDir = baseDir;
    }

    /**
     * Returns whatever stream was last set, which may be null.
     */
    public DataOutputStream getmFPSFile() {
        return mFPSFile;
    }

    public void setmFPSFile(DataOutputStream mFPSFile) {
        this.mFPSFile = mFPSFile;
    }

    public DataOutputStream getmJanksFile() {
        return mJanksFile;
    }

    public void setmJanksFile(DataOutputStream mJanksFile) {
        this.mJanksFile = mJanksFile;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Changes the package after construction; nothing here ties the package to the streams or log
     * name already set.
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public GBEvent.GBMode getGbMode() {
        return gbMode;
    }

    /**
     * The mode is stored as given; the constructor sets it and nothing here checks it.
     */
    public void setGbMode(GBEvent.GBMode gbMode) {
        this.gbMode = gbMode;
    }

    public String getUser() {
        return user;
    }

    /**
     * Passing null replaces the default label with null.
     */
    public void setUser(String user) {
        this.user = user;
    }

    public boolean isEnableFpsCollection() {
        return enableFpsCollection;
    }

    public void setEnableFpsCollection(boolean enableFpsCollection) {
        this.enableFpsCollection = enableFpsCollection;
    }

    public boolean isCollectBatStats() {
        return collectBatStats;
    }

    public void setCollectBatStats(boolean collectBatStats) {
        this.collectBatStats = collectBatStats;
    }

    public boolean isCollectBatteryDrain() {
        return collectBatteryDrain;
    }

    // Battery current temperature
    public boolean isCollectTemperature() {
        return collectTemperature;
    }

    /**
     * The setter for battery drain sits apart from its getter; it changes only
     * collectBatteryDrain.
     */
    public void setCollectBatteryDrain(boolean collectBatteryDrain) {
        this.collectBatteryDrain = collectBatteryDrain;
    }

    public boolean isCollectInstPower() {
        return collectInstPower;
    }

    public void setCollectInstPower(boolean collectInstPower) {
        this.collectInstPower = collectInstPower;
    }

    // Other information when battery has been recorded
    public boolean isCollectBatteryInfo() {
        return collectBatteryInfo;
    }

    public void setCollectBatteryInfo(boolean collectBatteryInfo) {
        this.collectBatteryInfo = collectBatteryInfo;
    }

    public boolean isLogChargingState() {
        return logChargingState;
    }

    public void setLogChargingState(boolean logChargingState) {
        this.logChargingState = logChargingState;
    }

    /**
     * Defaults to false.
     */
    public boolean isTakeScreenShots() {
        return takeScreenShots;
    }

    public void setTakeScreenShots(boolean takeScreenShots) {
        this.takeScreenShots = takeScreenShots;
    }

    public boolean isCollectCpuUsage() {
        return collectCpuUsage;
    }

    public void setCollectCpuUsage(boolean collectCpuUsage) {
        this.collectCpuUsage = collectCpuUsage;
    }

    // Static CPU info:  (CPU Cores, Clusters, etc)
    public boolean isCollectCpuInfo() {
        return collectCpuInfo;
    }

    public void setCollectCpuInfo(boolean collectCpuInfo) {
        this.collectCpuInfo = collectCpuInfo;
    }

    // Dynamic CPU information: Current Core Frequency
    public boolean isCollectCpuFrequency() {
        return collectCpuFrequency;
    }

    public void setCollectCpuFrequency(boolean collectCpuFrequency) {
        this.collectCpuFrequency = collectCpuFrequency;
    }

    /**
     * Memory usage is off by default.
     */
    public boolean isCollectMemUsage() {
        return collectMemUsage;
    }

    public void setCollectMemUsage(boolean collectMemUsage) {
        this.collectMemUsage = collectMemUsage;
    }

    public boolean isCollectGpuUsage() {
        return collectGpuUsage;
    }

    public void setCollectGpuUsage(boolean collectGpuUsage) {
        this.collectGpuUsage = collectGpuUsage;
    }

    public boolean isCollectDiscoveryMsg() {
        return collectDiscoveryMsg;
    }

    public void setCollectDiscoveryMsg(boolean collectDiscoveryMsg) {
        this.collectDiscoveryMsg = collectDiscoveryMsg;
    }

    public boolean isCollectNetworkStats() {
        return collectNetworkStats;
    }

    public void setCollectNetworkStats(boolean collectNetworkStats) {
        this.collectNetworkStats = collectNetworkStats;
    }

    /**
     * Controls jank collection only; setting it true does not create mJanksFile.
     */
    public boolean isEnableJanksCollection() {
        return enableJanksCollection;
    }

    public void setEnableJanksCollection(boolean enableJanksCollection) {
        this.enableJanksCollection = enableJanksCollection;
    }

    /**
     * Thread collection defaults to false, like self-profiling and markers below it.
     */
    public boolean isEnableThreadsCollection() {
        return enableThreadsCollection;
    }

    public void setEnableThreadsCollection(boolean enableThreadsCollection) {
        this.enableThreadsCollection = enableThreadsCollection;
    }

    public boolean isEnableSelfProfile() {
        return enableSelfProfile;
    }

    public void setEnableSelfProfile(boolean enableSelfProfile) {
        this.enableSelfProfile = enableSelfProfile;
    }

    public boolean isEnableMarkersCollection() {
        return enableMarkersCollection;
    }

    public void setEnableMarkersCollection(boolean enableMarkersCollection) {
        this.enableMarkersCollection = enableMarkersCollection;
    }

    /**
     * Total CPU sampling starts off, while per-process CPU usage starts on.
     */
    public boolean isEnableTotalCpu() {
        return enableTotalCpu;
    }

    public void setEnableTotalCpu(boolean enableTotalCpu) {
        this.enableTotalCpu = enableTotalCpu;
    }

    public boolean isCollectMiscSys() {
        return collectMiscSys;
    }

    /**
     * Default is true.
     */
    public void setCollectMiscSys(boolean collectMiscSys) {
        this.collectMiscSys = collectMiscSys;
    }

    public boolean isCollectSiop() {
        return collectSiop;
    }

    /**
     * Overwrites the constructor's true when called with false.
     */
    public void setCollectSiop(boolean collectSiop) {
        this.collectSiop = collectSiop;
    }
}
