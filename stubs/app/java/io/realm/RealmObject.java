// Stand-in for Realm (not served by any registry): the base of the models. A model made with new
// is unmanaged; the proxies Realm hands out have realm and row set and read and write the row.
package io.realm;

import io.realm.internal.Row;

public abstract class RealmObject {

    protected Realm realm;
    protected Row row;

    /**
     * True while this object is bound to a row still in its table.
     */
    public boolean isValid() {
        return row != null && row.getIndex() != -1;
    }

    /**
     * Removes the row inside a transaction; later rows move up one position.
     */
    public void removeFromRealm() {
        realm.checkIfValid();
        row.remove();
    }
}
