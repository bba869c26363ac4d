/*
 * Keeps one permission record per client package in the default Realm as PerfDataPermissionRO and
 * converts it to and from PerfPermissionData. addPermissionData upserts the record keyed by
 * pkgName, and addPermSignatureLvl is a shortcut to it. getPermissionsForPkg reads the record
 * back. Enums are stored as ordinals and restored through values(), so the two paths must agree on
 * the enum order.
 */
package com.samsung.android.game.gos.data.dao;

import android.util.Log;

import com.samsung.android.game.gos.data.PerfPermissionData;
import com.samsung.android.game.gos.data.model.PerfDataPermissionRO;
import com.samsung.android.game.gos.gpp.RinglogPermissionHandler;
import com.samsung.android.game.gos.util.TypeConverter;

import io.realm.Realm;
import io.realm.exceptions.RealmError;

public class PerfDataPermissionDAO extends BasicDAO {
    private static final String TAG = "GOS:PerfDataPermissionDAO";

    public static PerfDataPermissionDAO getInstance() {
        return PerfDataPermissionDAO.SingletonHolder.INSTANCE;
    }

    /**
     * Records SIGNATURE policy with ALLOW_ALL and no parameter list.
     */
    public boolean addPermSignatureLvl(String clientPkg, long lastHandshakeTime) {
        return addPermissionData(clientPkg, RinglogPermissionHandler.PERM_POLICY.SIGNATURE,
                RinglogPermissionHandler.PERM_TYPES.ALLOW_ALL, null, lastHandshakeTime);
    }

    public boolean addPermissionData(String clientPkg, RinglogPermissionHandler.PERM_POLICY permPolicy, RinglogPermissionHandler.PERM_TYPES permType, String paramsList, long lastHandshakeTime) {
        boolean returnVal = false;

        // Returns false with no database access when a required argument is null. paramsList may
        // be null.
        if (clientPkg == null || permPolicy == null || permType == null)
            return false;

        try (Realm db = Realm.getDefaultInstance()) {
            db.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    PerfDataPermissionRO dbRealmResult =
                            realm.where(PerfDataPermissionRO.class).equalTo("pkgName", clientPkg).findFirst();

                    // The record is fetched first, so an existing row is updated in place rather
                    // than duplicated.
                    if (dbRealmResult == null) {
                        dbRealmResult = new PerfDataPermissionRO();
                        dbRealmResult.setPkgName(clientPkg);
                    }

                    // Ordinals are stored, so reordering PERM_POLICY or PERM_TYPES constants
                    // changes the meaning of rows already saved.
                    dbRealmResult.setPermPolicy(permPolicy.ordinal());
                    dbRealmResult.setPermType(permType.ordinal());
                    // The handshake time is saved as the formatted string from TypeConverter, not
                    // as the raw long.
                    dbRealmResult.setLastHandshakeTime(TypeConverter.getDateFormattedTime(lastHandshakeTime));
                    // The parameter list is only written for SERVER or LOCAL_LIST, and null
                    // becomes "". For other policies, an updated row keeps its previous list.
                    if (permPolicy == RinglogPermissionHandler.PERM_POLICY.SERVER || permPolicy == RinglogPermissionHandler.PERM_POLICY.LOCAL_LIST) {
                        if (paramsList != null)
                            dbRealmResult.setParamListCsv(paramsList);
                        else
                            dbRealmResult.setParamListCsv("");
                    }
                    realm.copyToRealmOrUpdate(dbRealmResult);
                }
            });
            returnVal = true;
        } catch (RealmError re) {
            Log.e(TAG, "addPermissionData " + re);
        }
        return returnVal;
    }

    /**
     * Returns null for a null package or a missing record. Otherwise the fields are copied into a
     * plain PerfPermissionData, so the result does not depend on the Realm closed at the end of
     * the try.
     */
    public PerfPermissionData getPermissionsForPkg(String clientPkg) {
        if (clientPkg == null)
            return null;

        PerfPermissionData returnVal = null;

        try (Realm db = Realm.getDefaultInstance()) {
            PerfDataPermissionRO dbRealmResult =
                    db.where(PerfDataPermissionRO.class).equalTo("pkgName", clientPkg).findFirst();

            if (dbRealmResult != null) {
                returnVal = new PerfPermissionData();
                returnVal.setPkgName(dbRealmResult.getPkgName());
                returnVal.setPermPolicy(RinglogPermissionHandler.PERM_POLICY.values()[dbRealmResult.getPermPolicy()]);
                returnVal.setPermType(RinglogPermissionHandler.PERM_TYPES.values()[dbRealmResult.getPermType()]);
                returnVal.setParamListCsv(dbRealmResult.getParamListCsv());
                returnVal.setLastHandshakeTime(dbRealmResult.getLastHandshakeTime());
            }
        }
        return returnVal;
    }


    private static class SingletonHolder {
        private static final PerfDataPermissionDAO INSTANCE = new PerfDataPermissionDAO();
    }
}
