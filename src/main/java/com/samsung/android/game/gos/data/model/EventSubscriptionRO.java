/*
 * Realm-stored subscription linking an event name, a subscriber package and an intent action name.
 * All three are @Required strings, so Realm rejects a null in any of them once stored.
 */
package com.samsung.android.game.gos.data.model;

import android.support.annotation.NonNull;

import io.realm.RealmObject;
import io.realm.annotations.Required;

public class EventSubscriptionRO extends RealmObject
{
    /**
     * Query field names; FIELD_NAME_PKGNAME maps to the subscriberPkgName field, not to a field
     * named pkgName.
     */
    public static final String FIELD_NAME_PKGNAME = "subscriberPkgName";
    public static final String FIELD_NAME_EVENT_NAME = "eventName";

    public enum EVENTS
    {
        GAME_INSTALLED,
        GAME_RESUMED,
        GAME_PAUSED,
        GAME_UNINSTALLED,
        GAME_REPLACED,
        CATEGORY_CHANGED,
        MONITORED_APP_INSTALLED,
        MONITORED_APP_UNINSTALLED,
    }

    @Required
    private String eventName;

    @Required
    private String subscriberPkgName;

    @Required
    private String intentActionName;

    public EventSubscriptionRO()
    {
        this("", "", "");
    }

    public EventSubscriptionRO(@NonNull String eventName,
                               @NonNull String packageName,
                               @NonNull String intentActionName)
    {
        this.eventName = eventName;
        this.subscriberPkgName = packageName;
        this.intentActionName = intentActionName;
    }

    @NonNull
    public String getEventName()
    {
        return eventName;
    }

    @NonNull
    public String getSubscriberPackageName()
    {
        return subscriberPkgName;
    }

    @NonNull
    public String getIntentActionName()
    {
        return intentActionName;
    }
}
