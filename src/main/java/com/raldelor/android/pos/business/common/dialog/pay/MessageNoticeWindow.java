/*
 * Shows a floating overlay at the top right of the screen telling how many takeaway orders have
 * arrived, with one button to jump to the message center and one to close. One shared instance is
 * handed out by getInstance. Dismissing removes the overlay and clears that instance, so the next
 * getInstance builds a fresh one. show must run before setMessage, because setMessage reads
 * rootView, which show inflates.
 */
package com.raldelor.android.pos.business.common.dialog.pay;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.raldelor.android.drivenbus.DriverBus;
import com.raldelor.android.pos.base.BaseActivity;
import com.raldelor.android.pos.business.message.MessageV2Fragment;
import com.raldelor.android.pos.component.notify.NotifyDispatchService;
import com.raldelor.myd.xiaosan.R;

import unnamed.DpConverter;
import unnamed.AppContext;
import unnamed.LogHelper;

public class MessageNoticeWindow {
    private WindowManager windowManager = null;
    private View rootView;
    public boolean isShowing;
    private static MessageNoticeWindow instance;

    /**
     * Created on the first call and kept until dismiss sets it back to null.
     */
    public static MessageNoticeWindow getInstance() {
        if (instance == null) {
            instance = new MessageNoticeWindow();
        }
        return instance;
    }

    /**
     * Inflates a new root view on every call. On Android N and later without overlay permission,
     * it logs and returns before anything is added, so the window is not shown and isShowing is
     * left unchanged.
     */
    public void show(String num) {
        rootView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.layout_message_fast_food_rapid, null);
        bindListeners();
        WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
        windowManager = (WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);
        // From N onward the phone window type is used only after the overlay permission check
        // passes; below N the toast type is used with no check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (!Settings.canDrawOverlays(AppContext.getContext())) {
                LogHelper.logSimple("4298", "NetOrderMessageNotice -> showFloatWindow() 无权限返回");
                return;
            }
            windowParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            windowParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        windowParams.format = PixelFormat.RGBA_8888;
        // Not focusable, so key input stays with the app underneath while the overlay is up.
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        windowParams.gravity = Gravity.TOP | Gravity.RIGHT;
        // Fixed 430 by 150 dp, converted to pixels for the screen density.
        windowParams.width = DpConverter.dpToPx(AppContext.getContext(), 430);
        windowParams.height = DpConverter.dpToPx(AppContext.getContext(), 150);
        windowParams.windowAnimations = android.R.style.Animation_Translucent;
        windowManager.addView(rootView, windowParams);
        isShowing = true;
        setMessage(num);
    }

    /**
     * Can be called again on a showing window to update the order count in place; the number is
     * inserted into the fixed message text as given.
     */
    public void setMessage(String num) {
        TextView contentLabel = (TextView) rootView.findViewById(R.id.mMessageContentLabel);
        contentLabel.setText("已收到" + num + "个外卖订单,请前往消息中心处理");
    }

    private void bindListeners() {
        Button mMessageGoCenterBtn = (Button) rootView.findViewById(R.id.mMessageGoCenterBtn);
        mMessageGoCenterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the pending order counter, then switches to the message tab and jumps
                // only when some activity is current. The overlay is dismissed either way.
                NotifyDispatchService.pendingOrderCount = 0;
                if (BaseActivity.currentActivity != null) {
                    MessageV2Fragment.targetTab = 3;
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

    private void dismiss() {
        // removeView runs only when a window manager has been obtained. The singleton is cleared
        // regardless, so later calls start from a new instance.
        if (windowManager != null) {
            windowManager.removeView(rootView);
        }
        windowManager = null;
        instance = null;
    }
}
