/*
 * Declares a Realm module whose schema contains only the ReportRO class.
 */
package com.samsung.android.game.gos.data.model;

import io.realm.annotations.RealmModule;

@RealmModule(classes = {
        ReportRO.class
})
public class ReportModule {
}
