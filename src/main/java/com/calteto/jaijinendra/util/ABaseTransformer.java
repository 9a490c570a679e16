package com.calteto.jaijinendra.util;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Hands each page to onTransform; unless paging is enabled, a page is held in place instead of
 * sliding with the scroll.
 */
public abstract class ABaseTransformer implements ViewPager.PageTransformer {

    protected abstract void onTransform(View view, float position);

    @Override
    public void transformPage(View view, float position) {
        // Offsetting by -width × position cancels the pager's scroll. At position 0.5 on a 1000 px
        // page, translationX is -500, so the page stays put.
        view.setTranslationX(isPagingEnabled() ? 0 : -view.getWidth() * position);
        onTransform(view, position);
    }

    /**
     * Subclasses return true to let pages slide normally.
     */
    public boolean isPagingEnabled() {
        return false;
    }
}
