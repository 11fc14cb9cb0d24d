/*
 * Checks the rules of the data layer and helpers apart from the playing screen: Realm schema
 * validation of the Track table, empty defaults for a copied Track, SoundCloudProvider's mapping,
 * favourites and wrap-around, FileUtils sizes and deletion, and HighlightableImageView's colour
 * filters. Provider tests write a selected Genre into the Realm, attach a Listener that records
 * each callback's success flag, and wait on those lists because results arrive later.
 */
package net.zensalia.playmev2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.zensalia.playmev2.provider.BaseProvider;
import net.zensalia.playmev2.provider.SoundCloudProvider;
import net.zensalia.playmev2.realm.Genre;
import net.zensalia.playmev2.realm.Track;
import net.zensalia.playmev2.utils.RealmUtils;
import net.zensalia.utils.FileUtils;
import net.zensalia.view.HighlightableImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;

import io.realm.Realm;
import io.realm.TrackRealmProxy;
import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnType;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.Table;

@RunWith(AndroidHost.Runner.class)
public class RulesTest {

    /**
     * Gives each test its own directory, removed afterwards.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void trackTableMustMatchModel() {
        // Eleven columns trip the count check; column 9 replaced by a STRING named bpm trips the
        // type check; column 11 renamed favourite with BOOLEAN leaves favourited missing.
        assertEquals("Field count does not match - expected 12 but was 11", refusal(11, -1, null, null));
        assertEquals("Invalid type 'int' for field 'bpm'", refusal(12, 9, "bpm", ColumnType.STRING));
        assertEquals("Field 'favourited' not found for type Track", refusal(12, 11, "favourite", ColumnType.BOOLEAN));
    }

    /**
     * Storing a new Track with unset strings must give empty strings back from all nine string
     * getters, never null.
     */
    @Test
    public void copiedTrackStoresNullStringsAsEmpty() {
        AndroidHost.start();
        Realm realm = RealmUtils.getRealm();
        realm.beginTransaction();
        Track stored = realm.copyToRealm(new Track());
        realm.commitTransaction();
        assertArrayEquals(new String[] {"", "", "", "", "", "", "", "", ""}, new String[] {stored.getTrackName(),
                stored.getUrlStream(), stored.getUrlArtwork(), stored.getTagList(), stored.getWaveformUrl(),
                stored.getUser(), stored.getGenre(), stored.getLabel_name(), stored.getId()});
    }

    @Test
    public void fetchedTracksAreMapped() {
        Listener listener = new Listener();
        SoundCloudProvider provider = provider(listener, "Rock");
        provider.requestTracksByGenres();
        // One successful callback stores three tracks, and the current track is the first of them.
        AndroidHost.waitFor(() -> listener.fetched.size() == 1);
        assertEquals(List.of(true), listener.fetched);
        assertEquals(3, RealmUtils.getRealm().allObjects(Track.class).size());
        Track first = provider.getCurrentTrack();
        assertEquals("100101", first.getId());
        assertEquals("Gravel Road Anthem", first.getTrackName());
        assertEquals("Northbound Static", first.getUser());
        assertEquals("Rock", first.getGenre());
        assertEquals("Brickyard Records", first.getLabel_name());
        assertEquals(128, first.getBpm());
        assertEquals(184000, first.getDuration());
        // The tag list keeps the API's quoting, which is what lets the playing screen show garage
        // rock as one tag.
        assertEquals("rock \"garage rock\" loud", first.getTagList());
        assertTrue(first.getUrlArtwork().endsWith("/artworks/100101-t500x500.jpg"));
        assertTrue(first.getUrlStream().endsWith("/tracks/100101/stream"));
        assertTrue(first.getWaveformUrl().endsWith("/waveforms/100101_m.png"));
        Track noArtwork = provider.getNextTrack();
        // A missing artwork or label is stored as an empty string, and a missing BPM as 0.
        assertEquals("", noArtwork.getUrlArtwork());
        assertEquals("", noArtwork.getLabel_name());
        Track noBpm = provider.getNextTrack();
        assertEquals(0, noBpm.getBpm());
        assertEquals("", noBpm.getLabel_name());
    }

    /**
     * Marks the first track as a favourite, switches the selected genre to Pop and fetches again.
     */
    @Test
    public void newRequestKeepsFavouritesOnly() {
        Listener listener = new Listener();
        SoundCloudProvider provider = provider(listener, "Rock");
        provider.requestTracksByGenres();
        AndroidHost.waitFor(() -> listener.fetched.size() == 1);
        assertTrue(provider.toggleFavouriteCurrentTrack());
        Realm realm = RealmUtils.getRealm();
        realm.beginTransaction();
        realm.allObjects(Genre.class).get(0).setName("Pop");
        realm.commitTransaction();
        provider.requestTracksByGenres();
        AndroidHost.waitFor(() -> listener.fetched.size() == 2);
        List<String> ids = new ArrayList<>();
        for (Track track : realm.allObjects(Track.class))
            ids.add(track.getId());
        // The old non-favourite Rock tracks are dropped, the favourite stays, the two Pop tracks
        // are added, and the current track moves to the first new one.
        assertEquals(List.of("100101", "100201", "100202"), ids);
        assertEquals("100201", provider.getCurrentTrack().getId());
        assertEquals(1, provider.getFavouriteTracks().size());
        assertEquals("100101", provider.getFavouriteTracks().get(0).getId());
    }

