package net.zensalia.playmev2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.InputStream;

import net.zensalia.playmev2.activity.FavouritesActivity;
import net.zensalia.playmev2.activity.GenresSelectActivity;
import net.zensalia.playmev2.activity.PlayingActivity;
import net.zensalia.playmev2.activity.SettingActivity;
import net.zensalia.playmev2.activity.TermOfServiceActivity;
import net.zensalia.playmev2.provider.SoundCloudProvider;
import net.zensalia.playmev2.realm.Genre;
import net.zensalia.playmev2.realm.Track;
import net.zensalia.playmev2.utils.RealmUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import io.realm.Realm;

@RunWith(AndroidHost.Runner.class)
public class SettingsTest {

    @Test
    public void settingsOpenEachEntry() {
        Application app = AndroidHost.start();
        PlayingActivity playing = playRock(app);
        Toolbar toolbar = playing.findViewById(R.id.activity_playing_tool_bar);
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_playing_setting, 0));
        Intent open = shadowOf(playing).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), open.getComponent().getClassName());

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, open).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager()
                .findFragmentById(R.id.activity_setting_fragment);
        Intent genres = click(settings, fragment, "mygenres");
        assertEquals(GenresSelectActivity.class.getName(), genres.getComponent().getClassName());
        assertTrue(genres.getBooleanExtra("backable", false));
        assertEquals(FavouritesActivity.class.getName(),
                click(settings, fragment, "myfavourites").getComponent().getClassName());
        assertEquals(TermOfServiceActivity.class.getName(),
                click(settings, fragment, "tos").getComponent().getClassName());
        Intent privacy = click(settings, fragment, "pp");
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(Uri.parse("http://musicapp.example/policy/"), privacy.getData());
        Intent share = click(settings, fragment, "share");
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
                .contains("play.google.com/store/apps/details?id=net.zensalia.playmev2"));
        assertEquals("1.0", fragment.findPreference("setting_version").getSummary());
    }

    @Test
    public void favouriteTappedInListIsPlayed() {
        Application app = AndroidHost.start();
        PlayingActivity playing = playRock(app);
        Track favourite = new SoundCloudProvider(app).getCurrentTrack();
        playing.findViewById(R.id.activity_playing_iv_btn_favourite).performClick();
        playing.findViewById(R.id.activity_playing_iv_btn_skip).performClick();
        AndroidHost.idle();
        assertEquals("Paper Lanterns", notificationTitle(app));

        FavouritesActivity favourites = Robolectric.buildActivity(FavouritesActivity.class).setup().get();
        RecyclerView list = favourites.findViewById(R.id.activity_favourites_rv);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(1, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals("Gravel Road Anthem", text(row, R.id.layout_favourites_item_tv_title));
        assertEquals("Northbound Static", text(row, R.id.layout_favourites_item_tv_user));

        row.findViewById(R.id.layout_favourites_item_ll_root).performClick();
        Intent open = shadowOf(favourites).getNextStartedActivity();
        assertEquals(PlayingActivity.class.getName(), open.getComponent().getClassName());
        AndroidHost.idle();
        assertEquals(favourite.getId(), new SoundCloudProvider(app).getCurrentTrack().getId());
        assertEquals("Gravel Road Anthem", notificationTitle(app));
    }

    @Test
    public void termsOfServiceShowBundledPage() throws Exception {
        Application app = AndroidHost.start();
        TermOfServiceActivity tos = Robolectric.buildActivity(TermOfServiceActivity.class).setup().get();
        WebView page = tos.findViewById(R.id.activity_tos_wv);
        assertEquals("file:///android_asset/tos.html", shadowOf(page).getLastLoadedUrl());
        try (InputStream asset = app.getAssets().open("tos.html")) {
            assertTrue(asset.read() >= 0);
        }
    }

    private static PlayingActivity playRock(Application app) {
        Realm realm = RealmUtils.getRealm();
        realm.beginTransaction();
        Genre rock = realm.createObject(Genre.class);
        rock.setName("Rock");
        rock.setSelected(true);
        realm.commitTransaction();
        PlayingActivity playing = Robolectric.buildActivity(PlayingActivity.class).setup().get();
        AndroidHost.waitFor(() -> "Gravel Road Anthem".equals(notificationTitle(app)));
        return playing;
    }

    private static Intent click(SettingActivity settings, PreferenceFragment fragment, String key) {
        Preference preference = fragment.findPreference(key);
        assertTrue(preference.getOnPreferenceClickListener().onPreferenceClick(preference));
        return shadowOf(settings).getNextStartedActivity();
    }

    private static String notificationTitle(Application app) {
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(1);
        return shown == null ? null : text(shown.contentView.apply(app, new FrameLayout(app)),
                R.id.notification_tv_track_title);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
