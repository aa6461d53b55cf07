/*
 * A compound view that inflates the fast-food operation bar into itself, sends clicks on five
 * labels through one handler, and forwards each throttled click to a single registered listener.
 * It also shows the order total as caller-formatted text. The order count is kept only in a badge
 * label, whose visibility and text are what getOrderNumber reads back. onClick calls the listener
 * without a null check, so setOnFastFoodOperationClickListener has to run before any of the five
 * labels is clicked.
 */
package com.raldelor.android.pos.air.business.fastfood;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldelor.myd.xiaosan.R;

import unnamed.ClickThrottle;

public class FastFoodOperationLayout extends LinearLayout implements View.OnClickListener {


    private TextView requestLabel;

    private TextView discountLabel;

    private TextView getOrderLabel;

    private TextView memberLabel;

    private TextView checkLabel;

    private TextView totalPriceLabel;

    private TextView orderSizeTagLabel;

    private FastFoodOperationClickListener listener;

    public FastFoodOperationLayout(Context context) {
        super(context);
        initViews();
    }

    public FastFoodOperationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FastFoodOperationLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Every constructor calls this. Inflating with this view as the root attaches the layout's
     * children here, which is what lets the findViewById lookups below find them.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_air_fastfood_operation, this);

        requestLabel = (TextView) findViewById(R.id.mOperationRequestLabel);
        discountLabel = (TextView) findViewById(R.id.mOperationDiscountLabel);
        getOrderLabel = (TextView) findViewById(R.id.mOperationGetOrderLabel);
        memberLabel = (TextView) findViewById(R.id.mOperationMemberLabel);
        checkLabel = (TextView) findViewById(R.id.mOperationCheckLabel);
        orderSizeTagLabel = (TextView) findViewById(R.id.mOperationOrderSizeTagLabel);
        totalPriceLabel = (TextView) findViewById(R.id.mFastFoodOrderTotalPriceLabel);


        requestLabel.setOnClickListener(this);
        discountLabel.setOnClickListener(this);
        getOrderLabel.setOnClickListener(this);
        memberLabel.setOnClickListener(this);
        checkLabel.setOnClickListener(this);

        // The badge starts hidden, so getOrderNumber reports 0 until setOrderNumber gets a
        // non-zero count.
        orderSizeTagLabel.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Clicks that fail ClickThrottle.checkInterval are dropped before reaching the listener.
        if (!ClickThrottle.checkInterval()) {
            return;
        }
        // Only the five labels registered in initViews reach this switch, and each maps to exactly
        // one callback.
        switch (v.getId()) {
            case R.id.mOperationRequestLabel: {
                listener.onRequestClick();
                break;
            }
            case R.id.mOperationDiscountLabel: {
                listener.onDiscountClick();
                break;
            }
            case R.id.mOperationGetOrderLabel: {
                listener.onGetOrderClick();
                break;
            }
            case R.id.mOperationMemberLabel: {
                listener.onMemberClick();
                break;
            }
            case R.id.mOperationCheckLabel: {
                listener.onCheckClick();
                break;
            }
        }
    }

    public void setTotalPrice(String s) {
        totalPriceLabel.setText(s);
    }

    /**
     * Zero hides the badge instead of showing "0". For example, 3 sets the text "3" and makes the
     * badge visible. Negative values are shown as text too.
     */
    public void setOrderNumber(int num) {
        if (num == 0) {
            orderSizeTagLabel.setVisibility(View.GONE);
            return;
        }
        orderSizeTagLabel.setText("" + num);
        orderSizeTagLabel.setVisibility(View.VISIBLE);
    }

    public int getOrderNumber() {
        if (orderSizeTagLabel.getVisibility() == View.GONE) {
            return 0;
        } else {
            // Parses the badge text back, so after setOrderNumber(3) this returns 3. Text that is
            // not an integer makes Integer.valueOf throw NumberFormatException.
            return Integer.valueOf(orderSizeTagLabel.getText().toString().trim());
        }
    }

    public interface FastFoodOperationClickListener {
        void onRequestClick();

        void onDiscountClick();

        void onGetOrderClick();

        void onMemberClick();

        void onCheckClick();
    }

    public void setOnFastFoodOperationClickListener(FastFoodOperationClickListener listener) {
        this.listener = listener;
    }

    /**
     * Relabels the member button from a string resource id; the overload below takes a literal
     * name.
     */
    public void setMemberBindBtn(int strResId) {
        memberLabel.setText(strResId);
    }

    public void setMemberBindBtn(String memberName) {
        memberLabel.setText(memberName);
    }
}
