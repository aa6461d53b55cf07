/*
 * Shows a dialog for one fast-food order line in which staff pick a discount from one grid, or
 * toggle the gift and member-price options in a second grid, and then submit. The caller must call
 * setOrderInfo and setDiscountState before the view is created, because initDiscounts reads
 * menuItem and discountState straight away; setCallback must be called before confirming. Choices
 * live in selectedIndex and in flags on the shared FastFoodDiscountCart. Both grids read those
 * flags when they redraw, so every toggle ends by refreshing both adapters. Confirm rebuilds the
 * chosen discount, sends it through the cart's submitDiscount, and closes the dialog only on
 * success.
 */
package com.raldelor.android.pos.business.order.view.discount;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.android.pos.component.dialog.Progress;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.connect.business.discount.FastFoodDoDiscountResponse;
import com.raldelor.android.pos.db.business.DiscountDBModel;
import com.raldelor.android.pos.db.business.UserDBModel;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.widget.UnScollerGridView;
import com.raldelor.myd.xiaosan.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AuthCallback;
import unnamed.BaseListAdapter;
import unnamed.FastOrderParams;
import unnamed.OrderAuthHelper;
import unnamed.ToastUtils;
import unnamed.ViewHolder;

/**
 * 描述:快餐单品折扣的弹框页面
 */

