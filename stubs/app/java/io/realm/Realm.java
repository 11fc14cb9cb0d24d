// Stand-in for Realm (not served by any registry): an in-process table store, kept for the life of
// the process and keyed by path, with no disk. Each model's table is set up by its proxy
// (io.realm.<Model>RealmProxy), and objects are handed out as proxies bound to rows.
package io.realm;

import android.content.Context;

import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class Realm {

    private static final Map<String, Realm> REALMS = new HashMap<String, Realm>();

    private final ImplicitTransaction transaction;
    private final Map<Class<?>, Table> tables = new HashMap<Class<?>, Table>();

    private Realm(String path) {
        transaction = new ImplicitTransaction(path);
    }

    /**
     * The Realm at filesDir/default.realm. The same path gives the same instance, and its data,
     * for the rest of the process.
     */
    public static synchronized Realm getInstance(Context context) {
        String path = context.getFilesDir() + "/default.realm";
        if (!REALMS.containsKey(path)) {
            REALMS.put(path, new Realm(path));
        }
        return REALMS.get(path);
    }

    public String getPath() {
        return transaction.getPath();
    }

    /**
     * Nothing to check: this Realm is never closed and is not bound to a thread.
     */
    public void checkIfValid() {
    }

    public void beginTransaction() {
        transaction.setWriting(true);
    }

    public void commitTransaction() {
        transaction.setWriting(false);
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        return bind(clazz, table(clazz).addRow());
    }

    /**
     * Stores a copy of an unmanaged object through its proxy's copyOrUpdate, so null strings are
     * stored as "". Returns the stored object; one already stored here is returned as it is.
     */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyToRealm(E object) {
        Class<?> clazz = object instanceof RealmObjectProxy ? object.getClass().getSuperclass() : object.getClass();
        return (E) callProxy(clazz, "copyOrUpdate", new Class<?>[] {Realm.class, clazz, boolean.class, Map.class},
                this, object, false, new HashMap<RealmObject, RealmObjectProxy>());
    }

    /**
     * Live results: every call reads the table as it is then.
     */
    public <E extends RealmObject> RealmResults<E> allObjects(Class<E> clazz) {
        return new RealmQuery<E>(this, clazz, new ArrayList<Object[]>()).findAll();
    }

    /**
     * The model's table, set up and checked by its proxy's initTable and validateTable the first
     * time this Realm meets the model.
     */
    Table table(Class<?> clazz) {
        if (!tables.containsKey(clazz)) {
            Class<?>[] types = {ImplicitTransaction.class};
            Table table = (Table) callProxy(clazz, "initTable", types, transaction);
            callProxy(clazz, "validateTable", types, transaction);
            tables.put(clazz, table);
        }
        return tables.get(clazz);
    }

    /**
     * A new proxy of the model bound to the row.
     */
    <E extends RealmObject> E bind(Class<E> clazz, Row row) {
        try {
            E object = clazz.cast(proxyClass(clazz).getConstructor().newInstance());
            object.realm = this;
            object.row = row;
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Calls a static method of the model's proxy; what the method throws is thrown as it is.
     */
    private static Object callProxy(Class<?> clazz, String name, Class<?>[] types, Object... args) {
        try {
            return proxyClass(clazz).getMethod(name, types).invoke(null, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new IllegalStateException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Class<?> proxyClass(Class<?> clazz) throws ClassNotFoundException {
        return Class.forName("io.realm." + clazz.getSimpleName() + "RealmProxy");
    }
}
