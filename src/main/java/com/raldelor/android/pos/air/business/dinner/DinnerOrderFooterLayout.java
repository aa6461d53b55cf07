/*
 * Displays the footer bar of a dine-in order screen: a member label, a total price label and four
 * clickable actions that are forwarded to a listener. bindOrder stores the order session and
 * refreshes the member text, which then refreshes the total. The refresh methods read the stored
 * session without a null check, so bindOrder must run first. The listener must be set before any
 * click reaches onClick.
 */
package com.raldelor.android.pos.air.business.dinner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldelor.android.pos.db.business.pay.RoundingConfig;
import com.raldelor.myd.xiaosan.R;

import java.math.BigDecimal;

import unnamed.ClickThrottle;
import unnamed.CurrencyUtils;
import unnamed.DishOrderSession;
import unnamed.ListUtils;
import unnamed.MoneyFormatter;

public class DinnerOrderFooterLayout extends LinearLayout implements View.OnClickListener {

    private TextView menuAskText, orderTotalPriceLabel, memberLabel, checkLabel, discountText;
    private DishOrderSession orderInfo;
    private OnFooterOperationListener listener;

    public DinnerOrderFooterLayout(Context context) {
        super(context);
        initViews();
    }

    public DinnerOrderFooterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DinnerOrderFooterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Passing this view as root attaches the inflated layout to it, so the findViewById calls
        // below find its children.
        LayoutInflater.from(this.getContext()).inflate(R.layout.air_dinner_order_bottom_operation, this);
        menuAskText = (TextView) findViewById(R.id.tvMenuAsk);
        discountText = (TextView) findViewById(R.id.tvDiscount);
        orderTotalPriceLabel = (TextView) findViewById(R.id.tvOrderTotalPriceLabel);
        memberLabel = (TextView) findViewById(R.id.mOperationMemberLabel);
        checkLabel = (TextView) findViewById(R.id.mOperationCheckLabel);
        menuAskText.setOnClickListener(this);
        discountText.setOnClickListener(this);
        memberLabel.setOnClickListener(this);
        checkLabel.setOnClickListener(this);
    }

    public void bindOrder(DishOrderSession order) {
        orderInfo = order;
        refreshMemberText();
    }

    public void refreshMemberText() {
        // The member name is shown only when a cached order exists and is flagged as a member.
        // Otherwise the fixed default label text is restored.
        if (orderInfo.orderCache != null && orderInfo.orderCache.isMember) {
            memberLabel.setText(orderInfo.orderCache.memberName);
        } else {
            memberLabel.setText("会员");
        }
        // Recomputing the total here means one bindOrder call updates both labels.
        refreshTotalPrice();
    }

    public void refreshTotalPrice() {
        // With no cached order, only the temporary items' total is shown, and no coupon is
        // considered.
        if (orderInfo.orderCache == null) {
            orderTotalPriceLabel.setText(CurrencyUtils.getCurrencySymbol() + MoneyFormatter.toPlainString3(orderInfo.tempOrder.tempTotalPrice, RoundingConfig.priceDecimalsAlt));
        } else {
            refreshTotalPriceWithCoupon();
        }

    }

    public void refreshTotalPriceWithCoupon()
    {
        // With no original menu items only the temporary items are priced, and no coupon is
        // applied.
        if(ListUtils.isNullOrEmpty2(orderInfo.orderCache.originMenuList))
        {
            orderTotalPriceLabel.setText(CurrencyUtils.getCurrencySymbol() + MoneyFormatter.toPlainString3(orderInfo.tempOrder.tempTotalPrice, RoundingConfig.priceDecimalsAlt));
            return;
        }

        String name = "";

        BigDecimal reduce = BigDecimal.ZERO;

        // A coupon counts only when its cut is above zero. Otherwise reduce stays zero and the
        // suffix stays empty.
        if (orderInfo.orderCache.couponCut != null && orderInfo.orderCache.couponCut.fdCutmoney.compareTo(BigDecimal.ZERO) > 0) {
            reduce = orderInfo.orderCache.couponCut.fdCutmoney;

            // The suffix prints reduce with its own BigDecimal scale, not priceDecimalsAlt.
            name = " (" + orderInfo.orderCache.couponCut.fsBargainName + "：-¥" + reduce.toString() + ")";
        }

        // Example: a menu total of 50, a temporary total of 10 and a cut of 5 display as 55,
        // followed by the coupon suffix.
        BigDecimal total = orderInfo.orderCache.optTotalMenuPrice().add(orderInfo.tempOrder.tempTotalPrice);

        orderTotalPriceLabel.setText(CurrencyUtils.getCurrencySymbol() + MoneyFormatter.toPlainString3(total.subtract(reduce), RoundingConfig.priceDecimalsAlt) + name);
    }

    @Override
    public void onClick(View v) {
        // A click is dropped when ClickThrottle.checkInterval returns false.
        if (!ClickThrottle.checkInterval()) {
            return;
        }

        // Each of the four wired ids maps to one callback on listener.
        switch (v.getId()) {
            case R.id.tvMenuAsk:
                listener.onMenuAsk();
                break;
            case R.id.tvDiscount:
                listener.onDiscount();
                break;
            case R.id.mOperationMemberLabel:
                listener.onMemberClick();
                break;
            case R.id.mOperationCheckLabel:
                listener.onCheckClick();
                break;
        }
    }

    public void setDinnerOrderFooterLayouCallBack(OnFooterOperationListener listener) {
        this.listener = listener;
    }

    /**
     * This sets the label directly; a later refreshMemberText overwrites it.
     */
    public void setMemberText(String memberName) {
        memberLabel.setText(memberName);
    }

    public interface OnFooterOperationListener {
        void onMenuAsk();

        void onDiscount();

        void onMemberClick();

        void onCheckClick();
    }
}
