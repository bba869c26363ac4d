// Stands in for the Realm database library (io.realm): base class of the stored models.
// A stored row is the object itself, flagged managed while it is in the store.
package io.realm;

import java.io.Serializable;
import java.util.Collections;

public abstract class RealmObject implements RealmModel, Serializable {
    // True only for rows held by the store; never copied, never written to the file.
    transient boolean managed;

    public final boolean isManaged() {
        return managed;
    }

    // Removes this row and every link to it; only inside a transaction.
    public final void deleteFromRealm() {
        Realm.deleteRows(Collections.singletonList(this), false);
    }
}
