/*
 * Callbacks reporting a loaded image with its bitmap, or a failed load.
 */
package com.raldelor.android.base.image;

public interface ImageDownListener {
    /**
     * 图片加载成功
     */
    public void onImageLoaded(ImageDownResult resultBean);

    /**
     * 图片加载失败
     */
    public boolean onImageFailed(ImageDownResult failedBean);
}
