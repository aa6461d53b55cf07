/*
 * Runs a dialog where the user picks dishes and applies a dish discount, a gift, member price or a
 * whole-order discount to them in one batch. Every choice is written into the shared
 * FastFoodDiscountCart passed to bindState. The views are then redrawn from it: refreshSelection
 * updates the option buttons and the adapter's onBindItem updates the dish rows. Turning on a gift
 * or choosing a discount first passes a manager authorization callback before the state changes.
 * Confirm sends the state through submitDiscount, applies the result in a background task, reports
 * it to the bound callback and closes the dialog; bindState must be called before the view is
 * created.
 */
package com.raldelor.android.pos.business.order.view.discount;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.AlignContent;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.android.pos.component.dialog.Progress;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.connect.business.discount.FastFoodDoDiscountResponse;
import com.raldelor.android.pos.db.business.DiscountDBModel;
import com.raldelor.android.pos.db.business.UserDBModel;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.myd.xiaosan.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppLog;
import unnamed.AuthCallback;
import unnamed.BackgroundTask;
import unnamed.BaseRecyclerAdapter;
import unnamed.BaseViewHolder;
import unnamed.ManagerAuthHelper;
import unnamed.Navigator;
import unnamed.TaskCallback;
import unnamed.TaskRunner;
import unnamed.ToastUtils;
import unnamed.ViewUtils;

/**
 * Made non-cancelable in onCreateView, so it closes only through removeSelf after cancel or a
 * successful submit.
 */
public class FastMultiDiscountFragment extends BaseDialogFragment {
    /**
     * Vertical container that receives the section labels, the two option rows and the dividers
     * built in initViews.
     */
    private LinearLayout itemList;
    private RecyclerView menuList;
    private BaseRecyclerAdapter<MenuItem> menuAdapter;
    private TextView selectAllView;
    /**
     * Row of buttons built from discountList; each child carries its DiscountDBModel under
     * id_is_discount and has no gift tag.
     */
    private FlexboxLayout methodOptionsLayout;
    /**
     * Row holding the gift button (tag "1"), the member-price button (tag "2") and one button per
     * discountCutList entry; refreshSelection tells them apart by these tags.
     */
    private FlexboxLayout otherOptionsLayout;
    /**
     * Shared selection state that every handler reads and writes and that the views are redrawn
     * from; it must be set through bindState before onViewCreated runs.
     */
    private FastFoodDiscountCart discountState;
    /**
     * Told only on a successful submit; when null the dialog just closes.
     */
    private FastFoodDiscountCallback resultListener;

