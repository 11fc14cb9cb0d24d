// Stand-in for Realm (not served by any registry): thrown when a stored table does not match the
// model a proxy validates.
package io.realm.exceptions;

public class RealmMigrationNeededException extends RuntimeException {

    public RealmMigrationNeededException(String path, String message) {
        super(message);
    }
}
