/*
 * Decides whether a package may read ring-log data. It checks either that the package has the same
 * signing certificate as this app, or that a permission stored in PerfDataPermissionDAO has type
 * ALLOW_ALL.
 */
package com.samsung.android.game.gos.gpp;

import android.content.Context;
import android.content.pm.PackageManager;

import com.samsung.android.game.gos.data.PerfPermissionData;
import com.samsung.android.game.gos.data.dao.PerfDataPermissionDAO;

public class RinglogPermissionHandler {

    // The ordinals of these enums are stored: never reorder them, add new constants last.
    public enum PERM_POLICY {
        SIGNATURE,
        SERVER,
        LOCAL_LIST
    }

    public enum PERM_TYPES {
        ALLOW_ALL
    }

    public static boolean isSameSignature(Context context, String pkgName) {
        // Only SIGNATURE_MATCH counts; any other result from the package manager, including one
        // for an unknown package, gives false.
        return context.getPackageManager().checkSignatures(context.getPackageName(), pkgName)
                == PackageManager.SIGNATURE_MATCH;
    }

    public static boolean isAllowed(String pkgName) {
        // No stored record means denied, and so does a record whose type is anything other than
        // ALLOW_ALL.
        PerfPermissionData permissionData = PerfDataPermissionDAO.getInstance().getPermissionsForPkg(pkgName);
        return permissionData != null && permissionData.getPermType() == PERM_TYPES.ALLOW_ALL;
    }
}
