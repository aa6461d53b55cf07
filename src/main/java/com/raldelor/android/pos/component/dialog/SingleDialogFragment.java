/*
 * Shows a message with one button and an optional title, built from a DialogConfig. onCreate
 * copies the texts and callback out of config, onCreateView binds them to the layout, and the
 * button dismisses the dialog before running the callback. The displayed message is saved in the
 * instance state and restored after recreation.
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

public class SingleDialogFragment extends BaseDialogFragment {

    /**
     * The config must be set before onCreate reads it; it is assigned directly rather than through
     * arguments.
     */
    public static SingleDialogFragment newInstance(DialogConfig config) {
        SingleDialogFragment fragment = new SingleDialogFragment();
        fragment.config = config;
        return fragment;
    }

    private DialogCallback singleCallback;
    private String buttonText;
    /**
     * Kept as a field because onSaveInstanceState and onViewCreated need the message view after
     * onCreateView returns.
     */
    private TextView tv_dialog_msg;
    protected String messageText;
    protected boolean showTitle;
    protected String titleText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        buttonText = config.singleText;
        messageText = config.messageText;
        singleCallback = config.singleCallback;
        showTitle = config.showTitle;
        titleText = config.headerText;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_single_layout, container, false);

        TextView tv_dialog_title = view.findViewById(R.id.tv_dialog_title);
        tv_dialog_msg = view.findViewById(R.id.tv_dialog_msg);
        Button bt_dialog_single = view.findViewById(R.id.bt_dialog_single);

        bt_dialog_single.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then runs the callback if present; with no callback the button
                // only closes the dialog.
                dismiss();
                if (singleCallback != null) {
                    singleCallback.onClick();
                }
            }
        });
        if (cancelable) {
            view.setOnClickListener(dismissListener);
        }

        tv_dialog_msg.setText(messageText);
        // An empty or null button text keeps the layout's own label.
        if (!TextUtils.isEmpty(buttonText)) {
            bt_dialog_single.setText(buttonText);
        }
        if (showTitle && !TextUtils.isEmpty(titleText)) {
            tv_dialog_title.setVisibility(View.VISIBLE);
            tv_dialog_title.setText(titleText);
        } else {
            tv_dialog_title.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // Runs after onCreateView, so a restored message replaces the one copied from config; with
        // no saved state the config text stays.
        if (savedInstanceState != null) {
            String content = savedInstanceState.getString("key_content");
            tv_dialog_msg.setText(content);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Skipped when the view was never created, so no key_content entry is written in that
        // case.
        if (tv_dialog_msg != null){
            outState.putString("key_content", tv_dialog_msg.getText().toString());
        }
    }
}
