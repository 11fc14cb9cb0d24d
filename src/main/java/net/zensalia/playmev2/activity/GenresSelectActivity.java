/*
 * Genre picker backed by Realm Genre objects and shown as tags in a TagView. On the first app
 * start, judged by a TinyDB flag, it seeds Realm with the Constants.TAGS defaults, then adds one
 * tag per stored genre in Realm result order. Tapping a tag flips its selection and writes it to
 * the genre at the same position. Deleting a tag removes the genres of that name and rebuilds the
 * tags. The menu either adds a custom genre through a dialog or, when one to five genres are
 * selected, starts the retriever action and opens PlayingActivity.
 */
package net.zensalia.playmev2.activity;

import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;

import io.realm.Realm;
import io.realm.RealmResults;

import me.kaede.tagview.OnTagClickListener;
import me.kaede.tagview.OnTagDeleteListener;
import me.kaede.tagview.Tag;
import me.kaede.tagview.TagView;

import net.zensalia.playmev2.Constants;
import net.zensalia.playmev2.R;
import net.zensalia.playmev2.base.BaseActivity;
import net.zensalia.playmev2.media.MusicService;
import net.zensalia.playmev2.mvp.view.IGenresSelectView;
import net.zensalia.playmev2.realm.Genre;
import net.zensalia.playmev2.utils.RealmUtils;
import net.zensalia.playmev2.utils.TinyDbUtils;
import net.zensalia.utils.Logger;
import net.zensalia.utils.NotificationUtils;
import net.zensalia.utils.SystemUtils;

public class GenresSelectActivity extends BaseActivity implements IGenresSelectView {

    @Bind(R.id.activity_genres_select_tagview)
    TagView mTagView;

    @Bind(R.id.activity_genres_select_toolbar)
    Toolbar mToolbar;

