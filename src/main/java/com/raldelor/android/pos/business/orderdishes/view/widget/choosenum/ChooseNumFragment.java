/*
 * A quantity picker dialog: plus and minus buttons step the quantity by one, never lower than 1
 * and, when maxNum is positive, never above maxNum. configure must run before the view is built,
 * because onCreateView and createContentView read the title, starting quantity, unit and
 * adjustable flag it stores. Every button press ends in updateViews, which keeps each button
 * enabled only while its step is still possible. Tapping either bottom button reports currentNum
 * to the callback (false for cancel, true for confirm) and then dismisses the dialog.
 */
package com.raldelor.android.pos.business.orderdishes.view.widget.choosenum;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.raldelor.android.pos.business.orderdishes.view.widget.OrderDishesCommonDialog;
import com.raldelor.myd.xiaosan.R;

import java.math.BigDecimal;

import unnamed.DecimalUtils;

public class ChooseNumFragment extends OrderDishesCommonDialog {

    private String title3;
    /**
     * Kept only as passed in; the quantity that is shown and edited lives in currentNum.
     */
    private BigDecimal initialNum = BigDecimal.ZERO;
    /**
     * Zero or negative means no upper limit, in both the add check and updateViews.
     */
    private BigDecimal maxNum = BigDecimal.ZERO;

    private BigDecimal currentNum = BigDecimal.ZERO;
    private ChooseNumCallback callback;

    private TextView numText;
    private ImageButton addBtn;
    private ImageButton minusBtn;

    private String unit;

    /**
     * When false the plus and minus buttons are hidden and the starting quantity is shown as a
     * fixed value.
     */
    private boolean adjustable;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.numAddBtn:// 增加数量
                    BigDecimal decimal = currentNum.add(BigDecimal.ONE);
                    // The step is applied only if there is no limit or the new value stays within
                    // it. With maxNum 3 and currentNum 3, the candidate 4 is rejected and nothing
                    // changes.
                    if (maxNum.compareTo(BigDecimal.ZERO) <= 0 ||
                            decimal.compareTo(maxNum) <= 0) {
                        currentNum = decimal;
                        numText.setText(DecimalUtils.bigDecimalToString(currentNum) + unit);
                        updateViews();
                    }
                    break;
                case R.id.numMinusBtn:// 减少数量
                    // The check is made before subtracting, so a value of exactly 1 stays at 1.
                    // updateViews below still runs so the minus button is refreshed.
                    if (currentNum.compareTo(BigDecimal.ONE) > 0) {
                        currentNum = currentNum.subtract(BigDecimal.ONE);
                        numText.setText(DecimalUtils.bigDecimalToString(currentNum) + unit);
                    }
                    updateViews();
                    break;
                case R.id.leftBtn:// 左按钮，取消
                    if (callback != null) {
                        callback.onNumChosen(false, currentNum);
                    }
                    dismissSafely();
                    break;
                case R.id.rightBtn:// 右按钮，确定
                    if (callback != null) {
                        callback.onNumChosen(true, currentNum);
                    }
                    dismissSafely();
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        v.findViewById(R.id.leftBtn).setOnClickListener(clickListener);
        v.findViewById(R.id.rightBtn).setOnClickListener(clickListener);
        View content = createContentView();
        // The dialog cannot be closed by back or by tapping outside, so it only closes through the
        // two buttons, and each of them invokes the callback.
        setCancelable(false);
        super.setContent(title3, null, "取消", "确定", content);
        return v;
    }

    private void updateViews() {
        // When adjustable is false the buttons are gone, so their enabled state is left alone. The
        // isEnabled checks only avoid calling setEnabled when the state would not change.
        if (adjustable) {
            // 当前数量
            if (currentNum.compareTo(BigDecimal.ONE) <= 0) {
                if (minusBtn.isEnabled()) {
                    minusBtn.setEnabled(false);
                }
            } else {
                if (!minusBtn.isEnabled()) {
                    minusBtn.setEnabled(true);
                }
            }

            // 最大数量
            if (maxNum.compareTo(BigDecimal.ZERO) > 0 &&
                    currentNum.compareTo(maxNum) >= 0) {
                if (addBtn.isEnabled()) {
                    addBtn.setEnabled(false);
                }
            } else {
                if (!addBtn.isEnabled()) {
                    addBtn.setEnabled(true);
                }
            }
        }
    }

    /**
     * 创建内容View
     */
    private View createContentView() {
        View v = View.inflate(getActivity(), R.layout.view_common_num_plus_minus, null);
        numText = v.findViewById(R.id.numTv);
        addBtn = v.findViewById(R.id.numAddBtn);
        addBtn.setOnClickListener(clickListener);
        minusBtn = v.findViewById(R.id.numMinusBtn);
        minusBtn.setOnClickListener(clickListener);

        if (!adjustable) {
            addBtn.setVisibility(View.GONE);
            minusBtn.setVisibility(View.GONE);
        }

        // Shows the formatted number followed by the unit string as given, so a null unit would be
        // appended as text.
        numText.setText(DecimalUtils.bigDecimalToString(currentNum) + unit);
        updateViews();
        return v;
    }

    public void configure(String title, BigDecimal initialNum, BigDecimal maxNum,
                          boolean adjustable, String unit, ChooseNumCallback cb) {
        this.title3 = title;
        this.initialNum = initialNum;
        this.callback = cb;

        // A zero or negative starting value, which the launcher describes as "nothing chosen",
        // becomes 1. For example, initialNum 0 gives currentNum 1, and initialNum 3 stays 3.
        this.currentNum =
                this.initialNum.compareTo(BigDecimal.ZERO) <= 0 ? BigDecimal.ONE : initialNum;
        this.maxNum = maxNum;
        this.adjustable = adjustable;
        this.unit = unit;
    }

}
