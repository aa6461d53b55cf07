/*
 * Shows a non-cancelable dialog in which a user picks a reason from a spinner before confirming an
 * authorization. setData must run before the view is created, since onCreateView reads the reasons
 * and the name. The confirm button stays disabled until a reason is picked. Confirming passes the
 * picked reason to the callback and closes the dialog, while the other button closes it without
 * calling back.
 */
package com.raldelor.android.pos.business.permissions.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.myd.xiaosan.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppLog;
import unnamed.ClickThrottle;
import unnamed.ResultCallback5;

public class UserReasonDialongFragment extends BaseDialogFragment implements View.OnClickListener {

    private Button leftButton, rightButton;

    private List<String> reasons = new ArrayList<>();

    private ResultCallback5<String> callback;

    private String userName = "";

    private String selectedReason = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.user_reason_dialog_layout, container, false);

        //设置内容布局不透传
        rootView.findViewById(R.id.layoutContainer).setOnClickListener(null);
        // With cancelling turned off, the dialog closes through its buttons.
        setCancelable(false);

        if (!reasons.isEmpty()) {
            NiceSpinner spinner = (NiceSpinner) rootView.findViewById(R.id.nine_spinner);
            spinner.setItems(reasons);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // The picked reason is kept for the confirm click, and the first selection
                    // enables the confirm button.
                    selectedReason = (String) adapterView.getItemAtPosition(i);
                    //记录用户选择的值
                    AppLog.writeLog(PosSession.getInstance().currentUser.fsUserName + "服务员 选中了折扣理由 [" + selectedReason + "]",
                            "", "", "5014", "");
                    rightButton.setEnabled(true);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
        } else {
            // With no reasons no selection can happen, so the confirm button stays disabled and
            // only the left button can close the dialog.
            rootView.findViewById(R.id.reasonLayout).setVisibility(View.GONE);
            rootView.findViewById(R.id.tv_remind_reason).setVisibility(View.VISIBLE);
        }
        ((TextView) rootView.findViewById(R.id.tv_title)).setText(userName + getString(R.string.message_authorization));

        leftButton = (Button) rootView.findViewById(R.id.leftBtn);
        rightButton = (Button) rootView.findViewById(R.id.rightBtn);
        rightButton.setEnabled(false);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        return rootView;
    }

    /**
     * Stores leftList as the spinner reasons, rightName as the title prefix, and the callback that
     * receives the confirmed reason.
     */
    public void setData(List<String> leftList, String rightName, ResultCallback5<String> callback) {
        this.reasons = leftList;
        this.userName = rightName;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        // Clicks go through only when ClickThrottle.checkInterval() returns true; others are
        // ignored.
        if (ClickThrottle.checkInterval()) {
            switch (view.getId()) {
                case R.id.leftBtn:
                    this.removeSelf();
                    break;
                case R.id.rightBtn:
                    callback.onResult(selectedReason);
                    this.removeSelf();
                    break;
            }
        }
    }

}
