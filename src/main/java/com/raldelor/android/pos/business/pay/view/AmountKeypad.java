/*
 * Turns taps on a twelve-key pad (ten digits, dot and clear) into a decimal amount shown in a
 * TextView. bindKeys must run first. It wires every key to one shared listener, resizes the keys
 * for the screen and finds the amount view that the listener and setAmount write to. Keys are told
 * apart by their String tag, and a key's text is kept only if the extended input still passes
 * ValidateUtil's decimal and range checks. clearOnNextInput, set by the clear key and by
 * setAmount, makes the next key start a new number instead of extending the shown one.
 */
package com.raldelor.android.pos.business.pay.view;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldelor.myd.xiaosan.R;

import java.math.BigDecimal;

import unnamed.AppContext;
import unnamed.DimenUtil;
import unnamed.MoneyFormatter;
import unnamed.ValidateUtil;

public class AmountKeypad {
    /**
     * Raw input text, kept unformatted while the view shows a two-decimal form. getAmount parses
     * it with new BigDecimal, so it holds nothing, text that passed isDecimal, or what setAmount
     * put there.
     */
    private StringBuilder inputBuffer = new StringBuilder();

    private TextView amountView;

    /**
     * When true, the next key first empties inputBuffer, so a typed digit replaces an amount
     * rather than extending it. appendInput resets the flag.
     */
    private boolean clearOnNextInput;

    public void bindKeys(View view) {
        view.findViewById(R.id.btn_0).setOnClickListener(keyListener);
        view.findViewById(R.id.btn_1).setOnClickListener(keyListener);
        view.findViewById(R.id.btn_2).setOnClickListener(keyListener);
        view.findViewById(R.id.btn_3).setOnClickListener(keyListener);
        view.findViewById(R.id.btn_4).setOnClickListener(keyListener);
        view.findViewById(R.id.btn_5).setOnClickListener(keyListener);
        view.findViewById(R.id.btn_6).setOnClickListener(keyListener);
        view.findViewById(R.id.btn_7).setOnClickListener(keyListener);
        view.findViewById(R.id.btn_8).setOnClickListener(keyListener);
        view.findViewById(R.id.btn_9).setOnClickListener(keyListener);
        view.findViewById(R.id.btn_dot).setOnClickListener(keyListener);
        view.findViewById(R.id.btn_clear).setOnClickListener(keyListener);

        //适应尺寸
        adjustKeySizes(view);

        // Assigned last. Every key click and setAmount write to this view, so bindKeys has to
        // finish before either runs.
        amountView = (TextView) view.findViewById(R.id.pay_amount);
    }

    /**
     * 适应不同机型的尺寸
     */
    private void adjustKeySizes(View view) {
        // Multiplying by 1.0 forces floating division. A 1024x768 screen gives 0.75, falls in the
        // 0.7 to 0.75 band and gets 80dp keys. A 1368x720 screen gives about 0.53 and is matched
        // by its exact size for 100dp keys. Any other screen keeps the sizes from the layout.
        double hwRadio = (DimenUtil.screenHeight / ((DimenUtil.screenWidth * 1.0)));
        if (hwRadio <= 0.75 && hwRadio >= 0.7) {
            setKeySize(view.findViewById(R.id.btn_0), 80);
            setKeySize(view.findViewById(R.id.btn_1), 80);
            setKeySize(view.findViewById(R.id.btn_2), 80);
            setKeySize(view.findViewById(R.id.btn_3), 80);

            setKeySize(view.findViewById(R.id.btn_4), 80);
            setKeySize(view.findViewById(R.id.btn_5), 80);
            setKeySize(view.findViewById(R.id.btn_6), 80);
            setKeySize(view.findViewById(R.id.btn_7), 80);

            setKeySize(view.findViewById(R.id.btn_8), 80);
            setKeySize(view.findViewById(R.id.btn_9), 80);
            setKeySize(view.findViewById(R.id.btn_dot), 80);
            setKeySize(view.findViewById(R.id.btn_clear), 80);
        } else if (DimenUtil.screenHeight == 720 && DimenUtil.screenWidth == 1368) {
            setKeySize(view.findViewById(R.id.btn_0), 100);
            setKeySize(view.findViewById(R.id.btn_1), 100);
            setKeySize(view.findViewById(R.id.btn_2), 100);
            setKeySize(view.findViewById(R.id.btn_3), 100);

            setKeySize(view.findViewById(R.id.btn_4), 100);
            setKeySize(view.findViewById(R.id.btn_5), 100);
            setKeySize(view.findViewById(R.id.btn_6), 100);
            setKeySize(view.findViewById(R.id.btn_7), 100);

            setKeySize(view.findViewById(R.id.btn_8), 100);
            setKeySize(view.findViewById(R.id.btn_9), 100);
            setKeySize(view.findViewById(R.id.btn_dot), 100);
            setKeySize(view.findViewById(R.id.btn_clear), 100);
        }
    }

