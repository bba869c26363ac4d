// Stands in for the Realm database library (io.realm): the list type of to-many links.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {

    // Deletes every element from the store (which also takes them out of this list when it
    // belongs to a stored row); only inside a transaction.
    public boolean deleteAllFromRealm() {
        return Realm.deleteRows(new ArrayList<>(this), false);
    }
}
