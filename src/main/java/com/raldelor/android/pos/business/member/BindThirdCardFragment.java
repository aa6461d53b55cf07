package com.raldelor.android.pos.business.member;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;

import unnamed.BindCallback;
import unnamed.MemberApi;
import unnamed.ToastUtils;

/**
 * 绑定外部卡：外部卡号 + 会员卡号/手机号
 */
public class BindThirdCardFragment extends BaseDialogFragment {

    private EditText thirdCardEdit;
    private EditText memberEdit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        thirdCardEdit = new EditText(getContext());
        thirdCardEdit.setHint("请刷外部卡或输入卡号");
        thirdCardEdit.setSingleLine();
        memberEdit = new EditText(getContext());
        memberEdit.setHint("会员卡号/手机号");
        memberEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        Button bindButton = new Button(getContext());
        bindButton.setText("绑定");
        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bind();
            }
        });
        root.addView(thirdCardEdit);
        root.addView(memberEdit);
        root.addView(bindButton);
        return root;
    }

    private void bind() {
        String thirdCard = thirdCardEdit.getText().toString().trim();
        String memberNo = memberEdit.getText().toString().trim();
        if (TextUtils.isEmpty(thirdCard) || TextUtils.isEmpty(memberNo)) {
            ToastUtils.showToast("请输入外部卡号和会员卡号/手机号");
            return;
        }
        ProgressDialogs.showProgress(getBaseActivity(), "正在绑定");
        new MemberApi().bindMember(thirdCard, memberNo, new BindCallback() {
            @Override
            public void onResult(boolean success, String result) {
                ProgressDialogs.hideProgress(getBaseActivity());
                if (success) {
                    ToastUtils.showToast("绑定成功");
                    dismissSafely();
                } else {
                    ToastUtils.showToast(TextUtils.isEmpty(result) ? "绑定失败" : result);
                }
            }
        });
    }
}
