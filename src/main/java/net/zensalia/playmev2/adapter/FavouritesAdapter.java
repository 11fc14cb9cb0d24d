/*
 * Shows the favourite tracks held in a RealmResults as a RecyclerView list, one row per track with
 * its title, user and round artwork image. onCreateViewHolder inflates a row and binds its views
 * through ButterKnife, and onBindViewHolder fills them from the track at the row's position. Row
 * clicks go to an optional OnItemClickListener with the bound position. getItemCount reads the
 * results' size on each call, so the list length follows the size of the results.
 */
package net.zensalia.playmev2.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import hugo.weaving.DebugLog;

import io.realm.RealmResults;

import net.zensalia.playmev2.R;
import net.zensalia.playmev2.listener.OnItemClickListener;
import net.zensalia.playmev2.realm.Track;

public class FavouritesAdapter extends RecyclerView.Adapter<FavouritesAdapter.FavouriteViewHolder> {

    private Context mContext;
    private RealmResults<Track> mFavouriteTracks;
    private OnItemClickListener mOnItemClickListener;

    @DebugLog
    public FavouritesAdapter(RealmResults<Track> favouriteTracks, Context context) {
        mFavouriteTracks = favouriteTracks;
        mContext = context;
    }

    /**
     * Optional. While it is null, row clicks are ignored. It can be set or replaced at any time,
     * because each click reads the field when it happens.
     */
    public void setmOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public FavouriteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_favourites_item, parent, false);
        FavouriteViewHolder favouriteViewHolder = new FavouriteViewHolder(view);
        return favouriteViewHolder;
    }

    @Override
    public int getItemCount() {
        return mFavouriteTracks.size();
    }

    @Override
    public void onBindViewHolder(FavouriteViewHolder holder, final int position) {
        holder.mTvTitle.setText(mFavouriteTracks.get(position).getTrackName());
        holder.mTvUser.setText(mFavouriteTracks.get(position).getUser());
        // replace img size
        String artworkUrl = mFavouriteTracks.get(position).getUrlArtwork().replace("t500x500", "large");
        // Every "t500x500" in the stored URL is swapped before loading, and a URL without it loads
        // unchanged. Glide shows default_artwork until the image arrives.
        Glide.with(mContext)
                .load(artworkUrl)
                .placeholder(R.drawable.default_artwork)
                .into(holder.mCivArtwork);

        // A recycled holder gets a new listener on each bind, so a click always reports the
        // position this holder was last bound to.
        holder.mLlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null)
                    mOnItemClickListener.onClick(view, position);
            }
        });
    }

    /**
     * ButterKnife fills these fields from the row view in the constructor, so each lookup happens
     * once per holder and not on every bind. ButterKnife needs the fields to be non-private.
     */
    static class FavouriteViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.layout_favourites_item_ll_root)
        LinearLayout mLlRoot;
        @Bind(R.id.layout_favourites_item_civ_artwrok)
        CircleImageView mCivArtwork;
        @Bind(R.id.layout_favourites_item_tv_title)
        TextView mTvTitle;
        @Bind(R.id.layout_favourites_item_tv_user)
        TextView mTvUser;

        public FavouriteViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
