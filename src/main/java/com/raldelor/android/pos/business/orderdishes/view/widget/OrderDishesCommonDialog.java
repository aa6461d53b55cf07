/*
 * Shows a modal dialog with an optional title, message, custom content view and up to two buttons,
 * and reports button taps to an ActionListener. Callers must call setContent before the dialog's
 * view is created, because the stored values are applied once, in onViewCreated through
 * updateViews. onCreateView only inflates the layout, looks up the widgets, wires both buttons to
 * this class and turns off cancelling. A tap passes the dialog itself to the listener, and nothing
 * here dismisses it, so the listener decides whether to close it.
 */
package com.raldelor.android.pos.business.orderdishes.view.widget;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.myd.xiaosan.R;

/**
 * 点菜通用对话框
 */
public class OrderDishesCommonDialog extends BaseDialogFragment implements View.OnClickListener {
    public static final String TAG = OrderDishesCommonDialog.class.getSimpleName();
    private TextView titleTv;
    private TextView messageTv;
    private LinearLayout customLayout;
    private View customView;
    private LinearLayout bottomLayout;
    private Button leftBtn;
    private View splitLine;
    private Button rightBtn;
    private ActionListener listener;
    private String title2, message2, leftText, rightText;

    /**
     * Only stores the values; a null or empty title, message or button text hides that part, and a
     * null customView hides the custom area.
     */
    public void setContent(String title, String message, String left, String right, View customView){
        this.title2 = title;
        this.message2 = message;
        this.leftText = left;
        this.rightText = right;
        this.customView = customView;
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_orderdishes_common_dialog, container, false);
        titleTv = view.findViewById(R.id.tv_dialog_title);
        messageTv = view.findViewById(R.id.messageTv);
        customLayout = view.findViewById(R.id.customLayout);
        bottomLayout = view.findViewById(R.id.ll_dialog_bottom);
        leftBtn = view.findViewById(R.id.leftBtn);
        splitLine = view.findViewById(R.id.btnSplitLine);
        rightBtn = view.findViewById(R.id.rightBtn);
        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        // With cancelling off, the buttons are the only way out, so a dialog shown with no button
        // text and no listener that closes it cannot be closed by the user.
        setDialogCancelable(false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so every widget field is already set when updateViews reads it.
        updateViews();
    }

    private void updateViews() {
        if (!TextUtils.isEmpty(title2)) {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(title2);
        } else {
            titleTv.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(message2)) {
            messageTv.setVisibility(View.VISIBLE);
            messageTv.setText(message2);
        } else {
            messageTv.setVisibility(View.GONE);
        }

        if(customView != null){
            customLayout.setVisibility(View.VISIBLE);
            customLayout.addView(customView);
        }else{
            customLayout.setVisibility(View.GONE);
        }

        // The bottom bar is hidden only when both button texts are empty, so one button alone
        // still shows the bar.
        if (TextUtils.isEmpty(leftText) && TextUtils.isEmpty(rightText)) {
            bottomLayout.setVisibility(View.GONE);
        } else{
            bottomLayout.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(leftText)) {
            leftBtn.setVisibility(View.VISIBLE);
            leftBtn.setText(leftText);
            // The split line follows the left button, so with only a right button no divider is
            // drawn.
            splitLine.setVisibility(View.VISIBLE);
        } else {
            leftBtn.setVisibility(View.GONE);
            splitLine.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(rightText)) {
            rightBtn.setVisibility(View.VISIBLE);
            rightBtn.setText(rightText);
        } else {
            rightBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch does nothing when no listener is set.
        switch (v.getId()) {
            case R.id.leftBtn:
                if(listener != null) listener.onLeftClick(this);
                break;
            case R.id.rightBtn:
                if(listener != null)listener.onRightClick(this);
                break;
        }
    }

    public interface ActionListener {
        void onLeftClick(OrderDishesCommonDialog dialog);
        void onRightClick(OrderDishesCommonDialog dialog);
    }
}
