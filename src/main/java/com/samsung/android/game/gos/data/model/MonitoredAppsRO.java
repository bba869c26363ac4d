/*
 * Realm-stored pair recording that a subscriber package monitors another package; both names are
 * @Required, non-null strings.
 */
package com.samsung.android.game.gos.data.model;

import android.support.annotation.NonNull;

import io.realm.RealmObject;
import io.realm.annotations.Required;

public class MonitoredAppsRO extends RealmObject
{
    /**
     * Query field names; FIELD_NAME_SUBSCRIBER_PKGNAME has the same text as
     * EventSubscriptionRO.FIELD_NAME_PKGNAME.
     */
    public static final String FIELD_NAME_SUBSCRIBER_PKGNAME = "subscriberPkgName";
    public static final String FIELD_NAME_PKGNAME = "pkgName";

    @Required
    private String pkgName;

    @Required
    private String subscriberPkgName;

    @Deprecated
    public MonitoredAppsRO()
    {
        // Default constructor required by Realm
        this("", "");
    }

    /**
     * There is no primary key, so storing the same pair twice gives two rows unless callers check
     * first.
     */
    public MonitoredAppsRO(@NonNull String pkgName, @NonNull String subscriberPkgName)
    {
        this.pkgName = pkgName;
        this.subscriberPkgName = subscriberPkgName;
    }

    @NonNull
    public String getPkgName()
    {
        return pkgName;
    }

    @NonNull
    public String getSubscriberPkgName()
    {
        return subscriberPkgName;
    }
}
