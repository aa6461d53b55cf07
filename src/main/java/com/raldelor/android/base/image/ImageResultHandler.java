/*
 * Delivers a download outcome on the looper given at construction. When a listener is set, each
 * message becomes exactly one listener call.
 */
package com.raldelor.android.base.image;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

@SuppressLint("HandlerLeak")
public class ImageResultHandler extends Handler {
    private ImageDownListener listener = null;

    public ImageResultHandler(Looper looper, ImageDownListener listener) {
        super(looper);
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        ImageDownResult mResultBean = null;
        // A missing payload or one of another type is reported as a failure with an empty url.
        if (msg.obj == null
                || !(msg.obj instanceof ImageDownResult)) {
            if (listener != null) {
                mResultBean = new ImageDownResult();
                mResultBean.url = "";
                listener.onImageFailed(mResultBean);
            }
        } else {
            mResultBean = (ImageDownResult) msg.obj;
            if (listener != null) {
                // A result without a bitmap counts as a failure, and the new failure result keeps
                // only the url.
                if (mResultBean.mBitmap != null) {
                    listener.onImageLoaded(mResultBean);
                } else {
                    ImageDownResult mFailedBean = new ImageDownResult();
                    mFailedBean.url = mResultBean.url;
                    listener.onImageFailed(mFailedBean);
                }
            }

        }

    }

}
