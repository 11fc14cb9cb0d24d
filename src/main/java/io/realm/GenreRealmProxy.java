package io.realm;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnType;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zensalia.playmev2.realm.Genre;

/**
 * A Genre backed by one row of the class_Genre table. Every accessor checks the Realm before it
 * touches the row.
 */
public class GenreRealmProxy extends Genre
    implements RealmObjectProxy {

    /**
     * The INDEX_ fields are 0 until validateTable assigns them, so validateTable must run before
     * any accessor reads or writes a row.
     */
    private static long INDEX_NAME;
    private static long INDEX_ISSELECTED;
    private static long INDEX_DELETEABLE;
    /**
     * The order matches the column order in initTable. The list is unmodifiable, so getFieldNames
     * can hand it out directly.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("name");
        fieldNames.add("isSelected");
        fieldNames.add("deleteable");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    @Override
    public String getName() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(INDEX_NAME);
    }

    @Override
    public void setName(String value) {
        realm.checkIfValid();
        row.setString(INDEX_NAME, (String) value);
    }

    @Override
    public boolean isSelected() {
        realm.checkIfValid();
        return (boolean) row.getBoolean(INDEX_ISSELECTED);
    }

    @Override
    public void setSelected(boolean value) {
        realm.checkIfValid();
        row.setBoolean(INDEX_ISSELECTED, (boolean) value);
    }

    @Override
    public boolean isDeleteable() {
        realm.checkIfValid();
        return (boolean) row.getBoolean(INDEX_DELETEABLE);
    }

    @Override
    public void setDeleteable(boolean value) {
        realm.checkIfValid();
        row.setBoolean(INDEX_DELETEABLE, (boolean) value);
    }

    /**
     * Columns are created only when the table is absent. An existing table is returned unchanged
     * and is checked only by validateTable. Adding a field means changing this list, FIELD_NAMES,
     * the count of 3 in validateTable and the INDEX_ fields together.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_Genre")) {
            Table table = transaction.getTable("class_Genre");
            table.addColumn(ColumnType.STRING, "name");
            table.addColumn(ColumnType.BOOLEAN, "isSelected");
            table.addColumn(ColumnType.BOOLEAN, "deleteable");
            table.setPrimaryKey("");
            return table;
        }
        return transaction.getTable("class_Genre");
    }

    /**
     * Checks run in this order: the table exists, it has exactly 3 columns, each field name
     * resolves, then each column has the right type.
     */
    public static void validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_Genre")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The Genre class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_Genre");
        if (table.getColumnCount() != 3) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 3 but was " + table.getColumnCount());
        }
        Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
        for (long i = 0; i < 3; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        for (String fieldName : getFieldNames()) {
            // getColumnIndex returns -1 for a name the table lacks.
            if (table.getColumnIndex(fieldName) == -1) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field '" + fieldName + "' not found for type Genre");
            }
        }
        INDEX_NAME = table.getColumnIndex("name");
        INDEX_ISSELECTED = table.getColumnIndex("isSelected");
        INDEX_DELETEABLE = table.getColumnIndex("deleteable");

        if (columnTypes.get("name") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'name'");
        }

        if (columnTypes.get("isSelected") != ColumnType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'isSelected'");
        }

        if (columnTypes.get("deleteable") != ColumnType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'deleteable'");
        }
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }
}
