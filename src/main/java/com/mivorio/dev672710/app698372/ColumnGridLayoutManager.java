/*
 * Grid layout manager that may raise its column count so columns match a base width from
 * DisplayUtils. The preferred count lives in spanCount via setSpanCount, while adapted counts go
 * straight to the superclass on attach and after the first layout. A weak reference to the
 * attached view, set on attach and cleared on detach, lets calculateSpanCount read the view's
 * width. When that width is still zero, a one-shot layout listener reruns the calculation.
 */
package com.mivorio.dev672710.app698372;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {
    /**
     * Empty while detached, which makes calculateSpanCount return the preferred count unchanged.
     */
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);
    /**
     * Preferred count from setSpanCount; adapted counts bypass this field.
     */
    protected int spanCount;

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void setSpanCount(int count) {
        super.setSpanCount(count);
        spanCount = count;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerViewRef = new WeakReference<>(view);
        // The adapted count skips this class's setSpanCount, so spanCount keeps the preferred count
        // that each recalculation starts from.
        super.setSpanCount(calculateSpanCount(spanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        recyclerViewRef = new WeakReference<>(null);
    }

    /**
     * Must get a positive count, since it divides by it. Tries preferredSpanCount through
     * preferredSpanCount+8 and keeps the count whose column width view.getWidth()/count lies
     * closest to the base column width.
     */
    protected final int calculateSpanCount(int preferredSpanCount) {
        RecyclerView view = recyclerViewRef.get();
        if (view == null) {
            return preferredSpanCount;
        }

        // If we're attached but the view width isn't known, use preferred span count to start then
        // re-calculate once the view is laid out
        if (view.getWidth() == 0) {
            ViewTreeObserver observer = view.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new GlobalLayoutListener(view));
            return preferredSpanCount;
        }

        Context context = view.getContext();
        if(DisplayUtils.shouldAdaptColumns(context)){
            int analyzedWidth = DisplayUtils.getBaseWidth(context);
            // Example: preferred 2 and base width 720 give a target of 360. For a view 1080 wide,
            // count 2 gives 540 (diff 180), 3 gives 360 (diff 0), and 4 gives 270 (diff 90).
            // Because 90 exceeds the previous 0, the loop stops and returns 3.
            int analyzedColumnWidth = analyzedWidth / preferredSpanCount;
            int narrowest = Integer.MAX_VALUE;
            int bestSpanCount = preferredSpanCount;
            int lastPlacementDiff = Integer.MAX_VALUE;

            for (int i=0; i < 9; i++) {
                int attemptedSpanCount = preferredSpanCount + i;
                int placementDiff = Math.abs(view.getWidth() / attemptedSpanCount - analyzedColumnWidth);
                // Only a strictly smaller diff replaces the best, so ties keep the smaller count.
                if (placementDiff < narrowest) {
                    narrowest = placementDiff;
                    bestSpanCount = attemptedSpanCount;
                }
                // We're going from largest to smallest, so if the diff goes past the best, we have a winner
                else if (placementDiff > lastPlacementDiff) {
                    break;
                }
                lastPlacementDiff = placementDiff;
            }
            return bestSpanCount;
        }

        return preferredSpanCount;
    }

    protected final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public GlobalLayoutListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @SuppressWarnings("deprecation")
        @Override
        public final void onGlobalLayout() {
            // removeOnGlobalLayoutListener exists only from API 16; older versions use the
            // deprecated name.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
            else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            // Starts again from the preferred spanCount and sets only the superclass, as
            // onAttachedToWindow does.
            ColumnGridLayoutManager.super.setSpanCount(calculateSpanCount(spanCount));
        }
    }
}
