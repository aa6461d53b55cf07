/*
 * Looks up a Drawable by resource id through the support library.
 */
package com.raldelor.android.mwviceshow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * 按资源 id 取 Drawable
 */
public class DrawableProvider {

    /**
     * The lookup is not cached. Every call goes to ContextCompat.
     */
    public Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }
}
