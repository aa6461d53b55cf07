/*
 * Binds an external card to a member on a reusable numeric-keyboard dialog. The constructor
 * configures the keyboard and its confirm handler, and onContentReady adds a card-number field to
 * the keyboard's extra area. onKeyClick blocks Enter until a card number is present. On confirm,
 * the card number and the keyed-in mobile number go to MemberApi.bindMember, with a progress
 * dialog shown until the result comes back.
 */
package com.raldelor.android.pos.business.member;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.raldelor.android.pos.base.BaseActivity;
import com.raldelor.android.pos.business.personcount.CountKeyboardFragment;
import com.raldelor.android.pos.business.personcount.OnCountConfirmListener;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.myd.xiaosan.R;

import java.math.BigDecimal;

import unnamed.BindCallback;
import unnamed.MemberApi;
import unnamed.ToastUtils;

/**
 * 绑定外部卡：刷外部卡(或输入卡号)，在数字键盘上输入会员手机号，确认后绑定
 */
public class BindThirdCardFragment extends CountKeyboardFragment {

    /**
     * Inflated in onContentReady; the key handler and the confirm listener both read it, so it
     * must exist before any key is pressed.
     */
    private EditText thirdCardEdit;

    public BindThirdCardFragment() {
        setTitle("绑定外部卡");
        // The 1 is passed unchanged to the keyboard's input type setting.
        setInputType(1);
        setEmptyHint("请输入正确的会员手机号");
        setOnConfirmListener(new OnCountConfirmListener() {
            @Override
            public void onConfirm(BigDecimal primaryValue, BigDecimal currentValue) {
                // The keypad value is the mobile number; toPlainString keeps it as digits without
                // exponent notation, so 13800000000 is sent as "13800000000".
                bind(thirdCardEdit.getText().toString().trim(), currentValue.toPlainString());
            }
        });
    }

    @Override
    public void onContentReady() {
        ViewGroup moreLayout = (ViewGroup) getView().findViewById(R.id.person_count_more_lyt);
        // The card-number field is added inside the keyboard layout's extra container, not the
        // fragment's own root.
        View.inflate(getContext(), R.layout.view_bind_third_card, moreLayout);
        thirdCardEdit = (EditText) moreLayout.findViewById(R.id.mBindThirdCardEdt);
    }

    @Override
    public void onKeyClick(String key) {
        // Only Enter is blocked while the card field is blank; other keys still reach the keypad,
        // so the number can be typed before the card is swiped.
        if ("Enter".equals(key) && TextUtils.isEmpty(thirdCardEdit.getText().toString().trim())) {
            ToastUtils.showToast("请刷外部卡或输入卡号");
            return;
        }
        super.onKeyClick(key);
    }

    private void bind(String thirdCard, String mobile) {
        // Captured before the async call so the progress dialog is hidden on the same activity
        // that showed it.
        final BaseActivity activity = getBaseActivity();
        ProgressDialogs.showProgress(activity, "正在绑定");
        new MemberApi().bindMember(thirdCard, mobile, new BindCallback() {
            @Override
            public void onResult(boolean success, String result) {
                ProgressDialogs.hideProgress(activity);
                if (success) {
                    ToastUtils.showToast("绑定成功");
                } else {
                    // The server message is shown when there is one; otherwise a generic failure
                    // text is shown.
                    ToastUtils.showToast(TextUtils.isEmpty(result) ? "绑定失败" : result);
                }
            }
        });
    }
}
