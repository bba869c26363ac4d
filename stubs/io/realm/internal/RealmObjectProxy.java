// Stands in for the Realm database library (io.realm): the interface of its generated proxies.
// No class implements it here; the stand-in keeps plain objects as rows.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
