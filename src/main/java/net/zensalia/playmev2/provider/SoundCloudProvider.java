/*
 * Fetches SoundCloud tracks for the genres marked selected in Realm, stores them as Track rows,
 * and keeps a current-track id that steps through the stored rows. requestTracksByGenres replaces
 * the non-favourite tracks and points the current id at the first answer; getNextTrack walks the
 * rows in Realm order and, at the last one, asks for a further page that storeTracks appends.
 * Answers arrive through Retrofit callbacks, and the listener, when set, hears success or failure.
 * Favourites are flipped in place and survive each replacement.
 */
package net.zensalia.playmev2.provider;

import android.content.Context;
import android.text.TextUtils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import net.zensalia.playmev2.realm.Genre;
import net.zensalia.playmev2.realm.Track;
import net.zensalia.playmev2.retrofit.RestClientSoundCloud;
import net.zensalia.playmev2.retrofit.RestClientSoundCloud.SoundCloudTrack;
import net.zensalia.playmev2.utils.RealmUtils;
import net.zensalia.utils.Logger;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Gets tracks of the selected genres from SoundCloud and holds them as Track in Realm.
 */
public class SoundCloudProvider extends BaseProvider {

    /**
     * The current track's id, one for the whole app.
     */
    private static String sCurrentTrackId;

    public SoundCloudProvider(Context context) {
        super(context);
    }

    /**
     * The tracks held before give way to the answer, favourites kept, and its first track becomes
     * the current one.
     */
    @Override
    public void requestTracksByGenres() {
        RestClientSoundCloud.getTracksByGenres(getSelectedGenres(), 0, new Callback<List<SoundCloudTrack>>() {
            @Override
            public void success(List<SoundCloudTrack> soundCloudTracks, Response response) {
                Realm realm = RealmUtils.getRealm();
                realm.beginTransaction();
                // Only rows with favourited false are deleted, so favourites stay stored and
                // storeTracks will skip their ids.
                RealmResults<Track> oldTracks = realm.allObjects(Track.class).where().equalTo("favourited", false).findAll();
                // oldTracks is a live result, so each removeFromRealm shrinks it and index 0 is
                // the next row each time; the loop ends when it is empty.
                while (oldTracks.size() > 0) {
                    oldTracks.get(0).removeFromRealm();
                }
                storeTracks(realm, soundCloudTracks);
                realm.commitTransaction();
                // An empty answer leaves the current id as it was, and getCurrentTrack then
                // returns null if that row was just deleted.
                if (!soundCloudTracks.isEmpty())
                    sCurrentTrackId = soundCloudTracks.get(0).id;
                if (mProviderListener != null)
                    mProviderListener.getTracksByGenresSuccess(true);
            }

            @Override
            public void failure(RetrofitError error) {
                Logger.e(SoundCloudProvider.this, "requestTracksByGenres failed: " + error.getMessage());
                if (mProviderListener != null)
                    mProviderListener.getTracksByGenresSuccess(false);
            }
        });
    }

    /**
     * Asks for the page after the tracks held and appends it.
     */
    private void requestMoreTracksByGenres() {
        int offset = RealmUtils.getRealm().allObjects(Track.class).size();
        RestClientSoundCloud.getTracksByGenres(getSelectedGenres(), offset, new Callback<List<SoundCloudTrack>>() {
            @Override
            public void success(List<SoundCloudTrack> soundCloudTracks, Response response) {
                Realm realm = RealmUtils.getRealm();
                realm.beginTransaction();
                storeTracks(realm, soundCloudTracks);
                realm.commitTransaction();
                if (mProviderListener != null)
                    mProviderListener.getMoreTracksByGenresSuccess(true);
            }

            @Override
            public void failure(RetrofitError error) {
                if (mProviderListener != null)
                    mProviderListener.getMoreTracksByGenresSuccess(false);
            }
        });
    }

    private String getSelectedGenres() {
        List<String> names = new ArrayList<>();
        // Names are joined in Realm order: selecting Rock and Jazz gives "Rock,Jazz", and none
        // selected gives an empty string.
        for (Genre genre : RealmUtils.getRealm().allObjects(Genre.class).where().equalTo("isSelected", true).findAll()) {
            names.add(genre.getName());
        }
        return TextUtils.join(",", names);
    }

    /**
     * A track already held under the same id, such as a favourite, is not stored twice.
     */
    private void storeTracks(Realm realm, List<SoundCloudTrack> soundCloudTracks) {
        for (SoundCloudTrack item : soundCloudTracks) {
            // Tracks are matched by id only, so a held track keeps its old fields and its
            // favourite flag.
            if (findTrack(item.id) != null)
                continue;
            Track track = new Track();
            track.setId(item.id);
            track.setTrackName(item.title);
            track.setUrlStream(item.stream_url);
            track.setDuration(item.duration);
            // Artwork is shown big, so the large size is swapped for 500x500.
            track.setUrlArtwork(item.artwork_url != null ? item.artwork_url.replace("large", "t500x500") : null);
            track.setTagList(item.tag_list);
            track.setWaveformUrl(item.waveform_url);
            track.setUser(item.user != null ? item.user.username : null);
            track.setGenre(item.genre);
            track.setLabel_name(item.label_name);
            // bpm is an Integer the API may leave out; null is stored as 0 instead of being
            // unboxed.
            track.setBpm(item.bpm != null ? item.bpm : 0);
            realm.copyToRealm(track);
        }
    }

    private Track findTrack(String id) {
        RealmResults<Track> tracks = RealmUtils.getRealm().allObjects(Track.class).where().equalTo("id", id).findAll();
        // When several rows share an id the first is returned; no match gives null.
        return tracks.size() > 0 ? tracks.get(0) : null;
    }

    @Override
    public Track getCurrentTrack() {
        // Null when no id has been set yet or when the row with that id no longer exists.
        return sCurrentTrackId != null ? findTrack(sCurrentTrackId) : null;
    }

    /**
     * At the last track held the next page is asked for, and play starts over from the first
     * until it arrives.
     */
    @Override
    public Track getNextTrack() {
        RealmResults<Track> tracks = RealmUtils.getRealm().allObjects(Track.class);
        // With 10 tracks and the current one at index 9, the next page is requested and (9 + 1) %
        // 10 = 0 starts over at the first; with no current track indexOf gives -1 and (-1 + 1) %
        // 10 = 0 as well.
        int index = tracks.indexOf(getCurrentTrack());
        if (index == tracks.size() - 1)
            requestMoreTracksByGenres();
        Track next = tracks.get((index + 1) % tracks.size());
        sCurrentTrackId = next.getId();
        return next;
    }

    @Override
    public void setCurrentTrackTo(String id) {
        // The id is not checked against the stored rows; getCurrentTrack returns null for an
        // unknown one.
        sCurrentTrackId = id;
    }

    @Override
    public boolean toggleFavouriteCurrentTrack() {
        Track track = getCurrentTrack();
        if (track == null)
            return false;
        Realm realm = RealmUtils.getRealm();
        realm.beginTransaction();
        track.setFavourited(!track.isFavourited());
        realm.commitTransaction();
        // Read after the commit, so the result is the flipped value; a null current track returns
        // false without opening a transaction.
        return track.isFavourited();
    }

    @Override
    public RealmResults<Track> getFavouriteTracks() {
        return RealmUtils.getRealm().allObjects(Track.class).where().equalTo("favourited", true).findAll();
    }
}
