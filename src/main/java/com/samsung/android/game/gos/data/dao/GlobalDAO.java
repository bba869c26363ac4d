/*
 * Keeps one global settings record in a Realm database and mirrors it in an in-memory copy, mgRO,
 * so that getters read the cache instead of the database. The private constructor runs once
 * through the holder class. On a fresh store it inserts a record filled from DefaultGlobalData;
 * otherwise it loads a detached copy of the stored row. Instance setters first write the single
 * stored row inside a transaction and then update mgRO, logging and swallowing any failure.
 * Compare methods test values against the cache, the feature-flag helpers test bit masks, and
 * LoggingPolicy parses the stored JSON logging policy each time it is needed.
 */
package com.samsung.android.game.gos.data.dao;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.samsung.android.game.gos.data.model.GlobalRO;
import com.samsung.android.game.gos.util.FeatureFlagUtil;
import com.samsung.android.game.gos.util.TypeConverter;

import io.realm.Realm;
import io.realm.exceptions.RealmError;

import java.util.Arrays;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The constructor is private, so callers reach the record only through getInstance. The single
 * mgRO field is then the only in-process copy that getters consult.
 */
public class GlobalDAO extends BasicDAO {
    private static final String LOG_TAG = "GOS:" + GlobalDAO.class.getSimpleName();
    /**
     * Name of the system setting read in getSamsungErrorlogAgree. Only the integer value 1 counts
     * as agreement in isCollectingAgreedByUser; any other value, including the fallback 0, counts
     * as no agreement.
     */
    private static final String SETTING_NAME_FOR_SURVEY_LOG = "samsung_errorlog_agree";

    /**
     * Filled with defaults by field initialization before the constructor body runs, so the DAO
     * still serves defaults if the database cannot be opened. It is either built with new or
     * obtained through copyFromRealm, so it is an unmanaged object that stays readable after the
     * Realm instance is closed.
     */
    private GlobalRO mgRO = getDefaultGlobalRO();