    //绑定相关变量
    public void bindState(FastFoodDiscountCart discountState, FastFoodDiscountCallback resultListener) {
        // Only stores the references and draws nothing, so the call has to come before the view is
        // created for initViews to see the state.
        this.discountState = discountState;
        this.resultListener = resultListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.multi_discount_layout, container, false);
        // Back press and outside taps do not close the dialog; only the cancel button and a
        // successful confirm do.
        setCancelable(false);
        // The root gets the shared listener, but its switch has no case for this id, so taps here
        // change nothing.
        result.findViewById(R.id.rooter).setOnClickListener(clickListener);
        return result;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a bound state nothing here could be drawn, so the screen leaves for the main
        // dinner page instead of building the views.
        if (discountState == null) {
            Navigator.openMainDinner(getBaseActivity());
            return;
        }
        initViews(view);
    }

    //界面更新
    private void updateSelectAll() {
        // Mirrors the flag only; changing the selection of the dishes is done by selectAllItems.
        selectAllView.setSelected(discountState.usingAllItems);
    }

    //根据菜品状态更新当前选择
    private void toggleMenuItem(MenuItem item) {
        // Selection is keyed by menuBiz.uniq, so a second tap on the same dish removes it rather
        // than adding it twice.
        MenuItem selectedItem = discountState.selectedItemMap.get(item.menuBiz.uniq);
        if (selectedItem == null) {
            discountState.selectedItemMap.put(item.menuBiz.uniq, item);
        } else {
            discountState.selectedItemMap.remove(item.menuBiz.uniq);
        }
        // The whole list is rebound because each row's text depends on whether it is selected.
        menuAdapter.notifyDataSetChanged();

        // Keeps the select-all flag in step with manual taps: with 3 valid dishes, picking the
        // third sets it true, and removing any one sets it false again.
        if (discountState.selectedItemMap.size() == discountState.validMenuItems.size()) {
            discountState.usingAllItems = true;
        } else {
            discountState.usingAllItems = false;
        }
        updateSelectAll();
    }


    //初始化对象
    private void initViews(View rootView) {
        // Assigned before updateSelectAll below, which reads it.
        selectAllView = (TextView) rootView.findViewById(R.id.discount_select_all);
        //操作按钮
        View clearAllBtn = rootView.findViewById(R.id.discount_clear_all);
        clearAllBtn.setOnClickListener(clickListener);

        updateSelectAll();
        selectAllView.setOnClickListener(clickListener);
        //取消
        View cancel = rootView.findViewById(R.id.discount_cancel);
        cancel.setOnClickListener(clickListener);
        //确定
        View confirm = rootView.findViewById(R.id.discount_confirm);
        confirm.setOnClickListener(clickListener);

        //菜品列表
        menuList = (RecyclerView) rootView.findViewById(R.id.discount_menu_list);
        // The adapter must exist before setItems is called on it; its rows are the cart's
        // validMenuItems.
        createMenuAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        menuAdapter.setItems(discountState.validMenuItems);

        menuList.setLayoutManager(layoutManager);
        menuList.setAdapter(menuAdapter);

        //折扣方案
        itemList = (LinearLayout) rootView.findViewById(R.id.discount_item_list);

        // Both option rows are built in code and added to itemList in this order: label, method
        // row, divider, second label, other row, divider.
        methodOptionsLayout = new FlexboxLayout(getActivity());
        otherOptionsLayout = new FlexboxLayout(getContext());

        // A 15 dp gap sits above each section and divider; dividers are full width and 1 px tall.
        int distance = ViewUtils.dpToPx(15);
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        itemParams.topMargin = distance;

        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        lineParams.topMargin = distance;

        itemList.addView(createLabel(getContext().getString(R.string.menu_discount_method_label)));
        itemList.addView(methodOptionsLayout, itemParams);
        // Filled after being added; populateMethodOptions clears the row first, so clearAll can
        // call it again without doubling the buttons.
        setupMethodOptions();
        itemList.addView(createDivider(), lineParams);

        itemList.addView(createLabel(getContext().getString(R.string.menu_discount_other)), itemParams);
        buildOtherOptions();
        itemList.addView(otherOptionsLayout, itemParams);
        itemList.addView(createDivider(), lineParams);
    }

    //构建菜品列表适配器
    private void createMenuAdapter() {
        // Row view for each dish; both taps and binding read the cart, so any change to it needs
        // notifyDataSetChanged to show.
        menuAdapter = new BaseRecyclerAdapter<MenuItem>(getActivity(), R.layout.multi_discount_menu_item) {
            //item 点击事件
            @Override
            public boolean onItemClick(View v, final MenuItem item, int position) {
                //如果选择赠送且当前菜品还没选上,则需要授权
                if (discountState.isMemberPriceMode &&
                        discountState.selectedItemMap.get(item.menuBiz.uniq) == null) {
                    // With gift mode on, adding a dish needs the gift authorization for that one
                    // dish; removing a dish, or adding one while gift mode is off, changes the
                    // selection at once.
                    List<MenuItem> datalist = new ArrayList<>();
                    datalist.add(item);
                    ManagerAuthHelper.checkMenuAuth(getBaseActivity(), PosSession.getInstance().currentUser, "vGiftAuth",
                            datalist, new AuthCallback() {
                        @Override
                        public void onAuthorized(int notificationType, String operatorName, UserDBModel manager) {
                            // The selection changes only inside this callback, so the dish is
                            // added only once authorization succeeds.
                            toggleMenuItem(item);
                        }
                    });
                } else {
                    toggleMenuItem(item);
                }
                return false;
            }

            @Override
            public void onBindItem(BaseViewHolder holder, MenuItem item, int position) {
                // The current_discount marker is shown on the first row only.
                holder.findView(R.id.current_discount).setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                // The row's selected state is set on every bind from the cart map, so a reused
                // holder does not keep the state of its previous dish.
                holder.getRootView().setSelected(discountState.selectedItemMap.containsKey(item.menuBiz.uniq));
                holder.setText4(R.id.discount_menu_name, item.name);
                // Selected rows show what the batch will do to the dish; unselected rows show the
                // discount the dish already carries.
                if (holder.getRootView().isSelected()) {
                    StringBuilder text = new StringBuilder();

                    boolean enabled = true;
                    boolean discountApplied = false;
                    // In gift mode only config bit 8 matters; a dish without it is labelled as not
                    // giftable and its text is disabled.
                    if (discountState.isMemberPriceMode) {
                        //配置位 8: 可赠送
                        if ((item.config & 8) == 8) {
                            text.append("赠送");
                        } else {
                            text.append("不可赠送");
                            enabled = false;
                        }
                    } else {
                        // Otherwise the text has up to two parts. With a discount chosen, bit 16
                        // and isSelectedDiscountApplicable pick between its name, not applicable
                        // and not discountable. Member price then appends its label and keeps the
                        // text enabled; without member price the text is enabled only if the
                        // chosen discount applies. Example: config 24 has bits 8 and 16, so an
                        // applicable discount with member price off shows the name, enabled;
                        // config 8 shows not discountable, disabled.
                        if (discountState.selectedDiscount != null) {
                            //配置位 16: 可折扣
                            if ((item.config & 16) == 16) {
                                if (discountState.isSelectedDiscountApplicable(item)) {
                                    text.append(discountState.selectedDiscount.fsDiscountName + "  ");
                                    discountApplied = true;
                                } else {
                                    text.append("不适用当前折扣方案  ");
                                }
                            } else {
                                text.append("不可折扣  ");
                            }
                        }
                        if (discountState.memberPriceEnabled) {
                            text.append("会员价");
                        } else {
                            // With no discount chosen and member price off, the text is empty and
                            // disabled.
                            enabled = discountApplied;
                        }
                    }
                    holder.findView(R.id.menu_discount_info).setEnabled(enabled);
                    holder.setText4(R.id.menu_discount_info, text.toString());
                } else {//未选中
                    // Reset because a reused holder may still carry the disabled state from a
                    // selected row.
                    holder.findView(R.id.menu_discount_info).setEnabled(true);
                    //原来的优惠信息
                    if (item.menuBiz.giftNum.compareTo(BigDecimal.ZERO) > 0) {
                        holder.setText4(R.id.menu_discount_info, "赠送");
                    } else {
                        StringBuilder text = new StringBuilder("");
                        if (item.menuBiz.selectDiscount != null) {
                            text.append(item.menuBiz.selectDiscount.fsDiscountName + "  ");
                        }
                        if (item.useMemberPrice) {
                            text.append("会员价");
                        }
                        holder.setText4(R.id.menu_discount_info, text.toString());
                    }
                }
            }
        };
    }

    //创建线条
    private View createDivider() {
        ImageView itemLine = new ImageView(getActivity());
        // Serves as a plain colored line; its height comes from lineParams in initViews.
        itemLine.setImageResource(R.color.line_gray2);
        return itemLine;
    }

    //创建标签
    private TextView createLabel(String text) {
        TextView label = new TextView(getActivity());
        label.setTextAppearance(getActivity(), R.style.text_small_black);
        label.setText(text);
        return label;
    }

    //其他选项
    private void buildOtherOptions() {
        Context context = getActivity();
        otherOptionsLayout.setAlignContent(AlignContent.FLEX_START);
        otherOptionsLayout.setAlignItems(AlignItems.FLEX_START);
        otherOptionsLayout.setFlexWrap(FlexWrap.WRAP);

        // The gift and member-price buttons carry id_is_gift tags "1" and "2"; optionClickListener
        // and refreshSelection branch on these values.
        TextView giftBtn = (TextView) View.inflate(context, R.layout.multi_discount_item, null);
        giftBtn.setText("赠送");
        giftBtn.setTag(R.id.id_is_gift, "1");
        // A disabled option keeps its place in the row but gets no listener, so taps on it do
        // nothing; the grey text and background mark it.
        if (discountState.canGift) {
            giftBtn.setOnClickListener(optionClickListener);
        } else {
            giftBtn.setTextColor(context.getResources().getColor(R.color.white));
            giftBtn.setBackgroundResource(R.drawable.bg_rectangular_solid_gray);
        }

        otherOptionsLayout.addView(giftBtn, createItemParams());

        TextView memberPriceBtn = (TextView) View.inflate(context, R.layout.multi_discount_item, null);
        memberPriceBtn.setText("会员价");
        memberPriceBtn.setTag(R.id.id_is_gift, "2");
        // Member price is offered only when both hasMember and isMember are true.
        if (discountState.hasMember && discountState.isMember) {
            memberPriceBtn.setOnClickListener(optionClickListener);
        } else {
            memberPriceBtn.setTextColor(context.getResources().getColor(R.color.white));
            memberPriceBtn.setBackgroundResource(R.drawable.bg_rectangular_solid_gray);
        }
        otherOptionsLayout.addView(memberPriceBtn, createItemParams());

        for (DiscountDBModel discount : discountState.discountCutList) {
            TextView discountBtn = (TextView) View.inflate(context, R.layout.multi_discount_item, null);
            discountBtn.setText(discount.fsDiscountName);
            //判断是否可使用

            if (isDiscountUsable(discount) && discount.dataIsEffectiveDate()) {
                discountBtn.setOnClickListener(optionClickListener);
                discountBtn.setSelected(discountState.discountCutReason != null && TextUtils.equals(discountState.discountCutReason, discount.fsDiscountId));
            } else {
                discountBtn.setTextColor(context.getResources().getColor(R.color.white));
                discountBtn.setBackgroundResource(R.drawable.bg_rectangular_solid_gray);
                // A button disabled by the date check, not the member rule, gets a
                // not-yet-effective suffix on its name.
                if (!discount.dataIsEffectiveDate()) {
                    discountBtn.setText(discount.fsDiscountName + "[未生效]");
                }
            }
            // Tagged even when disabled, because refreshSelection casts the model out of every
            // discount button without a null check.
            discountBtn.setTag(R.id.id_is_discount, discount);
            otherOptionsLayout.addView(discountBtn, createItemParams());
        }
    }

    //创建选项配置参数
    private FlexboxLayout.LayoutParams createItemParams() {
        // A new object per call, since each added view keeps its own layout params.
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
        params.rightMargin = ViewUtils.dpToPx(18);
        params.leftMargin = ViewUtils.dpToPx(10);
        params.bottomMargin = ViewUtils.dpToPx(10);
        return params;
    }

    //折扣方式配置
    private void setupMethodOptions() {
        methodOptionsLayout.setAlignContent(AlignContent.FLEX_START);
        methodOptionsLayout.setAlignItems(AlignItems.FLEX_START);
        methodOptionsLayout.setFlexWrap(FlexWrap.WRAP);
        populateMethodOptions();
    }

    private void populateMethodOptions() {
        Context context = getActivity();
        methodOptionsLayout.removeAllViews();
        for (DiscountDBModel discount : discountState.discountList) {
            TextView discountItem = (TextView) View.inflate(context, R.layout.multi_discount_item, null);
            discountItem.setText(discount.fsDiscountName);
            // Same usability rule as the other row; disabled entries are still tagged below so
            // refreshSelection can read every child's model.
            if (isDiscountUsable(discount) && discount.dataIsEffectiveDate()) {
                discountItem.setOnClickListener(optionClickListener);
            } else {
                discountItem.setTextColor(context.getResources().getColor(R.color.white));
                discountItem.setBackgroundResource(R.drawable.bg_rectangular_solid_gray);
                if (!discount.dataIsEffectiveDate()) {
                    discountItem.setText(discount.fsDiscountName + "[未生效]");
                }
            }

            discountItem.setTag(R.id.id_is_discount, discount);
            methodOptionsLayout.addView(discountItem, createItemParams());
        }
    }

    //折扣方案可否使用
    private boolean isDiscountUsable(DiscountDBModel discount) {
        // fiIsVIPUse 0 is open to all; 1 needs a member whose level is at least fiVIPId, so
        // fiVIPId 2 passes for memberLevel 2 or 3 but not 1; any other value is unusable.
        return discount.fiIsVIPUse == 0 || (discount.fiIsVIPUse == 1 &&
                discountState.hasMember && discount.fiVIPId <= discountState.memberLevel);
    }

    //刷新选项
    private void refreshSelection() {
        // A method button is selected when its id matches the chosen dish discount; none is
        // selected while that is null.
        for (int index = 0; index < methodOptionsLayout.getChildCount(); index++) {
            View item = methodOptionsLayout.getChildAt(index);
            DiscountDBModel discount = (DiscountDBModel) item.getTag(R.id.id_is_discount);
            item.setSelected(discountState.selectedDiscount != null && TextUtils.equals(discountState.selectedDiscount.fsDiscountId, discount.fsDiscountId));
        }

        // Children are told apart by tag: "1" follows the gift flag, "2" follows member price, and
        // anything else is read as a discountCutList button and matched against discountCutReason.
        for (int index = 0; index < otherOptionsLayout.getChildCount(); index++) {
            View item = otherOptionsLayout.getChildAt(index);
            Object tag = item.getTag(R.id.id_is_gift);
            if (tag != null && "1".equals(tag)) {
                item.setSelected(discountState.isMemberPriceMode);
            } else if (tag != null && "2".equals(tag)) {
                item.setSelected(discountState.memberPriceEnabled);
            } else {
                item.setSelected(false);
                DiscountDBModel discount = (DiscountDBModel) item.getTag(R.id.id_is_discount);
                item.setSelected(discountState.discountCutReason != null && TextUtils.equals(discountState.discountCutReason, discount.fsDiscountId));
            }
        }
    }

    //提交折扣
    private void submitDiscount() {
        // The progress dialog stays up through both the request and the local apply step.
        final Progress progress = ProgressDialogs.showProgress(this, "刷新中...");
        discountState.submitDiscount(new ResultCallback<FastFoodDoDiscountResponse>() {
            @Override
            public void onSuccess(FastFoodDoDiscountResponse result) {
                AppLog.log("批量优惠折扣成功", discountState.discountContext.getOrderId(), discountState.discountContext.orderCache.mealNumber, "5014", result);
                // The cart is updated in a background task; the listener and removeSelf run in
                // onComplete, after applyDiscounts has finished.
                TaskRunner.execute(new BackgroundTask<Boolean>() {
                    @Override
                    public Boolean doInBackground() {
                        discountState.applyDiscounts();
                        return true;
                    }
                }, new TaskCallback<Boolean>() {
                    @Override
                    public void onComplete(Boolean response) {
                        progress.dismissSafely();
                        if (resultListener != null) {
                            resultListener.onSuccess(result);
                        }
                        removeSelf();
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // On failure the dialog stays open with the selection intact, so the user can
                // change it or confirm again.
                progress.removeSelf();
                ToastUtils.showToast(errorMessage);
            }
        });
    }

    //全选所有菜品
    private void selectAllItems(final boolean selected) {
        // The cart applies the select-all change in a background task, and the list is redrawn
        // only after it finishes.
        final Progress progress = ProgressDialogs.showProgress(this, "刷新中");
        TaskRunner.execute(new BackgroundTask<Boolean>() {
            @Override
            public Boolean doInBackground() {
                discountState.setItemsSelected(selected);
                return true;
            }
        }, new TaskCallback<Boolean>() {
            @Override
            public void onComplete(Boolean response) {
                progress.dismissSafely();
                menuAdapter.notifyDataSetChanged();
            }
        });
    }

    //重置所有折扣
    private void clearAll() {
        // The flags are reset at once, the per-dish cancel runs in the background, and only after
        // it ends are the method row rebuilt, the buttons reselected and the list redrawn.
        discountState.isMemberPriceMode = false;
        discountState.memberPriceEnabled = false;
        discountState.selectedDiscount = null;
        discountState.isTakeOut = true;
        final Progress progress = ProgressDialogs.showProgress(this, "刷新中");
        TaskRunner.execute(new BackgroundTask<Boolean>() {
            @Override
            public Boolean doInBackground() {
                discountState.cancelAllDiscounts();
                return true;
            }
        }, new TaskCallback<Boolean>() {
            @Override
            public void onComplete(Boolean response) {
                progress.dismissSafely();
                populateMethodOptions();
                refreshSelection();
                menuAdapter.notifyDataSetChanged();
            }
        });
    }

    //切换赠送按钮
    private void toggleGift() {
        // While the gift flag is set this returns at once; the flag is cleared by the member-price
        // button, a dish discount choice or clearAll.
        if (discountState.isMemberPriceMode) {
            return;
        }

        // Gift mode needs at least one selected dish, since the authorization is checked against
        // the selected dishes.
        if (discountState.selectedItemMap.size() == 0) {
            ToastUtils.showToast("请先选择菜品");
        } else {
            List<MenuItem> list = new ArrayList<>();
            // Index-based walk over the map's values to build the dish list sent for
            // authorization.
            for (int index = 0; index < discountState.selectedItemMap.size(); index++) {
                list.add(discountState.selectedItemMap.valueAt(index));
            }

            ManagerAuthHelper.checkMenuAuth(getBaseActivity(), PosSession.getInstance().currentUser, "vGiftAuth",
                    list, new AuthCallback() {
                @Override
                public void onAuthorized(int authType, String operatorName, UserDBModel manager) {
                    // Gift mode excludes a chosen dish discount and member price, so both are
                    // cleared before the flag is flipped.
                    discountState.selectedDiscount = null;
                    discountState.memberPriceEnabled = false;

                    discountState.isMemberPriceMode = !discountState.isMemberPriceMode;
                    // The authorizing operator's name is kept in the cart.
                    discountState.operatorName = operatorName;
                    refreshSelection();
                    //更新已经选择的菜品
                    menuAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    //事件侦听对象
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.discount_clear_all: { //重置优惠设置
                    clearAll();
                }
                break;
                case R.id.discount_select_all: {//全选/清空全选
                    // The new value is the opposite of what the button shows now, so each tap
                    // flips between selecting and clearing all dishes.
                    discountState.usingAllItems = !v.isSelected();
                    updateSelectAll();
                    selectAllItems(discountState.usingAllItems);
                }
                break;
                case R.id.discount_cancel: { //取消
                    removeSelf();
                }
                break;
                case R.id.discount_confirm: { //确认提交
                    // Confirm needs either a whole-order discount or at least one selected dish;
                    // otherwise a toast asks for a dish and nothing is sent.
                    if (discountState.discountCutReason != null || discountState.selectedItemMap.size() > 0) {
                        submitDiscount();
                    } else {
                        ToastUtils.showToast(R.string.menu_discount_please_choice_menu_item);
                    }
                }
                break;
            }
        }
    };

    private View.OnClickListener optionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final Object giftTag = v.getTag(R.id.id_is_gift);
            final Object tag = v.getTag(R.id.id_is_discount);
            if (giftTag != null && "1".equals(giftTag)) {//赠送
                toggleGift();
            } else if (giftTag != null && "2".equals(giftTag)) {
                // Member price needs no authorization; switching it either way clears gift mode
                // and redraws both the buttons and the rows.
                discountState.isMemberPriceMode = false;
                discountState.memberPriceEnabled = !discountState.memberPriceEnabled;
                refreshSelection();
                menuAdapter.notifyDataSetChanged();
            } else if (tag != null && tag instanceof DiscountDBModel) {
                // Tapping the whole-order discount (ficouponid 1) that is already chosen clears it
                // without authorization. Any other discount tap, including a second tap on the
                // chosen dish discount, goes through discount authorization first.
                if (((DiscountDBModel) tag).ficouponid == 1 && discountState.discountCutReason != null && TextUtils.equals(discountState.discountCutReason, ((DiscountDBModel) tag).fsDiscountId)) {
                    //整单折扣
                    discountState.discountCutReason = null;
                    discountState.discountCode = "";
                    refreshSelection();
                } else {
                    ManagerAuthHelper.checkDiscountAuth(getBaseActivity(), PosSession.getInstance().currentUser, ((DiscountDBModel) tag).fsDiscountId,
                            new AuthCallback() {
                                @Override
                                public void onAuthorized(int authType, String operatorName, UserDBModel manager) {
                                    // After authorization, ficouponid 1 sets the whole-order
                                    // discount with the operator's name as discountCode; any other
                                    // value becomes the dish discount, stores the name in
                                    // memberCode and leaves gift mode.
                                    if (((DiscountDBModel) tag).ficouponid == 1) {
                                        //整单折扣
                                        discountState.discountCutReason = ((DiscountDBModel) tag).fsDiscountId;
                                        discountState.discountCode = operatorName;
                                    } else {//菜品折扣方案
                                        discountState.memberCode = operatorName;
                                        discountState.selectedDiscount = (DiscountDBModel) tag;
                                        discountState.isMemberPriceMode = false;
                                        menuAdapter.notifyDataSetChanged();
                                    }
                                    refreshSelection();
                                }
                            });
                }
            }
        }
    };
}
