/*
 * Shows a message with a left and a right button, and an optional title, built from a
 * DialogConfig. onCreate copies the texts and the two callbacks out of config after the base class
 * has applied cancelability, and onCreateView binds them to the inflated layout. Each button
 * dismisses the dialog and then runs its callback if one was given.
 */
package com.raldelor.android.pos.component.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.raldelor.myd.xiaosan.R;

public class ExecuteDialogFragment extends BaseDialogFragment {


    /**
     * The config is set directly on the instance, and must be in place before the fragment's
     * onCreate reads it.
     */
    public static ExecuteDialogFragment newInstance(DialogConfig config) {
        ExecuteDialogFragment fragment = new ExecuteDialogFragment();
        fragment.config = config;
        return fragment;
    }

    private DialogCallback leftListener;
    private DialogCallback rightListener;
    private String leftText;
    private String rightText;
    private String messageText;
    protected boolean showTitle;
    protected String titleText;

    /**
     * super.onCreate runs first so title, message and cancelable are set from the same config
     * before these fields are copied.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        leftText = config.leftText;
        rightText = config.rightText;
        messageText = config.messageText;
        showTitle = config.showTitle;
        titleText = config.headerText;
        leftListener = config.leftCallback;
        rightListener = config.rightCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_excute_layout, container, false);

        TextView tv_dialog_title = view.findViewById(R.id.tv_dialog_title);
        TextView tv_dialog_msg = view.findViewById(R.id.tv_dialog_msg);
        Button bt_dialog_left = view.findViewById(R.id.bt_dialog_left);
        Button bt_dialog_right = view.findViewById(R.id.bt_dialog_right);

        // The title row is shown only when showTitle is on and the header text is non-empty;
        // otherwise it is removed from the layout with GONE.
        if (showTitle && !TextUtils.isEmpty(titleText)) {
            tv_dialog_title.setVisibility(View.VISIBLE);
            tv_dialog_title.setText(titleText);
        } else {
            tv_dialog_title.setVisibility(View.GONE);
        }

        tv_dialog_msg.setText(messageText);
        // Empty button texts leave the labels defined in the layout in place.
        if (!TextUtils.isEmpty(leftText)) {
            bt_dialog_left.setText(leftText);
        }
        if (!TextUtils.isEmpty(rightText)) {
            bt_dialog_right.setText(rightText);
        }

        bt_dialog_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before running the callback, so the dialog is closing whatever the
                // callback does, including opening another dialog.
                dismiss();
                if (leftListener != null) {
                    leftListener.onClick();
                }
            }
        });

        bt_dialog_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (rightListener != null) {
                    rightListener.onClick();
                }
            }
        });
        // Attaches the same root-view handler that the base onViewCreated attaches, for a
        // cancelable dialog only.
        if (cancelable) {
            view.setOnClickListener(dismissListener);
        }
        return view;
    }
}
