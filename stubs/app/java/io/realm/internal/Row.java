// Stand-in for Realm (not served by any registry): one row, holding its own values, so removing a
// row leaves the other rows' objects intact; its index is its current position in its table.
package io.realm.internal;

public class Row {

    private final Table table;
    private final Object[] values;
    private boolean removed;

    Row(Table table) {
        this.table = table;
        values = new Object[(int) table.getColumnCount()];
        for (int i = 0; i < values.length; i++) {
            values[i] = table.getColumnType(i).initial;
        }
    }

    public String getString(long column) {
        return (String) get(column);
    }

    /**
     * Strings are not nullable, so null throws IllegalArgumentException.
     */
    public void setString(long column, String value) {
        if (value == null) {
            throw new IllegalArgumentException("Null is not allowed in a string column.");
        }
        set(column, value);
    }

    public long getLong(long column) {
        return (Long) get(column);
    }

    public void setLong(long column, long value) {
        set(column, value);
    }

    public boolean getBoolean(long column) {
        return (Boolean) get(column);
    }

    public void setBoolean(long column, boolean value) {
        set(column, value);
    }

    public Table getTable() {
        return table;
    }

    /**
     * The current position, which drops by one when an earlier row is removed; -1 once removed.
     */
    public long getIndex() {
        return removed ? -1 : table.rows.indexOf(this);
    }

    public void remove() {
        table.transaction.checkWriting();
        checkAttached();
        table.rows.remove(this);
        removed = true;
    }

    private void checkAttached() {
        if (removed) {
            throw new IllegalStateException("This object was removed from its Realm.");
        }
    }

    private Object get(long column) {
        checkAttached();
        return values[(int) column];
    }

    private void set(long column, Object value) {
        table.transaction.checkWriting();
        checkAttached();
        values[(int) column] = value;
    }
}
