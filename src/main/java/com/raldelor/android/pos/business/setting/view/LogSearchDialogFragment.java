/*
 * Modal dialog that shows one log text and removes itself when the done button is tapped. The text
 * must be set through setContent before the view is created, because onCreateView trims it. After
 * the first layout, the container is resized to half the screen width, centered, and its height is
 * capped at three quarters of the screen height.
 */
package com.raldelor.android.pos.business.setting.view;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldelor.android.pos.base.AppInfo;
import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.myd.xiaosan.R;

import unnamed.ContextUtils;

public class LogSearchDialogFragment extends BaseDialogFragment {

    private String content;

    public void setContent(String content){
        this.content = content;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        view = inflater.inflate(R.layout.log_search_dialog_item, container, false);
        TextView tv_dialog_content = (TextView) view.findViewById(R.id.tv_dialog_content);
        view.findViewById(R.id.btn_dialog_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeSelf();
            }
        });
        ContextUtils.hideSoftInput(getBaseActivity());
        final LinearLayout llBulletin = (LinearLayout) view.findViewById(R.id.ll_bulletin_dialog);
        // Posted so that it runs after layout, when getHeight returns the real height. Height is
        // only capped, never enlarged: for example, with a screen 1280 pixels high the cap is 960,
        // and a box 600 pixels high keeps its own height.
        llBulletin.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) llBulletin.getLayoutParams();
                layoutParams.width = AppInfo.screenWidth / 2;
                layoutParams.gravity = Gravity.CENTER;
                int maxHeight = AppInfo.screenHeight * 3 / 4;
                if (llBulletin.getHeight() >= maxHeight) {
                    layoutParams.height = maxHeight;
                }
                llBulletin.setLayoutParams(layoutParams);
            }
        });
        // A null content would make trim throw a NullPointerException, so setContent must be
        // called first.
        tv_dialog_content.setText(content.trim());
        return view;
    }

}
