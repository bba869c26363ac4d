/*
 * Holds an IPM version and a training version as two integers, kept in GlobalDAO as one string
 * such as "3.7". Loading parses that string and sets both fields to 0 when it is null or does not
 * split into exactly two parts. updateToDb sets the fields and the stored string together.
 */
package com.samsung.android.game.gos.feature.ipm.updater;

import android.content.Context;

import com.samsung.android.game.gos.data.dao.GlobalDAO;

import java.util.regex.Pattern;

public class Version {
    public int mDbIpmVer = 0;
    public int mDbTraVer = 0;

    public Version(int ipmVer, int traVer) {
        mDbIpmVer = ipmVer;
        mDbTraVer = traVer;
    }

    /**
     * Loads both fields from GlobalDAO at construction; context is not used by the load.
     */
    public Version(Context context) {
        updateFromDb(context);
    }

    public void updateFromDb(Context context) {
        String dbs = GlobalDAO.getInstance().getIpmTrainingVersion();
        parse(dbs);
    }

    public void updateToDb(Context context, int ipmVer, int traVer) {
        mDbIpmVer = ipmVer;
        mDbTraVer = traVer;
        GlobalDAO.getInstance().setIpmTrainingVersion(ipmVer + "." + traVer);
    }

    private void parse(String dbs) {
        if (dbs != null) {
            // Pattern.quote is needed because split takes a regex, where a bare "." would match
            // any character.
            String[] dbVer = dbs.split(Pattern.quote("."));
            if ((dbVer != null) && (dbVer.length == 2)) {
                // A non-numeric part makes parseInt throw NumberFormatException, which propagates
                // to the caller.
                mDbIpmVer = Integer.parseInt(dbVer[0]);
                mDbTraVer = Integer.parseInt(dbVer[1]);
                return;
            }
        }

        mDbIpmVer = 0;
        mDbTraVer = 0;
    }
}
