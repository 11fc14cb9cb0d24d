/*
 * Screen listing the user's favourite tracks. The BaseActivity hooks fill it in: initContentView
 * inflates and binds the views, initActionBar sets up a toolbar with a back arrow, initialize
 * loads the favourites from mProvider into a RecyclerView adapter, and setupListener handles taps.
 * A tap opens PlayingActivity in a fresh task, points the provider's current track at the tapped
 * favourite, and starts the music service with the play-favourite action. The tracks field is
 * shared by initialize and the click handler, so the adapter and the handler index the same
 * results.
 */
package net.zensalia.playmev2.activity;

import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import io.realm.RealmResults;

import net.zensalia.playmev2.R;
import net.zensalia.playmev2.adapter.FavouritesAdapter;
import net.zensalia.playmev2.base.BaseActivity;
import net.zensalia.playmev2.listener.OnItemClickListener;
import net.zensalia.playmev2.media.MusicService;
import net.zensalia.playmev2.realm.Track;
import net.zensalia.utils.Logger;
import net.zensalia.utils.SystemUtils;

public class FavouritesActivity extends BaseActivity {

    @Bind(R.id.activity_favourites_tool_bar)
    Toolbar mToolbar;

    @Bind(R.id.activity_favourites_rv)
    RecyclerView mRvFavourites;

    private FavouritesAdapter mFavouritesAdapter;
    /**
     * Kept so the click handler can map an adapter position back to a Track; it is the same
     * results object that is handed to the adapter.
     */
    private RealmResults<Track> tracks;

    @Override
    protected void setNeedEnvironment() {
        //dont nothing
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_favourites);
        ButterKnife.bind(this);
    }

    @Override
    protected void initActionBar() {
        mToolbar.setTitle("My Favourites");
        mToolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // On KitKat and newer the status bar becomes translucent and the window draws under it, so
        // the toolbar is padded down by the status bar height to keep its content visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            mToolbar.setPadding(0, getStatusBarHeight(), 0, 0);
        }
    }

    @Override
    protected void initialize() {
        tracks = mProvider.getFavouriteTracks();

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRvFavourites.setLayoutManager(layoutManager);

        mFavouritesAdapter = new FavouritesAdapter(tracks, mContext);
        mRvFavourites.setAdapter(mFavouritesAdapter);
    }

    @Override
    protected void setupListener() {
        // mFavouritesAdapter is only assigned in initialize, so this hook relies on initialize
        // having run first.
        mFavouritesAdapter.setmOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                Logger.e(this, "/////////////Fv item: " + position);
                Intent newIntent = new Intent(mContext, PlayingActivity.class);
                // NEW_TASK together with CLEAR_TASK clears the existing task before starting, so
                // PlayingActivity becomes the root and this screen leaves the back stack.
                newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(newIntent);
                //change current track to favourite id
                mProvider.setCurrentTrackTo(tracks.get(position).getId());
                // The service is started only after the provider's current track is changed, so
                // the play-favourite action sees the tapped track's id.
                Intent playFavouriteIntent = new Intent(MusicService.ACTION_PLAY_FAVOURITE);
                startService(SystemUtils.createExplicitFromImplicitIntent(mContext, playFavouriteIntent));
            }
        });
    }
}
