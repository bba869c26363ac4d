/*
 * Holds the values exported for one recorded game session: device and app identity, session times,
 * location, averaged load, temperature, network and energy figures, and raw sample lists with
 * their timestamps. Callers fill it through setters and read it back through getters. The class
 * computes none of these values itself, and every list or map field stays null until a setter
 * supplies one. toString is the one method that reads most fields together. It joins them into a
 * single log line and also asks the daemon singleton for its library version.
 */
package com.samsung.android.game.gos.lorvedex.microgb.dataclasses;

import com.lorvedex.ugb.GBDaemonImpl;
import com.samsung.android.game.gos.lorvedex.microgb.Constants;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.SortedMap;

public class ExternalSummary {

    private   String deviceModel;
    private   String androidVersion;
    private   String androidVersionIncremental;

    private   String packageName;
    private   String activityName;
    private   String appVersion;
    private   int    appVersionCode;

    private long sessionStartDate;   // start session date in epoch.
    /**
     * toString prints this value under a session-end label; sessionStartDate is kept separately
     * and toString does not print it.
     */
    private long sessionDate;        // Date recording is done
    private long timePlayed;

    private String simOperatorCode;
    private double locationLatitude;   // Location coordinates
    private double locationLongitude;

    private int fpsMedian;        // Median fps over the whole session
    private double fpsStability;

    private float batteryDrainRateHr;

    private float cpuUsageAvg;
    private float gpuUsageAvg;
    private float memUsageAvg;

    private long totalBytesUploaded; // in bytes
    private long totalBytesDownloaded; // in bytes

    private float apTempAvg;    // Average temp for the AP
    private float surfTempAvg;  // Average temp for the surface, if available

    private double mWhConsumed;  //mWh

    /**
     * These list and map fields start null. Every list that toString prints is checked for null
     * before use, so a summary with no raw samples still prints.
     */
    private ArrayList<Integer> fpsVals;  // Raw fps values
    private SortedMap<Integer, Integer> fpsHist;
    /**
     * Only the first fpsKernelTs entry reaches toString; fpsRefTs is never printed.
     */
    private ArrayList<Long> fpsKernelTs;
    private ArrayList<Long> fpsRefTs;

    private ArrayList<Long> fpsValsTs;
    private ArrayList<Float> surfaceTemp;
    private ArrayList<Long>  surfaceTempTs;
    /**
     * Nothing in this class ties a value list to a timestamp list by length, so any pairing has to
     * be kept by the code that fills them.
     */
    private ArrayList<Integer> cpuFreqLimitVals;
    private ArrayList<Integer> gpuMaxClockVals;
    private ArrayList<Long> freqLimitTs;
    private ArrayList<Integer> siopVals;
    private ArrayList<Long> siopTs;


