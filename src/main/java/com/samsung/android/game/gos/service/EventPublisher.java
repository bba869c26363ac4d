/*
 * Sends broadcast intents that tell subscribed packages about events.
 * publishCategoryChangedEventList looks up the subscribers of the category-changed event and, for
 * each one, calls publishEvent once per changed package. publishEvent builds an intent for the
 * subscriber's action, limited to that subscriber's package, carrying the event name, the package
 * name and the given extras.
 */
package com.samsung.android.game.gos.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.samsung.android.game.gos.data.dao.EventSubscriptionDAO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventPublisher {
    private static final String LOG_TAG = "GOS:EventPublisher";

    private static final String EXTRA_EVENT_NAME = "event_name";
    private static final String EXTRA_PACKAGE_NAME = "package_name";
    private static final String EXTRA_PREV_CATEGORY = "prev_category";
    private static final String EXTRA_NEW_CATEGORY = "new_category";
    private static final String EXTRA_SERVER_CATEGORY = "server_category";

    private static final String EVENT_CATEGORY_CHANGED = "CATEGORY_CHANGED";

    public static void publishEvent(Context context, String subscriberPkgName, String intentActionName,
                                    String eventName, String pkgName, Map<String, String> extras) {
        Log.d(LOG_TAG, "publishEvent(), subscriber: " + subscriberPkgName + ", action: " + intentActionName
                + ", event: " + eventName + ", pkgName: " + pkgName);

        Intent intent = new Intent(intentActionName).setPackage(subscriberPkgName);
        intent.putExtra(EXTRA_EVENT_NAME, eventName);
        intent.putExtra(EXTRA_PACKAGE_NAME, pkgName);
        // Extras go in after the two fixed entries, so an extra with the same key replaces them.
        for (Map.Entry<String, String> extra : extras.entrySet()) {
            intent.putExtra(extra.getKey(), extra.getValue());
        }
        context.sendBroadcast(intent);
    }

    public static void publishCategoryChangedEventList(Context context, List<String> pkgNames,
                                                       List<String> prevCategories, List<String> newCategories,
                                                       List<String> serverCategories) {
        // Keyed by subscriber package and valued by the intent action that subscriber listens for,
        // as publishEvent uses them.
        Map<String, String> subscribers =
                EventSubscriptionDAO.getInstance().getSubscriberListOfEvent(EVENT_CATEGORY_CHANGED);

        for (Map.Entry<String, String> subscriber : subscribers.entrySet()) {
            // The four lists are parallel and must each be at least as long as pkgNames, or get(i)
            // throws. Two subscribers and three packages give six broadcasts.
            for (int i = 0; i < pkgNames.size(); i++) {
                Map<String, String> extras = new HashMap<>();
                extras.put(EXTRA_PREV_CATEGORY, prevCategories.get(i));
                extras.put(EXTRA_NEW_CATEGORY, newCategories.get(i));
                extras.put(EXTRA_SERVER_CATEGORY, serverCategories.get(i));
                publishEvent(context, subscriber.getKey(), subscriber.getValue(),
                        EVENT_CATEGORY_CHANGED, pkgNames.get(i), extras);
            }
        }
    }
}
