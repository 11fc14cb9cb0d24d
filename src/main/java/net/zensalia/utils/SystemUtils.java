package net.zensalia.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Point;
import android.view.WindowManager;

import java.util.List;

public class SystemUtils {

    private SystemUtils() {
        throw new AssertionError();
    }

    /**
     * The screen size in pixels, x the width and y the height.
     */
    public static Point getScreenSize(Context context) {
        Point size = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
        return size;
    }

    /**
     * Android 5.0 and later refuse to start a service from an implicit intent. This returns a copy
     * of the intent aimed at the one service that answers its action, or null when none or several
     * do.
     */
    public static Intent createExplicitFromImplicitIntent(Context context, Intent implicitIntent) {
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentServices(implicitIntent, 0);
        if (resolveInfos == null || resolveInfos.size() != 1) {
            return null;
        }
        ServiceInfo serviceInfo = resolveInfos.get(0).serviceInfo;
        Intent explicitIntent = new Intent(implicitIntent);
        explicitIntent.setComponent(new ComponentName(serviceInfo.packageName, serviceInfo.name));
        return explicitIntent;
    }
}
