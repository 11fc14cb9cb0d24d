/*
 * Robolectric tests of the genre selection screen, each in a fresh app through AndroidHost.start,
 * reading selection state both from the tag views' background colours and from the Genre rows in
 * Realm. They cover seeding from Constants.TAGS on the first start only, toggling by tap, adding
 * and deleting genres, the one-to-five rule on Done with the service and screen it starts, and the
 * internet and GPS alerts that hold back the content until a recheck passes. Helpers find tags by
 * position, so tag i is expected to match Realm row i.
 */
package net.zensalia.playmev2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.zensalia.playmev2.activity.GenresSelectActivity;
import net.zensalia.playmev2.activity.PlayingActivity;
import net.zensalia.playmev2.media.MusicService;
import net.zensalia.playmev2.realm.Genre;
import net.zensalia.playmev2.utils.RealmUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The runner starts the local SoundCloud server and sets the service-binding property before the
 * app is created.
 */
@RunWith(AndroidHost.Runner.class)
public class GenresSelectTest {

    /** The genre screen asking for GPS as well as internet; counts how often it is built. */
    public static class GpsGenresActivity extends GenresSelectActivity {
        /**
         * Incremented on each initContentView call, so a test can check the content is built once
         * however many rechecks fail first.
         */
        int built;

        @Override
        protected void setNeedEnvironment() {
            super.setNeedEnvironment();
            // Set after super so the GPS requirement holds whatever the base method sets.
            mNeedGpsService = true;
        }

        @Override
        protected void initContentView() {
            built++;
            super.initContentView();
        }
    }

    private static GenresSelectActivity launch(Intent intent) {
        // setup drives the activity through create, start and resume; a null intent launches it
        // plainly.
        return Robolectric.buildActivity(GenresSelectActivity.class, intent).setup().get();
    }

    private static Toolbar toolbar(Activity a) {
        return a.findViewById(R.id.activity_genres_select_toolbar);
    }

    private static void menu(Activity a, int id) {
        // performIdentifierAction is false when no item handles the id, so this also asserts the
        // menu item exists.
        assertTrue(toolbar(a).getMenu().performIdentifierAction(id, 0));
    }

    private static ViewGroup tag(Activity a, int i) {
        // Each tag is a ViewGroup whose child 0 is the name text and, on deletable genres, child 1
        // is the "x" delete mark.
        return (ViewGroup) ((ViewGroup) a.findViewById(R.id.activity_genres_select_tagview)).getChildAt(i);
    }

    private static int tagCount(Activity a) {
        return ((ViewGroup) a.findViewById(R.id.activity_genres_select_tagview)).getChildCount();
    }

    private static String text(Activity a, int i) {
        return ((TextView) tag(a, i).getChildAt(0)).getText().toString();
    }

    private static boolean selected(Activity a, int i) {
        // A colour that is neither the selected nor the unselected one fails the assert instead of
        // reading as unselected.
        int colour = ((GradientDrawable) tag(a, i).getBackground()).getColor().getDefaultColor();
        if (colour == a.getResources().getColor(R.color.GenreTagSelected)) return true;
        assertEquals(a.getResources().getColor(R.color.GenreTagUnselect), colour);
        return false;
    }

    private static RealmResults<Genre> genres() {
        return RealmUtils.getRealm().allObjects(Genre.class);
    }

    private static List<String> names() {
        List<String> names = new ArrayList<>();
        for (Genre g : genres()) names.add(g.getName());
        return names;
    }

