package net.zensalia.playmev2.utils;

import android.content.Context;

/**
 * Holds the app's one TinyDB. initialize must run first (PlayMe.onCreate calls it).
 */
public class TinyDbUtils {

    private static TinyDB sTinyDB;

    public static void initialize(Context context) {
        sTinyDB = new TinyDB(context);
    }

    public static TinyDB getTinyDB() {
        return sTinyDB;
    }
}
