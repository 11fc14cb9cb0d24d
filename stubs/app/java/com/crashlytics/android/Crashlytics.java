// Stand-in for Crashlytics (not served by any registry): a crash-reporting kit that is not rebuilt;
// it reports nothing.
package com.crashlytics.android;

public class Crashlytics {
}
