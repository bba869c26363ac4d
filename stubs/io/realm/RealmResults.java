// Stands in for the Realm database library (io.realm): query results, a snapshot of the stored
// rows that matched when the query ran (the rows themselves, not copies).
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> {
    private final List<E> mRows;

    RealmResults(List<E> rows) {
        mRows = rows;
    }

    @Override
    public E get(int index) {
        return mRows.get(index);
    }

    @Override
    public int size() {
        return mRows.size();
    }

    // Deletes the rows still stored, with every link to them; only inside a transaction.
    public boolean deleteAllFromRealm() {
        boolean deleted = Realm.deleteRows(mRows, true);
        mRows.clear();
        return deleted;
    }
}