    private GlobalDAO() {
        // Try-with-resources closes this Realm instance when the block ends. That is why the
        // stored values are copied out instead of keeping a managed reference.
        try (Realm realm = Realm.getDefaultInstance()) {
            // Only the first GlobalRO is read. Every instance setter also writes through
            // findFirst, so the code works with a single-row store.
            GlobalRO globalRO = realm.where(GlobalRO.class).findFirst();
            if (globalRO == null) {
                // On first run no row exists, so the defaults already in mgRO are inserted. mgRO
                // itself stays unmanaged because copyToRealm writes a separate managed copy and
                // the return value is discarded.
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(@NonNull Realm realm) {
                        realm.copyToRealm(mgRO);
                    }
                });
            } else {
                // copyFromRealm detaches the values, which keeps the cache usable after the
                // enclosing try closes the instance.
                mgRO = realm.copyFromRealm(globalRO);
            }
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, e);
        }
    }

    /**
     * The first call triggers initialization of SingletonHolder, which runs the constructor and
     * its database access. Every later call returns that same object.
     */
    public static GlobalDAO getInstance() {
        return GlobalDAO.SingletonHolder.INSTANCE;
    }

    /**
     * The JVM initializes this holder class once, on first use, under its class-initialization
     * lock. Construction is therefore lazy and happens only once, even when several threads call
     * getInstance at the same moment.
     */
    private static class SingletonHolder {
        private static final GlobalDAO INSTANCE = new GlobalDAO();
    }

    /**
     * These two flags live only in static fields and are never written to the database. They start
     * as false in each new process, whatever was set before.
     */
    private static boolean mIsTestMode = false;
    private static boolean mIsDevMode = false;

    public boolean isDataReady() { return mgRO.isDataReady(); }

    /**
     * If the stored row is missing, requireNonNull throws inside the transaction, Realm cancels
     * the write, and the catch logs it. The lambda form behaves the same as the anonymous
     * Transaction classes used by the other setters.
     */
    public void setDataReady(boolean isDataReady) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> Objects.requireNonNull(r.where(GlobalRO.class).findFirst()).setDataReady(isDataReady));
            // The cache is updated only after executeTransaction returns, so a failed write leaves
            // mgRO matching the database instead of ahead of it. The other setters keep the same
            // order.
            mgRO.setDataReady(isDataReady);
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, "setDataReady(): " + isDataReady + " Exception : " + e);
            e.printStackTrace();
        }
    }

    /**
     * Returns a fresh unmanaged record on each call, so changing the result does not touch mgRO or
     * the database. It runs during the singleton's field initialization, which is the first use of
     * DefaultGlobalData and so also runs that class's static block.
     */
    public GlobalRO getDefaultGlobalRO() {
        GlobalRO globalRO = new GlobalRO();
        globalRO.setInitialized(DefaultGlobalData.initialized);
        globalRO.setUpdateTime(DefaultGlobalData.updateTime);
        globalRO.setFullyUpdateTime(DefaultGlobalData.fullyUpdateTime);
        globalRO.setMode(DefaultGlobalData.mode);
        globalRO.setDefaultCpuLevel(DefaultGlobalData.defaultCpuLevel);
        globalRO.setDefaultGpuLevel(DefaultGlobalData.defaultGpuLevel);
        // The record holds these arrays as text, so they go through TypeConverter as CSV. For
        // example, the four defaults here become one string that getEachModeDss parses back.
        globalRO.setEachModeDss(TypeConverter.floatsToCsv(DefaultGlobalData.eachModeDss));
        globalRO.setEachModeDfs(TypeConverter.floatsToCsv(DefaultGlobalData.eachModeDfs));
        globalRO.setDefaultFeatureFlag(DefaultGlobalData.defaultFeatureFlag);
        // The enabled flag is seeded from the same value as the default flag. On a fresh store,
        // isEnabledFeatureFlag and isDefaultFeatureFlag therefore give the same answer for any
        // mask until one of the two flags is changed.
        globalRO.setEnabledFeatureFlag(DefaultGlobalData.defaultFeatureFlag);
        // The default is -1L, a long with all 64 bits set. On a fresh store,
        // isAvailableFeatureFlag returns true for every mask.
        globalRO.setAvailableFeatureFlag(DefaultGlobalData.availableFeatureFlag);
        globalRO.setIpmMode(DefaultGlobalData.ipmMode);
        globalRO.setIpmTargetPower(DefaultGlobalData.ipmTargetPower);
        globalRO.setIpmTargetTemperature(DefaultGlobalData.ipmTargetTemperature);
        globalRO.setIpmUpdateTime(DefaultGlobalData.ipmUpdateTime);
        globalRO.setIpmTrainingVersion(DefaultGlobalData.ipmTrainingversion);
        globalRO.setIpmCpuBottomFreq(DefaultGlobalData.ipmCpuBottomFreq);
        globalRO.setIpmFlag(TypeConverter.booleansToCsv(DefaultGlobalData.ipmFlag));
        globalRO.setLauncherMode(DefaultGlobalData.launcherMode);
        globalRO.setCustomFeatureScopeFlag(DefaultGlobalData.defaultCustomFeatureScopeFlag);
        globalRO.setEachModeTargetShortSide(TypeConverter.intsToCsv(DefaultGlobalData.eachModeTargetShortSide));
        globalRO.setGovernorSettings(DefaultGlobalData.governorSettings);
        globalRO.setAspectRatioValues(DefaultGlobalData.aspectRatioValues);
        // The shift temperature default is the literal -1000 set here, not a DefaultGlobalData
        // field.
        globalRO.setShiftTemperature(-1000);
        // The default server policy is 64 'N' characters, built in DefaultGlobalData's static
        // block. isPositiveFeatureFlag therefore finds no '0' at any index from 0 to 63 on a fresh
        // store.
        globalRO.setServerFeatureFlagPolicy(DefaultGlobalData.serverFeatureFlagPolicy);
        globalRO.setLoggingPolicy(DefaultGlobalData.loggingPolicy);
        globalRO.setLaunchBoostPolicy(DefaultGlobalData.launchBoostPolicy);
        globalRO.setWifiQosPolicy(DefaultGlobalData.wifiQosPolicy);
        globalRO.setGfiPolicy(DefaultGlobalData.gfiPolicy);

        // Fields with no setter call above, such as the uuid, ipmPolicy, resumeBoostPolicy or
        // launcherModePolicy, keep whatever values a new GlobalRO starts with.
        return globalRO;
    }

    /**
     * False on a fresh store, from DefaultGlobalData.initialized, until setInitialized writes
     * true.
     */
    public boolean isInitialized() { return mgRO.isInitialized(); }

    public void setInitialized(boolean initialized) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    Objects.requireNonNull(realm.where(GlobalRO.class).findFirst())
                            .setInitialized(initialized);
                }
            });
            mgRO.setInitialized(initialized);
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, "initialized : " + initialized + " Exception : " + e);
            e.printStackTrace();
        }
    }

    /**
     * Zero on a fresh store. compareUpdateTime(0) is then true.
     */
    public long getUpdateTime() { return mgRO.getUpdateTime(); }

    public void setUpdateTime(long time) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    Objects.requireNonNull(realm.where(GlobalRO.class).findFirst())
                            .setUpdateTime(time);
                }
            });
            mgRO.setUpdateTime(time);
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, "time : " + time + " Exception : " + e);
            e.printStackTrace();
        }
    }

    /**
     * Like every compare method in this class, this tests the cached copy, not the database. It
     * therefore reflects only writes made through this singleton since it was built.
     */
    public boolean compareUpdateTime(long time) { return mgRO.getUpdateTime() == time; }

    /**
     * Kept separate from getUpdateTime, and also zero on a fresh store. Each of the two times has
     * its own setter and compare method.
     */
    public long getFullyUpdateTime() { return mgRO.getFullyUpdateTime(); }

    public void setFullyUpdateTime(long time) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    Objects.requireNonNull(realm.where(GlobalRO.class).findFirst())
                            .setFullyUpdateTime(time);
                }
            });
            mgRO.setFullyUpdateTime(time);
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, "time : " + time + " Exception : " + e);
            e.printStackTrace();
        }
    }

    public boolean compareFullyUpdateTime(long time) {
        return mgRO.getFullyUpdateTime() == time;
    }

    /**
     * Starts at 1 on a fresh store, from DefaultGlobalData.mode.
     */
    public int getMode() { return mgRO.getMode(); }

    public void setMode(int mode) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    Objects.requireNonNull(realm.where(GlobalRO.class).findFirst())
                            .setMode(mode);
                }
            });
            mgRO.setMode(mode);
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, "mode : " + mode + " Exception : " + e);
            e.printStackTrace();
        }
    }

    /**
     * Exact int equality. With the default of 1, compareMode(1) is true and compareMode(0) is
     * false on a fresh store.
     */
    public boolean compareMode(int mode) { return mgRO.getMode() == mode; }

    /**
     * Zero on a fresh store, like the GPU level below.
     */
    public int getDefaultCpuLevel() { return mgRO.getDefaultCpuLevel(); }

    public void setDefaultCpuLevel(int defaultCpuLevel) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    Objects.requireNonNull(realm.where(GlobalRO.class).findFirst())
                            .setDefaultCpuLevel(defaultCpuLevel);
                }
            });
            mgRO.setDefaultCpuLevel(defaultCpuLevel);
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, "defaultCpuLevel : " + defaultCpuLevel + " Exception : " + e);
            e.printStackTrace();
        }
    }

    public boolean compareDefaultCpuLevel(int defaultCpuLevel) {
        return mgRO.getDefaultCpuLevel() == defaultCpuLevel;
    }

    public int getDefaultGpuLevel() { return mgRO.getDefaultGpuLevel(); }

    public void setDefaultGpuLevel(int defaultGpuLevel) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    Objects.requireNonNull(realm.where(GlobalRO.class).findFirst())
                            .setDefaultGpuLevel(defaultGpuLevel);
                }
            });
            mgRO.setDefaultGpuLevel(defaultGpuLevel);
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, "defaultGpuLevel : " + defaultGpuLevel + " Exception : " + e);
            e.printStackTrace();
        }
    }

    public boolean compareDefaultGpuLevel(int defaultGpuLevel) {
        return mgRO.getDefaultGpuLevel() == defaultGpuLevel;
    }

    /**
     * Starts at DefaultGlobalData.ORIGINAL_DEFAULT_FEATURE_FLAG on a fresh store.
     */
    public long getDefaultFeatureFlag() { return mgRO.getDefaultFeatureFlag(); }

    /**
     * Changes only the default flag. The enabled flag, which was seeded from the same value when
     * the record was created, is not recomputed from it.
     */
    public void setDefaultFeatureFlag(long defaultFeatureFlag) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    Objects.requireNonNull(realm.where(GlobalRO.class).findFirst())
                            .setDefaultFeatureFlag(defaultFeatureFlag);
                }
            });
            mgRO.setDefaultFeatureFlag(defaultFeatureFlag);
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, "defaultFeatureFlag : " + defaultFeatureFlag + " Exception : " + e);
            e.printStackTrace();
        }
    }

    public boolean compareDefaultFeatureFlag(long defaultFeatureFlag) {
        return mgRO.getDefaultFeatureFlag() == defaultFeatureFlag;
    }

    public long getEnabledFeatureFlag() { return mgRO.getEnabledFeatureFlag(); }

    /**
     * Also reached from the static setTestMode. That method passes the current enabled flag with
     * its one mask bit set or cleared.
     */
    public void setEnabledFeatureFlag(long enabledFeatureFlag) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    Objects.requireNonNull(realm.where(GlobalRO.class).findFirst())
                            .setEnabledFeatureFlag(enabledFeatureFlag);
                }
            });
            mgRO.setEnabledFeatureFlag(enabledFeatureFlag);
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, "enabledFeatureFlag : " + enabledFeatureFlag + " Exception : " + e);
            e.printStackTrace();
        }
    }

    public boolean compareEnabledFeatureFlag(long enabledFeatureFlag) {
        return mgRO.getEnabledFeatureFlag() == enabledFeatureFlag;
    }

    @NonNull
    public float[] getEachModeDss() {
        // TypeConverter may return null for a missing or unparsable string, and that case falls
        // back to the default array {100, 75, 50, 50}. A non-null parse is returned as is,
        // whatever its length.
        float[] res = TypeConverter.csvToFloats(mgRO.getEachModeDss());
        if (res == null) {
            Log.e(LOG_TAG, "getEachModeDss(): null. return Default eachModeDss");
            res = DefaultGlobalData.eachModeDss;
        }
        return res;
    }

    public void setEachModeDss(final float[] eachModeDss) {
        // Rejects null or any length other than four before the database is opened. For example, a
        // three-element array is logged and ignored, leaving both the row and the cache untouched.
        if (eachModeDss == null || eachModeDss.length != 4) {
            Log.e(LOG_TAG, "setEachModeDss(): wrong parameter");
            return;
        }

        try (Realm realm = Realm.getDefaultInstance()) {
            // Converted once, outside the transaction, so the stored row and mgRO receive the
            // identical string.
            final String convertedEachModeDss = TypeConverter.floatsToCsv(eachModeDss);
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    Objects.requireNonNull(realm.where(GlobalRO.class).findFirst())
                            .setEachModeDss(convertedEachModeDss);
                }
            });
            mgRO.setEachModeDss(convertedEachModeDss);
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, "eachModeDss : " + Arrays.toString(eachModeDss) + " Exception : " + e);
            e.printStackTrace();
        }
    }

    /**
     * Takes CSV text, not floats, and compares it with the stored CSV as a raw string. A caller
     * must pass the text TypeConverter.floatsToCsv would produce; the same numbers written
     * differently will not match.
     */
    public boolean compareEachModeDss(String eachModeDss) {
        return Objects.equals(mgRO.getEachModeDss(), eachModeDss);
    }

    @NonNull
    public float[] getEachModeDfs() {
        // Falls back to the defaults {60, 60, 60, 30} when the stored text does not parse.
        // Otherwise the parsed array is returned unchanged.
        float[] res = TypeConverter.csvToFloats(mgRO.getEachModeDfs());
        if (res == null) {
            Log.e(LOG_TAG, "getEachModeDfs(): null. return Default eachModeDfs");
            res = DefaultGlobalData.eachModeDfs;
        }
        return res;
    }

    public void setEachModeDfs(final float[] eachModeDfs) {
        // Uses the same four-element rule as setEachModeDss, so the two per-mode arrays stay the
        // same length when written through these setters.
        if (eachModeDfs == null || eachModeDfs.length != 4) {
            Log.e(LOG_TAG, "setEachModeDfs(): wrong parameter");
            return;
        }

        try (Realm realm = Realm.getDefaultInstance()) {
            final String convertedEachModeDfs = TypeConverter.floatsToCsv(eachModeDfs);
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    Objects.requireNonNull(realm.where(GlobalRO.class).findFirst())
                            .setEachModeDfs(convertedEachModeDfs);
                }
            });
            mgRO.setEachModeDfs(convertedEachModeDfs);
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, "eachModeDfs : " + Arrays.toString(eachModeDfs) + " Exception : " + e);
            e.printStackTrace();
        }
    }

    public boolean compareEachModeDfs(String eachModeDfs) {
        return Objects.equals(mgRO.getEachModeDfs(), eachModeDfs);
    }

    /**
     * -1L on a fresh store, which sets every bit. isPositiveFeatureFlag checks this value first,
     * before it looks at the server policy string.
     */
    public long getAvailableFeatureFlag() { return mgRO.getAvailableFeatureFlag(); }

    public void setAvailableFeatureFlag(long availableFeatureFlag) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    Objects.requireNonNull(realm.where(GlobalRO.class).findFirst())
                            .setAvailableFeatureFlag(availableFeatureFlag);
                }
            });
            mgRO.setAvailableFeatureFlag(availableFeatureFlag);
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, "availableFeatureFlag : " + availableFeatureFlag + " Exception : " + e);
            e.printStackTrace();
        }
    }

    public boolean compareAvailableFeatureFlag(long availableFeatureFlag) {
        return mgRO.getAvailableFeatureFlag() == availableFeatureFlag;
    }

    /**
     * Two on a fresh store, from DefaultGlobalData.ipmMode.
     */
    public int getIpmMode() { return mgRO.getIpmMode(); }

    public void setIpmMode(int ipmMode) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    Objects.requireNonNull(realm.where(GlobalRO.class).findFirst())
                            .setIpmMode(ipmMode);
                }
            });
            mgRO.setIpmMode(ipmMode);
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, "ipmMode : " + ipmMode + " Exception : " + e);
            e.printStackTrace();
        }
    }

    public boolean compareIpmMode(int ipmMode) { return mgRO.getIpmMode() == ipmMode; }

    /**
     * -1 on a fresh store, from DefaultGlobalData.ipmTargetPower.
     */
    public int getIpmTargetPower() { return mgRO.getIpmTargetPower(); }

    public void setIpmTargetPower(int ipmTargetPower) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    Objects.requireNonNull(realm.where(GlobalRO.class).findFirst())
                            .setIpmTargetPower(ipmTargetPower);
                }
            });
            mgRO.setIpmTargetPower(ipmTargetPower);
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, "ipmTargetPower : " + ipmTargetPower + " Exception : " + e);
            e.printStackTrace();
        }
    }

    public boolean compareIpmTargetPower(int ipmTargetPower) {
        return mgRO.getIpmTargetPower() == ipmTargetPower;
    }

    /**
     * On a fresh store this holds the device-based value from
     * DefaultGlobalData.getIpmDefaultTemperature, 520 or 480. Writing it later does not change
     * getIpmDefaultTemperature on this class.
     */
    public int getIpmTargetTemperature() { return mgRO.getIpmTargetTemperature(); }

    public void setIpmTargetTemperature(int ipmTargetTemperature) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    Objects.requireNonNull(realm.where(GlobalRO.class).findFirst())
                            .setIpmTargetTemperature(ipmTargetTemperature);
                }
            });
            mgRO.setIpmTargetTemperature(ipmTargetTemperature);
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, "ipmTargetTemperature : " + ipmTargetTemperature + " Exception : " + e);
            e.printStackTrace();
        }
    }

    public boolean compareIpmTargetTemperature(int ipmTargetTemperature) {
        return mgRO.getIpmTargetTemperature() == ipmTargetTemperature;
    }

    public long getIpmUpdateTime() { return mgRO.getIpmUpdateTime(); }

    public void setIpmUpdateTime(long ipmUpdateTime) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    Objects.requireNonNull(realm.where(GlobalRO.class).findFirst())
                            .setIpmUpdateTime(ipmUpdateTime);
                }
            });
            mgRO.setIpmUpdateTime(ipmUpdateTime);
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, "ipmUpdateTime : " + ipmUpdateTime + " Exception : " + e);
            e.printStackTrace();
        }
    }

    public boolean compareIpmUpdateTime(int ipmUpdateTime) {
        return mgRO.getIpmUpdateTime() == ipmUpdateTime;
    }

    /**
     * "0.0" on a fresh store. compareIpmTrainingVersion uses null-safe Objects.equals on the text.
     */
    public String getIpmTrainingVersion() { return mgRO.getIpmTrainingVersion(); }

    public void setIpmTrainingVersion(String ipmTrainingVersion) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    Objects.requireNonNull(realm.where(GlobalRO.class).findFirst())
                            .setIpmTrainingVersion(ipmTrainingVersion);
                }
            });
            mgRO.setIpmTrainingVersion(ipmTrainingVersion);
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, "ipmTrainingVersion : " + ipmTrainingVersion + " Exception : " + e);
            e.printStackTrace();
        }
    }

    public boolean compareIpmTrainingVersion(String ipmTrainingVersion) {
        return Objects.equals(mgRO.getIpmTrainingVersion(), ipmTrainingVersion);
    }

    /**
     * Zero on a fresh store.
     */
    public long getIpmCpuBottomFreq() { return mgRO.getIpmCpuBottomFreq(); }

    public void setIpmCpuBottomFreq(long ipmCpuBottomFreq) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    Objects.requireNonNull(realm.where(GlobalRO.class).findFirst())
                            .setIpmCpuBottomFreq(ipmCpuBottomFreq);
                }
            });
            mgRO.setIpmCpuBottomFreq(ipmCpuBottomFreq);
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, "ipmCpuBottomFreq : " + ipmCpuBottomFreq + " Exception : " + e);
            e.printStackTrace();
        }
    }

    public boolean compareIpmCpuBottomFreq(long ipmCpuBottomFreq) {
        return mgRO.getIpmCpuBottomFreq() == ipmCpuBottomFreq;
    }

    public boolean[] getIpmFlags() {
        // The stored value is CSV text; on a fresh store it encodes five false entries from
        // DefaultGlobalData.ipmFlag.
        return TypeConverter.csvToBooleans(mgRO.getIpmFlag());
    }

    public void setIpmFlags(final boolean[] ipmFlag) {
        try (Realm realm = Realm.getDefaultInstance()) {
            // Converted before the transaction, so the row and the cache receive the same CSV
            // string. No length check is made here, unlike setEachModeDss.
            final String convertedIpmFlag = TypeConverter.booleansToCsv(ipmFlag);
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    Objects.requireNonNull(realm.where(GlobalRO.class).findFirst())
                            .setIpmFlag(convertedIpmFlag);
                }
            });
            mgRO.setIpmFlag(convertedIpmFlag);
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, "ipmFlag : " + Arrays.toString(ipmFlag) + " Exception : " + e);
            e.printStackTrace();
        }
    }

    /**
     * Compares raw CSV text, so the argument must be in TypeConverter.booleansToCsv form to match.
     */
    public boolean compareIpmFlags(String ipmFlag) {
        return Objects.equals(mgRO.getIpmFlag(), ipmFlag);
    }

    /**
     * One on a fresh store, from DefaultGlobalData.launcherMode.
     */
    public int getLauncherMode() { return mgRO.getLauncherMode(); }

    public void setLauncherMode(int launcherMode) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    Objects.requireNonNull(realm.where(GlobalRO.class).findFirst())
                            .setLauncherMode(launcherMode);
                }
            });
            mgRO.setLauncherMode(launcherMode);
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, "launcherMode : " + launcherMode + " Exception : " + e);
            e.printStackTrace();
        }
    }

    public boolean compareLauncherMode(int launcherMode) {
        return mgRO.getLauncherMode() == launcherMode;
    }

    /**
     * Zero on a fresh store, from DefaultGlobalData.defaultCustomFeatureScopeFlag.
     */
    public long getCustomFeatureScopeFlag() { return mgRO.getCustomFeatureScopeFlag(); }

    public void setCustomFeatureScopeFlag(long customFeatureScopeFlag) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    Objects.requireNonNull(realm.where(GlobalRO.class).findFirst())
                            .setCustomFeatureScopeFlag(customFeatureScopeFlag);
                }
            });
            mgRO.setCustomFeatureScopeFlag(customFeatureScopeFlag);
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, "customFeatureScopeFlag : " + customFeatureScopeFlag + " Exception : "
                    + e);
            e.printStackTrace();
        }
    }

    public boolean compareCustomFeatureScopeFlag(long customFeatureScopeFlag) {
        return mgRO.getCustomFeatureScopeFlag() == customFeatureScopeFlag;
    }

    /**
     * The default array in DefaultGlobalData is null and this getter is marked Nullable, so
     * callers must handle a null result.
     */
    @Nullable
    public int[] getEachModeTargetShortSide() {
        return TypeConverter.csvToInts(mgRO.getEachModeTargetShortSide());
    }

    public void setEachModeTargetShortSide(final int[] eachModeTargetShortSide) {
        try (Realm realm = Realm.getDefaultInstance()) {
            final String convertedEachModeTargetShortSide = TypeConverter.intsToCsv(
                    eachModeTargetShortSide
            );
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    Objects.requireNonNull(realm.where(GlobalRO.class).findFirst())
                            .setEachModeTargetShortSide(convertedEachModeTargetShortSide);
                }
            });
            mgRO.setEachModeTargetShortSide(convertedEachModeTargetShortSide);
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, "eachModeTargetShortSide : "
                    + Arrays.toString(eachModeTargetShortSide) + " Exception : " + e);
            e.printStackTrace();
        }
    }

    public boolean compareEachModeTargetShortSide(String eachModeTargetShortSide) {
        return Objects.equals(mgRO.getEachModeTargetShortSide(), eachModeTargetShortSide);
    }

    /**
     * Null on a fresh store. compareGovernorSetting(null) is then true through Objects.equals.
     */
    public String getGovernorSetting() {
        return mgRO.getGovernorSettings();
    }

    public void setGovernorSettings(final String governorSettings) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    Objects.requireNonNull(realm.where(GlobalRO.class).findFirst())
                            .setGovernorSettings(governorSettings);
                }
            });
            mgRO.setGovernorSettings(governorSettings);
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, "governorSettings : " + governorSettings + " Exception : " + e);
            e.printStackTrace();
        }
    }

    public boolean compareGovernorSetting(String governorSettings) {
        return Objects.equals(mgRO.getGovernorSettings(), governorSettings);
    }

    /**
     * Null on a fresh store, like the governor, launch boost, Wi-Fi QoS and GFI policies.
     */
    public String getAspectRatioValues() {
        return mgRO.getAspectRatioValues();
    }

    public void setAspectRatioValues(final String aspectRatioValues) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    Objects.requireNonNull(realm.where(GlobalRO.class).findFirst())
                            .setAspectRatioValues(aspectRatioValues);
                }
            });
            mgRO.setAspectRatioValues(aspectRatioValues);
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, "aspectRatioValues : " + aspectRatioValues + " Exception : " + e);
            e.printStackTrace();
        }
    }

    public boolean compareAspectRatioValues(String aspectRatioValues) {
        return Objects.equals(mgRO.getAspectRatioValues(), aspectRatioValues);
    }

    public int getShiftTemperature() {
        return mgRO.getShiftTemperature();
    }

    public void setShiftTemperature(final int shiftTemperature) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    Objects.requireNonNull(realm.where(GlobalRO.class).findFirst())
                            .setShiftTemperature(shiftTemperature);
                }
            });
            mgRO.setShiftTemperature(shiftTemperature);
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, "shiftTemperature : " + shiftTemperature + " Exception : " + e);
            e.printStackTrace();
        }
    }

    public boolean compareShiftTemperature(int shiftTemperature) {
        return mgRO.getShiftTemperature() == shiftTemperature;
    }

    /**
     * Not filled by getDefaultGlobalRO, so a fresh record returns whatever a new GlobalRO holds
     * for this field.
     */
    public String getResumeBoostPolicy() { return mgRO.getResumeBoostPolicy(); }

    public void setResumeBoostPolicy(final String resumeBoostPolicy) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    Objects.requireNonNull(realm.where(GlobalRO.class).findFirst())
                            .setResumeBoostPolicy(resumeBoostPolicy);
                }
            });
            mgRO.setResumeBoostPolicy(resumeBoostPolicy);
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, "resumeBoostPolicy : " + resumeBoostPolicy + " Exception : "
                    + e);
            e.printStackTrace();
        }
    }

    public boolean compareResumeBoostPolicy(String resumeBoostPolicy) {
        return Objects.equals(mgRO.getResumeBoostPolicy(), resumeBoostPolicy);
    }

    /**
     * Parses the stored string into a LoggingPolicy only to hand back the same string. Each call
     * therefore also parses the JSON and writes a debug log line, and malformed JSON is still
     * returned unchanged.
     */
    public String getLoggingPolicy() {
        LoggingPolicy loggingPolicy = new LoggingPolicy(mgRO.getLoggingPolicy());
        return loggingPolicy.getPolicyStr();
    }

    public void setLoggingPolicy(final String loggingPolicy) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    Objects.requireNonNull(realm.where(GlobalRO.class).findFirst())
                            .setLoggingPolicy(loggingPolicy);
                }
            });
            mgRO.setLoggingPolicy(loggingPolicy);
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, "loggingPolicy : " + loggingPolicy + " Exception : " + e);
            e.printStackTrace();
        }
    }

    /**
     * Compares the raw stored string without parsing it, so JSON with the same content but
     * different spacing or key order does not match.
     */
    public boolean compareLoggingPolicy(String loggingPolicy) {
        return Objects.equals(mgRO.getLoggingPolicy(), loggingPolicy);
    }

    public String getServerFeatureFlagPolicy() {
        return mgRO.getServerFeatureFlagPolicy();
    }

    /**
     * The string feeds isPositiveFeatureFlag: the character at a feature's index turns that
     * feature off when it is '0'. For example, with "N0NN…", index 1 becomes negative while
     * indexes 0, 2 and 3 stay positive.
     */
    public void setServerFeatureFlagPolicy(final String serverFeatureFlagPolicy) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    Objects.requireNonNull(realm.where(GlobalRO.class).findFirst())
                            .setServerFeatureFlagPolicy(serverFeatureFlagPolicy);
                }
            });
            mgRO.setServerFeatureFlagPolicy(serverFeatureFlagPolicy);
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, "serverFeatureFlagPolicy : " + serverFeatureFlagPolicy + " Exception : " + e);
            e.printStackTrace();
        }
    }

    public boolean compareServerFeatureFlagPolicy(String serverFeatureFlagPolicy) {
        return Objects.equals(mgRO.getServerFeatureFlagPolicy(), serverFeatureFlagPolicy);
    }

    /**
     * Not filled by getDefaultGlobalRO. A fresh record returns whatever a new GlobalRO starts
     * with.
     */
    public String getIpmPolicy() { return mgRO.getIpmPolicy(); }

    public void setIpmPolicy(final String ipmPolicy) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    Objects.requireNonNull(realm.where(GlobalRO.class).findFirst())
                            .setIpmPolicy(ipmPolicy);
                }
            });
            mgRO.setIpmPolicy(ipmPolicy);
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, "ipmPolicy : " + ipmPolicy + " Exception : " + e);
            e.printStackTrace();
        }
    }

    public boolean compareIpmPolicy(String ipmPolicy) {
        return Objects.equals(mgRO.getIpmPolicy(), ipmPolicy);
    }

    public String getGfiPolicy() { return mgRO.getGfiPolicy(); }

    public void setGfiPolicy(final String gfiPolicy) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // A missing row makes this chained call throw NullPointerException. The catch
                    // below logs it the same way as the requireNonNull cases in the other setters.
                    realm.where(GlobalRO.class).findFirst().setGfiPolicy(gfiPolicy);
                }
            });
            mgRO.setGfiPolicy(gfiPolicy);
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, "gfiPolicy : " + gfiPolicy + " Exception : " + e);
            e.printStackTrace();
        }
    }

    public boolean compareGfiPolicy(String gfiPolicy) {
        // Hand-written null-safe equality with the same result as Objects.equals: two nulls match
        // through ==, a null against a value does not, and otherwise equals decides.
        return (gfiPolicy != null && mgRO.getGfiPolicy() != null)
                ? mgRO.getGfiPolicy().equals(gfiPolicy)
                : mgRO.getGfiPolicy() == gfiPolicy;
    }

    /**
     * Not filled by getDefaultGlobalRO either. Like the other compare methods,
     * compareLauncherModePolicy uses Objects.equals on the cached text.
     */
    public String getLauncherModePolicy() { return mgRO.getLauncherModePolicy(); }

    public void setLauncherModePolicy(final String launcherModePolicy) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    Objects.requireNonNull(realm.where(GlobalRO.class).findFirst())
                            .setLauncherModePolicy(launcherModePolicy);
                }
            });
            mgRO.setLauncherModePolicy(launcherModePolicy);
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, "launcherModePolicy : " + launcherModePolicy + " Exception : " + e);
            e.printStackTrace();
        }
    }

    public boolean compareLauncherModePolicy(String launcherModePolicy) {
        return Objects.equals(mgRO.getLauncherModePolicy(), launcherModePolicy);
    }

    /**
     * Null on a fresh store, from DefaultGlobalData.launchBoostPolicy.
     */
    public String getLaunchBoostPolicy() { return mgRO.getLaunchBoostPolicy(); }

    public void setLaunchBoostPolicy(final String launchBoostPolicy) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    Objects.requireNonNull(realm.where(GlobalRO.class).findFirst())
                            .setLaunchBoostPolicy(launchBoostPolicy);
                }
            });
            mgRO.setLaunchBoostPolicy(launchBoostPolicy);
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, "launchBoostPolicy : " + launchBoostPolicy + " Exception : " + e);
            e.printStackTrace();
        }
    }

    public boolean compareLaunchBoostPolicy(String launchBoostPolicy) {
        return Objects.equals(mgRO.getLaunchBoostPolicy(), launchBoostPolicy);
    }

    /**
     * Null on a fresh store, from DefaultGlobalData.wifiQosPolicy.
     */
    public String getWifiQosPolicy() { return mgRO.getWifiQosPolicy(); }

    public void setWifiQosPolicy(final String wifiQosPolicy) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    Objects.requireNonNull(realm.where(GlobalRO.class).findFirst())
                            .setWifiQosPolicy(wifiQosPolicy);
                }
            });
            mgRO.setWifiQosPolicy(wifiQosPolicy);
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, "wifiQosPolicy : " + wifiQosPolicy + " Exception : " + e);
            e.printStackTrace();
        }
    }

    public boolean compareWifiQosPolicy(String wifiQosPolicy) {
        return Objects.equals(mgRO.getWifiQosPolicy(), wifiQosPolicy);
    }

    /**
     * Returns null when the stored policy is null or malformed, or has no test_group_name key. The
     * JSON is parsed again on each call.
     */
    public String getTestGroupName() {
        LoggingPolicy loggingPolicy = new LoggingPolicy(mgRO.getLoggingPolicy());
        return loggingPolicy.getTestGroupName();
    }

    public boolean isDefaultFeatureFlag(long feature) {
        // Subset test: true only when every bit of feature is set in the default flag. For
        // example, with flag 0b0100, mask 0b0100 gives true and mask 0b0110 gives false, because
        // 0b0100 is not 0b0110. A mask of 0 gives true.
        return ((getDefaultFeatureFlag() & feature) == feature);
    }

    public boolean isAvailableFeatureFlag(long feature) {
        // Uses the same subset rule as isDefaultFeatureFlag. With the fresh-store value -1L, every
        // mask passes.
        return ((getAvailableFeatureFlag() & feature) == feature);
    }

    public boolean isEnabledFeatureFlag(long feature) {
        // Uses the same subset rule, applied to the enabled flag. That flag is the one setTestMode
        // edits.
        return ((getEnabledFeatureFlag() & feature) == feature);
    }

    /**
     * A feature is positive when all its bits are available and the server policy does not mark
     * its index with '0'. An index past the end of the policy string also counts as positive. If
     * any bit is unavailable, the method returns false without reading the policy.
     */
    public boolean isPositiveFeatureFlag(long feature) {
        boolean ret = false;

        if ((getAvailableFeatureFlag() & feature) == feature) {
            // FeatureFlagUtil maps the feature mask to a position in the server policy string, one
            // character per feature.
            int index = FeatureFlagUtil.getFeatureIndex(feature);
            Log.d(LOG_TAG, "isPositiveFeatureFlag(). index: " + index + ", mServerFeatureFlagPolicy.length(): " + getServerFeatureFlagPolicy().length() + ", mServerFeatureFlagPolicy: " + getServerFeatureFlagPolicy());
            // The length test runs first, so charAt is reached only for an index inside the
            // string. For example, with the 64-character default, index 70 is positive through the
            // length test, and index 5 is positive because its character is 'N'.
            if ((getServerFeatureFlagPolicy().length() <= index) || (getServerFeatureFlagPolicy().charAt(index) != '0'))
                ret = true;
        }

        return ret;
    }

    /**
     * Returns the value computed once from Build.DEVICE when DefaultGlobalData loads, not the
     * stored target temperature. setIpmTargetTemperature does not change it.
     */
    public int getIpmDefaultTemperature() {
        return DefaultGlobalData.ipmDefaultTemperature;
    }

    /**
     * Returns a constant equal to DefaultGlobalData.defaultCustomFeatureScopeFlag. It does not
     * read the stored custom feature scope flag.
     */
    public long getDefaultCustomFeatureScopeFlag() {
        return 0L;
    }

    public String getUuid() { return mgRO.getUuid(); }

    public void setUuid(final String uuid) {
        // Setters from here down log the new value at debug level before writing. On failure they
        // log only the throwable, with no separate stack-trace print.
        Log.d(LOG_TAG, "setUuid(), uuid: " + uuid);

        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    Objects.requireNonNull(realm.where(GlobalRO.class).findFirst())
                            .setUuid(uuid);
                }
            });
            mgRO.setUuid(uuid);
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, e);
        }
    }

    public String getDmaId() { return mgRO.getDmaId(); }

    public void setDmaId(String dmaId) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // With no stored row this chained call throws NullPointerException, which the
                    // catch logs. mgRO keeps its old dmaId because that update comes after the
                    // transaction.
                    realm.where(GlobalRO.class).findFirst().setDmaId(dmaId);
                }
            });
            mgRO.setDmaId(dmaId);
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, e);
        }
    }

    public boolean isDeviceSupported() { return mgRO.isDeviceSupported(); }

    public void setDeviceSupported(final boolean deviceSupported) {
        Log.d(LOG_TAG, "setDeviceSupported(), deviceSupported: " + deviceSupported);

        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    Objects.requireNonNull(realm.where(GlobalRO.class).findFirst())
                            .setDeviceSupported(deviceSupported);
                }
            });
            mgRO.setDeviceSupported(deviceSupported);
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, e);
        }
    }

    /**
     * Not filled by getDefaultGlobalRO, so a fresh record reports whatever a new GlobalRO starts
     * with.
     */
    public float getGmsVersion() { return mgRO.getGmsVersion(); }

    public void setGmsVersion(final float gmsVersion) {
        Log.d(LOG_TAG, "setGmsVersion(), gmsVersion: " + gmsVersion);

        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    Objects.requireNonNull(realm.where(GlobalRO.class).findFirst())
                            .setGmsVersion(gmsVersion);
                }
            });
            mgRO.setGmsVersion(gmsVersion);
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, e);
        }
    }

    public boolean isBlackScreenEnabled() { return mgRO.isBlackScreenEnabled(); }

    public void setBlackScreenEnabled(final boolean blackScreenEnabled) {
        Log.d(LOG_TAG, "setBlackScreenEnabled(), blackScreenEnabled: " + blackScreenEnabled);

        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    Objects.requireNonNull(realm.where(GlobalRO.class).findFirst())
                            .setBlackScreenEnabled(blackScreenEnabled);
                }
            });
            mgRO.setBlackScreenEnabled(blackScreenEnabled);
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, e);
        }
    }

    public boolean isShowLogcat() { return mgRO.isShowLogcat(); }

    public void setShowLogcat(final boolean showLogcat) {
        Log.d(LOG_TAG, "setShowLogcat(), showLogcat: " + showLogcat);

        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    Objects.requireNonNull(realm.where(GlobalRO.class).findFirst())
                            .setShowLogcat(showLogcat);
                }
            });
            mgRO.setShowLogcat(showLogcat);
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, e);
        }
    }

    public boolean isAutomaticUpdate() {
        return mgRO.isAutomaticUpdate();
    }

    public void setAutomaticUpdate(final boolean automaticUpdate) {
        Log.d(LOG_TAG, "setAutomaticUpdate(), automaticUpdate: " + automaticUpdate);

        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    Objects.requireNonNull(realm.where(GlobalRO.class).findFirst())
                            .setAutomaticUpdate(automaticUpdate);
                }
            });
            mgRO.setAutomaticUpdate(automaticUpdate);
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, e);
        }
    }

    public String getCnVasURL() { return mgRO.getCnVasURL(); }

    public void setCnVasURL(final String cnVasURL) {
        Log.d(LOG_TAG, "setCnVasURL(), cnVasURL: " + cnVasURL);

        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    Objects.requireNonNull(realm.where(GlobalRO.class).findFirst())
                            .setCnVasURL(cnVasURL);
                }
            });
            mgRO.setCnVasURL(cnVasURL);
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, e);
        }
    }

    public long getCnVasTime() { return mgRO.getCnVasTime(); }

    public void setCnVasTime(final long cnVasTime) {
        Log.d(LOG_TAG, "setCnVasTime(), cnVasTime: " + cnVasTime);

        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    Objects.requireNonNull(realm.where(GlobalRO.class).findFirst())
                            .setCnVasTime(cnVasTime);
                }
            });
            mgRO.setCnVasTime(cnVasTime);
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, e);
        }
    }

    public int getTargetServer() { return mgRO.getTargetServer(); }

    public void setTargetServer(final int targetServer) {
        Log.d(LOG_TAG, "setTargetServer(), targetServer: " + targetServer);

        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    Objects.requireNonNull(realm.where(GlobalRO.class).findFirst())
                            .setTargetServer(targetServer);
                }
            });
            mgRO.setTargetServer(targetServer);
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, e);
        }
    }

    public String getDeviceName() { return mgRO.getDeviceName(); }

    public void setDeviceName(final String deviceName) {
        Log.d(LOG_TAG, "setDeviceName(), deviceName: " + deviceName);

        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    Objects.requireNonNull(realm.where(GlobalRO.class).findFirst())
                            .setDeviceName(deviceName);
                }
            });
            mgRO.setDeviceName(deviceName);
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, e);
        }
    }

    /**
     * The time-valued fields here and below are not filled by getDefaultGlobalRO. A fresh record
     * returns whatever a new GlobalRO holds for them.
     */
    public long getPrevDeletePackageStatusTime() { return mgRO.getPrevDeletePackageStatusTime(); }

    public void setPrevDeletePackageStatusTime(final long prevDeletePackageStatusTime) {
        Log.d(LOG_TAG, "setPrevDeletePackageStatusTime(), "
                + "prevDeletePackageStatusTime: " + prevDeletePackageStatusTime);

        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    Objects.requireNonNull(realm.where(GlobalRO.class).findFirst())
                            .setPrevDeletePackageStatusTime(prevDeletePackageStatusTime);
                }
            });
            mgRO.setPrevDeletePackageStatusTime(prevDeletePackageStatusTime);
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, e);
        }
    }

    public long getPrevDeleteGameLauncherDataTime() { return mgRO.getPrevDeleteGameLauncherDataTime();
    }

    public void setPrevDeleteGameLauncherDataTime(final long prevDeleteGameLauncherDataTime) {
        Log.d(LOG_TAG, "setPrevDeleteGameLauncherDataTime(), "
                + "prevDeleteGameLauncherDataTime: " + prevDeleteGameLauncherDataTime);

        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    Objects.requireNonNull(realm.where(GlobalRO.class).findFirst())
                            .setPrevDeleteGameLauncherDataTime(prevDeleteGameLauncherDataTime);
                }
            });
            mgRO.setPrevDeleteGameLauncherDataTime(prevDeleteGameLauncherDataTime);
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, e);
        }
    }

    public int getPrevLauncherModeByUser() { return mgRO.getPrevLauncherModeByUser(); }

    public void setPrevLauncherModeByUser(final int prevLauncherModeByUser) {
        Log.d(LOG_TAG, "setPrevLauncherModeByUser(), "
                + "prevLauncherModeByUser: " + prevLauncherModeByUser);

        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    Objects.requireNonNull(realm.where(GlobalRO.class).findFirst())
                            .setPrevLauncherModeByUser(prevLauncherModeByUser);
                }
            });
            mgRO.setPrevLauncherModeByUser(prevLauncherModeByUser);
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, e);
        }
    }


    /**
     * Not filled by getDefaultGlobalRO. The setter below writes the row and then the cache, like
     * the others.
     */
    public int getFrameDropThreshold() { return mgRO.getFrameDropThreshold(); }

    public void setFrameDropThreshold(final int frameDropThreshold) {
        Log.d(LOG_TAG, "setFrameDropThreshold(), frameDropThreshold: " + frameDropThreshold);

        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    Objects.requireNonNull(realm.where(GlobalRO.class).findFirst())
                            .setFrameDropThreshold(frameDropThreshold);
                }
            });
            mgRO.setFrameDropThreshold(frameDropThreshold);
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, e);
        }
    }

    public long getPrevNewVersionDownloadTime() { return mgRO.getPrevNewVersionDownloadTime(); }

    public void setPrevNewVersionDownloadTime(final long prevNewVersionDownloadTime) {
        Log.d(LOG_TAG, "setPrevNewVersionDownloadTime(), "
                + "prevNewVersionDownloadTime: " + prevNewVersionDownloadTime);

        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    Objects.requireNonNull(realm.where(GlobalRO.class).findFirst())
                            .setPrevNewVersionDownloadTime(prevNewVersionDownloadTime);
                }
            });
            mgRO.setPrevNewVersionDownloadTime(prevNewVersionDownloadTime);
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, e);
        }
    }

    public String getSosPolicyKeyCsv() { return mgRO.getSosPolicyKeyCsv(); }

    public void setSosPolicyKeyCsv(final String sosPolicyKeyCsv) {
        Log.d(LOG_TAG, "setSosPolicyKeyCsv(), sosPolicyKeyCsv: " + sosPolicyKeyCsv);

        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    Objects.requireNonNull(realm.where(GlobalRO.class).findFirst())
                            .setSosPolicyKeyCsv(sosPolicyKeyCsv);
                }
            });
            mgRO.setSosPolicyKeyCsv(sosPolicyKeyCsv);
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, e);
        }
    }

    public boolean isGosSelfUpdateStatus() { return mgRO.isGosSelfUpdateStatus(); }

    public void setGosSelfUpdateStatus(final boolean gosSelfUpdateStatus) {
        Log.d(LOG_TAG, "setGosSelfUpdateStatus(), gosSelfUpdateStatus: " + gosSelfUpdateStatus);

        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    Objects.requireNonNull(realm.where(GlobalRO.class).findFirst())
                            .setGosSelfUpdateStatus(gosSelfUpdateStatus);
                }
            });
            mgRO.setGosSelfUpdateStatus(gosSelfUpdateStatus);
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, e);
        }
    }

    /**
     * Not filled by getDefaultGlobalRO, so a fresh record returns whatever a new GlobalRO starts
     * with.
     */
    public int getLastSetCustomModeId() { return mgRO.getLastSetCustomModeId(); }

    public void setLastSetCustomModeId(final int lastSetCustomModeId) {
        Log.d(LOG_TAG, "setLastSetCustomModeId(), lastSetCustomModeId: " + lastSetCustomModeId);

        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    Objects.requireNonNull(realm.where(GlobalRO.class).findFirst())
                            .setLastSetCustomModeId(lastSetCustomModeId);
                }
            });
            mgRO.setLastSetCustomModeId(lastSetCustomModeId);
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, e);
        }
    }

    public int getUseGalaxyAppsStgServer() { return mgRO.getUseGalaxyAppsStgServer(); }

    public void setUseGalaxyAppsStgServer(final int useGalaxyAppsStgServer) {
        Log.d(LOG_TAG, "setUseGalaxyAppsStgServer(), useGalaxyAppsStgServer: " + useGalaxyAppsStgServer);

        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    Objects.requireNonNull(realm.where(GlobalRO.class).findFirst())
                            .setUseGalaxyAppsStgServer(useGalaxyAppsStgServer);
                }
            });
            mgRO.setUseGalaxyAppsStgServer(useGalaxyAppsStgServer);
        } catch (Exception | RealmError e) {
            Log.w(LOG_TAG, e);
        }
    }

    /**
     * Reads only the static field, so it reports what setTestMode last set in this process, not
     * anything stored in the database.
     */
    public static boolean isTestMode() {
        return mIsTestMode;
    }

    /**
     * Besides setting the static field, this edits the persisted enabled feature flag. The first
     * call therefore creates the singleton and opens the database.
     */
    public static void setTestMode(boolean isTestMode) {
        mIsTestMode = isTestMode;
        Log.d(LOG_TAG, "isTestMode : " + isTestMode);

        long feature = 0L;
        // Only the mask bit changes. For an enabled flag F, true stores F | mask and false stores
        // F & ~mask, leaving every other bit of F as it was.
        if (isTestMode)
            feature = getInstance().getEnabledFeatureFlag() | 0x2000000000000L;
        else
            feature = getInstance().getEnabledFeatureFlag() & ~0x2000000000000L;

        // Goes through the instance setter, so both the stored row and mgRO get the new flag.
        getInstance().setEnabledFeatureFlag(feature);
    }

    public static boolean isDevMode() { return mIsDevMode; }

    /**
     * Unlike setTestMode, this changes no feature flag and touches no database. Only the static
     * field changes.
     */
    public static void setDevMode(boolean isDevMode) {
        mIsDevMode = isDevMode;
        Log.d(LOG_TAG, "isDevMode : " + isDevMode);
    }

    public static boolean isCollectingAgreedByUser(Context context) {
        int errorLogAgreed = getSamsungErrorlogAgree(context);
        Log.d(LOG_TAG, "isCollectingAgreedByUser(), " + SETTING_NAME_FOR_SURVEY_LOG + ": "
                + errorLogAgreed);
        // True only for the setting value 1. A missing setting gives the fallback 0 and any other
        // number, for example 2, gives false.
        return (errorLogAgreed == 1) ? true : false;
    }

    public static int getSamsungErrorlogAgree(Context context) {
        // Settings.System.getInt returns the given fallback 0 when the setting is absent or not an
        // integer, so this method does not throw for a missing entry.
        return Settings.System.getInt(
                context.getContentResolver(),
                SETTING_NAME_FOR_SURVEY_LOG,
                0
        );
    }

    /**
     * Logs values through the getters rather than the raw fields. The DSS and DFS lines may
     * therefore show the parsed default arrays when the stored CSV cannot be parsed.
     */
    public void toStringForDebug() {
        Log.d(LOG_TAG, "========= GlobalSettings =================================== ");
        Log.d(LOG_TAG, "GlobalRO: " + getIpmMode() + ", " + Arrays.toString(getIpmFlags()));
        Log.d(LOG_TAG, "GlobalRO: " + Arrays.toString(getEachModeDss()) + Arrays.toString(getEachModeDfs()));
        Log.d(LOG_TAG, "GlobalRO: mEnabledFeatureFlag: " + getEnabledFeatureFlag() + ", mAvailableFeatureFlag: " + getAvailableFeatureFlag());
        Log.d(LOG_TAG, "GlobalRO: mDefaultFeatureFlag: " + getDefaultFeatureFlag() + ", mServerFeatureFlagPolicy: " + getServerFeatureFlagPolicy());
        Log.d(LOG_TAG, "GlobalRO: mDefaultCustomFeatureScopeFlag: " + getCustomFeatureScopeFlag() + ", mCustomFeatureScopeFlag: " + getCustomFeatureScopeFlag());
        Log.d(LOG_TAG, "============================================================ ");
    }

    /**
     * Parses the stored JSON on each call. For example, {"game_performance":{"max_session":120}}
     * gives 120, and a null, malformed or keyless policy gives 3600.
     */
    public int getMaxSessionInSecForLogging() {
        LoggingPolicy loggingPolicy = new LoggingPolicy(mgRO.getLoggingPolicy());
        return loggingPolicy.getMaxSessionInSec();
    }

    /**
     * Static fields initialize in textual order when this class is first used, and the static
     * block at the end runs after serverFeatureFlagPolicy has its empty start value.
     */
    private static class DefaultGlobalData {
        private static final boolean initialized = false;
        private static final long updateTime = 0;
        private static final long fullyUpdateTime = 0;
        private static final int mode = 1;
        private static final int defaultCpuLevel = 0;
        private static final int defaultGpuLevel = 0;

        /**
         * Four entries each. setEachModeDss and setEachModeDfs accept only arrays of exactly this
         * length.
         */
        private static final float[] eachModeDss = { 100.0f, 75.0f, 50.0f, 50.0f };
        private static final float[] eachModeDfs = { 60.0f, 60.0f, 60.0f, 30.0f };

        /**
         * Seeds both the default and the enabled feature flags in getDefaultGlobalRO.
         */
        private static final long ORIGINAL_DEFAULT_FEATURE_FLAG = 342277969730895875L;
        private static final long defaultFeatureFlag = ORIGINAL_DEFAULT_FEATURE_FLAG;
        private static final long defaultCustomFeatureScopeFlag = 0L;
        /**
         * All 64 bits set, so every feature mask counts as available until this flag is
         * overwritten.
         */
        private static final long availableFeatureFlag = -1L;

        private static final int ipmMode = 2;
        private static final int ipmTargetPower = -1;

        /**
         * Computed once when this class is first used, from the device name reported by
         * android.os.Build.
         */
        private static final int ipmDefaultTemperature = getIpmDefaultTemperature();

        /**
         * Returns 520 when Build.DEVICE contains "dream" or "star", and 480 for any other device
         * name. The result does not change after class initialization.
         */
        private static int getIpmDefaultTemperature() {
            int ret = 480;

            if (Build.DEVICE.contains("dream")) {
                if (Build.DEVICE.contains("q"))
                    ret = 520;
                else
                    ret = 520;
            } else if (Build.DEVICE.contains("star")) {
                if (Build.DEVICE.contains("q"))
                    ret = 520;
                else
                    ret = 520;
            } else {
                ret = 480;
            }
            return ret;
        }
        /**
         * Declared after ipmDefaultTemperature, so textual initialization order guarantees it
         * copies the already computed value and not zero.
         */
        private static final int ipmTargetTemperature = ipmDefaultTemperature;
        private static final long ipmUpdateTime = 0;
        private static final String ipmTrainingversion = "0.0";
        private static final long ipmCpuBottomFreq = 0;
        /**
         * Five entries, stored as CSV through TypeConverter.booleansToCsv.
         */
        private static final boolean[] ipmFlag = {false, false, false, false, false};

        private static final int launcherMode = 1;

        private static int defaultTargetShortSide  = -1;
        private static int[] eachModeTargetShortSide = null;

        private static String governorSettings = null;
        private static String aspectRatioValues = null;
        private static String loggingPolicy = null;
        /**
         * Starts empty so the static block below produces exactly 64 characters.
         */
        private static String serverFeatureFlagPolicy = "";
        private static String launchBoostPolicy = null;
        private static String wifiQosPolicy = null;
        private static String gfiPolicy = null;

        // One 'N' per feature flag bit
        static {
            // Runs after every field initializer above it. getDefaultGlobalRO, which reads this
            // field, sees the full 64-character string and not the empty start value.
            StringBuilder sb = new StringBuilder(serverFeatureFlagPolicy);
            for (int i = 0; i < 64; i++) {
                sb.append('N');
            }
            serverFeatureFlagPolicy = sb.toString();
        }
    }

    /**
     * Parses the logging policy JSON once per construction. Any missing, null or malformed input
     * leaves the defaults: null test group name and a 3600-second max session.
     */
    private static class LoggingPolicy {
        private String mPolicyStr = null;
        private String mTestGroupName = null;
        /**
         * Keeps the default unless game_performance.max_session is present and readable.
         */
        private int mMaxSessionInSec = MAX_SESSION_IN_SEC_DEFAULT;

        // JSON key
        private static final String KEY_TEST_GROUP_NAME = "test_group_name";
        private static final String KEY_GAME_PERFORMANCE = "game_performance";
        private static final String KEY_MAX_SESSION = "max_session";

        /**
         * 60 * 60 = 3600 seconds.
         */
        private static final int MAX_SESSION_IN_SEC_DEFAULT = 60 * 60;

        LoggingPolicy(String loggingPolicyStr) {
            // The raw string is kept even when parsing fails, so getPolicyStr returns malformed
            // input unchanged.
            mPolicyStr = loggingPolicyStr;
            JSONObject jsonObject = null;
            // A null policy skips parsing entirely, leaving every field at its default.
            if (mPolicyStr != null) {
                try {
                    jsonObject = new JSONObject(mPolicyStr);
                } catch (JSONException e) {
                    Log.w(LOG_TAG, "Failed to instantiate JSONObject. loggingPolicyStr: "
                            + loggingPolicyStr);
                }
            }

            if (jsonObject != null) {
                if (jsonObject.has(KEY_TEST_GROUP_NAME)) {
                    // Set only when the key exists. Otherwise mTestGroupName stays null, and
                    // getTestGroupName on the DAO returns null.
                    mTestGroupName = jsonObject.optString(KEY_TEST_GROUP_NAME);
                }

                if (jsonObject.has(KEY_GAME_PERFORMANCE)) {
                    // optJSONObject returns null when the value is not an object. For example,
                    // "game_performance": 5 leaves the default session length.
                    JSONObject perfObject = jsonObject.optJSONObject(KEY_GAME_PERFORMANCE);
                    if (perfObject != null && perfObject.has(KEY_MAX_SESSION)) {
                        // optInt falls back to the default when the value cannot be read as an
                        // int. For example, "max_session":"abc" gives 3600, while
                        // "max_session":120 gives 120.
                        mMaxSessionInSec = perfObject.optInt(KEY_MAX_SESSION, MAX_SESSION_IN_SEC_DEFAULT);
                    }
                }
            }

            Log.d(LOG_TAG, "LoggingPolicy(). "
                    + "mTestGroupName: " + mTestGroupName
                    + ", mMaxSessionInSec: " + mMaxSessionInSec
            );
        }

        public String getPolicyStr() {
            return mPolicyStr;
        }

        public String getTestGroupName() {
            return mTestGroupName;
        }

        public int getMaxSessionInSec() {
            return mMaxSessionInSec;
        }
    }
}
