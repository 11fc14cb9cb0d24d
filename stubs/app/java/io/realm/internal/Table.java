// Stand-in for Realm (not served by any registry): one in-memory table, its named and typed
// columns and its rows in insertion order.
package io.realm.internal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Table {

    final ImplicitTransaction transaction;
    private final String name;
    private final List<String> columnNames = new ArrayList<String>();
    private final List<ColumnType> columnTypes = new ArrayList<ColumnType>();
    final List<Row> rows = new ArrayList<Row>();

    Table(ImplicitTransaction transaction, String name) {
        this.transaction = transaction;
        this.name = name;
    }

    /**
     * Columns are added only to a new table, before it has rows.
     */
    public void addColumn(ColumnType type, String name) {
        columnTypes.add(type);
        columnNames.add(name);
    }

    /**
     * "" means no primary key, the only case the models use.
     */
    public void setPrimaryKey(String field) {
        if (!field.isEmpty()) {
            throw new UnsupportedOperationException("Primary keys are not supported: " + field);
        }
    }

    public long getColumnCount() {
        return columnNames.size();
    }

    public String getColumnName(long index) {
        return columnNames.get((int) index);
    }

    public ColumnType getColumnType(long index) {
        return columnTypes.get((int) index);
    }

    /**
     * Returns -1 for a name the table lacks.
     */
    public long getColumnIndex(String name) {
        return columnNames.indexOf(name);
    }

    public String getName() {
        return name;
    }

    /**
     * Appends a row holding each column's initial value: "", 0 or false.
     */
    public Row addRow() {
        transaction.checkWriting();
        Row row = new Row(this);
        rows.add(row);
        return row;
    }

    /**
     * A read-only view of the rows as they are now, in insertion order.
     */
    public List<Row> getRows() {
        return Collections.unmodifiableList(rows);
    }
}
