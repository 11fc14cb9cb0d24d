// Stand-in for Realm (not served by any registry): the column types of the in-process tables,
// each with the value a new row starts with.
package io.realm.internal;

public enum ColumnType {
    STRING(""), INTEGER(0L), BOOLEAN(false);

    final Object initial;

    ColumnType(Object initial) {
        this.initial = initial;
    }
}
