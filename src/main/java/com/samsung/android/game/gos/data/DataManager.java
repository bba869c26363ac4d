/*
 * Keeps the current mode in memory and in GlobalDAO, passes mode and database events to listeners
 * registered by name, and reconciles the stored package table with the packages installed on the
 * device. The singleton reads the stored mode on creation only if GlobalDAO is already
 * initialized. initDatabase stores the version, feature flag and policy keys, tells DB listeners,
 * marks the DB initialized and then reapplies the stored mode through setMode, which notifies mode
 * listeners. syncPackageList adds or recategorizes package rows and removes the rows and custom
 * settings of packages that are no longer installed.
 */
package com.samsung.android.game.gos.data;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.samsung.android.game.gos.app.App;
import com.samsung.android.game.gos.data.dao.CustomGameSettingDAO;
import com.samsung.android.game.gos.data.dao.GlobalDAO;
import com.samsung.android.game.gos.data.dao.PackageDAO;
import com.samsung.android.game.gos.data.dao.ReportDAO;
import com.samsung.android.game.gos.selibrary.SeGameManager;
import com.samsung.android.game.gos.util.PackageUtil;
import com.samsung.android.game.gos.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class DataManager {

  private static final String LOG_TAG = "GOS:DataManager";

  /**
   * Starts at 1, and after each accepted setMode call it equals the value last written to
   * GlobalDAO.
   */
  private int mCurrentMode = 1;

  /**
   * Keyed by the name the caller supplies, so registering again under the same name replaces the
   * earlier listener; ConcurrentHashMap lets the notify loops iterate while other threads
   * register.
   */
  private Map<String, IModeChangedListener> mModeChangedListenerMap;

  private Map<String, IDbChangedListener> mDbChangedListenerMap;

  private DataManager() {
    super();

    mModeChangedListenerMap = new ConcurrentHashMap<>();
    mDbChangedListenerMap = new ConcurrentHashMap<>();

    // Before initialization the stored mode is not read, so the default of 1 remains.
    if (GlobalDAO.getInstance().isInitialized()) {
      mCurrentMode = GlobalDAO.getInstance().getMode();
    }
    Log.i(LOG_TAG, "Create a DataManager");
  }

  public static DataManager getInstance() {
    return SingletonHolder.INSTANCE;
  }

  public int getMode() {
    return mCurrentMode;
  }

  private static class SingletonHolder {

    /**
     * Built on the first getInstance call, and class initialization guarantees it is created only
     * once.
     */
    private static final DataManager INSTANCE = new DataManager();
  }

  public void initDatabase() {
    Log.i(LOG_TAG, "initDatabase");

    SeGameManager seGameManager = SeGameManager.getInstance();
    float version = seGameManager.getVersion();
    GlobalDAO.getInstance().setGmsVersion(version);

    SystemUtil sysUtil = new SystemUtil(App.get());
    long availableFeatureFlag = sysUtil.getAvailableFeatureFlag();

    Log.d(LOG_TAG, "before. globalFlag: " + GlobalDAO.getInstance().getEnabledFeatureFlag());
    GlobalDAO.getInstance().setAvailableFeatureFlag(availableFeatureFlag);
    Log.d(LOG_TAG, "after. globalFlag: " + GlobalDAO.getInstance().getEnabledFeatureFlag());

    String sosPolicyKeysCsv = SeGameManager.getInstance().getSosPolicyKeysCsv();
    GlobalDAO.getInstance().setSosPolicyKeyCsv(sosPolicyKeysCsv);

    // Listeners run before the initialized flag is set, and here a listener exception is not
    // caught, so it stops initDatabase before setInitialized and setMode run.
    for (IDbChangedListener listener : mDbChangedListenerMap.values()) {
      listener.onDbInitialized(App.get());
    }
    GlobalDAO.getInstance().setInitialized(true);

    // If the stored mode equals mCurrentMode (for example both are 1), setMode only logs and mode
    // listeners are not notified.
    setMode(GlobalDAO.getInstance().getMode());
  }

  public void syncPackageList() {
    Log.d(LOG_TAG, "syncPackageList()");
    PackageManager pm = App.get().getPackageManager();
    if (pm == null) {
      Log.e(LOG_TAG, "pm is null");
      return;
    }

    LocalCache localCache = new LocalCache();

    // get the info of packagemanager
    List<String> installedPkgList = new ArrayList<>();
    List<PackageInfo> pkgAppsList = pm.getInstalledPackages(0);

    // An empty list returns before any database change, so no stored rows are removed.
    if (pkgAppsList == null || pkgAppsList.size() == 0) {
      Log.e(LOG_TAG, "pkgAppsList size is 0");
      return;
    }

    for (PackageInfo pInfo : pkgAppsList) {
      if (pInfo == null
          || pInfo.packageName == null) {
        Log.d(LOG_TAG, "syncPackageList(), PackageInfo or pkg name is null.");
        continue;
      }

      // A package counts as installed if it has a launch intent or appears in either LocalCache
      // name set. Any other stored package is removed further down.
      if (pm.getLaunchIntentForPackage(pInfo.packageName) != null
          || localCache.getSecGameFamilyPackageNames().contains(pInfo.packageName)
          || localCache.getGamePackageNames().contains(pInfo.packageName)) {
        installedPkgList.add(pInfo.packageName);
      }
    }

    List<PkgData> pkgDataListToBeAdded = new ArrayList<>();
    Map<String, PkgData> map = PackageDAO.getInstance().getPkgDataMap(installedPkgList);
    for (Map.Entry<String, PkgData> entry : map.entrySet()) {
      String packageName = entry.getKey();
      PkgData pkgData = entry.getValue();

      // A missing row or an "undefined" one is rebuilt. The sec_game_family set is checked first,
      // then the game set, then the VR manifest. For example, a stored "undefined" package that is
      // in the game set becomes "game". If none of them match, the row is still added as
      // "undefined".
      if (pkgData == null || pkgData.getCategoryCode().equals("undefined")) {
        pkgData = new PkgData(packageName, "undefined", 0);

        if (localCache.getSecGameFamilyPackageNames().contains(packageName)) {
          pkgData.setCategoryCode("sec_game_family");
          Log.i(LOG_TAG,
              "syncPackageList(), Set a package as sec_game_family by local cache : "
                  + packageName);
        } else if (localCache.getGamePackageNames().contains(packageName)) {
          pkgData.setCategoryCode("game");
          Log.i(LOG_TAG, "syncPackageList(), Set a package as game by local cache : "
              + packageName);
        } else if (PackageUtil.isVrApp(App.get(), packageName)) {
          pkgData.setCategoryCode("vr_game");
          Log.i(LOG_TAG, "syncPackageList(), Set a package as vr_game by manifest : "
              + packageName);
        }

        pkgDataListToBeAdded.add(pkgData);
      } else if (!pkgData.getCategoryCode().equals("sec_game_family")
          && localCache.getSecGameFamilyPackageNames().contains(packageName)) {
        pkgDataListToBeAdded.add(new PkgData(packageName, "sec_game_family", 0));
      }
    }

    // To remove uninstalled packages from database
    List<String> pkgListToBeRemoved = new ArrayList<>();

    for (String pkgName : PackageDAO.getInstance().getAllPkgNameList()) {
      if (!installedPkgList.contains(pkgName)) {
        pkgListToBeRemoved.add(pkgName);
      }
    }

    // The same names are removed from both the package table and the custom settings.
    PackageDAO.getInstance().removePkgList(pkgListToBeRemoved);
    CustomGameSettingDAO.getInstance().removeCustomGameSettingList(pkgListToBeRemoved);

    // add non-exist raw data
    Log.d(LOG_TAG, "request insert for " + pkgDataListToBeAdded.size());
    // Builds a list parallel to pkgDataListToBeAdded, of equal length, with every entry true.
    List<Boolean> includingCustomList = new ArrayList<>();
    for (int i = 0; i < pkgDataListToBeAdded.size(); i++) {
      includingCustomList.add(true);
    }

    PackageDAO.getInstance().updateOrAddPkgDataList(pkgDataListToBeAdded, includingCustomList, PackageDAO.TimeStampOpt.ADD_MISSING_PKG_DATA);
  }

  public void restoreTunerMode() {
    // Mode listeners are notified only if the mode was not already 1. After that, every package
    // PackageDAO lists as a game is force-stopped.
    setMode(1);
    PackageUtil.forceStopPackages(App.get(), PackageDAO.getInstance().getGamePkgNameList());

    GlobalDAO.getInstance().setLastSetCustomModeId(0);
  }

  public void registerModeChangedListener(String classSimpleName, IModeChangedListener listener) {
    mModeChangedListenerMap.put(classSimpleName, listener);
  }

  public void registerDbChangedListener(String classSimpleName, IDbChangedListener listener) {
    mDbChangedListenerMap.put(classSimpleName, listener);
  }

  /**
   * Each listener call is isolated, so an exception is logged and the remaining listeners still
   * run. The other notify methods follow the same pattern.
   */
  public void notifyDbChanged() {
    for (IDbChangedListener listener: mDbChangedListenerMap.values()) {
      try {
        listener.onPackageListChanged(App.get());
      } catch (Exception e) {
        Log.w(LOG_TAG, e);
      }
    }
  }

  public void notifyModeChanged(int mode) {
    for (IModeChangedListener listener: mModeChangedListenerMap.values()) {
      try {
        listener.onModeChanged(mode);
      } catch (Exception e) {
        Log.w(LOG_TAG, e);
      }
    }
  }

  public void notifyGameAdded(String addedPackageName) {
    for (IDbChangedListener listener: mDbChangedListenerMap.values()) {
      try {
        listener.onGameAdded(addedPackageName);
      } catch (Exception e) {
        Log.w(LOG_TAG, e);
      }
    }
  }

  public void notifySecGameFamilyAdded(String addedPackageName) {
    for (IDbChangedListener listener: mDbChangedListenerMap.values()) {
      try {
        listener.onSecGameFamilyAdded(addedPackageName);
      } catch (Exception e) {
        Log.w(LOG_TAG, e);
      }
    }
  }

  public boolean setMode(int mode) {
    return setMode(mode, false);
  }

  public boolean setMode(int mode, boolean isForced) {
    boolean result = true;

    // Values outside 0 to 4 return false and change nothing; for example, setMode(5) returns
    // false. A valid mode equal to the current one returns true but writes nothing unless isForced
    // is set. The DB write comes before the field update and the listener calls.
    if (mode < 0 || mode > 4) {
      result = false;
    } else if (mode != mCurrentMode || isForced) {
      GlobalDAO.getInstance().setMode(mode);
      mCurrentMode = mode;
      notifyModeChanged(mode);
    } else {
      Log.w(LOG_TAG, "setMode(), (mode == mCurrentMode && !isForced). do noting");
    }

    return result;
  }

  public static String getUUID() {
    String uuid = GlobalDAO.getInstance().getUuid();

    // Regenerates when the stored value is null, empty or contains a hyphen. A random UUID of 36
    // characters loses its 4 hyphens and is stored as 32 hex characters, so later calls return it
    // unchanged.
    if (uuid == null || uuid.equals("") || uuid.contains("-")) {
      uuid = UUID.randomUUID().toString().replace("-", "");
      GlobalDAO.getInstance().setUuid(uuid);
    }
    Log.d(LOG_TAG, "getUUID(), UUID: " + uuid);

    return uuid;
  }

  /**
   * Returns the count from ReportDAO.removeAll, or 0 if it throws.
   */
  public int removeNotAgreedData() {
    int result = 0;
    int sessionResult = 0;
    int reportResult = 0;

    try {
      reportResult = ReportDAO.getInstance().removeAll();

      Log.d(LOG_TAG,
          "removeNotAgreedData(), session: " + sessionResult + ", report: " + reportResult);
      result = sessionResult + reportResult;

    } catch (Exception e) {
      Log.w(LOG_TAG, e);
    }

    return result;
  }
}
