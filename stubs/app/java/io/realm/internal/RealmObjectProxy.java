// Stand-in for Realm (not served by any registry): marks the generated proxy classes.
package io.realm.internal;

public interface RealmObjectProxy {
}
