/*
 * Backs a Track with one row of the class_Track table, so every getter and setter reads or writes
 * a column of that row instead of a Java field. validateTable must run before any accessor is
 * used: it checks the stored table against the twelve expected columns and fills the static column
 * indices that all instances share. initTable creates the table with those columns when it is
 * absent. New rows come from realm.createObject and are filled from a JSONObject, a streaming
 * JsonReader or another Track; equals and hashCode identify an object by realm path, table name
 * and row index rather than by field values.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnType;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zensalia.playmev2.realm.Track;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance reads and writes through the inherited realm and row; every accessor calls
 * realm.checkIfValid() before it touches the row.
 */
public class TrackRealmProxy extends Track
    implements RealmObjectProxy {

    /**
     * Column positions of the persisted fields in the stored table; they are static, so one
     * validateTable call sets them for every proxy, and before that call Java leaves each at 0.
     */
    private static long INDEX_TRACKNAME;
    private static long INDEX_URLSTREAM;
    private static long INDEX_DURATION;
    private static long INDEX_URLARTWORK;
    private static long INDEX_TAGLIST;
    private static long INDEX_WAVEFORMURL;
    private static long INDEX_USER;
    private static long INDEX_GENRE;
    private static long INDEX_LABEL_NAME;
    private static long INDEX_BPM;
    private static long INDEX_ID;
    private static long INDEX_FAVOURITED;
    /**
     * Persisted field names in schema order; wrapped unmodifiable, so callers of getFieldNames
     * cannot change the list that validateTable iterates.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("trackName");
        fieldNames.add("urlStream");
        fieldNames.add("duration");
        fieldNames.add("urlArtwork");
        fieldNames.add("tagList");
        fieldNames.add("waveformUrl");
        fieldNames.add("user");
        fieldNames.add("genre");
        fieldNames.add("label_name");
        fieldNames.add("bpm");
        fieldNames.add("id");
        fieldNames.add("favourited");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Field name to column index, built by validateTable; it is null until that method runs and is
     * replaced by a new map on each run.
     */
    private static Map<String, Long> columnIndices;

    @Override
    public String getTrackName() {
        // Every accessor repeats this check before its row access; without it the call would reach
        // the row with no validity check on the realm.
        realm.checkIfValid();
        return (java.lang.String) row.getString(INDEX_TRACKNAME);
    }

    @Override
    public void setTrackName(String value) {
        realm.checkIfValid();
        row.setString(INDEX_TRACKNAME, (String) value);
    }

    @Override
    public String getUrlStream() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(INDEX_URLSTREAM);
    }

    @Override
    public void setUrlStream(String value) {
        realm.checkIfValid();
        row.setString(INDEX_URLSTREAM, (String) value);
    }

    @Override
    public int getDuration() {
        realm.checkIfValid();
        // The column holds a 64-bit integer and the cast keeps only the low 32 bits, so a stored
        // 4294967297 reads back as 1.
        return (int) row.getLong(INDEX_DURATION);
    }

    @Override
    public void setDuration(int value) {
        realm.checkIfValid();
        // An int widens to long without loss, so any value passed here reads back unchanged from
        // getDuration.
        row.setLong(INDEX_DURATION, (long) value);
    }

    @Override
    public String getUrlArtwork() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(INDEX_URLARTWORK);
    }

    @Override
    public void setUrlArtwork(String value) {
        realm.checkIfValid();
        row.setString(INDEX_URLARTWORK, (String) value);
    }

    @Override
    public String getTagList() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(INDEX_TAGLIST);
    }

    @Override
    public void setTagList(String value) {
        realm.checkIfValid();
        row.setString(INDEX_TAGLIST, (String) value);
    }

    @Override
    public String getWaveformUrl() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(INDEX_WAVEFORMURL);
    }

    @Override
    public void setWaveformUrl(String value) {
        realm.checkIfValid();
        row.setString(INDEX_WAVEFORMURL, (String) value);
    }

    @Override
    public String getUser() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(INDEX_USER);
    }

    @Override
    public void setUser(String value) {
        realm.checkIfValid();
        row.setString(INDEX_USER, (String) value);
    }

    @Override
    public String getGenre() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(INDEX_GENRE);
    }

    @Override
    public void setGenre(String value) {
        realm.checkIfValid();
        row.setString(INDEX_GENRE, (String) value);
    }

    @Override
    public String getLabel_name() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(INDEX_LABEL_NAME);
    }

    @Override
    public void setLabel_name(String value) {
        realm.checkIfValid();
        row.setString(INDEX_LABEL_NAME, (String) value);
    }

    @Override
    public int getBpm() {
        realm.checkIfValid();
        // Same narrowing as getDuration: a stored value outside the int range comes back with only
        // its low 32 bits.
        return (int) row.getLong(INDEX_BPM);
    }

    @Override
    public void setBpm(int value) {
        realm.checkIfValid();
        row.setLong(INDEX_BPM, (long) value);
    }

    @Override
    public String getId() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(INDEX_ID);
    }

    @Override
    public void setId(String value) {
        realm.checkIfValid();
        row.setString(INDEX_ID, (String) value);
    }

    @Override
    public boolean isFavourited() {
        realm.checkIfValid();
        return (boolean) row.getBoolean(INDEX_FAVOURITED);
    }

    @Override
    public void setFavourited(boolean value) {
        realm.checkIfValid();
        row.setBoolean(INDEX_FAVOURITED, (boolean) value);
    }

    /**
     * Returns the class_Track table, building it only when it does not yet exist.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        // An existing table is returned as is, without looking at its columns; checking them is
        // left to validateTable.
        if (!transaction.hasTable("class_Track")) {
            // Inside this branch getTable yields the new table, and the twelve columns are then
            // added with the same names and types that validateTable expects.
            Table table = transaction.getTable("class_Track");
            table.addColumn(ColumnType.STRING, "trackName");
            table.addColumn(ColumnType.STRING, "urlStream");
            table.addColumn(ColumnType.INTEGER, "duration");
            table.addColumn(ColumnType.STRING, "urlArtwork");
            table.addColumn(ColumnType.STRING, "tagList");
            table.addColumn(ColumnType.STRING, "waveformUrl");
            table.addColumn(ColumnType.STRING, "user");
            table.addColumn(ColumnType.STRING, "genre");
            table.addColumn(ColumnType.STRING, "label_name");
            table.addColumn(ColumnType.INTEGER, "bpm");
            table.addColumn(ColumnType.STRING, "id");
            table.addColumn(ColumnType.BOOLEAN, "favourited");
            table.setPrimaryKey("");
            return table;
        }
        return transaction.getTable("class_Track");
    }

    /**
     * Checks run in this order: table present, exactly 12 columns, every field name found, then
     * each field's type; the first failure throws RealmMigrationNeededException carrying the realm
     * path.
     */
    public static void validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_Track")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The Track class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_Track");
        if (table.getColumnCount() != 12) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 12 but was " + table.getColumnCount());
        }
        Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
        // The bound is the count of 12 verified just above; the loop maps each column's name to
        // its stored type for the type checks further down.
        for (long i = 0; i < 12; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        columnIndices = new HashMap<String, Long>();
        for (String fieldName : getFieldNames()) {
            // getColumnIndex returns -1 for an unknown name, which ends validation with an
            // exception before any INDEX_ field is written.
            long index = table.getColumnIndex(fieldName);
            if (index == -1) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field '" + fieldName + "' not found for type Track");
            }
            columnIndices.put(fieldName, index);
        }
        // The accessors read these static indices; they are looked up by name, so a table with the
        // same columns in another order still maps each field to its own column.
        INDEX_TRACKNAME = table.getColumnIndex("trackName");
        INDEX_URLSTREAM = table.getColumnIndex("urlStream");
        INDEX_DURATION = table.getColumnIndex("duration");
        INDEX_URLARTWORK = table.getColumnIndex("urlArtwork");
        INDEX_TAGLIST = table.getColumnIndex("tagList");
        INDEX_WAVEFORMURL = table.getColumnIndex("waveformUrl");
        INDEX_USER = table.getColumnIndex("user");
        INDEX_GENRE = table.getColumnIndex("genre");
        INDEX_LABEL_NAME = table.getColumnIndex("label_name");
        INDEX_BPM = table.getColumnIndex("bpm");
        INDEX_ID = table.getColumnIndex("id");
        INDEX_FAVOURITED = table.getColumnIndex("favourited");

        // Each field gets two checks, presence then type; the message names the Java type
        // expected, for example 'int' for the INTEGER columns duration and bpm.
        if (!columnTypes.containsKey("trackName")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'trackName'");
        }
        if (columnTypes.get("trackName") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'trackName'");
        }

        if (!columnTypes.containsKey("urlStream")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'urlStream'");
        }
        if (columnTypes.get("urlStream") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'urlStream'");
        }

        if (!columnTypes.containsKey("duration")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'duration'");
        }
        if (columnTypes.get("duration") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'duration'");
        }

        if (!columnTypes.containsKey("urlArtwork")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'urlArtwork'");
        }
        if (columnTypes.get("urlArtwork") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'urlArtwork'");
        }

        if (!columnTypes.containsKey("tagList")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'tagList'");
        }
        if (columnTypes.get("tagList") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'tagList'");
        }

        if (!columnTypes.containsKey("waveformUrl")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'waveformUrl'");
        }
        if (columnTypes.get("waveformUrl") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'waveformUrl'");
        }

        if (!columnTypes.containsKey("user")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'user'");
        }
        if (columnTypes.get("user") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'user'");
        }

        if (!columnTypes.containsKey("genre")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'genre'");
        }
        if (columnTypes.get("genre") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'genre'");
        }

        if (!columnTypes.containsKey("label_name")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'label_name'");
        }
        if (columnTypes.get("label_name") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'label_name'");
        }

        if (!columnTypes.containsKey("bpm")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'bpm'");
        }
        if (columnTypes.get("bpm") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'bpm'");
        }

        if (!columnTypes.containsKey("id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'id'");
        }
        if (columnTypes.get("id") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'id'");
        }

        if (!columnTypes.containsKey("favourited")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'favourited'");
        }
        if (columnTypes.get("favourited") != ColumnType.BOOLEAN) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'favourited'");
        }

    }

    public static java.lang.String getTableName() {
        return "class_Track";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Returns the map built by the latest validateTable call, or null if that method has not run
     * yet.
     */
    public static Map<String,Long> getColumnIndices() {
        return columnIndices;
    }

    /**
     * The row is created before any key is read, so every call adds a new row to the realm.
     */
    public static Track createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // getInt and getBoolean throw JSONException when a value cannot be converted, which stops
        // filling partway and propagates to the caller with the row already created.
        Track obj = realm.createObject(Track.class);
        // Missing or null keys leave the field untouched
        if (!json.isNull("trackName")) {
            obj.setTrackName((String) json.getString("trackName"));
        }
        if (!json.isNull("urlStream")) {
            obj.setUrlStream((String) json.getString("urlStream"));
        }
        if (!json.isNull("duration")) {
            // getInt converts any numeric value to int, so a JSON value of 120.0 sets a duration
            // of 120.
            obj.setDuration((int) json.getInt("duration"));
        }
        if (!json.isNull("urlArtwork")) {
            obj.setUrlArtwork((String) json.getString("urlArtwork"));
        }
        if (!json.isNull("tagList")) {
            obj.setTagList((String) json.getString("tagList"));
        }
        if (!json.isNull("waveformUrl")) {
            obj.setWaveformUrl((String) json.getString("waveformUrl"));
        }
        if (!json.isNull("user")) {
            obj.setUser((String) json.getString("user"));
        }
        if (!json.isNull("genre")) {
            obj.setGenre((String) json.getString("genre"));
        }
        if (!json.isNull("label_name")) {
            obj.setLabel_name((String) json.getString("label_name"));
        }
        if (!json.isNull("bpm")) {
            obj.setBpm((int) json.getInt("bpm"));
        }
        if (!json.isNull("id")) {
            obj.setId((String) json.getString("id"));
        }
        if (!json.isNull("favourited")) {
            obj.setFavourited((boolean) json.getBoolean("favourited"));
        }
        return obj;
    }

    /**
     * Like the JSONObject variant it always creates a new row, but it reads the object token by
     * token instead of from a parsed tree.
     */
    public static Track createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        Track obj = realm.createObject(Track.class);
        // beginObject requires the reader to sit at the start of an object; the whole object up to
        // endObject is consumed, leaving the reader just after it.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // Null values and unknown names are skipped
            if (name.equals("trackName") && reader.peek() != JsonToken.NULL) {
                obj.setTrackName((String) reader.nextString());
            } else if (name.equals("urlStream") && reader.peek() != JsonToken.NULL) {
                obj.setUrlStream((String) reader.nextString());
            } else if (name.equals("duration") && reader.peek() != JsonToken.NULL) {
                // nextInt throws NumberFormatException when the token is a number that is not a
                // whole int, such as 1.5, leaving the object partly filled.
                obj.setDuration((int) reader.nextInt());
            } else if (name.equals("urlArtwork") && reader.peek() != JsonToken.NULL) {
                obj.setUrlArtwork((String) reader.nextString());
            } else if (name.equals("tagList") && reader.peek() != JsonToken.NULL) {
                obj.setTagList((String) reader.nextString());
            } else if (name.equals("waveformUrl") && reader.peek() != JsonToken.NULL) {
                obj.setWaveformUrl((String) reader.nextString());
            } else if (name.equals("user") && reader.peek() != JsonToken.NULL) {
                obj.setUser((String) reader.nextString());
            } else if (name.equals("genre") && reader.peek() != JsonToken.NULL) {
                obj.setGenre((String) reader.nextString());
            } else if (name.equals("label_name") && reader.peek() != JsonToken.NULL) {
                obj.setLabel_name((String) reader.nextString());
            } else if (name.equals("bpm") && reader.peek() != JsonToken.NULL) {
                obj.setBpm((int) reader.nextInt());
            } else if (name.equals("id") && reader.peek() != JsonToken.NULL) {
                obj.setId((String) reader.nextString());
            } else if (name.equals("favourited") && reader.peek() != JsonToken.NULL) {
                obj.setFavourited((boolean) reader.nextBoolean());
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /**
     * Returns the object itself when it already lives in this realm, otherwise a new row holding a
     * copy of its values.
     */
    public static Track copyOrUpdate(Realm realm, Track object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        // Realms are matched by path; an object whose realm is null, or whose realm has another
        // path, goes to copy.
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        return copy(realm, object, update, cache);
    }

    public static Track copy(Realm realm, Track newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        // The cache maps the source object to its new row before the fields are copied; the cast
        // requires createObject to return a RealmObjectProxy.
        Track realmObject = realm.createObject(Track.class);
        cache.put(newObject, (RealmObjectProxy) realmObject);
        // Null strings are written as empty strings, so after a copy no string column holds null;
        // the int and boolean fields are copied directly.
        realmObject.setTrackName(newObject.getTrackName() != null ? newObject.getTrackName() : "");
        realmObject.setUrlStream(newObject.getUrlStream() != null ? newObject.getUrlStream() : "");
        realmObject.setDuration(newObject.getDuration());
        realmObject.setUrlArtwork(newObject.getUrlArtwork() != null ? newObject.getUrlArtwork() : "");
        realmObject.setTagList(newObject.getTagList() != null ? newObject.getTagList() : "");
        realmObject.setWaveformUrl(newObject.getWaveformUrl() != null ? newObject.getWaveformUrl() : "");
        realmObject.setUser(newObject.getUser() != null ? newObject.getUser() : "");
        realmObject.setGenre(newObject.getGenre() != null ? newObject.getGenre() : "");
        realmObject.setLabel_name(newObject.getLabel_name() != null ? newObject.getLabel_name() : "");
        realmObject.setBpm(newObject.getBpm());
        realmObject.setId(newObject.getId() != null ? newObject.getId() : "");
        realmObject.setFavourited(newObject.isFavourited());
        return realmObject;
    }

    /**
     * Overwrites every column of an existing row with the values of newObject, using the same
     * null-to-empty-string rule as copy, and returns that same row object.
     */
    static Track update(Realm realm, Track realmObject, Track newObject, Map<RealmObject,RealmObjectProxy> cache) {
        realmObject.setTrackName(newObject.getTrackName() != null ? newObject.getTrackName() : "");
        realmObject.setUrlStream(newObject.getUrlStream() != null ? newObject.getUrlStream() : "");
        realmObject.setDuration(newObject.getDuration());
        realmObject.setUrlArtwork(newObject.getUrlArtwork() != null ? newObject.getUrlArtwork() : "");
        realmObject.setTagList(newObject.getTagList() != null ? newObject.getTagList() : "");
        realmObject.setWaveformUrl(newObject.getWaveformUrl() != null ? newObject.getWaveformUrl() : "");
        realmObject.setUser(newObject.getUser() != null ? newObject.getUser() : "");
        realmObject.setGenre(newObject.getGenre() != null ? newObject.getGenre() : "");
        realmObject.setLabel_name(newObject.getLabel_name() != null ? newObject.getLabel_name() : "");
        realmObject.setBpm(newObject.getBpm());
        realmObject.setId(newObject.getId() != null ? newObject.getId() : "");
        realmObject.setFavourited(newObject.isFavourited());
        return realmObject;
    }

    @Override
    public String toString() {
        // Checked first because every getter below calls realm.checkIfValid(); a valid object
        // prints as Track = [{trackName:...},{urlStream:...},...,{favourited:false}], and a null
        // string prints as null.
        if (!isValid()) { return "Invalid object"; }
        StringBuilder stringBuilder = new StringBuilder("Track = [");
        stringBuilder.append("{trackName:");
        stringBuilder.append(getTrackName());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{urlStream:");
        stringBuilder.append(getUrlStream());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{duration:");
        stringBuilder.append(getDuration());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{urlArtwork:");
        stringBuilder.append(getUrlArtwork());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{tagList:");
        stringBuilder.append(getTagList());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{waveformUrl:");
        stringBuilder.append(getWaveformUrl());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{user:");
        stringBuilder.append(getUser());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{genre:");
        stringBuilder.append(getGenre());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{label_name:");
        stringBuilder.append(getLabel_name());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{bpm:");
        stringBuilder.append(getBpm());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{id:");
        stringBuilder.append(getId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{favourited:");
        stringBuilder.append(isFavourited());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Hashes the same three values that equals compares, so two proxies on the same row hash alike
     * whatever their field values.
     */
    @Override
    public int hashCode() {
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into 32 bits by XOR of its halves; with both names null and
        // row 5 the result is 17*31*31 + 5 = 16342.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means only another TrackRealmProxy can be equal, never a plain Track
        // with the same values.
        if (o == null || getClass() != o.getClass()) return false;

        TrackRealmProxy aTrack = (TrackRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aTrack.realm.getPath();
        // Paths are compared null-safely: two null paths count as equal, while one null path makes
        // the objects unequal.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aTrack.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Same realm and table but a different row index means a different stored object, even
        // when every field value matches.
        if (row.getIndex() != aTrack.row.getIndex()) return false;

        return true;
    }
}
