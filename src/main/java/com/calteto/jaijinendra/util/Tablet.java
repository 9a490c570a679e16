/*
 * Swings each page about one vertical edge, rotating it by ninety degrees times its position, e.g.
 * position -0.5 gives -45 degrees.
 */
package com.calteto.jaijinendra.util;

import android.view.View;

public class Tablet extends ABaseTransformer {
    @Override
    protected void onTransform(View view, float position) {
        view.setPivotX(position < 0 ? view.getWidth() : 0);
        view.setPivotY(view.getHeight() * 0.5f);
        view.setRotationY(90f * position);
    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }
}
