/*
 * Shows one notice in a dialog and, however the dialog closes, reports that notice back with the
 * flag 1 through LoginNoticeRequests.confirmNotice. The caller must pass the notice to
 * setNoticeModel before the dialog is shown, because onCreateView reads it right away. Closing in
 * code goes through dismiss(), while back presses and outside touches go through onCancel, so both
 * paths send the same confirmation.
 */
package com.raldelor.android.pos.business.login.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.android.pos.db.business.NoticeDBModel;
import com.raldelor.myd.xiaosan.R;

import unnamed.LoginNoticeRequests;

/**
 * 弹出最新公告；关闭时告知业务中心该公告不再提醒(unAlert=1)
 */
public class AlertNoticeDialogFragment extends BaseDialogFragment {

    /**
     * Set by the caller before the view is built; every method here reads it without a null check.
     */
    private NoticeDBModel noticeModel;

    public void setNoticeModel(NoticeDBModel noticeModel) {
        this.noticeModel = noticeModel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_alert_notice, container, false);
        TextView view = (TextView) root.findViewById(R.id.notice_content);
        // The notice is shown as title, content, then updater and update time on one line, each
        // part separated by a line break.
        view.setText(noticeModel.fsTitle + "\n" + noticeModel.fsContent + "\n" + noticeModel.fsUpdateUserName + " " + noticeModel.fsUpdateTime);
        return root;
    }

    @Override
    public void dismiss() {
        // TextUtils.isDigitsOnly returns true for an empty string, so the isEmpty test is what
        // keeps an empty id away from parseInt. For example, "123" sends confirmNotice(123, 1),
        // while "" and "A12" send nothing.
        if (android.text.TextUtils.isDigitsOnly(noticeModel.id) && !noticeModel.id.isEmpty()) {
            LoginNoticeRequests.confirmNotice(Integer.parseInt(noticeModel.id), 1);
        }
        super.dismiss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Same check as in dismiss(): a cancel does not pass through dismiss(), so without this a
        // back press would close the notice without confirming it.
        if (android.text.TextUtils.isDigitsOnly(noticeModel.id) && !noticeModel.id.isEmpty()) {
            LoginNoticeRequests.confirmNotice(Integer.parseInt(noticeModel.id), 1);
        }
        super.onCancel(dialog);
    }
}
