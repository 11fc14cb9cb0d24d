package net.zensalia.playmev2.listener;

import android.view.View;

/**
 * Callback method to be invoked when an item in this view has been clicked.
 */
public interface OnItemClickListener {

    /**
     * Callback method to be invoked when an item in this view has been clicked.
     *
     * @param v        The view that was clicked.
     * @param position The position of the view in the adapter.
     *
     */
    void onClick(View v, int position);

}
