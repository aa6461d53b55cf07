/*
 * Shows a floating, non-focusable overlay at the top right with a dish-mapping notice built from
 * given content, plus buttons to open the bill center or close. A lazily created shared instance
 * is used: showNotice inflates the view, adds it to the window manager and fills the text, and
 * dismiss removes it and drops the shared instance so the next getInstance builds a new one.
 */
package com.raldelor.android.pos.business.thirdorder;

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
import com.raldelor.android.pos.business.bill.view.BillFragment;
import com.raldelor.myd.xiaosan.R;

import unnamed.AppContext;
import unnamed.LogHelper;

public class ThirdOrderMessageWindow {
    private View contentView;
    private WindowManager windowManager = null;

    public boolean showing;

    /**
     * Cleared by dismiss, so the next getInstance creates a new window object.
     */
    private static ThirdOrderMessageWindow instance;

    public static ThirdOrderMessageWindow getInstance() {
        if (instance == null) {
            instance = new ThirdOrderMessageWindow();
        }
        return instance;
    }

    public void showNotice(String content) {

        // A new view is inflated on every call, so setContent and dismiss act on the view from the
        // latest call.
        contentView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.layout_message_rapid_pay_notice, null);

        setButtonListeners();

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();

        windowManager = (WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);
        // From API 24 the draw-over-apps permission is required; without it the method logs and
        // returns before adding the view, leaving showing unchanged.
        if (Build.VERSION.SDK_INT >= 24) {
            if (!Settings.canDrawOverlays(AppContext.getContext())) {
                LogHelper.logSimple("4298", "ThirdOrderMessageNotice -> showFloatWindow() 无权限返回");
                return;
            }
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }

        params.format = PixelFormat.RGBA_8888;
        // Not focusable, so the overlay takes no key focus from the app beneath.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.windowAnimations = android.R.style.Animation_Translucent;

        TextView goCenterBtn = (TextView) contentView.findViewById(R.id.mMessageGoCenterBtn);
        goCenterBtn.setText("前往账单中心");

        windowManager.addView(contentView, params);

        showing = true;

        setContent(content);

    }

    /**
     * Formats the content into the mapping message string; needs contentView, so call it after
     * showNotice.
     */
    public void setContent(String content) {
        String centerContent = String.format(AppContext.getContext().getString(R.string.third_order_mapping_message), content);

        TextView centerTv = (TextView) contentView.findViewById(R.id.mMessageContentLabel);
        centerTv.setText(centerContent);

        TextView tipsTv = (TextView) contentView.findViewById(R.id.mMessageContentLabelTips);
        tipsTv.setText("未关联菜品可在后台“设置”-“菜品映射”中操作");
        tipsTv.setVisibility(View.VISIBLE);
    }

    private void setButtonListeners() {
        Button goCenterBtn = (Button) contentView.findViewById(R.id.mMessageGoCenterBtn);
        goCenterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps to bill tab 2 only when an activity is current; the overlay closes either
                // way.
                if (BaseActivity.currentActivity != null) {
                    BillFragment.targetTab = 2;
                    DriverBus.callDriver("main/jump", 1);
                }
                dismiss();
            }
        });

        Button closeBtn = (Button) contentView.findViewById(R.id.mMessageCloseBtn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Removes the view only if a window manager was obtained, then drops both references.
     */
    private void dismiss() {
        if (windowManager != null) {
            windowManager.removeView(contentView);
        }

        windowManager = null;
        instance = null;
    }

}
