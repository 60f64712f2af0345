/*
 * Adds half of the given space on every side of each item, so two neighbours end up a full space
 * apart while the outer edges get only half.
 */
package com.valdeza.salim.quickmasretail.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The same space around every grid item.
 */
public class ItemsSpace extends RecyclerView.ItemDecoration {

    private final int space;

    public ItemsSpace(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The halving is integer division: a space of 16 gives 8 per side and 16 between items,
        // while an odd 15 gives 7 per side and 14 between.
        outRect.set(space / 2, space / 2, space / 2, space / 2);
    }
}
