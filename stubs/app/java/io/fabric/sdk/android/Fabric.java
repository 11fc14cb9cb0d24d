// Stand-in for Fabric (not served by any registry): the crash-reporting service is not rebuilt, so
// starting it with its kits does nothing and sends nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Object... kits) {
    }
}
