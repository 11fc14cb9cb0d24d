// Stand-in for Realm (not served by any registry): the in-memory tables of one Realm path, by
// name, and whether a write transaction is open on them.
package io.realm.internal;

import java.util.HashMap;
import java.util.Map;

public class ImplicitTransaction {

    private final String path;
    private final Map<String, Table> tables = new HashMap<String, Table>();
    private boolean writing;

    public ImplicitTransaction(String path) {
        this.path = path;
    }

    public boolean hasTable(String name) {
        return tables.containsKey(name);
    }

    /**
     * Creates an empty table, without columns, when none has this name.
     */
    public Table getTable(String name) {
        if (!hasTable(name)) {
            tables.put(name, new Table(this, name));
        }
        return tables.get(name);
    }

    public String getPath() {
        return path;
    }

    /**
     * Opens (true) or closes (false) the write transaction. Opening one twice, or closing none,
     * throws IllegalStateException.
     */
    public void setWriting(boolean writing) {
        if (this.writing == writing) {
            throw new IllegalStateException(writing ? "A transaction is already open." : "No transaction is open.");
        }
        this.writing = writing;
    }

    /**
     * Every change of a row (add, set, remove) needs an open write transaction, as in Realm.
     */
    void checkWriting() {
        if (!writing) {
            throw new IllegalStateException("Changing a Realm needs a transaction: call beginTransaction first.");
        }
    }
}
