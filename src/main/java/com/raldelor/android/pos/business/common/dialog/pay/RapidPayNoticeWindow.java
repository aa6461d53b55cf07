/*
 * Shows a floating overlay at the top right of the screen announcing a rapid-pay message, with
 * buttons to open the message center or close. Like the takeaway notice, it hands out one shared
 * instance that dismiss clears, and show must come before setMessage. Here the window wraps its
 * content, and its text comes from a formatted string resource.
 */
package com.raldelor.android.pos.business.common.dialog.pay;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.raldelor.android.drivenbus.DriverBus;
import com.raldelor.android.pos.base.BaseActivity;
import com.raldelor.android.pos.business.message.MessageV2Fragment;
import com.raldelor.myd.xiaosan.R;

import unnamed.AppContext;
import unnamed.LogHelper;

public class RapidPayNoticeWindow {
    private WindowManager windowManager = null;
    private View rootView;
    public boolean isShowing;
    private static RapidPayNoticeWindow instance;

    /**
     * Created on the first call and kept until dismiss sets it back to null.
     */
    public static RapidPayNoticeWindow getInstance() {
        if (instance == null) {
            instance = new RapidPayNoticeWindow();
        }
        return instance;
    }

    /**
     * Inflates a new root view on every call. On N and later without overlay permission, it logs
     * and returns without adding the window; below N the toast window type is used with no check.
     */
    public void show(String msg) {
        rootView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.layout_message_rapid_pay_notice, null);
        bindListeners();
        WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
        windowManager = (WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (!Settings.canDrawOverlays(AppContext.getContext())) {
                LogHelper.logSimple("4298", "RapidPayMessageNotice -> showFloatWindow() 无权限返回");
                return;
            }
            windowParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            windowParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        windowParams.format = PixelFormat.RGBA_8888;
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        windowParams.gravity = Gravity.TOP | Gravity.RIGHT;
        // Sized to its content rather than to a fixed dp size.
        windowParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        windowParams.windowAnimations = android.R.style.Animation_Translucent;
        windowManager.addView(rootView, windowParams);
        isShowing = true;
        setMessage(msg);
    }

    /**
     * The given text is substituted into the rapid_pay_message resource format. rootView must
     * already exist from show.
     */
    public void setMessage(String content) {
        TextView contentLabel = (TextView) rootView.findViewById(R.id.mMessageContentLabel);
        contentLabel.setText(String.format(AppContext.getContext().getString(R.string.rapid_pay_message), content));
    }

    private void bindListeners() {
        Button mMessageGoCenterBtn = (Button) rootView.findViewById(R.id.mMessageGoCenterBtn);
        mMessageGoCenterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selects message tab 1 and jumps only when an activity is current. Unlike the
                // takeaway notice, it does not reset any pending count. The overlay closes either
                // way.
                if (BaseActivity.currentActivity != null) {
                    MessageV2Fragment.targetTab = 1;
                    DriverBus.callDriver("main/jump", 7);
                }
                dismiss();
            }
        });
        Button mMessageCloseBtn = (Button) rootView.findViewById(R.id.mMessageCloseBtn);
        mMessageCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Removes the view and clears the singleton, so the next getInstance returns a new window. It
     * relies on windowManager having been set by show.
     */
    private void dismiss() {
        windowManager.removeView(rootView);
        windowManager = null;
        instance = null;
    }

}
