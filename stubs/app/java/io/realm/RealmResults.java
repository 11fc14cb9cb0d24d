// Stand-in for Realm (not served by any registry): the live results of a query. Each call reads
// the table again, so later inserts, removals and changes show.
package io.realm;

import java.util.AbstractList;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final RealmQuery<E> query;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
    }

    /**
     * A query that starts from the conditions of these results.
     */
    public RealmQuery<E> where() {
        return query.copy();
    }

    @Override
    public E get(int location) {
        return query.get(location);
    }

    @Override
    public int size() {
        return query.rows().size();
    }
}
