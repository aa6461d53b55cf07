package com.raldelor.android.pos.business.orderdishes.view.widget.choosenum;

import java.math.BigDecimal;

/**
 * Called exactly once when the dialog is closed by one of its buttons.
 */
public interface ChooseNumCallback {
    /**
     * @param isConfirmed true代表确定，false代表取消
     * @param chosenNum   当前选择的商品数量
     */
    void onNumChosen(boolean isConfirmed, BigDecimal chosenNum);
}
