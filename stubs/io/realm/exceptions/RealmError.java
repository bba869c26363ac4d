// Stands in for the Realm database library (io.realm): the error its native store could raise.
package io.realm.exceptions;

public class RealmError extends Error {
}
