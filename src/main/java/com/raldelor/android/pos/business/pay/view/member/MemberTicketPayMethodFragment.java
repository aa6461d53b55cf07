/*
 * Dialog that shows member coupons in up to three titled sections (discount, full reduction and
 * cash), each a wrapping FlexboxLayout of coupon labels. setCallbacks must be called before the
 * view is built, because onCreateView reads the selector's already-classified lists and
 * fillCouponRow asks the selector whether each coupon matches a shown pay method. A clickable
 * coupon carries its model as a view tag; tapping it hands that model to the pay callback and
 * closes the dialog. The cancel text closes the dialog without a result.
 */
package com.raldelor.android.pos.business.pay.view.member;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.raldelor.android.pos.business.pay.view.component.ValueCallback;
import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.android.pos.db.business.pay.PayOriginModel;
import com.raldelor.myd.xiaosan.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.Logger;
import unnamed.ListUtils;
import unnamed.ViewUtils;

public class MemberTicketPayMethodFragment extends BaseDialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    public static final String fragmentTag = MemberTicketPayMethodFragment.class.getSimpleName();

    private TextView cancelText;
    private RelativeLayout rootLayout;
    private LinearLayout couponListLayout;
    private FlexboxLayout discountLayout, fullReductionLayout, cashLayout;

    private List<PayOriginModel> payList = new ArrayList<>();
    private MemberCouponSelector couponSelector;
    private ValueCallback<PayOriginModel> itemSelectCallback;
    private ValueCallback<PayOriginModel> payCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setCancelEnabled(false);
        View view = inflater.inflate(R.layout.member_ticket_pay_method, container, false);
        rootLayout = (RelativeLayout) view.findViewById(R.id.rlyt_pay_method_container);
        couponListLayout = (LinearLayout) view.findViewById(R.id.discount_tickt_item_list);
        cancelText = (TextView) view.findViewById(R.id.tv_pay_method_cancel);
        WindowManager manager = (WindowManager) getHostContext().getSystemService(Context.WINDOW_SERVICE);
        ViewGroup.LayoutParams layoutParams = rootLayout.getLayoutParams();
        // Sized from the display: on a 1280 by 800 screen the container becomes 768 wide (1280 * 3
        // / 5) and 640 high (800 * 4 / 5), with integer division dropping any remainder.
        layoutParams.width = manager.getDefaultDisplay().getWidth() * 3 / 5;
        layoutParams.height = manager.getDefaultDisplay().getHeight() * 4 / 5;
        rootLayout.setLayoutParams(layoutParams);

        discountLayout = new FlexboxLayout(getContext());
        fullReductionLayout = new FlexboxLayout(getContext());
        cashLayout = new FlexboxLayout(getContext());

        int padding = ViewUtils.dpToPx(15);

        // MATCH_PARENT width and WRAP_CONTENT height with a 15dp top margin; one params object is
        // shared by all three sections.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(-1, -2);
        param.topMargin = padding;

        // A section, title included, is added only when its list has coupons, so an empty category
        // leaves no header.
        if (!ListUtils.isNullOrEmpty(couponSelector.discountCoupons)) {
            couponListLayout.addView(createTitleView("折扣券"));
            fillCouponRow(discountLayout, couponSelector.discountCoupons);
            couponListLayout.addView(discountLayout, param);
        }

        //满减券
        if (!ListUtils.isNullOrEmpty(couponSelector.fullReductionCoupons)) {
            couponListLayout.addView(createTitleView("满减券"));
            fillCouponRow(fullReductionLayout, couponSelector.fullReductionCoupons);
            couponListLayout.addView(fullReductionLayout, param);
        }
        if (!ListUtils.isNullOrEmpty(couponSelector.cashCoupons)) {
            couponListLayout.addView(createTitleView("代金券"));
            fillCouponRow(cashLayout, couponSelector.cashCoupons);
            couponListLayout.addView(cashLayout, param);
        }
        cancelText.setOnClickListener(this);
        return view;
    }

    /**
     * Builds a section header in the small black text style.
     */
    private TextView createTitleView(String title) {
        TextView textView = new TextView(getActivity());
        textView.setTextAppearance(getActivity(), R.style.text_x_small_black);
        textView.setText(title);
        return textView;
    }

    private void fillCouponRow(FlexboxLayout layout, List<PayOriginModel> couponList) {
        // flex-start alignment, wrapping rows
        layout.setAlignContent(0);
        layout.setAlignItems(0);
        layout.setFlexWrap(1);
        Context context = getActivity();
        // Clears earlier children so rebuilding a section does not duplicate labels.
        layout.removeAllViews();
        boolean enable;
        for (PayOriginModel item : couponList) {
            TextView textView = (TextView) View.inflate(context, R.layout.member_tiket_pay_method_item, null);
            textView.setText(item.payName);
            // The model is stored under id_is_discount so couponClickListener can recover it from
            // the tapped view.
            textView.setTag(R.id.id_is_discount, item);
            textView.setOnClickListener(null);
            // A coupon flagged disabled (1) is greyed and gets no click listener, so tapping it
            // does nothing.
            if (item.memberCouponModel.disabled == 1) {
                textView.setTextColor(context.getResources().getColor(R.color.color_b9b9b9));
                textView.setBackgroundResource(R.drawable.bg_rectangular_solid_grayb1b1b1);

            } else {
                // Otherwise the label is shown selected when the selector finds a matching enabled
                // pay method, and only labels without such a match get the click listener.
                enable = couponSelector.isApplicable(item);
                textView.setSelected(enable);
                if (!enable) {
                    textView.setOnClickListener(couponClickListener);
                }
            }
            layout.addView(textView, createItemParams());
        }
    }

    private FlexboxLayout.LayoutParams createItemParams() {
        // Each label wraps its content, with 10dp left, right and bottom margins.
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(-2, -2);
        layoutParams.rightMargin = ViewUtils.dpToPx(10);
        layoutParams.leftMargin = ViewUtils.dpToPx(10);
        layoutParams.bottomMargin = ViewUtils.dpToPx(10);
        return layoutParams;
    }

    /**
     * Must be called before the dialog is shown: the selector is read in onCreateView, and
     * valueCallback receives the tapped coupon.
     */
    public void setCallbacks(MemberCouponSelector selector, ValueCallback<PayOriginModel> valueCallback) {
        couponSelector = selector;
        payCallback = valueCallback;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final PayOriginModel item = payList.get(position);
        Logger.log("更多-选择的支付方式:[" + item.payName + "]");
        dismissSafely();
        if (itemSelectCallback != null) {
            itemSelectCallback.onResult(item);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the cancel text is wired to this listener; it closes the dialog without calling
        // payCallback.
        switch (v.getId()) {
            case R.id.tv_pay_method_cancel:
                dismissSafely();
                break;
        }
    }

    public View.OnClickListener couponClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PayOriginModel tag = (PayOriginModel) v.getTag(R.id.id_is_discount);
            // Nothing happens when no callback was set or the view carries no model. Otherwise the
            // result is delivered before the dialog is dismissed.
            if (payCallback != null && tag != null) {
                payCallback.onResult(tag);

                dismissSafely();
            }
        }
    };
}
