/*
 * Outcome of one image download: source url, a key, and the bitmap.
 */
package com.raldelor.android.base.image;

import android.graphics.Bitmap;

import com.raldelor.android.base.net.BaseBean;

public class ImageDownResult extends BaseBean {
    public String url = "";
    public String key = "";
    public Bitmap mBitmap = null;
}
