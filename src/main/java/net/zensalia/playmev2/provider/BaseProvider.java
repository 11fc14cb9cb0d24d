package net.zensalia.playmev2.provider;

import android.content.Context;

import io.realm.RealmResults;

import net.zensalia.playmev2.realm.Track;

/**
 * Source of the tracks the app plays. Every screen and the service hold their own provider, but
 * they share one current track.
 */
public abstract class BaseProvider {

    public interface IProviderListener {
        void getTracksByGenresSuccess(boolean isSuccess);

        void getMoreTracksByGenresSuccess(boolean isSuccess);
    }

    protected Context mContext;
    protected IProviderListener mProviderListener;

    public BaseProvider(Context context) {
        mContext = context;
    }

    public void setProviderListener(IProviderListener providerListener) {
        mProviderListener = providerListener;
    }

    /**
     * Fetches tracks of the selected genres; the listener hears getTracksByGenresSuccess.
     */
    public abstract void requestTracksByGenres();

    public abstract Track getCurrentTrack();

    /**
     * Moves the current track on and returns it.
     */
    public abstract Track getNextTrack();

    public abstract void setCurrentTrackTo(String id);

    /**
     * Returns the current track's new favourite state.
     */
    public abstract boolean toggleFavouriteCurrentTrack();

    /**
     * The favourite tracks, read live.
     */
    public abstract RealmResults<Track> getFavouriteTracks();
}
