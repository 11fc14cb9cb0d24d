package net.zensalia.utils;

import android.util.Log;

/**
 * Writes to the Android log. The tag is a String, or else any object (an activity, a service, an
 * anonymous class), whose simple class name is used.
 */
public class Logger {

    private Logger() {
        throw new AssertionError();
    }

    public static void d(Object tag, String message) {
        Log.d(tagOf(tag), message);
    }

    public static void e(Object tag, String message) {
        Log.e(tagOf(tag), message);
    }

    private static String tagOf(Object tag) {
        return tag instanceof String ? (String) tag : tag.getClass().getSimpleName();
    }
}