    @Override
    protected void setNeedEnvironment() {
        // Sets the BaseActivity flag marking this screen as needing an internet connection.
        mNeedInternetConnection = true;
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_genres_select);
        ButterKnife.bind(this);
    }

    @Override
    protected void initActionBar() {
        mToolbar.setTitle("Genres");
        mToolbar.inflateMenu(R.menu.menu_genres_select);
        // The back arrow appears only when the launching intent carries a "backable" extra set to
        // true; with no extras, or false, the toolbar has no navigation.
        if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean("backable")) {
            mToolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            mToolbar.setPadding(0, getStatusBarHeight(), 0, 0);
        }
    }

    @Override
    protected void initialize() {
        // Defaults are written before showAllGenres so that the first launch displays them;
        // checkFirstStartApp also stores the flag as false, so later launches skip seeding.
        if (checkFirstStartApp()) {
            initializeDefaultGenres();
        }
        showAllGenres();
    }

    @Override
    protected void setupListener() {
        mTagView.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onTagClick(Tag tag, int position) {
                // The Tag is changed in place and drawTags repaints, so the view shows the new
                // state before Realm is written.
                tag.isSelected = !tag.isSelected;
                mTagView.drawTags();

                // position is the tag's index in the TagView and is used as an index into
                // allObjects, so tag order must match Realm result order.
                updateGenresDB(position, tag.isSelected);
            }
        });

        mTagView.setOnTagDeleteListener(new OnTagDeleteListener() {
            @Override
            public void onTagDeleted(Tag tag, int position) {
                // Removes every genre whose name equals the tag text in one transaction, so
                // duplicate names are all deleted together. The results are live, so they are
                // walked from the end.
                Realm realm = RealmUtils.getRealm();
                realm.beginTransaction();

                // Get all genres from DB
                RealmResults<Genre> genres = realm.allObjects(Genre.class);
                for (int i = genres.size() - 1; i >= 0; i--) {
                    // Names are compared with the tag text exactly, so a name that differs only in
                    // letter case is kept.
                    if (genres.get(i).getName().equals(tag.text)) {
                        genres.get(i).removeFromRealm();
                    }
                }

                realm.commitTransaction();
                // Other tags of that name are gone from Realm too: redraw so tag positions match it.
                mTagView.removeAllTags();
                showAllGenres();
            }
        });

        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.action_genres_done) {
                    selectGenresDone();
                } else if (item.getItemId() == R.id.action_genres_add_new) {
                    addNewGenre();
                }
                // Returns true for every item, including ids not matched above, so the click
                // always counts as handled.
                return true;
            }
        });
    }

    @Override
    public void printLog(String tag, String msg) {
        // A null tag falls back to this activity as the log tag.
        Logger.d(tag != null ? tag : this, msg);
    }

    private void showAllGenres() {
        printLog(null, "showAllGenres method.");
        Realm realm = RealmUtils.getRealm();

        // Get all genres from DB
        RealmResults<Genre> genres = realm.allObjects(Genre.class);

        // Tags are added in Realm result order, the order that position-based updates in
        // updateGenresDB depend on.
        for (Genre item : genres) {
            addTagToShow(item);
        }
    }

    private void addTagToShow(Genre item) {
        Tag tag = new Tag(item.getName());
        tag.radius = 12f;

        tag.layoutColor = getResources().getColor(R.color.GenreTagUnselect);
        tag.layoutColorSelected = getResources().getColor(R.color.GenreTagSelected);
        // The selection state comes from the stored genre, so reopening the screen shows earlier
        // choices.
        tag.isSelected = item.isSelected();

        // saveNewTag sets deleteable to true, while initializeDefaultGenres never sets it.
        if (item.isDeleteable()) {
            tag.isDeletable = true;
        }

        mTagView.addTag(tag);
    }

    private void initializeDefaultGenres() {
        printLog(null, "initializeDefaultGenres method.");
        Realm realm = RealmUtils.getRealm();
        realm.beginTransaction();

        // Create default genres
        for (int i = 0; i < Constants.TAGS.length; i++) {
            // One Genre is created per Constants.TAGS entry, in array order, all within a single
            // transaction.
            Genre genre = realm.createObject(Genre.class);
            genre.setName(Constants.TAGS[i]);
        }

        realm.commitTransaction();
    }

    private boolean checkFirstStartApp() {
        printLog(null, "checkFirstStartapp method.");
        // true if first start
        boolean firstStartApp = TinyDbUtils.getTinyDB().getBoolean("first_start_app", true);
        if (firstStartApp) {
            TinyDbUtils.getTinyDB().putBoolean("first_start_app", false);
            return firstStartApp;
        } else
            return false;
    }

    private void updateGenresDB(int position, boolean isSelected) {
        Realm realm = RealmUtils.getRealm();
        realm.beginTransaction();

        // Get the genres in DB
        RealmResults<Genre> genres = realm.allObjects(Genre.class);
        // position must be a valid index into the genre results; it is the tag index passed by the
        // click listener.
        genres.get(position).setSelected(isSelected);

        realm.commitTransaction();
    }

    private void addNewGenre() {
        printLog(null, "add new genre");
        new MaterialDialog.Builder(this)
                .backgroundColorRes(R.color.ColorPrimary)
                .title("Add new genre")
                .content("Genre's name")
                .inputType(InputType.TYPE_CLASS_TEXT)
                .input("Enter genre's name", "", new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        // A 41-character name only shows an error dialog and nothing is saved; 40
                        // characters or fewer go to saveNewTag.
                        if (input.length() > 40) {
                            NotificationUtils.showDialogAler(mContext, "Error!", "Max length of your genre is 40.");
                        } else {
                            saveNewTag(input.toString());
                        }
                    }
                })
                .show();
    }

    private void saveNewTag(String newTag) {
        Realm realm = RealmUtils.getRealm();
        realm.beginTransaction();

        // New custom genres are created already selected and deleteable.
        Genre genre = realm.createObject(Genre.class);
        genre.setName(newTag);
        genre.setSelected(true);
        genre.setDeleteable(true);

        realm.commitTransaction();

        // The new tag is appended rather than rebuilding the view, so it takes the last tag index,
        // matching its place at the end of the results.
        addTagToShow(genre);
    }

    private void selectGenresDone() {
        // checkTagsSelected reads Realm, so it counts the selections already saved by
        // updateGenresDB and saveNewTag.
        if (!checkTagsSelected()) {
            NotificationUtils.showDialogAler(mContext, "Error", "You must select at less 1 genre and at most 5 genres");
        } else {
            printLog(null, "done");
            Logger.e(this, "Call action retriever");
            // The retriever action is started before PlayingActivity opens, and finish removes
            // this screen from the back stack.
            startService(SystemUtils.createExplicitFromImplicitIntent(mContext, new Intent(MusicService.ACTION_RETRIEVER)));
            Intent playIntent = new Intent(mContext, PlayingActivity.class);
            startActivity(playIntent);
            finish();
        }
    }

    /**
     * Check if the number of selected tags is allowed
     *
     * @return false if no item or more than 5 items are selected, else true
     */
    private boolean checkTagsSelected() {
        Realm realm = RealmUtils.getRealm();
        RealmResults<Genre> genres = realm.allObjects(Genre.class).where().equalTo("isSelected", true).findAll();
        // For example, 0 selected gives false, 3 gives true, 5 gives true and 6 gives false.
        return !(genres.size() == 0 || genres.size() > 5);
    }
}
