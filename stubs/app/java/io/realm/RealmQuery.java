// Stand-in for Realm (not served by any registry): equality conditions on one model's table,
// all of which a row must meet; findAll gives live results filtered by them.
package io.realm;

import io.realm.internal.ColumnType;
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;
    /**
     * Each condition is {column index (Long), value (String or Boolean)}.
     */
    private final List<Object[]> conditions;

    RealmQuery(Realm realm, Class<E> clazz, List<Object[]> conditions) {
        this.realm = realm;
        this.clazz = clazz;
        this.conditions = new ArrayList<Object[]>(conditions);
    }

    public RealmQuery<E> equalTo(String fieldName, boolean value) {
        return add(fieldName, ColumnType.BOOLEAN, value);
    }

    /**
     * Strings are never null in the table, so a null value matches no row.
     */
    public RealmQuery<E> equalTo(String fieldName, String value) {
        return add(fieldName, ColumnType.STRING, value);
    }

    /**
     * Later conditions added to this query do not change the results.
     */
    public RealmResults<E> findAll() {
        return new RealmResults<E>(copy());
    }

    RealmQuery<E> copy() {
        return new RealmQuery<E>(realm, clazz, conditions);
    }

    /**
     * A proxy bound to the matching row at this position now.
     */
    E get(int location) {
        return realm.bind(clazz, rows().get(location));
    }

    /**
     * The rows that meet every condition now, in table order.
     */
    List<Row> rows() {
        List<Row> rows = new ArrayList<Row>();
        for (Row row : realm.table(clazz).getRows()) {
            if (matches(row)) {
                rows.add(row);
            }
        }
        return rows;
    }

    private boolean matches(Row row) {
        for (Object[] condition : conditions) {
            long column = (Long) condition[0];
            Object value = condition[1] instanceof Boolean ? row.getBoolean(column) : row.getString(column);
            if (!value.equals(condition[1])) {
                return false;
            }
        }
        return true;
    }

    /**
     * The field must be a column of that type, else IllegalArgumentException.
     */
    private RealmQuery<E> add(String fieldName, ColumnType type, Object value) {
        Table table = realm.table(clazz);
        long column = table.getColumnIndex(fieldName);
        if (column == -1 || table.getColumnType(column) != type) {
            throw new IllegalArgumentException("No " + type + " field '" + fieldName + "' in " + table.getName());
        }
        conditions.add(new Object[] {column, value});
        return this;
    }
}