    private static List<String> tagTexts(Activity a) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < tagCount(a); i++) texts.add(text(a, i));
        return texts;
    }

    private static void addGenre(Activity a, String name) {
        menu(a, R.id.action_genres_add_new);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The title check makes sure the latest dialog is the add dialog and not an earlier one.
        assertEquals("Add new genre", dialog.getTitleView().getText().toString());
        dialog.getInputEditText().setText(name);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        AndroidHost.idle();
    }

    private static AlertDialog clickAlert(AlertDialog alert) {
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AndroidHost.idle();
        // After the click the latest alert is whatever the click showed, or the same one when
        // nothing new appeared.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void assertError() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertTrue(shadowOf(alert).getTitle().toString().startsWith("Error"));
        alert.dismiss();
    }

    @Test
    public void startSeedsOnceAndShowsToolbar() {
        Application app = AndroidHost.start();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(GenresSelectActivity.class.getName(), launcher.getComponent().getClassName());
        GenresSelectActivity a = launch(launcher);
        Toolbar bar = toolbar(a);
        assertEquals("Genres", bar.getTitle().toString());
        assertNull(bar.getNavigationIcon());
        assertEquals("Done", bar.getMenu().findItem(R.id.action_genres_done).getTitle());
        assertEquals("Add new", bar.getMenu().findItem(R.id.action_genres_add_new).getTitle());
        // On a first start the 12 tags appear in TAGS order and are stored unselected in the same
        // order.
        assertEquals(Arrays.asList(Constants.TAGS), tagTexts(a));
        assertEquals(Arrays.asList(Constants.TAGS), names());
        for (int i = 0; i < Constants.TAGS.length; i++) {
            assertFalse(selected(a, i));
            assertFalse(genres().get(i).isSelected());
        }

        // A second launch must not seed again, so Realm still holds exactly the 12 names.
        GenresSelectActivity again = launch(launcher);
        assertEquals(Arrays.asList(Constants.TAGS), names());
        assertEquals(Arrays.asList(Constants.TAGS), tagTexts(again));

        GenresSelectActivity back = launch(new Intent(app, GenresSelectActivity.class).putExtra("backable", true));
        assertNotNull(toolbar(back).getNavigationIcon());
        // The navigation button has no id here, so it is found as the toolbar's ImageButton child
        // and clicked.
        for (int i = 0; i < toolbar(back).getChildCount(); i++)
            if (toolbar(back).getChildAt(i) instanceof ImageButton) toolbar(back).getChildAt(i).performClick();
        assertTrue(back.isFinishing());
    }

    @Test
    public void tapTogglesColourAndRealm() {
        AndroidHost.start();
        GenresSelectActivity a = launch(null);
        // Tag 2 is Electronic; the click goes to its text child, and neighbours 1 and 3 must stay
        // unselected.
        tag(a, 2).getChildAt(0).performClick();
        assertTrue(selected(a, 2));
        assertTrue(genres().get(2).isSelected());
        assertFalse(genres().get(1).isSelected() || genres().get(3).isSelected());
        tag(a, 2).getChildAt(0).performClick();
        assertFalse(selected(a, 2));
        assertFalse(genres().get(2).isSelected());
    }

    @Test
    public void addKeepsUpTo40Characters() {
        AndroidHost.start();
        GenresSelectActivity a = launch(null);
        // 40 characters, the longest accepted; adding a "k" makes 41, which is refused with an
        // error alert and stores nothing.
        String forty = "abcdefghij".repeat(4);
        addGenre(a, forty);
        int last = Constants.TAGS.length;
        assertEquals(last + 1, tagCount(a));
        assertEquals(forty, text(a, last));
        // An added genre goes at the end, index 12, already selected and deletable.
        assertTrue(selected(a, last));
        Genre added = genres().get(last);
        assertEquals(forty, added.getName());
        assertTrue(added.isSelected() && added.isDeleteable());

        addGenre(a, forty + "k");
        assertError();
        assertEquals(last + 1, genres().size());
        assertEquals(last + 1, tagCount(a));
    }

    @Test
    public void deleteRemovesEveryGenreOfThatName() {
        AndroidHost.start();
        GenresSelectActivity a = launch(null);
        // Seeded genres carry only the name text, so none of them can be deleted.
        for (int i = 0; i < tagCount(a); i++) assertEquals(1, tag(a, i).getChildCount());
        addGenre(a, "Lo-fi");
        // The same name added twice gives two rows and two tags.
        addGenre(a, "Lo-fi");
        addGenre(a, "Trap");
        int first = Constants.TAGS.length;
        assertEquals("x", ((TextView) tag(a, first).getChildAt(1)).getText().toString());
        // Deleting the first Lo-fi at index 12 removes both rows of that name, leaving the 12
        // seeds plus Trap, 13 in all.
        tag(a, first).getChildAt(1).performClick();
        AndroidHost.idle();
        assertFalse(names().contains("Lo-fi"));
        assertEquals(first + 1, genres().size());
        assertEquals(names(), tagTexts(a));
        // positions still match Realm: tapping the last tag unselects "Trap"
        tag(a, first).getChildAt(0).performClick();
        assertFalse(genres().get(first).isSelected());
        assertEquals("Trap", genres().get(first).getName());
    }

    @Test
    public void doneNeedsOneToFiveSelected() {
        Application app = AndroidHost.start();
        GenresSelectActivity a = launch(null);
        menu(a, R.id.action_genres_done);
        assertError();
        // Selecting tags 0 to 5 makes six, one too many; the first Done had none, one too few.
        for (int i = 0; i < 6; i++) tag(a, i).getChildAt(0).performClick();
        menu(a, R.id.action_genres_done);
        assertError();
        // A refused Done starts no service, opens no screen and keeps the activity.
        assertNull(shadowOf(app).peekNextStartedService());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(a.isFinishing());

        // Unselecting tag 0 leaves five, the most allowed, so Done proceeds.
        tag(a, 0).getChildAt(0).performClick();
        menu(a, R.id.action_genres_done);
        // An accepted Done starts MusicService by its RETRIEVER action with an explicit component,
        // opens PlayingActivity and finishes this screen.
        Intent service = shadowOf(app).peekNextStartedService();
        assertEquals("net.zensalia.playmev2.action.RETRIEVER", service.getAction());
        assertEquals(MusicService.class.getName(), service.getComponent().getClassName());
        assertEquals(PlayingActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void missingInternetOrGpsBlocksUntilRechecked() {
        Application app = AndroidHost.start();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network, installed later so the recheck passes.
        NetworkInfo online = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // No active network makes the screen show the No Internet Connection alert instead of its
        // content.
        shadowOf(cm).setActiveNetworkInfo(null);
        GenresSelectActivity a = launch(null);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No Internet Connection", shadowOf(alert).getTitle().toString());
        assertTrue(alert.isShowing());
        assertNull(a.findViewById(R.id.activity_genres_select_tagview));
        // OK rechecks; still offline, a fresh alert replaces the old one and the content stays
        // unbuilt.
        AlertDialog again = clickAlert(alert);
        assertNotSame(alert, again);
        assertFalse(alert.isShowing());
        assertTrue(again.isShowing());
        assertNull(a.findViewById(R.id.activity_genres_select_tagview));
        shadowOf(cm).setActiveNetworkInfo(online);
        // Back online, OK rechecks, closes the alert and builds the 12 tags.
        clickAlert(again);
        assertFalse(again.isShowing());
        assertEquals(Constants.TAGS.length, tagCount(a));

        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // GPS off only matters to GpsGenresActivity, which also needs it.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        GpsGenresActivity g = Robolectric.buildActivity(GpsGenresActivity.class).setup().get();
        alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No Gps Service", shadowOf(alert).getTitle().toString());
        assertTrue(alert.isShowing());
        assertNull(g.findViewById(R.id.activity_genres_select_tagview));
        again = clickAlert(alert);
        assertNotSame(alert, again);
        assertTrue(again.isShowing());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        clickAlert(again);
        assertFalse(again.isShowing());
        assertEquals(Constants.TAGS.length, tagCount(g));
        // The failed checks did not build the content, and the passing one built it once.
        assertEquals(1, g.built);
        // With GPS on, a new instance builds its content straight away, once.
        assertEquals(1, Robolectric.buildActivity(GpsGenresActivity.class).setup().get().built);
    }
}
