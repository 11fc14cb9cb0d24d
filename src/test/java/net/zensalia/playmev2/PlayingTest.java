package net.zensalia.playmev2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import net.zensalia.playmev2.activity.GenresSelectActivity;
import net.zensalia.playmev2.activity.PlayingActivity;
import net.zensalia.playmev2.media.MusicService;
import net.zensalia.playmev2.realm.Genre;
import net.zensalia.playmev2.realm.Track;
import net.zensalia.playmev2.utils.RealmUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import io.realm.Realm;

@RunWith(AndroidHost.Runner.class)
public class PlayingTest {

    @Test
    public void retrieveAndPlay() {
        AndroidHost.start();
        GenresSelectActivity genres = Robolectric.buildActivity(GenresSelectActivity.class).setup().get();
        assertNotNull(AndroidHost.service());
        Realm realm = RealmUtils.getRealm();
        realm.beginTransaction();
        realm.allObjects(Genre.class).get(0).setSelected(true);
        realm.commitTransaction();
        shadowOf(genres).clickMenuItem(R.id.action_genres_done);
        Intent next = shadowOf(genres).getNextStartedActivity();
        PlayingActivity playing = Robolectric.buildActivity(PlayingActivity.class, next).setup().get();
        AndroidHost.waitFor(() -> realm.allObjects(Track.class).size() > 0);
        AndroidHost.idleFor(java.time.Duration.ofSeconds(2));
        System.out.println(((TextView) playing.findViewById(R.id.activity_playing_tv_track_title)).getText());
        System.out.println(((TextView) playing.findViewById(R.id.activity_playing_trackinfo_bpm)).getText());
        assertEquals(View.VISIBLE, playing.findViewById(R.id.activity_playing_iv_btn_stop).getVisibility());
    }
}