    /**
     * Steps past the last track: the provider returns to the first and also asks for more tracks
     * for the same genres.
     */
    @Test
    public void nextAfterLastAsksMoreAndStartsOver() {
        Listener listener = new Listener();
        SoundCloudProvider provider = provider(listener, "Rock");
        provider.requestTracksByGenres();
        AndroidHost.waitFor(() -> listener.fetched.size() == 1);
        assertEquals("100102", provider.getNextTrack().getId());
        assertEquals("100103", provider.getNextTrack().getId());
        assertEquals("100101", provider.getNextTrack().getId());
        AndroidHost.waitFor(() -> listener.more.size() > 0);
        assertEquals(List.of(true), listener.more);
        // The store still holds three tracks after the extra request.
        assertEquals(3, RealmUtils.getRealm().allObjects(Track.class).size());
    }

    /**
     * Worked values: 1024 bytes is 1 KB; 1048575 divided by 1024 is 1023.999, shown as 1023 KB, so
     * KB drops the fraction rather than rounding up to 1 MB; 1101005 and 1132797624 are just over
     * 1.05 MiB and GiB, shown with two decimals.
     */
    @Test
    public void fileSizeNamesEachUnit() {
        assertEquals("1023 B", FileUtils.getFileSize(1023));
        assertEquals("1 KB", FileUtils.getFileSize(1024));
        assertEquals("1023 KB", FileUtils.getFileSize(1024 * 1024 - 1));
        assertEquals("1.05 MB", FileUtils.getFileSize(1101005));
        assertEquals("1.05 GB", FileUtils.getFileSize(1132797624L));
    }

    @Test
    public void deleteEmptiesDirectoryAndRemovesFile() throws Exception {
        File dir = temp.newFolder("cache");
        assertTrue(new File(dir, "a.txt").createNewFile());
        assertTrue(new File(dir, "sub").mkdir());
        assertTrue(new File(dir, "sub/b.txt").createNewFile());
        // deleteDirectory removes files and subdirectories recursively but keeps the directory
        // itself.
        assertTrue(FileUtils.deleteDirectory(dir.getPath()));
        assertTrue(dir.isDirectory());
        assertEquals(0, dir.list().length);
        // An already-empty directory and a missing path both return false.
        assertFalse(FileUtils.deleteDirectory(dir.getPath()));
        assertFalse(FileUtils.deleteDirectory(new File(dir, "missing").getPath()));

        File file = temp.newFile("c.txt");
        assertTrue(FileUtils.deleteFile(file.getPath()));
        assertFalse(file.exists());
        assertFalse(FileUtils.deleteFile(file.getPath()));
        // Only the emptied cache directory is left in the temporary root.
        assertArrayEquals(new String[] {"cache"}, temp.getRoot().list());
    }

    /**
     * Pressed shows the highlight filter; disabled shows the disabled filter whatever the pressed
     * state; enabled and not pressed shows no filter.
     */
    @Test
    public void highlightFollowsPressedAndDisabled() {
        Application app = AndroidHost.start();
        HighlightableImageView view = new HighlightableImageView(app);
        PorterDuffColorFilter highlight = new PorterDuffColorFilter(
                HighlightableImageView.DEFAULT_PRESSED_HIGHLIGHT, PorterDuff.Mode.SRC_ATOP);
        PorterDuffColorFilter disabled = new PorterDuffColorFilter(
                HighlightableImageView.DEFAULT_DISABLED, PorterDuff.Mode.SRC_ATOP);
        view.setPressed(true);
        assertEquals(highlight, view.getColorFilter());
        view.setPressed(false);
        assertNull(view.getColorFilter());
        view.setEnabled(false);
        assertEquals(disabled, view.getColorFilter());
        view.setPressed(true);
        assertEquals(disabled, view.getColorFilter());
        view.setPressed(false);
        assertEquals(disabled, view.getColorFilter());
        view.setEnabled(true);
        assertNull(view.getColorFilter());
    }

    /**
     * Builds Track's model columns in one file, copies the first count of them into a stored
     * table, replaces column changed with name and type (-1 keeps all), and returns the message
     * validateTable throws; assertThrows fails the test if nothing is thrown.
     */
    private static String refusal(int count, int changed, String name, ColumnType type) {
        Table model = TrackRealmProxy.initTable(new ImplicitTransaction("model.realm"));
        ImplicitTransaction stored = new ImplicitTransaction("stored.realm");
        Table table = stored.getTable("class_Track");
        for (int i = 0; i < count; i++)
            table.addColumn(i == changed ? type : model.getColumnType(i), i == changed ? name : model.getColumnName(i));
        return assertThrows(RealmMigrationNeededException.class,
                () -> TrackRealmProxy.validateTable(stored)).getMessage();
    }

    /**
     * The selected genre is committed before the provider is built, so its request can find that
     * genre.
     */
    private static SoundCloudProvider provider(Listener listener, String genre) {
        Application app = AndroidHost.start();
        Realm realm = RealmUtils.getRealm();
        realm.beginTransaction();
        Genre selected = realm.createObject(Genre.class);
        selected.setName(genre);
        selected.setSelected(true);
        realm.commitTransaction();
        SoundCloudProvider provider = new SoundCloudProvider(app);
        provider.setProviderListener(listener);
        return provider;
    }

    /**
     * Records each callback's flag in order, so a test can wait for a given number of calls and
     * then compare whole lists.
     */
    private static class Listener implements BaseProvider.IProviderListener {
        final List<Boolean> fetched = new ArrayList<>();
        final List<Boolean> more = new ArrayList<>();

        @Override
        public void getTracksByGenresSuccess(boolean isSuccess) {
            fetched.add(isSuccess);
        }

        @Override
        public void getMoreTracksByGenresSuccess(boolean isSuccess) {
            more.add(isSuccess);
        }
    }
}
