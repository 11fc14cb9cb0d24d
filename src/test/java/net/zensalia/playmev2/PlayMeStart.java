/*
 * Finds the activity the package manager would launch for the app, builds it through Robolectric's
 * full startup lifecycle, and walks its window's view tree depth first, printing the toolbar title
 * and each genre tag with its selection state.
 */
package net.zensalia.playmev2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * Starts the app as its launcher would (README: mvn -B test -Dtest=PlayMeStart) and prints what the
 * first screen shows.
 */
@RunWith(AndroidHost.Runner.class)
public class PlayMeStart {

    @Test
    public void start() throws Exception {
        // getLaunchIntentForPackage returns null when the package declares no launcher activity,
        // and the next line would then throw a NullPointerException.
        Intent launch = AndroidHost.start().getPackageManager().getLaunchIntentForPackage("net.zensalia.playmev2");
        // asSubclass throws ClassCastException if the resolved class is not an Activity; setup()
        // runs the lifecycle through resume so the views are inflated.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    /**
     * Pre-order recursion, so lines print in layout order.
     */
    private static void print(View view) {
        if (view instanceof Toolbar) {
            System.out.println("Toolbar: " + ((Toolbar) view).getTitle());
        } else if (view instanceof TextView && view.getParent() instanceof ViewGroup
                && ((View) view.getParent()).getBackground() instanceof GradientDrawable) {
            // A TextView counts as a tag only when its parent is a ViewGroup with a
            // GradientDrawable background; it is selected when that fill's default colour equals
            // the GenreTagSelected colour exactly.
            int colour = ((GradientDrawable) ((View) view.getParent()).getBackground()).getColor().getDefaultColor();
            boolean selected = colour == view.getResources().getColor(R.color.GenreTagSelected);
            System.out.println("Tag: " + ((TextView) view).getText() + (selected ? " (selected)" : ""));
        }
        // Children of a Toolbar are visited too, but they print only if they also pass the tag
        // test above.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
