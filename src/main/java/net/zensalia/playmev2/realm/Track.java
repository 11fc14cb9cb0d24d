/*
 * Twelve fields of one stored track, eleven of them copied from a SoundCloud answer by
 * SoundCloudProvider.storeTracks, which leaves favourited at its default.
 */
package net.zensalia.playmev2.realm;

import io.realm.RealmObject;

/**
 * A track as stored in Realm. Objects from Realm are TrackRealmProxy instances whose
 * accessors read and write the stored row; a Track made with new only holds these fields.
 */
public class Track extends RealmObject {

    private String trackName;
    private String urlStream;
    private int duration;
    /**
     * Holds the artwork URL with "large" changed to "t500x500", or null when the API gave none.
     */
    private String urlArtwork;
    private String tagList;
    private String waveformUrl;
    /**
     * The uploader's username only, not the user object; null when the answer had no user.
     */
    private String user;
    private String genre;
    private String label_name;
    /**
     * 0 when the API left bpm out.
     */
    private int bpm;
    /**
     * SoundCloudProvider looks tracks up by this value, keeps the current track as one, and does
     * not store a second row with an id already held.
     */
    private String id;
    /**
     * Rows with true survive requestTracksByGenres, which deletes only the false ones;
     * toggleFavouriteCurrentTrack flips it.
     */
    private boolean favourited;

    public String getTrackName() {
        return trackName;
    }

    public void setTrackName(String trackName) {
        this.trackName = trackName;
    }

    public String getUrlStream() {
        return urlStream;
    }

    public void setUrlStream(String urlStream) {
        this.urlStream = urlStream;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getUrlArtwork() {
        return urlArtwork;
    }

    public void setUrlArtwork(String urlArtwork) {
        this.urlArtwork = urlArtwork;
    }

    public String getTagList() {
        return tagList;
    }

    public void setTagList(String tagList) {
        this.tagList = tagList;
    }

    public String getWaveformUrl() {
        return waveformUrl;
    }

    public void setWaveformUrl(String waveformUrl) {
        this.waveformUrl = waveformUrl;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getLabel_name() {
        return label_name;
    }

    public void setLabel_name(String label_name) {
        this.label_name = label_name;
    }

    public int getBpm() {
        return bpm;
    }

    public void setBpm(int bpm) {
        this.bpm = bpm;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isFavourited() {
        return favourited;
    }

    public void setFavourited(boolean favourited) {
        this.favourited = favourited;
    }
}
