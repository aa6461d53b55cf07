/*
 * Shows a dialog for one dine-in order line in which staff pick a discount, or toggle gift and
 * member price, and then apply the choice through DishOrderApi.doDiscount. setOrderInfo and
 * setDiscountState must be called before the view is created, since initDiscounts uses both at
 * once; setCallback must be called before confirm. Selections live in selectedIndex and in flags
 * on the shared DinnerDiscountCart, and both grids redraw from those flags after every change.
 * Confirm sends the table and order ids from the session's orderCache with the chosen flags,
 * discount ids and operator, then hands the updated OrderCache to the listener.
 */
package com.raldelor.android.pos.business.order.view.discount;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.android.pos.component.dialog.Progress;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.db.business.DiscountDBModel;
import com.raldelor.android.pos.db.business.UserDBModel;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.order.OrderCache;
import com.raldelor.android.pos.widget.UnScollerGridView;
import com.raldelor.myd.xiaosan.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AuthCallback;
import unnamed.BaseListAdapter;
import unnamed.DishOrderApi;
import unnamed.DishOrderSession;
import unnamed.OrderAuthHelper;
import unnamed.ToastUtils;
import unnamed.ViewHolder;

/**
 * 描述:单品折扣的弹框页面
 */

public class SingleDiscountDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Called with the updated OrderCache after a successful request, without a null check.
     */
    private DiscountListener callback;
    private DishOrderSession orderBiz;
    private MenuItem menuItem;
    /**
     * Shared cart state; this dialog writes its gift mode, member price, current discount and
     * authorizer codes into it.
     */
    private DinnerDiscountCart discountState;

    /**
     * orderBiz supplies member status, member level and the table and order ids used on confirm.
     */
    public void setOrderInfo(DishOrderSession biz, MenuItem item) {
        orderBiz = biz;
        menuItem = item;
    }

    public void setCallback(DiscountListener callback) {
        this.callback = callback;
    }

    public void setDiscountState(DinnerDiscountCart state) {
        discountState = state;
    }

    // 选择的 折扣选项
    private BaseListAdapter<DiscountDBModel> discountAdapter;
    private BaseListAdapter<DiscountOption> othersAdapter;
    private UnScollerGridView discountGrid;
    private UnScollerGridView othersGrid;
    private TextView cancelButton;
    private TextView confirmButton;

    /**
     * Filled by DiscountOption.createOptions: position 0 is gift and position 1 is member price.
     */
    private ArrayList<DiscountOption> giftOptions;
    /**
     * Cleared and rebuilt on each confirm; null sends an empty discount id.
     */
    private DiscountDBModel selectedDiscount = null;


    // 折扣
    public int selectedIndex = -1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setDialogCancelable(false);
        return inflater.inflate(R.layout.multi_single_discount_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // An empty listener still makes the root clickable, so taps on blank areas are swallowed.
        view.findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The grids must be found before initDiscounts sets their adapters.
        initViews(view);
        initDiscounts();
    }

    private void initViews(View view) {
        discountGrid = (UnScollerGridView) view.findViewById(R.id.mDiscountGV);
        othersGrid = (UnScollerGridView) view.findViewById(R.id.mDiscountOthersGV);
        cancelButton = (TextView) view.findViewById(R.id.discount_cancel);
        confirmButton = (TextView) view.findViewById(R.id.discount_confirm);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

    }

    private void initDiscounts() {
        // Seeds gift mode and member price from the item, so the options open showing its current
        // state.
        discountState.isGiftMode = menuItem.isGift();
        discountState.useMemberPrice = menuItem.useMemberPrice;

        // 选中的折扣
        if (menuItem.menuBiz.selectDiscount != null) {
            // Preselects the entry whose fsDiscountId matches the item's current discount. The
            // first match wins; with no current discount or no match, selectedIndex stays -1.
            for (int i = 0; i < discountState.discountList.size(); i++) {
                if (discountState.discountList.get(i).fsDiscountId.equals(menuItem.menuBiz.selectDiscount.fsDiscountId)) {
                    selectedIndex = i;
                    break;
                }
            }
        }


        giftOptions = DiscountOption.createOptions();

        // The list passed here is discountState.discountList, so adapter positions index straight
        // into it.
        discountAdapter = new BaseListAdapter<DiscountDBModel>(getActivity(), discountState.discountList, R.layout.multi_single_discount_item) {
            @Override
            public void convert(ViewHolder holder, final DiscountDBModel data, final int position) {
                final TextView label = (TextView) holder.findView(R.id.mDiscountItemNameLabel);

                label.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the discount from the cart's list by position at tap time.
                        final DiscountDBModel discount = discountState.discountList.get(position);

                        // Nothing changes until checkDiscountAuth authorizes; the authorizer's
                        // code becomes discountCode, which confirm later uses as operator outside
                        // gift mode.
                        OrderAuthHelper.checkDiscountAuth(SingleDiscountDialogFragment.this, PosSession.getInstance().currentUser, discount.fsDiscountId, new AuthCallback() {
                            @Override
                            public void onAuthorized(int result, String userCode, UserDBModel user) {
                                // Picking a discount cancels gift mode.
                                if (discountState.isGiftMode) {
                                    discountState.isGiftMode = false;
                                }

                                discountState.discountCode = userCode;

                                // A second tap on the selected entry clears it; otherwise the
                                // tapped entry becomes selected and is stored as currentDiscount.
                                if (selectedIndex == position) {
                                    selectedIndex = -1;
                                } else {
                                    selectedIndex = position;
                                    discountState.currentDiscount = discount;
                                }
                                discountAdapter.notifyDataSetChanged();
                                othersAdapter.notifyDataSetChanged();
                            }
                        });


                    }
                });

                label.setText(data.fsDiscountName);
                // Enabled only when the discount passes the member-level check for this item, the
                // item is discountable and the dates are effective; only then can it show as
                // selected.
                if (isDiscountAvailable(data) && isDiscountable(menuItem) && data.dataIsEffectiveDate()) {
                    label.setEnabled(true);

                    if (position == selectedIndex) {
                        label.setSelected(true);
                    } else {
                        label.setSelected(false);
                    }
                } else {
                    label.setEnabled(false);
                    // The 未生效 prefix marks entries disabled by date alone, not by the other
                    // checks.
                    if (!data.dataIsEffectiveDate()) {
                        label.setText("[未生效]" + data.fsDiscountName);
                    }
                }
            }
        };

        othersAdapter = new BaseListAdapter<DiscountOption>(getActivity(), giftOptions, R.layout.multi_single_discount_item) {
            @Override
            public void convert(ViewHolder holder, DiscountOption data, final int position) {
                final TextView label = (TextView) holder.findView(R.id.mDiscountItemNameLabel);
                label.setText(data.name);
                // Defaults are reset before the type switch because list item views can be
                // recycled.
                label.setEnabled(true);
                label.setSelected(false);

                label.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Type 0 runs the gift flow. Other types toggle member price and switch
                        // gift mode off.
                        if (giftOptions.get(position).type == 0) {
                            giftItem();
                        } else {
                            discountState.isGiftMode = false;
                            discountState.useMemberPrice = !discountState.useMemberPrice;
                            othersAdapter.notifyDataSetChanged();
                            discountAdapter.notifyDataSetChanged();
                        }
                    }
                });

                switch (data.type) {
                    case 0:
                        // The gift option is disabled unless the cart's canGift allows it; when
                        // enabled, its highlight follows isGiftMode.
                        if (discountState.canGift) {
                            label.setEnabled(true);
                            label.setSelected(discountState.isGiftMode);
                        } else {
                            label.setEnabled(false);
                        }
                        break;
                    case 1:
                        // Member price is enabled only when both the session and the cart report a
                        // member, and its highlight follows useMemberPrice.
                        if (orderBiz.isMember() && discountState.isMember) {
                            label.setSelected(discountState.useMemberPrice);
                        } else {
                            label.setEnabled(false);
                        }
                        break;
                    default:

                        break;
                }
            }
        };

        discountGrid.setAdapter(discountAdapter);
        othersGrid.setAdapter(othersAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.discount_cancel:
                // Closes without calling the server; flags already written to the cart are kept.
                dismissSelf();
                break;
            case R.id.discount_confirm:
                confirmDiscount();
                break;
        }
    }

    private void confirmDiscount() {
        selectedDiscount = null;
        // The selection is used only if the item is still discountable and the cart still accepts
        // the discount; otherwise no discount id is sent.
        if (selectedIndex != -1 && isDiscountable(menuItem)) {
            selectedDiscount = discountState.discountList.get(selectedIndex);

            // 校验折扣是否可用
            if (!discountState.isDiscountApplicableTo(menuItem, selectedDiscount)) {
                selectedDiscount = null;
            }
        }

        ArrayList<String> uniqlist = new ArrayList<>();
        uniqlist.add(menuItem.menuBiz.uniq);
        // In gift mode the operator is memberCode, set by giftItem; otherwise it is discountCode
        // from the last discount authorization.
        String operator = discountState.isGiftMode ? discountState.memberCode : discountState.discountCode;
        // The previous discount id is read from the cart's selectedDiscount, not from this
        // dialog's choice, and is an empty string when that is null.
        String orgfsdiscountid = discountState.selectedDiscount != null ? discountState.selectedDiscount.fsDiscountId : "";

        // 是否申请整单 默认false
        boolean isTotalOrderDiscount = false;

        // 选择的菜品
        List<MenuItem> list = new ArrayList<>();
        // doDiscount takes a list of items; here it holds just this line.
        list.add(menuItem);

        // The progress dialog stays up until doDiscount calls back. The request carries both
        // flags, a total-order flag fixed at false, and the new discount id or an empty string.
        final Progress progress = ProgressDialogs.showProgress(SingleDiscountDialogFragment.this, "处理中...");

        // 申请折扣
        DishOrderApi.doDiscount(list, orderBiz.orderCache.fsmtableid, orderBiz.orderCache.orderID, uniqlist, discountState.useMemberPrice, discountState.isGiftMode, isTotalOrderDiscount, selectedDiscount == null ? "" : selectedDiscount.fsDiscountId, orgfsdiscountid, operator, new DiscountCallback() {
            @Override
            public void onSuccess(OrderCache orderCache, List<MenuItem> list) {
                progress.dismissSelf();
                // The listener gets the server's updated OrderCache before this dialog closes.
                callback.onDiscountApplied(orderCache);
                dismissSelf();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // On failure only the message is shown, and the dialog stays open for another try
                // or cancel.
                progress.dismissSelf();
                ToastUtils.showToast(errorMsg);
            }
        });

    }

    /**
     * Needs hasAllVoid() to be false and bit 0x10 of config set. For example, config 0x10 gives
     * true and config 0x01 gives false.
     */
    public boolean isDiscountable(MenuItem menuItem) {
        return !menuItem.hasAllVoid() && ((menuItem.config & 0x00000010) == 0x00000010);
    }

    /**
     * Runs the cart's applicability check first. fiIsVIPUse 0 passes for anyone, 1 needs a member
     * order with a level of at least fiVIPId, and other values fail.
     */
    private boolean isDiscountAvailable(DiscountDBModel discount) {
        boolean isAvailable = false;
        if (discountState.isDiscountApplicableTo(menuItem, discount)) {
            if (discount.fiIsVIPUse == 0) {
                isAvailable = true;
            } else {
                // Without orderCache or member info the level is 0. For example, a discount with
                // fiVIPId 1 then fails, while the same discount passes at level 1 or above.
                int currentLevel = 0;
                if (orderBiz.orderCache != null && orderBiz.orderCache.memberInfoS != null) {
                    currentLevel = orderBiz.orderCache.memberInfoS.level;
                }
                if (discount.fiIsVIPUse == 1 && orderBiz.isMember() && discount.fiVIPId <= currentLevel) {
                    isAvailable = true;
                }
            }
        }

        return isAvailable;
    }

    /**
     * Entry in the option grid; the click and display logic switch on type.
     */
    public static class DiscountOption {
        // 0 赠送, 1 会员价
        public int type;
        public String name;

        /**
         * Builds a fresh two-entry list, gift first and member price second.
         */
        public static ArrayList<DiscountOption> createOptions() {
            ArrayList<DiscountOption> options = new ArrayList<DiscountOption>();
            DiscountOption give = new DiscountOption();
            give.name = "赠送";
            give.type = 0;

            options.add(give);

            DiscountOption member = new DiscountOption();
            member.name = "会员价";
            member.type = 1;

            options.add(member);

            return options;
        }
    }

    /**
     * Holds the user returned by the last successful gift authorization.
     */
    private UserDBModel giftUser;

    private void giftItem() {
        // Stops with a toast naming the item when it does not support gifting.
        if (!menuItem.supportGift()) {
            ToastUtils.showToast("[" + menuItem.name + "]" + "不支持赠送");
            return;
        }

        // 选择的菜品
        List<MenuItem> list = new ArrayList<>();
        list.add(menuItem);

        // Gifting asks for vGiftAuth on this item, and the state changes below happen only after
        // authorization.
        OrderAuthHelper.checkMenuAuth(getBaseActivity(), PosSession.getInstance().currentUser, "vGiftAuth", list, new AuthCallback() {
            @Override
            public void onAuthorized(int result, String userCode, UserDBModel user) {

                // The authorizer's code is saved as the item's gift reason and as memberCode,
                // which confirm sends as the operator in gift mode.
                menuItem.menuBiz.giftReason = userCode;

                discountState.memberCode = userCode;
                giftUser = user;
                // Turns off the discount selection and member price, and flips gift mode so a
                // repeat authorized tap cancels the gift.
                selectedIndex = -1;
                discountState.isGiftMode = !discountState.isGiftMode;
                discountState.useMemberPrice = false;
                othersAdapter.notifyDataSetChanged();
                discountAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Implemented by the caller to take the updated order after a discount request succeeds.
     */
    public interface DiscountListener {
        void onDiscountApplied(OrderCache orderCache);
    }
}
