/*
 * Looks up a package's stored data and turns it into JSON for a test request, using a custom Moshi
 * adapter for PkgData.
 */
package com.samsung.android.game.gos.test.gostester;

import android.content.Context;
import android.util.Log;

import com.samsung.android.game.gos.data.PkgData;
import com.samsung.android.game.gos.data.dao.PackageDAO;
import com.squareup.moshi.Moshi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers test_features with the stored data of a package in the flat JsonPkgData form.
 */
public class GosTester {
    private static final String LOG_TAG = "GOS:GosTester";

    public static String getTestApiResponse(Context context, String jsonParameter) throws JSONException {
        // A null parameter becomes an empty object, so getString then throws JSONException for the
        // missing package_name.
        JSONObject jsonObject = new JSONObject(jsonParameter == null ? "{}" : jsonParameter);
        String pkgName = jsonObject.getString("package_name");
        Log.d(LOG_TAG, "getTestApiResponse(), pkgName: " + pkgName);

        PkgData pkgData = PackageDAO.getInstance().getPkgData(pkgName);
        if (pkgData == null) {
            // An unknown package gives null, not JSON.
            return null;
        }

        Moshi moshi = new Moshi.Builder().add(new PkgDataMoshiAdapter()).build();
        return moshi.adapter(PkgData.class).toJson(pkgData);
    }
}
