/*
 * Builds the pay-type buttons for a GridLayout and routes taps on them to one selection callback.
 * setup supplies the host activity, grid, callback and controller. bindData then inflates one view
 * per PayOriginModel, up to maxPayTypes, into typeViews, and relayoutPayTypes places those views
 * in the grid. Each view carries its pay type ID under R.id.id_pay_type, and the shared click
 * listener reads that tag: "-1" opens PayMethodFragment with the types that did not fit, "-1001"
 * reports a new model with that ID, and other IDs are resolved through viewData.
 * refreshCreditBalance and refreshMemberScore later rewrite the member cells in place.
 */
package com.raldelor.android.pos.business.pay.view;

import android.content.res.ColorStateList;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.GridLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldelor.android.pos.base.BaseActivity2;
import com.raldelor.android.pos.business.pay.view.component.ValueCallback;
import com.raldelor.android.pos.component.dialog.DialogHelper;
import com.raldelor.android.pos.connect.business.pay.GetPayMemberTicketResponse;
import com.raldelor.android.pos.connect.business.pay.model.PayViewBaseData;
import com.raldelor.android.pos.db.business.pay.PayOriginModel;
import com.raldelor.myd.xiaosan.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.AppContext;
import unnamed.DimenUtil;
import unnamed.MemberValidator;
import unnamed.ValidateUtil;
import unnamed.ViewUtils;

public class PayTypeGridBuilder {

    private BaseActivity2 host;
    private GridLayout gridLayout;
    private List<View> typeViews = new ArrayList<>();
    public PayViewController controller;
    private PayViewBaseData viewData;

    /**
     * 根据设置决定显示多少主要支付方式
     */
    private static int maxPayTypes = 10;

    private View.OnClickListener payTypeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Views without a String tag under id_pay_type do nothing.
            Object oTag = v.getTag(R.id.id_pay_type);

            if (oTag == null || !(oTag instanceof String))
                return;

            String payType = (String) oTag;

