package net.zensalia.utils;

import android.app.AlertDialog;
import android.content.Context;

public class NotificationUtils {

    private NotificationUtils() {
        throw new AssertionError();
    }

    /**
     * Shows an alert with the title and message, and an OK button that closes it.
     */
    public static void showDialogAler(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
