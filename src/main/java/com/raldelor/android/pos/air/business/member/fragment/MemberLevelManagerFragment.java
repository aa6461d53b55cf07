/*
 * Lists member levels and lets the user add, edit and delete them. initData creates the API object
 * and runs the first load. loadMemberLevels replaces the adapter's items with the query result,
 * minus its first two entries. The add button and each row's edit button open the editor dialog,
 * whose success callback reloads the whole list. Delete asks for confirmation, calls the API, then
 * removes the row locally without reloading.
 */
package com.raldelor.android.pos.air.business.member.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldelor.android.pos.air.business.member.dialog.MemberLevelEditorDialogFragment;
import com.raldelor.android.pos.air.business.member.entity.MemberLevelModel;
import com.raldelor.android.pos.air.business.member.entity.MemberLevelQueryResponseBody;
import com.raldelor.android.pos.base.BaseListFragment;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.component.dialog.DialogCallback;
import com.raldelor.android.pos.component.dialog.DialogHelper;
import com.raldelor.android.pos.component.dialog.Progress;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.widget.pull.BaseViewHolder;
import com.raldelor.myd.xiaosan.R;

import java.util.ArrayList;

import unnamed.ClickThrottle;
import unnamed.ListUtils;
import unnamed.MemberLevelApi;
import unnamed.ToastUtils;

/**
 * 会员等级管理
 */

public class MemberLevelManagerFragment extends BaseListFragment<MemberLevelModel> implements View.OnClickListener {

    /**
     * Set in initData; loadMemberLevels and confirmDelete use it, so neither may run before
     * initData.
     */
    private MemberLevelApi memberLevelApi;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_air_member_level_manager;
    }

    @Override
    protected void initRecyclerView(View resultView) {
        super.initRecyclerView(resultView);
        // Clicks on this button reach onClick below, which opens the editor for a new level.
        View addLevelBtn = resultView.findViewById(R.id.mMemberLevelAddBtn);
        addLevelBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        recyclerView.setEnablePullToStart(false);
        memberLevelApi = new MemberLevelApi();

        // Must come after memberLevelApi is assigned, because the load calls it.
        loadMemberLevels();
    }

    private void loadMemberLevels() {
        // Dismissed on both the result and the error path, so a failed query does not leave the
        // loading dialog open.
        final Progress progress = ProgressDialogs.showLoading(this);
        memberLevelApi.queryLevels(new ResultCallback<MemberLevelQueryResponseBody>() {
                             @Override
                             public void onResult(MemberLevelQueryResponseBody memberLevelQueryResponseBody) {
                                 ArrayList<MemberLevelModel> data = memberLevelQueryResponseBody.data.crm_membercard_listMemberLevel.data;
                                 // On a null or empty result the old rows stay and the list is not
                                 // refreshed.
                                 if (!ListUtils.isNullOrEmpty(data)) {
                                     adapter.items.clear();
                                     // the first two levels are not shown in the list
                                     adapter.items.addAll(data.subList(Math.min(2, data.size()), data.size()));
                                     adapter.refresh();
                                 }

                                 progress.dismissSelf();
                             }

                             @Override
                             public void onError(int code, String msg) {
                                 ToastUtils.showToast(msg);
                                 progress.dismissSelf();
                             }
                         }
        );
    }

    @Override
    public void onClick(View view) {
        // A dialog opens only when ClickThrottle.checkInterval returns true, which guards against
        // repeated taps stacking dialogs.
        if (ClickThrottle.checkInterval()) {
            // No level is set on this dialog, unlike showEditorDialog, which passes the row's
            // model.
            MemberLevelEditorDialogFragment dialog = new MemberLevelEditorDialogFragment();

            dialog.setListener(new MemberLevelEditorDialogFragment.RefreshListener() {
                @Override
                public void onSuccess() {
                    // A successful save reloads the full list from the server rather than patching
                    // the adapter.
                    loadMemberLevels();
                }
            });

            DialogHelper.showFragment(this, dialog, "MemberLevelEditorDialogFragment");
        }
    }

    @Override
    protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_member_level_item, parent, false);
        return new MemberLevelItemHolder(view);
    }

    /**
     * Row view holder; it keeps the bound model so the row's edit and delete buttons act on the
     * level currently shown.
     */
    class MemberLevelItemHolder extends BaseViewHolder implements View.OnClickListener {

        private TextView labelView;
        private TextView scoreView;
        private TextView discountView;
        private MemberLevelModel level;

        public MemberLevelItemHolder(View itemView) {
            super(itemView);
            labelView = itemView.findViewById(R.id.mMemberLevelItemLabel);
            scoreView = itemView.findViewById(R.id.mMemberLevelItemScoreLabel);
            discountView = itemView.findViewById(R.id.mMemberLevelItemDiscountLabel);

            itemView.findViewById(R.id.mMemberLevelItemEditorBtn).setOnClickListener(this);
            itemView.findViewById(R.id.mMemberLevelItemDeleteBtn).setOnClickListener(this);

        }

        @Override
        public void bind(int position) {
            // Holders are reused, so level is reassigned on every bind; the click handlers always
            // read the latest value.
            level = items.get(position);
            labelView.setText(level.title);
            // For example, expense_amount 500 shows as "累计消费满500元".
            scoreView.setText("累计消费满" + level.expense_amount + "元");
            discountView.setText(level.discount);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.mMemberLevelItemEditorBtn:
                    showEditorDialog(level);
                    break;

                case R.id.mMemberLevelItemDeleteBtn:
                    confirmDelete(level);
                    break;

                // Clicks from any other view are ignored.
                default:
            }
        }
    }

    private void showEditorDialog(MemberLevelModel model) {
        MemberLevelEditorDialogFragment dialog = new MemberLevelEditorDialogFragment();
        dialog.setMemberLevel(model);
        dialog.setListener(new MemberLevelEditorDialogFragment.RefreshListener() {
            @Override
            public void onSuccess() {
                loadMemberLevels();
            }
        });
        DialogHelper.showFragment(this, dialog, "MemberLevelEditorDialogFragment");
    }

    private void confirmDelete(final MemberLevelModel model) {
        // Only the confirm button has a callback; cancel passes null and just closes the dialog.
        DialogHelper.showTitledMessageWithTwoCallbacks(getHostActivity(), "是否确认删除？", getResString(R.string.cacel), getResString(R.string.confirm), new DialogCallback() {
            @Override
            public void onClick() {
                final Progress progress = ProgressDialogs.showLoadingWithMessage(getHostActivity(), "删除中...");
                memberLevelApi.deleteLevel(model, new ResultCallback<String>() {
                    @Override
                    public void onResult(String s) {
                        progress.dismissSelf();
                        // Removes the model by object equality from the local list; the server
                        // list is not re-queried after a delete.
                        adapter.items.remove(model);
                        adapter.refresh();
                    }

                    @Override
                    public void onError(int i, String s) {
                        // On failure the row stays in the list and the server message is shown.
                        progress.dismissSelf();
                        ToastUtils.showToast(s);
                    }
                });
            }
        }, null);
    }
}
