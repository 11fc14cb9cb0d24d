/*
 * Lists a track's tag strings in a RecyclerView, one TextView row per string. The rows are filled
 * by index from the ArrayList given to the constructor. The adapter keeps that list rather than
 * copying it, so its current size is the item count.
 */
package net.zensalia.playmev2.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import net.zensalia.playmev2.R;

public class PlayingTagsAdapter extends RecyclerView.Adapter<PlayingTagsAdapter.TagsViewHolder> {

    private Context mContext;
    private ArrayList<String> mTags;

    public PlayingTagsAdapter(ArrayList<String> tags, Context context) {
        mTags = tags;
        mContext = context;
    }

    @Override
    public TagsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_tags_of_track_item, parent, false);
        TagsViewHolder tagsViewHolder = new TagsViewHolder(view);
        return tagsViewHolder;
    }

    @Override
    public int getItemCount() {
        return mTags.size();
    }

    @Override
    public void onBindViewHolder(TagsViewHolder holder, int position) {
        holder.mTvTagName.setText(mTags.get(position));
    }


    /**
     * The TextView is looked up once, when the holder is made, so binding only sets its text. The
     * class is an inner class, so each holder keeps a reference to its adapter.
     */
    public class TagsViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvTagName;

        public TagsViewHolder(View itemView) {
            super(itemView);
            mTvTagName = (TextView) itemView.findViewById(R.id.layout_tags_of_track_tv_name);
        }
    }
}