    /**
     * 设置按钮宽高
     */
    private void setKeySize(View view, int size) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Height is always 20dp less than width, so 80 gives 80x60dp and 100 gives 100x80dp keys.
        // dip2px turns these into pixels for the device density.
        layoutParams.width = DimenUtil.dip2px(AppContext.getContext(), size);
        layoutParams.height = DimenUtil.dip2px(AppContext.getContext(), size - 20);
        view.setLayoutParams(layoutParams);
    }

    private View.OnClickListener keyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each key carries its input as a String tag: a digit, "." or "clear". Views without a
            // tag do nothing.
            Object tag = v.getTag();
            if (tag != null) {
                String num = (String) tag;
                if (TextUtils.equals(num, "clear")) {
                    inputBuffer.delete(0, inputBuffer.length());
                    // The display falls back to 0 and the flag makes the next key begin a fresh
                    // number.
                    clearOnNextInput = true;
                    amountView.setText("0");
                } else {
                    appendInput(num);
                }
            }
        }
    };

    private void appendInput(String num) {
        if (clearOnNextInput) {
            inputBuffer.delete(0, inputBuffer.length());
            clearOnNextInput = false;
        }
        // On an empty buffer a dot first stores "0." in inputBuffer directly, before the candidate
        // below is built and checked.
        if (inputBuffer.length() == 0 && TextUtils.equals(num, ".")) {
            inputBuffer.append("0").append(num);
        }
        // The candidate is built on a copy, so a rejected key leaves both inputBuffer and the
        // display as they were. For example, with "12.3" and key "4", "12.34" is kept only if
        // isDecimal accepts it and isOutOfRange does not reject it.
        StringBuilder strtmp = new StringBuilder();
        strtmp.append(inputBuffer).append(num);
        String inputStr = strtmp.toString();
        if (ValidateUtil.isDecimal(inputStr) && !ValidateUtil.isOutOfRange(inputStr)) {
            inputBuffer = new StringBuilder(inputStr);
            // The view gets the parsed value formatted to two decimals, while the buffer keeps the
            // raw typed text.
            amountView.setText(MoneyFormatter.toPlainString3(new BigDecimal(inputStr), 2));
        }
    }

    /**
     * An empty buffer, as right after clear, returns zero rather than parsing empty text. Both
     * paths round to two places through MoneyFormatter.
     */
    public BigDecimal getAmount() {
        if (TextUtils.isEmpty(inputBuffer))
            return MoneyFormatter.round(BigDecimal.ZERO, 2);
        else
            return MoneyFormatter.round(new BigDecimal(inputBuffer.toString()), 2);
    }

    /**
     * Zero and negative amounts become 0. The formatted text fills both buffer and view, and the
     * flag set here means pressing 3 after setAmount replaces the shown amount with 3 instead of
     * appending to it.
     */
    public void setAmount(BigDecimal amount) {
        BigDecimal temamount = BigDecimal.ZERO;
        if (amount.compareTo(temamount) > 0) {
            temamount = amount;
        }
        clearOnNextInput = true;
        inputBuffer.delete(0, inputBuffer.length());
        String amountInput = MoneyFormatter.toPlainString3(temamount, 2);
        inputBuffer.append(amountInput);
        amountView.setText(amountInput);
    }
}
