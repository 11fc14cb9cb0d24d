package net.zensalia.playmev2.utils;

import android.content.Context;

import io.realm.Realm;

/**
 * Holds the app's Realm. PlayMe.onCreate calls init before any screen or the service asks for it.
 */
public class RealmUtils {

    private static Realm sRealm;

    public static void init(Context context) {
        sRealm = Realm.getInstance(context);
    }

    /**
     * Null until init has run.
     */
    public static Realm getRealm() {
        return sRealm;
    }
}