    /**
     * Returns the stored list itself, so a caller that modifies it changes this summary too.
     */
    public ArrayList<Integer> getCpuFreqLimitVals() {
        return cpuFreqLimitVals;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes by the caller show up here and
     * in toString. Every other list setter here does the same.
     */
    public void setCpuFreqLimitVals(ArrayList<Integer> cpuFreqLimitVals) {
        this.cpuFreqLimitVals = cpuFreqLimitVals;
    }

    public ArrayList<Integer> getGpuMaxClockVals() {
        return gpuMaxClockVals;
    }

    public void setGpuMaxClockVals(ArrayList<Integer> gpuMaxClockVals) {
        this.gpuMaxClockVals = gpuMaxClockVals;
    }

    public ArrayList<Integer> getSiopVals() {
        return siopVals;
    }

    public void setSiopVals(ArrayList<Integer> siopVals) {
        this.siopVals = siopVals;
    }

    public ArrayList<Long> getFpsValsTs() {
        return fpsValsTs;
    }

    public void setFpsValsTs(ArrayList<Long> fpsValsTs) {
        this.fpsValsTs = fpsValsTs;
    }

    public ArrayList<Long> getFpsKernelTs() {
        return fpsKernelTs;
    }

    public void setFpsKernelTs(ArrayList<Long> fpsKernelTs) {
        this.fpsKernelTs = fpsKernelTs;
    }

    public ArrayList<Long> getFpsRefTs() {
        return fpsRefTs;
    }

    public void setFpsRefTs(ArrayList<Long> fpsRefTs) {
        this.fpsRefTs = fpsRefTs;
    }

    public ArrayList<Float> getSurfaceTemp() {
        return surfaceTemp;
    }

    public void setSurfaceTemp(ArrayList<Float> surfaceTemp) {
        this.surfaceTemp = surfaceTemp;
    }

    public ArrayList<Long> getSurfaceTempTs() {
        return surfaceTempTs;
    }

    public void setSurfaceTempTs(ArrayList<Long> surfaceTempTs) {
        this.surfaceTempTs = surfaceTempTs;
    }

    /**
     * The map is kept as given, and as a SortedMap its keys iterate in ascending order; toString
     * does not print its contents.
     */
    public void setFpsHist(SortedMap<Integer, Integer> fpsHist) {
        this.fpsHist = fpsHist;
    }

    public SortedMap<Integer, Integer> getFpsHist() {
        return fpsHist;
    }




    /**
     * Cuts a value to at most two decimal places. The pattern "#.##" drops trailing zeros and
     * FLOOR rounds toward negative infinity, so 3.14159 becomes "3.14" and then 3.14, while -2.345
     * becomes -2.35.
     */
    private double format(double in)
    {
        DecimalFormat df = new DecimalFormat("#.##");
        df.setRoundingMode(RoundingMode.FLOOR);
        // The result comes from parsing the formatted text back into a number, so it carries
        // exactly the truncation of the string.
        return new Double(df.format(in));
    }

    /**
     * Float counterpart with the same pattern and FLOOR rounding, e.g. 1.999f gives "1.99" and
     * then 1.99f.
     */
    private float format(float in) {
        DecimalFormat df = new DecimalFormat("#.##");
        df.setRoundingMode(RoundingMode.FLOOR);
        return new Float(df.format(in));
    }

    public String getDeviceModel() {
        return  deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getAndroidVersionIncremental() {
        return androidVersionIncremental;
    }

    public void setAndroidVersionIncremental(String androidVersionIncremental) {
        this.androidVersionIncremental = androidVersionIncremental;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public void setAppVersionCode(int appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public long getTimePlayed() {
        return timePlayed;
    }

    public void setTimePlayed(long timePlayed) {
        this.timePlayed = timePlayed;
    }

    public long getSessionDate() {
        return sessionDate;
    }

    public void setSessionDate(long sessionDate) {
        this.sessionDate = sessionDate;
    }

    public String getSimOperatorCode() {
        return simOperatorCode;
    }

    public void setSimOperatorCode(String simOperatorCode) {
        this.simOperatorCode = simOperatorCode;
    }

    public double getLocationLatitude() {
        return locationLatitude;
    }

    public void setLocationLatitude(double locationLatitude) {
        this.locationLatitude = locationLatitude;
    }

    public double getLocationLongitude() {
        return locationLongitude;
    }

    public void setLocationLongitude(double locationLongitude) {
        this.locationLongitude = locationLongitude;
    }

    public int getFpsMedian() {
        return fpsMedian;
    }

    public void setFpsMedian(int fpsMedian) {
        this.fpsMedian = fpsMedian;
    }

    public double getFpsStability() {
        return fpsStability;
    }

    public void setFpsStability(double fpsStability) {
        this.fpsStability = fpsStability;
    }

    public float getBatteryDrainRateHr() {
        return batteryDrainRateHr;
    }

    public void setBatteryDrainRateHr(float batteryDrainRateHr) {
        this.batteryDrainRateHr = batteryDrainRateHr;
    }

    public float getCpuUsageAvg() {
        return cpuUsageAvg;
    }

    public void setCpuUsageAvg(float cpuUsageAvg) {
        this.cpuUsageAvg = cpuUsageAvg;
    }

    public float getGpuUsageAvg() {
        return gpuUsageAvg;
    }

    public void setGpuUsageAvg(float gpuUsageAvg) {
        this.gpuUsageAvg = gpuUsageAvg;
    }

    public float getMemUsageAvg() {
        return memUsageAvg;
    }

    public void setMemUsageAvg(float memUsageAvg) {
        this.memUsageAvg = memUsageAvg;
    }

    public long getTotalBytesUploaded() {
        return totalBytesUploaded;
    }

    public void setTotalBytesUploaded(long totalBytesUploaded) {
        this.totalBytesUploaded = totalBytesUploaded;
    }

    public long getTotalBytesDownloaded() {
        return totalBytesDownloaded;
    }

    public void setTotalBytesDownloaded(long totalBytesDownloaded) {
        this.totalBytesDownloaded = totalBytesDownloaded;
    }

    public float getApTempAvg() {
        return apTempAvg;
    }

    public void setApTempAvg(float apTempAvg) {
        this.apTempAvg = apTempAvg;
    }

    public float getSurfTempAvg() {
        return surfTempAvg;
    }

    public void setSurfTempAvg(float surfTempAvg) {
        this.surfTempAvg = surfTempAvg;
    }

    public double getmWhConsumed() {
        return mWhConsumed;
    }

    public void setmWhConsumed(double mWhConsumed) {
        this.mWhConsumed = mWhConsumed;
    }

    public long getSessionStartDate() {
        return sessionStartDate;
    }

    public void setSessionStartDate(long sessionStartDate) {
        this.sessionStartDate = sessionStartDate;
    }

    /**
     * Builds one diagnostic line. Scalars are printed as they are and value lists in full.
     * Timestamp lists contribute only their first element, which keeps the line short for long
     * sessions. Null lists, and for most lists empty ones too, print a placeholder phrase instead.
     */
    @Override
    public String toString() {
        // fpsVals and surfaceTemp are checked only for null, so an empty one prints as "[]". Each
        // call goes through GBDaemonImpl.getInstance() for the library version, so building this
        // string depends on that singleton.
        return "Session summary - DeviceModel: " +  deviceModel + " AndroidVersion: " + androidVersion +
                " PackageName: " + packageName + " Activity: " + activityName + " App version: " +
                appVersion + " App ver code: " + appVersionCode + " Total time played: " +
                timePlayed +" SessionDate (End): " +  sessionDate + " SimOpCode: " + simOperatorCode +
                " Location: " + locationLatitude + "," + locationLongitude + " FPS: " + fpsMedian +
                " Fps Stab: " + fpsStability + " Battery per Hr: " + batteryDrainRateHr +
                " Cpu: " + cpuUsageAvg + " Gpu: " + gpuUsageAvg + " Mem: " + memUsageAvg +
                " Network U/D: " +  totalBytesUploaded + " / " + totalBytesDownloaded +
                " Ap Temp: " + apTempAvg + " Surf Temp: " + surfTempAvg +
                " mWh: " + mWhConsumed + "fpsVals: " + ((fpsVals != null) ? fpsVals.toString() : "No fps Raw Data") +
                " FPS Histogram:" + "fpsKernelTs: " + ((fpsKernelTs != null && fpsKernelTs.size() > 0) ? fpsKernelTs.get(0) : "No Fps timestamps") +
                "surfaceTempA: " + ((surfaceTemp != null) ? surfaceTemp.toString() : "no raw surf temp") +
                "surfaceTempTs: " + ((surfaceTempTs != null && surfaceTempTs.size() > 0) ? surfaceTempTs.get(0) : " No sur temp timestamps") +
                "Max Cpu Freq: " +  ((cpuFreqLimitVals != null && cpuFreqLimitVals.size() > 0) ? cpuFreqLimitVals.toString() : " no cpu freq limits") +
                "Max Gpu Freq: " + ((gpuMaxClockVals != null && gpuMaxClockVals.size() > 0) ? gpuMaxClockVals.toString() : " no gpu max freq") +
                "SIOP Levels: " + ((siopVals != null && siopVals.size() > 0) ? siopVals.toString() : " no siop vals") +
                "Max Cpu/Gpu Freq TS: " + ((freqLimitTs != null && freqLimitTs.size() > 0) ? freqLimitTs.get(0) :" No cpu/gpu freq timestamps")+
                "SIOP Levels TS: " + ((siopTs != null && siopTs.size() > 0) ? siopTs.get(0) : " No siop temp timestamps") +
                " uGB Lib version: " + GBDaemonImpl.getInstance().getVersion() + " uGB version: " + Constants.UGB_JAVA_VER;
    }

    /**
     * androidVersion has no getter in this class; toString is the only place that reads it.
     */
    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    public ArrayList<Integer> getFpsVals() {
        return fpsVals;
    }

    public void setFpsVals(ArrayList<Integer> fpsVals) {
        this.fpsVals = fpsVals;
    }

    public void setSiopTs(ArrayList<Long> siopTs) {
        this.siopTs = siopTs;
    }

    /**
     * One timestamp list serves both cpuFreqLimitVals and gpuMaxClockVals, as toString's combined
     * CPU/GPU label shows. Only its first entry is printed.
     */
    public void setFreqLimitTs(ArrayList<Long> freqLimitTs) {
        this.freqLimitTs = freqLimitTs;
    }

    public ArrayList<Long> getSiopTs() {
        return siopTs;
    }


    public ArrayList<Long> getFreqLimitTs() {
        return freqLimitTs;
    }
}
