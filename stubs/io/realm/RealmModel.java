// Stands in for the Realm database library (io.realm): marker of the classes the store keeps.
package io.realm;

public interface RealmModel {
}
