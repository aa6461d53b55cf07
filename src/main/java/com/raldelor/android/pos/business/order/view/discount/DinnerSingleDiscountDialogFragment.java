/*
 * Shows a non-cancelable dialog for applying a discount to one ordered dish. It has two grids:
 * discount entries from the shared DinnerDiscountCart, and two fixed options built by
 * DiscountOption.createOptions. setOrderInfo and setDiscountState must be called before the view
 * is created, because setupAdapters reads the menu item and the cart right away, and setCallback
 * must be set before a confirm succeeds. Taps on entries pass through ManagerAuthHelper, and their
 * success callbacks update selectedIndex and the cart's flags, then refresh both grids. Confirm
 * packs the selection, flags and authorisation code into DishOrderApi.updateMenuDiscount and hands
 * the returned OrderCache to the listener.
 */
package com.raldelor.android.pos.business.order.view.discount;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldelor.android.pos.base.AppCache;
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

import unnamed.BaseListAdapter;
import unnamed.DishOrderApi;
import unnamed.DishOrderSession;
import unnamed.AuthCallback;
import unnamed.ManagerAuthHelper;
import unnamed.ViewHolder;
import unnamed.ToastUtils;

public class DinnerSingleDiscountDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private UnScollerGridView discountGridView;
    private UnScollerGridView othersGridView;
    private TextView cancelButton, confirmButton;

    private DishOrderSession orderContext;
    /**
     * Shared cart state; the click and authorisation callbacks change its flags, and
     * confirmDiscount reads them.
     */
    private DinnerDiscountCart discountSession;
    private MenuItem menuItem;

    private BaseListAdapter<DiscountDBModel> discountAdapter;
    private BaseListAdapter<DiscountOption> othersAdapter;
    /**
     * Holds the two entries from createOptions; the option grid's click handler indexes it by
     * position.
     */
    private ArrayList<DiscountOption> optionItems;

    private UserDBModel authUser;
    /**
     * Position of the chosen entry in discountSession.discountList, or -1 when no discount is
     * chosen.
     */
    public int selectedIndex = -1;
    private DiscountListener discountListener;
    /**
     * Resolved again on every confirm, starting from null each time.
     */
    private DiscountDBModel selectedDiscount = null;

    /**
     * Must run before onViewCreated, since setupAdapters and the grid bindings dereference the
     * menu item and the order session.
     */
    public void setOrderInfo(DishOrderSession biz, MenuItem item) {
        orderContext = biz;
        menuItem = item;
    }

    public void setCallback(DiscountListener callback) {
        discountListener = callback;
    }

    /**
     * Must run before onViewCreated; setupAdapters writes flags into this cart immediately.
     */
    public void setDiscountState(DinnerDiscountCart state) {
        discountSession = state;
    }

    private void bindViews(View roomView) {
        discountGridView = (UnScollerGridView) roomView.findViewById(R.id.mDiscountGV);
        othersGridView = (UnScollerGridView) roomView.findViewById(R.id.mDiscountOthersGV);
        cancelButton = (TextView) roomView.findViewById(R.id.discount_cancel);
        confirmButton = (TextView) roomView.findViewById(R.id.discount_confirm);

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Back presses and outside taps cannot dismiss the dialog; only the cancel button or a
        // successful confirm calls removeSelf.
        setCancelable(false);
        return inflater.inflate(R.layout.multi_single_discount_layout,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view,savedInstanceState);

        // Swallow clicks on the root so they don't fall through
        view.findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // bindViews runs first because setupAdapters assigns the adapters to the grid views it
        // finds.
        bindViews(view);
        setupAdapters();
    }

    private void setupAdapters() {
        // Seeds the cart flags from the dish: useMemberPrice drives the selected state of option
        // type 0 and isGiftMode that of type 1, so both grids open reflecting the dish's current
        // state.
        discountSession.useMemberPrice = menuItem.isGift();
        discountSession.isGiftMode = menuItem.useMemberPrice;
        // Restores the earlier choice by matching fsDiscountId; with list ids A, B, C and a
        // selected id B, selectedIndex becomes 1, and with no match it stays -1.
        if (menuItem.menuBiz.selectDiscount != null) {
            for (int i = 0; i < discountSession.discountList.size(); i++) {
                if (discountSession.discountList.get(i).fsDiscountId.equals(menuItem.menuBiz.selectDiscount.fsDiscountId)) {
                    selectedIndex = i;
                    break;
                }
            }
        }
        optionItems = DiscountOption.createOptions();
        // init Adapters

        discountAdapter = new BaseListAdapter<DiscountDBModel>(getActivity(), discountSession.discountList, R.layout.multi_single_discount_item) {
            @Override
            public void convert(ViewHolder viewHolder, DiscountDBModel model, final int position) {
                TextView label = (TextView) viewHolder.findView(R.id.mDiscountItemNameLabel);
                label.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DiscountDBModel m = discountSession.discountList.get(position);
                        // Every tap needs discount authorisation for the current user; nothing
                        // changes unless onAuthSuccess fires.
                        ManagerAuthHelper.checkDiscountAuth(DinnerSingleDiscountDialogFragment.this, AppCache.getInstance().currentUser, m.fsDiscountId, new AuthCallback() {
                            @Override
                            public void onAuthSuccess(int authLevel, String code, UserDBModel userDBModel) {
                                // Choosing a discount clears the flag behind option type 0, so
                                // that option and a discount are not active together.
                                if (discountSession.useMemberPrice) {
                                    discountSession.useMemberPrice = false;
                                }

                                discountSession.discountCode = code;
                                // Tapping the entry that is already chosen deselects it;
                                // deselecting leaves currentDiscount as it was.
                                if (selectedIndex == position) {
                                    selectedIndex = -1;
                                } else {
                                    selectedIndex = position;
                                    discountSession.currentDiscount = m;
                                }
                                // Both grids refresh because the selected states in each depend on
                                // the shared cart flags.
                                discountAdapter.notifyDataSetChanged();
                                othersAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                });
                label.setText(model.fsDiscountName);
                // An entry is enabled only when the cart accepts it for this dish and its member
                // rules pass, the dish allows discounts, and the entry's date is effective.
                if (isDiscountUsable(model) && isDiscountAllowed(menuItem) && model.dataIsEffectiveDate()) {
                    label.setEnabled(true);
                    if (position == selectedIndex) {
                        label.setSelected(true);
                    } else {
                        label.setSelected(false);
                    }
                } else {
                    label.setEnabled(false);

                    // Entries outside their effective date get a text prefix in front of the name.
                    if (!model.dataIsEffectiveDate()) {
                        label.setText("[未生效]" + model.fsDiscountName);
                    }
                }
            }
        };


        othersAdapter = new BaseListAdapter<DiscountOption>(getActivity(), optionItems, R.layout.multi_single_discount_item) {
            @Override
            public void convert(ViewHolder viewHolder, DiscountOption model, final int position) {
                TextView item = (TextView) viewHolder.findView(R.id.mDiscountItemNameLabel);
                item.setText(model.label);
                // Enabled and selected are reset on every bind, and the switch below then
                // overrides them by option type.
                item.setEnabled(true);
                item.setSelected(false);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Type 0 must pass gift authorisation first; any other type toggles
                        // isGiftMode directly and clears useMemberPrice, so the two options never
                        // end up both set.
                        if (optionItems.get(position).type == 0) {
                            requestGiftAuth();
                        } else {
                            discountSession.useMemberPrice = false;
                            discountSession.isGiftMode = !discountSession.isGiftMode;
                            othersAdapter.notifyDataSetChanged();
                            discountAdapter.notifyDataSetChanged();
                        }
                    }
                });
                // Type 0 is enabled only while the cart's canGift is set and shows useMemberPrice;
                // type 1 needs both the order session and the cart to report a member, and shows
                // isGiftMode.
                switch (model.type) {
                    case 0:
                        if (discountSession.canGift) {
                            item.setEnabled(true);
                            item.setSelected(discountSession.useMemberPrice);
                        } else {
                            item.setEnabled(false);
                        }
                        break;
                    case 1:
                        if (orderContext.isMember() && discountSession.isMember) {
                            item.setSelected(discountSession.isGiftMode);

                        } else {
                            item.setEnabled(false);
                        }
                        break;
                    default:
                        break;
                }
            }
        };


        discountGridView.setAdapter(discountAdapter);
        othersGridView.setAdapter(othersAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.discount_cancel:
                removeSelf();
                break;
            case R.id.discount_confirm: {
                confirmDiscount();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Builds the update request for this one dish; a chosen discount is sent only if the dish
     * allows discounts and the cart accepts it for the dish, otherwise an empty id is sent.
     */
    private void confirmDiscount() {
        selectedDiscount = null;
        if (selectedIndex != -1 && isDiscountAllowed(menuItem)) {
            selectedDiscount = discountSession.discountList.get(selectedIndex);

            // 判断选择折扣是否可以用于该菜品
            if (!discountSession.isDiscountApplicableTo(menuItem, selectedDiscount))
                selectedDiscount = null;
        }

        ArrayList<String> uniqs = new ArrayList<>();
        uniqs.add(menuItem.menuBiz.uniq);
        // Sends the gift-authorisation code when useMemberPrice is set, otherwise the code from
        // the most recent discount authorisation.
        String codes = discountSession.useMemberPrice ? discountSession.memberCode : discountSession.discountCode;
        // Reads the cart's own selectedDiscount, not this dialog's field; empty when the cart has
        // none.
        String fsRelationDiscounid = discountSession.selectedDiscount != null ? discountSession.selectedDiscount.fsDiscountId : "";

        List<MenuItem> items = new ArrayList<>();
        items.add(menuItem);
        // The progress dialog is removed in both callbacks; on error the dialog stays open and
        // shows the server message as a toast.
        final Progress progress = ProgressDialogs.show(this, "处理中...");
        DishOrderApi.updateMenuDiscount(items, this.orderContext.tempOrder.fsmtableid, this.orderContext.orderCache.orderID, uniqs,
                discountSession.isGiftMode, discountSession.useMemberPrice, false, selectedDiscount == null ? "" : selectedDiscount.fsDiscountId, fsRelationDiscounid , codes, new DiscountCallback() {
                    @Override
                    public void onSuccess(OrderCache orderCache, List<MenuItem> list) {
                        progress.removeSelf();
                        // The updated order goes to the listener before the dialog closes, so the
                        // callback must be set by now.
                        discountListener.onDiscountApplied(orderCache);
                        removeSelf();
                    }

                    @Override
                    public void onError(int code, String message) {
                        progress.removeSelf();
                        ToastUtils.showToast(message);
                    }
                });
    }

    /**
     * Whether the Discount option is allowed for the MenuItem
     */
    public boolean isDiscountAllowed(MenuItem menuItem) {
        // Requires that the item is not fully voided and that bit 0x10 of config is set: config
        // 0x13 masks to 0x10, which equals 16, so it is allowed, while 0x0F masks to 0.
        return !menuItem.hasAllVoid() && (menuItem.config & 0x10) == 16;
    }

    /**
     * An entry is usable only if the cart accepts it for this dish and it either has no member
     * restriction (fiIsVIPUse 0) or is member-only (fiIsVIPUse 1) with a qualifying member level.
     */
    private boolean isDiscountUsable(DiscountDBModel discount) {
        boolean canUseDiscount = false;

        if (discountSession.isDiscountApplicableTo(menuItem, discount)) {

            if (discount.fiIsVIPUse == 0) {
                canUseDiscount = true;
            } else {
                // Without member info the level stays 0, so only entries with fiVIPId of 0 or less
                // can pass.
                int memberLevel = 0;
                if (orderContext.orderCache != null && orderContext.orderCache.memberInfoS != null) {
                    memberLevel = orderContext.orderCache.memberInfoS.level;
                }

                // For example, fiVIPId 2 with member level 3 is usable and with level 1 is not;
                // fiIsVIPUse values other than 0 and 1 never make the entry usable.
                if (discount.fiIsVIPUse == 1 && orderContext.isMember() && discount.fiVIPId <= memberLevel) {
                    canUseDiscount = true;
                }
            }
        }

        return canUseDiscount;
    }

    private void requestGiftAuth() {
        // Dishes that do not support gifting show a toast and skip authorisation entirely.
        if (!menuItem.supportGift()) {
            ToastUtils.showToast("[" + menuItem.name + "]不支持赠送");
            return;
        }

        List<MenuItem> menuItems = new ArrayList<>();
        menuItems.add(menuItem);

        ManagerAuthHelper.checkMenuAuth(getBaseActivity(), AppCache.getInstance().currentUser, "vGiftAuth", menuItems, new AuthCallback() {
            @Override
            public void onAuthSuccess(int authLevel, String code, UserDBModel userDBModel) {
                // The authorisation code is stored on the dish as giftReason and in the cart's
                // memberCode, which confirmDiscount sends while useMemberPrice is set.
                menuItem.menuBiz.giftReason = code;
                discountSession.memberCode = code;
                authUser = userDBModel;

                // Toggling option type 0 clears any chosen discount and isGiftMode, so it stands
                // alone; a second successful authorisation turns it off again.
                selectedIndex = -1;
                discountSession.useMemberPrice = !discountSession.useMemberPrice;
                discountSession.isGiftMode = false;
                othersAdapter.notifyDataSetChanged();
                discountAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Fixed option entries for the second grid; othersAdapter styles types 0 and 1 and leaves
     * other types at the defaults set during binding.
     */
    public static class DiscountOption {
        public String label;
        public int type;

        /**
         * Returns a new list on each call with type 0 first and type 1 second, so each grid
         * position equals its option's type.
         */
        public static ArrayList<DiscountOption> createOptions() {
            ArrayList<DiscountOption> options = new ArrayList<>();
            DiscountOption option = new DiscountOption();
            option.label = "赠送";
            option.type = 0;
            options.add(option);
            option = new DiscountOption();
            option.label = "会员价";
            option.type = 1;
            options.add(option);
            return options;
        }
    }

    /**
     * Receives the updated OrderCache after the server accepts the change, just before the dialog
     * removes itself.
     */
    public interface DiscountListener {
        void onDiscountApplied(OrderCache orderCache);
    }
}
