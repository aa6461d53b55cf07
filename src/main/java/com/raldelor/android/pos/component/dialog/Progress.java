/*
 * A loading dialog that spins an image and shows an optional tip text. While it lives it locks
 * touch input through BaseActivity, taken in onCreate and released, with a delay, on dismiss,
 * cancel, removeSelf and onDestroy, so any way of closing it releases the lock. When the dialog is
 * cancelled and allows it, the network request registered under taskTag is cancelled through
 * RequestManager. dismiss and setTipText may be called from any thread and re-post themselves to
 * the main thread.
 */
package com.raldelor.android.pos.component.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldelor.android.pos.base.BaseActivity;
import com.raldelor.myd.xiaosan.R;

import unnamed.RequestManager;

public class Progress extends BaseDialogFragment {
    private TextView tipView;

    public static Progress newInstance(DialogConfig config) {
        Progress progress = new Progress();
        progress.config = config;
        return progress;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lock is taken after super.onCreate; each close path below calls dismissLoading to
        // release it.
        BaseActivity.lockTouch();
        title = config.title;
        message = config.message;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.progress_layout, container, false);

        // Attached unconditionally, but the handler itself does nothing unless the config is
        // cancelable.
        view.setOnClickListener(dismissListener);

        tipView = view.findViewById(R.id.tip);
        ImageView imageView = view.findViewById(R.id.iv_rrroute);

        startSpin(imageView);
        // An empty message keeps the tip text defined in the layout.
        if (!TextUtils.isEmpty(message)) {
            tipView.setText(message);
        }

        return view;
    }


    /**
     * Null text is ignored. Off the main thread the call is re-posted through tipView, so the view
     * must already exist; on the main thread the text is also stored in message, so a view created
     * later shows it.
     */
    public void setTipText(final String text) {
        if (text != null) {
            if (Looper.getMainLooper() != Looper.myLooper()) {
                tipView.post(new Runnable() {
                    @Override
                    public void run() {
                        setTipText(text);
                    }
                });
            } else {
                this.message = text;
                if (tipView != null) {
                    tipView.setText(text);
                }
            }
        }
    }


    /**
     * getString throws when the fragment is not attached to a context; the exception is printed
     * and the tip is left unchanged.
     */
    public void setMessageRes(int res) {
        try {
            setTipText(getString(res));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Releases the touch lock first, then lets the base class run the cancel callback, and
        // only then cancels the tagged request. With the default empty taskTag no request is
        // cancelled.
        dismissLoading();
        super.onCancel(dialog);
        if (config != null && config.cancelable && !TextUtils.isEmpty(taskTag)) {
            RequestManager.getInstance().cancel(taskTag);
        }
    }

    private RotateAnimation spinAnimation;
    private void startSpin(ImageView view) {
        // Rotates from 360 to 0 degrees around the image's centre (0.5 of its own width and
        // height), one full turn every 2000 ms, repeating indefinitely (-1) and restarting each
        // cycle.
        RotateAnimation animation = new RotateAnimation(360, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(2000);
        animation.setRepeatCount(-1);
        animation.setRepeatMode(Animation.RESTART);
        animation.setStartTime(Animation.START_ON_FIRST_FRAME);
        spinAnimation = animation;
        view.startAnimation(spinAnimation);
    }
    @Override
    public void dismiss() {
        // Off the main thread the whole method runs twice, once here and once from the posted
        // call; cancelling the animation and releasing the lock are repeated, and super.dismiss
        // runs only on the main thread.
        if(spinAnimation != null){
            spinAnimation.cancel();
        }
        dismissLoading();
        if (Looper.getMainLooper() != Looper.myLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
        } else {
            super.dismiss();
        }
    }

    @Override
    public void removeSelf() {
        dismissLoading();
        super.removeSelf();
    }

    private void dismissLoading() {
        BaseActivity.unlockTouchDelayed();
    }

    @Override
    public void onDestroy() {
        dismissLoading();
        super.onDestroy();
    }


    /**
     * Empty by default, which onCancel treats as no request to cancel.
     */
    private String taskTag = "";

    public void setTaskTag(String taskTag) {
        this.taskTag = taskTag;
    }

    /**
     * Goes through dismissSafely, so calling it when the dialog is not added does nothing.
     */
    public void close() {
        dismissSafely();
    }
}
