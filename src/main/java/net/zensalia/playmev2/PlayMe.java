/*
 * Application subclass whose onCreate runs once per process before any activity. It sets up crash
 * reporting, the SoundCloud REST client, Realm storage, the music service controller and its
 * service binding, and the TinyDB key-value store.
 */
package net.zensalia.playmev2;

import android.app.Application;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import net.zensalia.playmev2.media.MusicServiceControler;
import net.zensalia.playmev2.retrofit.RestClientSoundCloud;
import net.zensalia.playmev2.utils.RealmUtils;
import net.zensalia.playmev2.utils.TinyDbUtils;

public class PlayMe extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        RestClientSoundCloud.init();
        RealmUtils.init(this);
        MusicServiceControler.initialize(this);
        MusicServiceControler.getInstance().bindMusicService();
        TinyDbUtils.initialize(this);
    }
}