public class FastSingleDiscountDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Receives the server response after a successful submit. It is called without a null check,
     * so it must be set before confirm.
     */
    private FastDiscountListener callback;
    private FastOrderParams orderBiz;
    private MenuItem menuItem;
    /**
     * Cart state shared with the caller. This dialog writes its gift, member-price, operator and
     * discount choices into it.
     */
    private FastFoodDiscountCart discountState;
    private UserDBModel giftUser;

    /**
     * item is the single order line being discounted; its menuBiz.uniq is the only key sent on
     * confirm.
     */
    public void setOrderInfo(FastOrderParams biz, MenuItem item) {
        orderBiz = biz;
        menuItem = item;
    }

    public void setCallback(FastDiscountListener callback) {
        this.callback = callback;
    }

    public void setDiscountState(FastFoodDiscountCart state) {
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
     * Built by DiscountOption.createOptions, so position 0 is gift and position 1 is member price.
     */
    private ArrayList<DiscountOption> giftOptions;
    /**
     * Recomputed from scratch on every confirm; null means the line is submitted with no discount.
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
        // Registering even an empty listener makes the root clickable, so taps on blank parts of
        // the dialog are consumed and do nothing.
        view.findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // initViews must run first because initDiscounts attaches adapters to the grids it looks
        // up.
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
        // The gift state is seeded from the item into isMemberPriceMode, which the gift option
        // shows as its selected state and giftItem toggles. The member-price state is seeded from
        // useMemberPrice.
        discountState.isMemberPriceMode = menuItem.isGift();
        discountState.memberPriceEnabled = menuItem.useMemberPrice;

        // 选中的折扣
        if (menuItem.menuBiz.selectDiscount != null) {
            // Preselects the item's current discount by matching fsDiscountId, and the first match
            // wins; e.g. a match on the third entry gives selectedIndex 2, and no match leaves -1.
            for (int i = 0; i < discountState.discountList.size(); i++) {
                if (discountState.discountList.get(i).fsDiscountId.equals(menuItem.menuBiz.selectDiscount.fsDiscountId)) {
                    selectedIndex = i;
                    break;
                }
            }
        }


        giftOptions = DiscountOption.createOptions();

        // The adapter draws straight from discountState.discountList, so its positions are the
        // indexes stored in selectedIndex.
        discountAdapter = new BaseListAdapter<DiscountDBModel>(getActivity(), discountState.discountList, R.layout.multi_single_discount_item) {
            @Override
            public void convert(ViewHolder holder, final DiscountDBModel data, final int position) {
                final TextView label = (TextView) holder.findView(R.id.mDiscountItemNameLabel);

                label.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final DiscountDBModel discount = discountState.discountList.get(position);

                        // Selection changes only after checkDiscountAuth reports authorization;
                        // the authorizing user's code is kept as memberCode.
                        OrderAuthHelper.checkDiscountAuth(FastSingleDiscountDialogFragment.this, PosSession.getInstance().currentUser, discount.fsDiscountId, new AuthCallback() {
                            @Override
                            public void onAuthorized(int result, String userCode, UserDBModel user) {
                                // Choosing a discount leaves gift mode, so the gift option shows
                                // as unselected after the refresh.
                                if (discountState.isMemberPriceMode) {
                                    discountState.isMemberPriceMode = false;
                                }

                                discountState.memberCode = userCode;

                                // Tapping the discount that is already selected clears the
                                // selection, and tapping another one moves it. Both grids redraw
                                // because the gift option's state may also have changed.
                                if (selectedIndex == position) {
                                    selectedIndex = -1;
                                } else {
                                    selectedIndex = position;
                                    discountState.selectedDiscount = discount;
                                }
                                discountAdapter.notifyDataSetChanged();
                                othersAdapter.notifyDataSetChanged();
                            }
                        });


                    }
                });

                label.setText(data.fsDiscountName);
                // An entry is enabled and can show as selected only when it applies to this item
                // at the member's level, the item is discountable, and the discount is within its
                // effective dates.
                if (isDiscountAvailable(data) && isDiscountable(menuItem) && data.dataIsEffectiveDate()) {
                    label.setEnabled(true);

                    if (position == selectedIndex) {
                        label.setSelected(true);
                    } else {
                        label.setSelected(false);
                    }
                } else {
                    label.setEnabled(false);
                    // A disabled entry gets the 未生效 (not yet effective) prefix only when the date
                    // check is what failed.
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
                // Resets enabled and selected first because views may be reused; the switch below
                // then sets the real state.
                label.setEnabled(true);
                label.setSelected(false);

                label.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Branches on the option's type, not its position. Type 0 opens the gift
                        // flow; any other type toggles member price and leaves gift mode.
                        if (giftOptions.get(position).type == 0) {
                            giftItem();
                        } else {
                            discountState.isMemberPriceMode = false;
                            discountState.memberPriceEnabled = !discountState.memberPriceEnabled;
                            othersAdapter.notifyDataSetChanged();
                            discountAdapter.notifyDataSetChanged();
                        }
                    }
                });

                switch (data.type) {
                    case 0:
                        // Gift is offered only when the cart allows it, and its highlight mirrors
                        // the gift flag.
                        if (discountState.canGift) {
                            label.setEnabled(true);
                            label.setSelected(discountState.isMemberPriceMode);
                        } else {
                            label.setEnabled(false);
                        }
                        break;
                    case 1:
                        // Member price needs a member on the order and the cart's isMember flag.
                        // Otherwise the option is disabled and stays unselected from the reset
                        // above.
                        if (orderBiz.isMember() && discountState.isMember) {
                            label.setSelected(discountState.memberPriceEnabled);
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
                // Closes without submitting; any flags already written into discountState are left
                // as they are.
                dismissSelf();
                break;
            case R.id.discount_confirm:
                confirmDiscount();
                break;
        }
    }

    private void confirmDiscount() {
        selectedDiscount = null;
        // The grid index counts only if the item is still discountable and the discount still
        // applies. For example, index 1 on an item whose config lacks bit 0x10 submits with no
        // discount.
        if (selectedIndex != -1 && isDiscountable(menuItem)) {
            selectedDiscount = discountState.discountList.get(selectedIndex);

            // 校验折扣是否可用
            if (!discountState.isDiscountApplicableTo(menuItem, selectedDiscount)) {
                selectedDiscount = null;
            }
        }
        // Overwrites whatever the click handler stored, so a cleared selection or a failed check
        // submits null.
        discountState.selectedDiscount = selectedDiscount;

        ArrayList<String> uniqlist = new ArrayList<>();
        uniqlist.add(menuItem.menuBiz.uniq);

        final Progress progress = ProgressDialogs.showProgress(FastSingleDiscountDialogFragment.this, "处理中...");

        discountState.submitDiscount(uniqlist, new ResultCallback<FastFoodDoDiscountResponse>() {
            @Override
            public void onSuccess(FastFoodDoDiscountResponse data) {
                progress.dismissSelf();
                // The progress dialog is closed before the response goes to the listener, and then
                // this dialog closes itself.
                callback.onDiscountApplied(data);
                dismissSelf();
            }

            @Override
            public void onError(int code, String message) {
                // On error the dialog stays open with its choices intact, so the user can retry or
                // cancel.
                progress.dismissSelf();
                ToastUtils.showToast(message);
            }
        });

    }

    /**
     * True when hasAllVoid() is false and bit 0x10 of config is set. For example, 0x13 & 0x10 is
     * 0x10, which gives true, while 0x0F & 0x10 is 0, which gives false.
     */
    public boolean isDiscountable(MenuItem menuItem) {
        return !menuItem.hasAllVoid() && ((menuItem.config & 0x00000010) == 0x00000010);
    }

    /**
     * The cart must first accept the discount for this item. Then fiIsVIPUse 0 is open to all, 1
     * needs a member order whose level is at least fiVIPId, and any other value fails.
     */
    private boolean isDiscountAvailable(DiscountDBModel discount) {
        boolean isAvailable = false;
        if (discountState.isDiscountApplicableTo(menuItem, discount)) {
            if (discount.fiIsVIPUse == 0) {
                isAvailable = true;
            } else {
                // Level stays 0 when order or member info is missing. For example, fiVIPId 2
                // passes at level 3 but fails at level 1 or with no member info.
                int currentLevel = 0;
                if (orderBiz.orderInfo != null && orderBiz.orderInfo.memberInfoS != null) {
                    currentLevel = orderBiz.orderInfo.memberInfoS.level;
                }
                if (discount.fiIsVIPUse == 1 && orderBiz.isMember() && discount.fiVIPId <= currentLevel) {
                    isAvailable = true;
                }
            }
        }

        return isAvailable;
    }

    /**
     * One entry of the second grid; type chooses how it is drawn and what a tap does.
     */
    public static class DiscountOption {
        // 0 赠送, 1 会员价
        public int type;
        public String name;

        /**
         * Returns a new list on each call, with gift first and member price second.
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

    private void giftItem() {
        // An item that does not support gifting shows a toast with its name and changes no state.
        if (!menuItem.supportGift()) {
            ToastUtils.showToast("[" + menuItem.name + "]" + "不支持赠送");
            return;
        }

        // 选择的菜品
        List<MenuItem> list = new ArrayList<>();
        list.add(menuItem);

        // Gifting needs vGiftAuth authorization for this item, and nothing changes until that
        // succeeds.
        OrderAuthHelper.checkMenuAuth(getBaseActivity(), PosSession.getInstance().currentUser, "vGiftAuth", list, new AuthCallback() {
            @Override
            public void onAuthorized(int result, String userCode, UserDBModel user) {

                // The authorizing user's code is stored both as the item's gift reason and as the
                // cart's operatorName.
                menuItem.menuBiz.giftReason = userCode;

                discountState.operatorName = userCode;
                giftUser = user;
                // Gift excludes the other choices: it clears the discount selection and turns
                // member price off. The gift flag flips, so a second authorized tap removes the
                // gift again.
                selectedIndex = -1;
                discountState.isMemberPriceMode = !discountState.isMemberPriceMode;
                discountState.memberPriceEnabled = false;
                othersAdapter.notifyDataSetChanged();
                discountAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Implemented by the caller to receive the server response once the discount request succeeds.
     */
    public interface FastDiscountListener {
        void onDiscountApplied(FastFoodDoDiscountResponse data);
    }
}
