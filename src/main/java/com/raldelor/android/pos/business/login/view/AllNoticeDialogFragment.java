/*
 * Lists every notice in a plain list dialog. onCreateView builds an empty adapter, and
 * onViewCreated then requests the notice list with an empty filter and appends one text row per
 * notice when the reply arrives. If the request fails, the list stays empty and the error message
 * is toasted.
 */
package com.raldelor.android.pos.business.login.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.android.pos.db.business.NoticeDBModel;
import com.raldelor.myd.xiaosan.R;

import java.util.List;

import unnamed.LoginNoticeRequests;
import unnamed.ToastUtils;

/**
 * 全部公告列表，数据取自业务中心(更新时间条件为空即全部)
 */
public class AllNoticeDialogFragment extends BaseDialogFragment {

    /**
     * Created in onCreateView, so it already exists when the request started in onViewCreated
     * delivers its result.
     */
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_all_notice, container, false);
        ListView listView = (ListView) root.findViewById(R.id.notice_list);
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request starts only after the view and adapter exist, because the success callback
        // writes straight into the adapter.
        LoginNoticeRequests.loadNoticeList("", new ResultCallback<List<NoticeDBModel>>() {
            @Override
            public void onSuccess(List<NoticeDBModel> result) {
                for (NoticeDBModel notice : result) {
                    // Each notice becomes one multi-line row: title, content, and then updater and
                    // time on the last line, the same layout the single-notice dialog uses.
                    adapter.add(notice.fsTitle + "\n" + notice.fsContent + "\n" + notice.fsUpdateUserName + " " + notice.fsUpdateTime);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                ToastUtils.showToast(errorMsg);
            }
        });
    }
}
