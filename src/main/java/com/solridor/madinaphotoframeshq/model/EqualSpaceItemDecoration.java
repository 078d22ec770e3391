/*
 * Pads each RecyclerView item by the same pixel count on all four sides, so neighbours end up
 * twice that apart and the list edges once.
 */
package com.solridor.madinaphotoframeshq.model;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gives every item the same space on each side.
 */
public class EqualSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public EqualSpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space, space, space, space);
    }
}