            //更多
            if (TextUtils.equals(payType, "-1")) {
                showMorePayTypes();
            }
            //挂账
            else if (TextUtils.equals(payType, "-1001")) {
                // For "-1001" a fresh model is built from the ID alone instead of looking it up in
                // viewData.
                selectListener.onResult(new PayOriginModel("-1001"));

            } else if (selectListener != null) {
                // Other IDs are looked up in viewData, so bindData must have run before any tap.
                // Whatever optPayModelByID returns is passed on.
                selectListener.onResult(viewData.optPayModelByID(String.valueOf(payType)));
            }
        }
    };

    public PayTypeGridBuilder() {
        // maxPayTypes is static, so every instance shares the value last set here. For example, a
        // count_pay_type of 5 allows 10 cells.
        maxPayTypes = AppContext.getContext().getResources().getInteger(R.integer.count_pay_type) * 2;
    }

    public void bindData(PayViewBaseData baseData) {
        this.viewData = baseData;
        // Both lists are rebuilt on each call. payTypes is a separate ArrayList holding the same
        // items, so later changes to baseData.payTypeList are not seen.
        typeViews.clear();

        payTypes.clear();
        payTypes.addAll(baseData.payTypeList);

        // Null entries get no view but still use up an index, so fewer than maxPayTypes cells can
        // result.
        for (int i = 0; i < payTypes.size() && i < maxPayTypes; i++) {

            PayOriginModel paymodel = payTypes.get(i);
            View groupType;

            if (paymodel == null) {
                continue;
            }

            // Member point and member balance types use the member layout with a zero placeholder
            // until refreshMemberScore or refreshCreditBalance fills it. These branches do not
            // check for the "更多" slot and always stay clickable.
            if (ValidateUtil.isMemberPointPay(paymodel)) {
                groupType = View.inflate(AppContext.getContext(), R.layout.member_pay_type_item, null);
                TextView tvTitle = (TextView) groupType.findViewById(R.id.tv_member_pay_title);
                tvTitle.setText("美积分");
                TextView tvParam = (TextView) groupType.findViewById(R.id.tv_member_pay_first_param);
                tvParam.setText("剩余积分：0分");
                tvParam.setVisibility(View.VISIBLE);
                groupType.setTag(R.id.id_pay_type, paymodel.payTypeID);
                groupType.setOnClickListener(payTypeClickListener);
            } else if (ValidateUtil.isMemberBalancePay(paymodel)) {
                groupType = View.inflate(AppContext.getContext(), R.layout.member_pay_type_item, null);
                TextView tvTitle = (TextView) groupType.findViewById(R.id.tv_member_pay_title);
                tvTitle.setText("美储值");
                TextView tvParam = (TextView) groupType.findViewById(R.id.tv_member_pay_first_param);

                tvParam.setText("可用储值余额：0元");
                tvParam.setVisibility(View.VISIBLE);
                groupType.setTag(R.id.id_pay_type, paymodel.payTypeID);
                groupType.setOnClickListener(payTypeClickListener);
            } else {
                groupType = View.inflate(AppContext.getContext(), R.layout.pay_type_item, null);

                TextView typeName = (TextView) groupType.findViewById(R.id.pay_type_str);
                ImageView typeIcon = (ImageView) groupType.findViewById(R.id.pay_type_bg);

                //只显示maxPayTypes个
                if (i == maxPayTypes - 1 && payTypes.size() > maxPayTypes) {
                    typeName.setText("更多");
                    groupType.setTag(R.id.id_pay_type, "-1");
                } else {
                    typeName.setText(paymodel.payName);
                    groupType.setTag(R.id.id_pay_type, paymodel.payTypeID);
                }

                // The model's color is used for pressed text and white for enabled text, as built
                // in createTextColor.
                ColorStateList textColorStateList = createTextColor(paymodel.color);
                typeName.setTextColor(textColorStateList);

                // An icon resource ID of 0 or less means no icon, and the icon view is removed
                // from the layout with GONE.
                int imgip = MemberValidator.getPayTypeIcon(paymodel);
                if (imgip > 0) {
                    typeIcon.setImageResource(imgip);
                    typeIcon.setVisibility(View.VISIBLE);
                } else {
                    typeIcon.setVisibility(View.GONE);
                }

                // Out-of-date types, except the "更多" cell, get the disabled background, the
                // unusable label and no click listener.
                if (paymodel.dataIsEffectiveDate() || (i == maxPayTypes - 1 && payTypes.size() > maxPayTypes)) {
                    StateListDrawable stateListDrawable = createButtonBackground(paymodel.color);
                    ViewUtils.setBackground(groupType, stateListDrawable);
                    groupType.findViewById(R.id.tv_unuseful_label).setVisibility(View.GONE);

                    groupType.setOnClickListener(payTypeClickListener);
                } else {
                    groupType.findViewById(R.id.tv_unuseful_label).setVisibility(View.VISIBLE);

                    // -2 makes createButtonBackground use table_turn_page_unclick as the
                    // background color.
                    StateListDrawable stateListDrawable = createButtonBackground(-2);
                    ViewUtils.setBackground(groupType, stateListDrawable);
                    // Without a listener, tapping an out-of-date type does nothing.
                    groupType.setOnClickListener(null);
                }

            }

            typeViews.add(groupType);
        }
    }

    List<PayOriginModel> payTypes = new ArrayList<>();


    private void showMorePayTypes() {

        PayMethodFragment fragment = new PayMethodFragment();

        fragment.setContext(host.getActivityContext());
        // With at least maxPayTypes types, the dialog gets the items from index maxPayTypes - 1
        // on, which includes the type the "更多" cell replaced. subList returns a view backed by
        // payTypes. With fewer types the fragment keeps its own empty list.
        if (maxPayTypes <= payTypes.size()) {
            fragment.setPayModels(payTypes.subList(maxPayTypes - 1, payTypes.size()));
        }

        fragment.setSelectListener(selectListener);
        DialogHelper.showFragment(host, fragment, PayMethodFragment.TAG);
    }


    private int calcItemWidth() {
        Point point = DimenUtil.getScreenSize(AppContext.getContext());
        double width = point.x;
        double height = point.y;
        // The ratio is screen height over width. A 1024x768 screen gives 0.75 and 130dp cells, a
        // square screen gets 110dp, and a 1920x1080 screen (0.5625) falls through to 200dp.
        double hwRadio = (height / ((width) * 1.0));
        if (hwRadio <= 0.75 && hwRadio >= 0.6) {
            return DimenUtil.dip2px(AppContext.getContext(), 130.0F);
        } else if (width == height) {
            return DimenUtil.dip2px(AppContext.getContext(), 110.0F);
        } else {
            return DimenUtil.dip2px(AppContext.getContext(), 200.0F);
        }
    }

    public void relayoutPayTypes() {
        //删除全部子view
        gridLayout.removeAllViews();

        // Weight 1 on both axes spreads spare space evenly. The one pair of specs is shared by
        // every cell's params, while each cell is 30dp tall with 10dp side and 15dp bottom
        // margins.
        GridLayout.Spec rowSpec = GridLayout.spec(GridLayout.UNDEFINED, 1.0F);
        GridLayout.Spec columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1.0F);

        int margin = ViewUtils.dpToPx(10f);
        int bottomMargin = ViewUtils.dpToPx(15f);

        for (View view : typeViews) {

            GridLayout.LayoutParams params = new GridLayout.LayoutParams(columnSpec, rowSpec);

            params.rightMargin = margin;
            params.leftMargin = margin;
            params.bottomMargin = bottomMargin;
            params.height = ViewUtils.dpToPx(30f);
            params.width = calcItemWidth();
            gridLayout.addView(view, params);
        }
    }


    private ValueCallback<PayOriginModel> selectListener = null;

    public void setup(BaseActivity2 activity2, GridLayout gridLayout, ValueCallback<PayOriginModel> listener, PayViewController controller) {

        this.host = activity2;
        this.gridLayout = gridLayout;
        this.selectListener = listener;
        this.controller = controller;
    }

    /**
     * Does nothing before setup has given a grid, and it relies on viewData from bindData. The
     * amount is written with toPlainString, so 12.50 shows with both decimals. The cell's tag and
     * listener are set again to the same values.
     */
    public void refreshCreditBalance(BigDecimal amount) {
        if (gridLayout == null) {
            return;
        }
        // All children are scanned, and the loop stops at the first
        // member-balance cell.
        for (int i = 0; i < gridLayout.getChildCount(); i++) {
            View v = gridLayout.getChildAt(i);
            if (v == null) {
                continue;
            }
            String payType = (String) v.getTag(R.id.id_pay_type);
            // Only the "-1" and "-1001" tags are skipped by value. Every other tag is resolved
            // through viewData, and children whose model is not of the wanted kind are passed
            // over.
            if (TextUtils.equals(payType, "-1") || TextUtils.equals(payType, "-1001")) {
                continue;
            } else {
                PayOriginModel paymodel = viewData.optPayModelByID(String.valueOf(payType));
                if (paymodel != null && ValidateUtil.isMemberBalancePay(paymodel)) {
                    TextView tvTitle = (TextView) v.findViewById(R.id.tv_member_pay_title);
                    tvTitle.setText("美储值");
                    TextView tvParam = (TextView) v.findViewById(R.id.tv_member_pay_first_param);
                    tvParam.setText("可用储值余额：" + amount.toPlainString() + "元");
                    tvParam.setVisibility(View.VISIBLE);
                    v.setTag(R.id.id_pay_type, paymodel.payTypeID);
                    v.setOnClickListener(payTypeClickListener);
                    break;
                }
            }
        }
    }

    /**
     * Uses the same scan as refreshCreditBalance, but targets the member-point cell and stops at
     * the first match. The %d format requires result.user_all_score to be an integral type.
     */
    public void refreshMemberScore(GetPayMemberTicketResponse result) {
        if (gridLayout == null) {
            return;
        }
        for (int i = 0; i < gridLayout.getChildCount(); i++) {
            View v = gridLayout.getChildAt(i);
            if (v == null) {
                continue;
            }
            String payType = (String) v.getTag(R.id.id_pay_type);
            if (TextUtils.equals(payType, "-1") || TextUtils.equals(payType, "-1001")) {
                continue;
            } else {
                PayOriginModel paymodel = viewData.optPayModelByID(String.valueOf(payType));
                if (paymodel != null && ValidateUtil.isMemberPointPay(paymodel)) {
                    TextView tvTitle = (TextView) v.findViewById(R.id.tv_member_pay_title);
                    tvTitle.setText("美积分");
                    TextView tvParam = (TextView) v.findViewById(R.id.tv_member_pay_first_param);
                    tvParam.setVisibility(View.VISIBLE);
                    tvParam.setText(String.format(Locale.SIMPLIFIED_CHINESE, "剩余积分：%d分", result.user_all_score));
                    v.setTag(R.id.id_pay_type, paymodel.payTypeID);
                    v.setOnClickListener(payTypeClickListener);
                    break;
                }
            }
        }
    }

    /**
     * Each state gets a rounded drawable with radius 5: gray when pressed, bgColor when enabled.
     * StateListDrawable uses the first state that matches, so pressed is checked before enabled.
     * -1 maps to system_blue, -2 to table_turn_page_unclick, and any other value is used directly
     * as a color.
     */
    public static StateListDrawable createButtonBackground(int bgColor) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        int pressedColor = AppContext.getContext().getResources().getColor(R.color.gray);
        //按住状态
        Drawable pressedDrawable = DrawableUtils.createRoundedDrawable(AppContext.getContext(), pressedColor, 5);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);

        if (bgColor == -1) {
            bgColor = AppContext.getContext().getResources().getColor(R.color.system_blue);
        }
        if (bgColor == -2) {
            bgColor = AppContext.getContext().getResources().getColor(R.color.table_turn_page_unclick);
        }

        Drawable normalDrawable = DrawableUtils.createRoundedDrawable(AppContext.getContext(), bgColor, 5);
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, normalDrawable);
        return stateListDrawable;
    }

    /**
     * Pressed text uses typeColor, or darker_gray when it is -1, and enabled text is white.
     * ColorStateList takes the first matching state set, so a pressed cell shows the type color.
     */
    public static ColorStateList createTextColor(int typeColor) {

        int whiteColor = AppContext.getContext().getResources().getColor(android.R.color.white);

        if (typeColor == -1) {
            typeColor = AppContext.getContext().getResources().getColor(android.R.color.darker_gray);
        }

        int[] colors = new int[]{
                typeColor,
                whiteColor
        };

        int[][] states = new int[2][];
        states[0] = new int[]{android.R.attr.state_pressed};
        states[1] = new int[]{android.R.attr.state_enabled};

        ColorStateList colorStateList = new ColorStateList(states, colors);

        return colorStateList;
    }
}
