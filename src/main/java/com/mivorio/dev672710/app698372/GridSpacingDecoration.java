/*
 * Gives every grid cell the same inset on all four sides, so two neighbouring cells together leave
 * the full gap between them.
 */
package com.mivorio.dev672710.app698372;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Even spacing between grid cells: half the gap on every side of each cell.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpacing;

    public GridSpacingDecoration(Context context, float dp) {
        // Converts dp to pixels for this display, then halves the result and truncates it. At
        // xxhdpi (3x), 5 dp is 15 px, so each side gets 7 px.
        halfSpacing = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Edge cells get the half gap too, so the grid's outer border is half as wide as the gaps
        // between cells.
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
