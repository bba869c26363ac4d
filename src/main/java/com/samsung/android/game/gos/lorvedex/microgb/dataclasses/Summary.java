/*
 * Holds the computed results of one session. These are play time, battery readings, CPU/GPU/memory
 * medians, the FPS median and its spread, and ratings and scores. It also keeps identity, trial,
 * operator and location details. Each field is only stored and returned through accessors and none
 * is derived here, so any consistency between fields rests on the code that fills them. Until a
 * setter runs, numbers stay zero, flags false and references null, except dataSetName.
 */
package com.samsung.android.game.gos.lorvedex.microgb.dataclasses;

import android.location.Location;

public class Summary {

    private long timePlayed;
    /**
     * The first and last battery readings are stored separately; nothing here checks their order
     * or computes a drain from them.
     */
    private int firstBatReading;
    private int lastBatReading;
    private float cpuUsageMedian;
    private float gpuUsageMedian;
    private int memUsageMedian;
    private long minAbsTSCharts;
    private int userID;
    /**
     * The only field with a non-default starting value. It keeps this text until setDataSetName
     * runs, and passing null replaces it with null.
     */
    private String dataSetName = "Not available";
    private int fpsMedian;
    private long epochTime;
    private boolean trialVersion;
    private long expiringDate;

    private long versionCode ;
    private float perfRating;
    private float batRating;
    private int fpsMedDev;
    /**
     * The three median percentages are set independently; nothing here makes them add up to any
     * total.
     */
    private double percAboveMedian;
    private double percBelowMedian;
    private double percOnMedian;
    private int perfScore;
    /**
     * Read and written through getGbBatScore and setGbBatScore, whose names differ from the
     * field's.
     */
    private int batScore;
    private double devFpsPercentage;

    private boolean strictTestingChecksEnabled;

    private String simOperator;
    private String networkOperatorName;
    /**
     * Holds the caller's Location object itself, and getLocation returns that same object, so
     * changes to it are shared.
     */
    private Location location;

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public String getSimOperator() {
        return simOperator;
    }

    public void setSimOperator(String simOperator) {
        this.simOperator = simOperator;
    }

    public String getNetworkOperatorName() {
        return networkOperatorName;
    }

    public void setNetworkOperatorName(String networkOperatorName) {
        this.networkOperatorName = networkOperatorName;
    }



    public boolean isStrictTestingChecksEnabled() {
        return strictTestingChecksEnabled;
    }

    public void setStrictTestingChecksEnabled(boolean strictTestingChecksEnabled) {
        this.strictTestingChecksEnabled = strictTestingChecksEnabled;
    }

    public double getDevFpsPercentage() {
        return devFpsPercentage;
    }

    public void setDevFpsPercentage(double devFpsPercentage) {
        this.devFpsPercentage = devFpsPercentage;
    }

    public float getPerfRating() {
        return perfRating;
    }

    public void setPerfRating(float perfRating) {
        this.perfRating = perfRating;
    }

    public float getBatRating() {
        return batRating;
    }

    public void setBatRating(float batRating) {
        this.batRating = batRating;
    }


    public int getFpsMedDev() {
        return fpsMedDev;
    }

    public void setFpsMedDev(int fpsMedDev) {
        this.fpsMedDev = fpsMedDev;
    }

    public double getPercAboveMedian() {
        return percAboveMedian;
    }

    public void setPercAboveMedian(double percAboveMedian) {
        this.percAboveMedian = percAboveMedian;
    }

    public double getPercBelowMedian() {
        return percBelowMedian;
    }

    public void setPercBelowMedian(double percBelowMedian) {
        this.percBelowMedian = percBelowMedian;
    }

    public double getPercOnMedian() {
        return percOnMedian;
    }

    public void setPercOnMedian(double percOnMedian) {
        this.percOnMedian = percOnMedian;
    }

    public int getPerfScore() {
        return perfScore;
    }

    /**
     * The parameter name differs from the field, but the value goes straight into perfScore.
     */
    public void setPerfScore(int sGbPerfScore) {
        this.perfScore = sGbPerfScore;
    }

    public int getGbBatScore() {
        return batScore;
    }

    public void setGbBatScore(int gbBatScore) {
        this.batScore = gbBatScore;
    }

    public long getTimePlayed() {
        return timePlayed;
    }

    public void setTimePlayed(long timePlayed) {
        this.timePlayed = timePlayed;
    }

    public int getFirstBatReading() {
        return firstBatReading;
    }

    public void setFirstBatReading(int firstBatReading) {
        this.firstBatReading = firstBatReading;
    }

    public int getLastBatReading() {
        return lastBatReading;
    }

    public void setLastBatReading(int lastBatReading) {
        this.lastBatReading = lastBatReading;
    }

    public float getCpuUsageMedian() {
        return cpuUsageMedian;
    }

    public void setCpuUsageMedian(float cpuUsageMedian) {
        this.cpuUsageMedian = cpuUsageMedian;
    }

    public float getGpuUsageMedian() {
        return gpuUsageMedian;
    }

    public void setGpuUsageMedian(float gpuUsageMedian) {
        this.gpuUsageMedian = gpuUsageMedian;
    }

    public int getMemUsageMedian() {
        return memUsageMedian;
    }

    public void setMemUsageMedian(int memUsageMedian) {
        this.memUsageMedian = memUsageMedian;
    }

    public long getMinAbsTSCharts() {
        return minAbsTSCharts;
    }

    public void setMinAbsTSCharts(long minAbsTSCharts) {
        this.minAbsTSCharts = minAbsTSCharts;
    }

    public int getUserID() {
        return userID;
    }

    /**
     * Stores the id without checking it; the setters in this class accept any value.
     */
    public void setUserID(int id) {
        this.userID = id;
    }

    public String getDataSetName() {
        return dataSetName;
    }

    public void setDataSetName(String dataSet) {
        this.dataSetName = dataSet;
    }

    public int getFpsMedian() {
        return fpsMedian;
    }

    public void setFpsMedian(int fpsMedian) {
        this.fpsMedian = fpsMedian;
    }

    public void setEpochTime(long time)
    {
        this.epochTime = time;
    }

    public long getEpochTime()
    {
        return this.epochTime;
    }

    /**
     * isTrialVersion and getTrialVersion return the same field, so either gives the same answer.
     */
    public boolean isTrialVersion() {
        return trialVersion;
    }

    public void setTrialVersion(boolean trialVersion) {
        this.trialVersion = trialVersion;
    }

    public boolean getTrialVersion() {
        return this.trialVersion;
    }

    public long getExpiringDate() {
        return expiringDate;
    }

    public void setExpiringDate(long expiringDate) {
        this.expiringDate = expiringDate;
    }

    public long getVersionCode() {
        return versionCode;
    }

    /**
     * versionCode is a long here, while ExternalSummary keeps its app version code as an int.
     */
    public void setVersionCode(long versionCode) {
        this.versionCode = versionCode;
    }
}
