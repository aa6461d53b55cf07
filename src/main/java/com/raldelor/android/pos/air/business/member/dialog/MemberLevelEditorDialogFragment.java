/*
 * A dialog fragment for adding a new member level or editing an existing one. Before the view is
 * created, the caller may pass a model through setMemberLevel and a RefreshListener through
 * setListener. onViewCreated binds the views and fills the form. Confirm trims the three fields,
 * checks them, then calls the processor's add or update method. On success the listener is
 * notified and both the progress dialog and this fragment close; on failure the message is toasted
 * and the form stays open.
 */
package com.raldelor.android.pos.air.business.member.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.raldelor.android.pos.air.business.member.entity.MemberLevelModel;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.android.pos.component.dialog.DialogUtil;
import com.raldelor.android.pos.component.dialog.Progress;
import com.raldelor.myd.xiaosan.R;

import unnamed.MemberLevelProcessor;
import unnamed.TextUtil;
import unnamed.ToastUtil;

/**
 * 会员等级编辑对话框
 */
public class MemberLevelEditorDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Null means add mode; non-null means edit mode, and its id is sent with the update.
     */
    private MemberLevelModel memberLevel;
    private MemberLevelEditorDialogFragment.RefreshListener listener;
    /**
     * Created in fillForm, so it exists only once onViewCreated has run.
     */
    private MemberLevelProcessor service;
    private TextView titleLabel;
    private EditText nameEdit;
    private EditText priceEdit;
    private EditText discountEdit;
    private Button cancelButton;
    private Button confirmButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_air_member_level_editor_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Clicks on the root also reach onClick, which acts only on the two button ids.
        view.setOnClickListener(this);
        bindViews(view);
        // Must follow bindViews because it writes into the bound views.
        fillForm();
    }

    private void bindViews(View view) {
        titleLabel = (TextView) view.findViewById(R.id.mMemberLevelTitleLabel);
        nameEdit = (EditText) view.findViewById(R.id.mMemberLevelNameEdt);
        priceEdit = (EditText) view.findViewById(R.id.mMemberLevelPriceEdt);
        discountEdit = (EditText) view.findViewById(R.id.mMemberLevelDiscountEdt);
        cancelButton = (Button) view.findViewById(R.id.mMemberLevelCancelBtn);
        confirmButton = (Button) view.findViewById(R.id.mMemberLevelConfirmBtn);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    // 填充表单
    private void fillForm() {
        service = new MemberLevelProcessor();
        // With a model set, the title reads "修改会员等级" and the three edits show its title,
        // expense_amount and discount.
        if (isEditing()) {
            titleLabel.setText("修改会员等级");
            nameEdit.setText(memberLevel.title);
            priceEdit.setText(memberLevel.expense_amount);
            discountEdit.setText(memberLevel.discount);
        } else {
            titleLabel.setText("新增会员等级");
        }
    }

    // 设置数据模型
    public void setMemberLevel(MemberLevelModel level) {
        // Only takes effect on the form if called before the view is created, since fillForm reads
        // it once.
        memberLevel = level;
    }

    public boolean isEditing() {
        return memberLevel != null;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.mMemberLevelCancelBtn:
                removeSelf();
                break;
            case R.id.mMemberLevelConfirmBtn:
                // Each value is trimmed, so an entry of only spaces reaches validation as an empty
                // string.
                String name = nameEdit.getText().toString().trim();
                String price = priceEdit.getText().toString().trim();
                String discount = discountEdit.getText().toString().trim();
                // Invalid input has already shown a toast, and the dialog stays open.
                if (validateInput(name, price, discount)) {
                    if (isEditing()) {
                        updateLevel(name, price, discount);
                    } else {
                        addLevel(name, price, discount);
                    }
                }
                break;
        }
    }

    // 添加等级
    private void addLevel(String name, String price, String discount) {
        final Progress progress = DialogUtil.showProgress(this, "添加等级中...");
        service.addMemberLevel(name, price, discount, new ResultCallback<String>() {
            @Override
            public void onSuccess(String info) {
                ToastUtil.showToast("添加成功");
                // The listener is notified first, then the progress dialog and this dialog are
                // removed.
                listener.onSuccess();
                progress.removeSelf();
                removeSelf();
            }

            @Override
            public void onFailure(int i, String s) {
                ToastUtil.showToast(s);
                // Only the progress dialog closes, so the user can correct the fields and confirm
                // again.
                progress.removeSelf();
            }
        });
    }

    // 修改等级
    private void updateLevel(String name, String price, String discount) {
        final Progress progress = DialogUtil.showDefaultProgress(this);
        // Sends the existing level's id with the new values; unlike add, no success toast is
        // shown.
        service.updateMemberLevel(memberLevel.id, name, price, discount, new ResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                listener.onSuccess();
                progress.removeSelf();
                removeSelf();
            }

            @Override
            public void onFailure(int i, String s) {
                ToastUtil.showToast(s);
                progress.removeSelf();
            }
        });
    }

    // 检查输入数据的有效性
    private boolean validateInput(String name, String price, String discount) {
        // Name is checked before price, and only the first missing field gets a toast; discount is
        // never checked, so it may be empty. For example, name "Gold" with an empty price shows
        // "请输入升级要求!" and falls through to return false.
        if (!TextUtil.isNotEmpty(name)) {
            ToastUtil.showToast("请输入会员等级名称!");
            return false;
        } else if (!TextUtil.isNotEmpty(price)) {
            ToastUtil.showToast("请输入升级要求!");
        } else {
            return true;
        }
        return false;
    }

    // 保存成功后回调
    public interface RefreshListener {
        void onSuccess();
    }

    /**
     * Called on every successful add or update.
     */
    public void setListener(RefreshListener listener) {
        this.listener = listener;
    }
}
