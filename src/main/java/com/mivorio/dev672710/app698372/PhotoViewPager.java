/*
 * A ViewPager that can be declared in a layout and carries one extra page-change listener in a
 * package-visible field.
 */
package com.mivorio.dev672710.app698372;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The photo viewer's pager.
 */
public class PhotoViewPager extends ViewPager {
    ViewPager.OnPageChangeListener outerPageChangeListener;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
