/*
 * Runs a dialog that edits a number or a phone number with CountKeyboard, showing the text typed
 * so far; on Enter it validates the text and hands it to an OnCountConfirmListener. The setters
 * must be called before the view is created, because onCreateView reads the value, title and float
 * flag once. Each digit or dot key appends to the shown text, C clears it and Cancel closes the
 * dialog. A confirmed entry reaches the listener together with the value the dialog opened with,
 * and the dialog then closes.
 */
package com.raldelor.android.pos.business.personcount;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.myd.xiaosan.R;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.ClickThrottle;
import unnamed.Logger;
import unnamed.ToastUtils;

public class CountKeyboardFragment extends BaseDialogFragment implements CountKeyboard.OnKeyListener {

    public static final String TAG = CountKeyboardFragment.class.getName();

    //最大值
    private BigDecimal maxValue = new BigDecimal(999);
    //输入值
    private BigDecimal value = BigDecimal.ZERO;
    private String emptyHint = "请输入数值";
    private String title4;

    private boolean allowZero = false;
    /**
     * Cleared on the first character key, so the first digit replaces the preset value instead of
     * being appended to it.
     */
    private boolean firstInput = true;
    private boolean floatEnabled = false;
    private int inputType = 0;//0 普通输入 1手机号输入

    private CountKeyboard keyboard;
    private TextView countText;
    private LinearLayout moreLayout, rootLayout;

    public void setValue(BigDecimal value) {
        this.value = value;
    }

    public void setValue(int value) {
        this.value = new BigDecimal(value);
    }

    public void setMaxValue(int maxValue) {
        // Larger requests are capped, e.g. 1000000 becomes 999999.
        if (maxValue > 999999) {
            maxValue = 999999;
        }
        this.maxValue = new BigDecimal(maxValue);
    }

    public void setTitle(String title) {
        this.title4 = title;
    }

    public void setEmptyHint(String hint) {
        this.emptyHint = hint;
    }

    private OnCountConfirmListener listener;

    public void setOnConfirmListener(OnCountConfirmListener listener) {
        this.listener = listener;
    }

    public void setAllowZero(boolean allowZero) {
        this.allowZero = allowZero;
    }

    public void setFloatEnabled(boolean enabled) {
        this.floatEnabled = enabled;
    }

    /**
     * @param inputType 0 普通输入 1手机号输入
     */
    public void setInputType(int inputType) {
        this.inputType = inputType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.count_fragment_layout, container, false);

        rootLayout = (LinearLayout) view.findViewById(R.id.person_count_root_lyt);
        moreLayout = (LinearLayout) view.findViewById(R.id.person_count_more_lyt);
        moreLayout.setOnClickListener(null);

        countText = (TextView) view.findViewById(R.id.person_count_edt);
        // Without float support the value shows as a whole number, e.g. 2.5 shows as 2.
        countText.setText(floatEnabled ? "" + value : "" + value.intValue());
        keyboard = (CountKeyboard) view.findViewById(R.id.person_count_kb);
        keyboard.setSupportFloat(floatEnabled);
        keyboard.setKeyBoardClickListener(this);

        TextView title = (TextView) view.findViewById(R.id.tv_title);
        title.setText(title4);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onContentReady();
    }

    /**
     * Empty hook run once the view exists; subclasses can override it.
     */
    public void onContentReady() {

    }

    private void cancelDialog() {
        this.dismissDialog();
    }

    @Override
    public void dismissSafely() {
        cancelDialog();
    }

    private void confirmValue(BigDecimal bigDecimal) {
        // With no listener, Enter does nothing and the dialog stays open.
        if (listener != null) {
            listener.onConfirm(value, bigDecimal);
            dismissSafely();
        }
    }

    @Override
    public void onKeyClick(String key) {
        if ("Enter".equals(key)) {

            if (!ClickThrottle.checkInterval()) {
                return;
            }

            //直接确认
            String input = countText.getText().toString();

            if (TextUtils.isEmpty(input)) {
                ToastUtils.showToast(emptyHint);
                return;
            }

            if (inputType == 1) {//手机号特殊处理
                Logger.log("phone-->", input);
                // Dashes added while typing are removed, e.g. "138-1234-5678" becomes
                // "13812345678", before the pattern check.
                input = input.replace("-", "");
                Logger.log("phone-->", input);
                if (isValidPhone(input)) {
                    confirmValue(new BigDecimal(input));
                } else {
                    ToastUtils.showToast(emptyHint);
                }
            } else {
                // Plain-number input can end with ".", which BigDecimal still parses, e.g. "5."
                // becomes 5. A lone "." is read as 0.
                if (".".equals(input)) {
                    input = "0";
                }
                BigDecimal newValue = new BigDecimal(input);
                // compareTo ignores scale, so "0.00" counts as zero here too.
                if (newValue.compareTo(BigDecimal.ZERO) == 0 && !allowZero) {
                    ToastUtils.showToast(emptyHint);
                    return;
                }
                confirmValue(newValue);
            }

        } else if ("C".equals(key)) {
            // Clearing does not reset firstInput, so later digits append to the empty text.
            countText.setText("");
        } else if ("Cancel".equals(key)) {
            dismissSafely();
        } else {
            if (firstInput) {
                firstInput = false;
                countText.setText("");
            }

            String temp = countText.getText().toString().trim();

            //如果已经输入了小数点，那么不再接受新的小数点
            if (temp.contains(".") && TextUtils.equals(key, ".")) {
                return;
            }

            // Phone mode skips the maximum check; length and digits are checked only on Enter by
            // isValidPhone.
            if (inputType == 1) { //手机号特殊处理
                Logger.log("phone", temp);
                // A dash goes in after the third and eighth characters, giving 3-4-4 groups: "138"
                // plus "1" becomes "138-1", and "138-1234" plus "5" becomes "138-1234-5".
                if (temp.length() == 3 || temp.length() == 8) {
                    temp += "-" + key;
                } else {
                    temp += key;
                }
                countText.setText(temp);
            } else {
                temp += key;

                if (!isWithinLimit(temp)) {
                    // The message gives the digit count of the maximum, e.g. 3 for 999.
                    ToastUtils.showToast(String.format("最多可输入%s位数", String.valueOf(getMaxValue().intValue()).length()));
                } else {
                    countText.setText(temp);
                }
            }
        }
    }

    public boolean isWithinLimit(String text) {
        // A trailing dot is completed to ".0", so "12." is compared as 12.0.
        if (text.endsWith(".")) {
            text += "0";
        }
        BigDecimal newValue = new BigDecimal(text);
        return newValue.compareTo(getMaxValue()) <= 0;
    }

    /**
     * 如果最大值小于0,返回999
     */
    private BigDecimal getMaxValue() {
        // A negative maximum falls back to 999; zero is kept.
        return maxValue.compareTo(BigDecimal.ZERO) < 0 ? new BigDecimal(999) : maxValue;
    }

    /**
     * 验证手机号码格式
     */
    public static boolean isValidPhone(String phone) {
        // Requires exactly 11 characters: a leading 1, a second character from the bracketed set,
        // then nine digits.
        String patternStr = "^[1][3,4,5,7,8][0-9]{9}$";
        Pattern pattern = Pattern.compile(patternStr);
        Matcher matcher = pattern.matcher(phone);
        return matcher.matches();
    }

}
