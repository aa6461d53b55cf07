/*
 * Runs a dialog for applying discounts, gifts and member pricing to several menu items of a
 * fast-food order at once. All selection state lives in the FastFoodDiscountCart passed through
 * setDiscountData, which must happen before the view is created. The dialog only edits that cart
 * and redraws from it. Item rows, discount-method buttons and the gift, member-price and
 * discount-cut buttons each write cart flags, and refreshSelection and the list adapter then
 * redraw highlights and per-row labels. Choices that need a manager go through ManagerAuthHelper
 * and change state only in its success callback. Confirm submits the cart, applies the result on a
 * background task, reports to the callback and closes the dialog.
 */
package com.raldelor.android.pos.air.business.discount.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.raldelor.android.air.db.business.discount.DiscountManagerInfo;
import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.business.order.view.discount.FastFoodDiscountCart;
import com.raldelor.android.pos.business.order.view.discount.FastFoodDiscountCallback;
import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.android.pos.component.dialog.DialogHelper;
import com.raldelor.android.pos.component.dialog.Progress;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.connect.business.discount.FastFoodDoDiscountResponse;
import com.raldelor.android.pos.db.business.DiscountDBModel;
import com.raldelor.android.pos.db.business.UserDBModel;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.widget.TitleBar;
import com.raldelor.myd.xiaosan.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppLog;
import unnamed.AuthCallback;
import unnamed.BackgroundTask;
import unnamed.BaseRecyclerAdapter;
import unnamed.BaseViewHolder;
import unnamed.DiscountCache;
import unnamed.ManagerAuthHelper;
import unnamed.Navigator;
import unnamed.TaskCallback;
import unnamed.TaskRunner;
import unnamed.ToastUtils;
import unnamed.ViewUtils;

public class FastFoodAirMultiDiscountFragment extends BaseDialogFragment {
    private LinearLayout itemListLayout;
    private FlexboxLayout methodLayout;
    private FlexboxLayout giftLayout;
    private RecyclerView menuListView;
    private TitleBar titleBar;
    private BaseRecyclerAdapter<MenuItem> menuAdapter;
    private TextView selectAllView;
    /**
     * Cart holding every selection this dialog edits. It is set by setDiscountData and read by the
     * rendering and click code, so it must be non-null once the view exists.
     */
    private FastFoodDiscountCart model;
    /**
     * Optional. It is told only about a successful submit, and skipped when null.
     */
    private FastFoodDiscountCallback discountListener;
    /**
     * Created at the end of initViews and handed to each EditDiscountFragment opened from the add
     * button, so all edit dialogs of this instance share one cache.
     */
    private DiscountCache discountCache;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_air_menuitems_discount, container, false);
        setCancelable(true);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a cart there is nothing to render, and initViews dereferences the cart
        // throughout, so the user is sent home instead.
        if (model == null) {
            Navigator.openHome(getBaseActivity());
        } else {
            initViews(view);
        }
    }

    private void updateSelectAll() {
        selectAllView.setSelected(model.usingAllItems);
    }

    /**
     * Adds the item to the selection under its menuBiz.uniq key, or removes it if that key is
     * already present, then recomputes select-all by comparing counts. Example: with 3 valid
     * items, selecting the third gives 3 == 3 and lights select-all; deselecting any one clears
     * it.
     */
    private void toggleMenuItem(MenuItem item) {
        if (model.selectedItemMap.get(item.menuBiz.uniq) == null) {
            model.selectedItemMap.put(item.menuBiz.uniq, item);
        } else {
            model.selectedItemMap.remove(item.menuBiz.uniq);
        }
        menuAdapter.notifyChanged();
        model.usingAllItems = model.selectedItemMap.size() == model.validMenuItems.size();
        updateSelectAll();
    }

    private void initViews(View root) {
        // swallow clicks so they do not reach the views below the dialog
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        titleBar = root.findViewById(R.id.mTitleBar);
        selectAllView = root.findViewById(R.id.discount_select_all);
        titleBar.setTitle("优惠折扣");
        root.findViewById(R.id.discount_clear_all).setOnClickListener(toolbarClickListener);
        updateSelectAll();
        selectAllView.setOnClickListener(toolbarClickListener);
        root.findViewById(R.id.discount_cancel).setOnClickListener(toolbarClickListener);
        root.findViewById(R.id.discount_confirm).setOnClickListener(toolbarClickListener);

        menuListView = root.findViewById(R.id.discount_menu_list);
        initMenuAdapter();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The list shows only validMenuItems, the same set whose size toggleMenuItem compares
        // against for select-all.
        menuAdapter.setItems(model.validMenuItems);
        menuListView.setLayoutManager(layoutManager);
        menuListView.setAdapter(menuAdapter);

        itemListLayout = root.findViewById(R.id.discount_item_list);
        // Two flex rows: discount methods built by initMethodLayout, and the gift, member-price
        // and discount-cut buttons built by addGiftItems.
        methodLayout = new FlexboxLayout(getActivity());
        giftLayout = new FlexboxLayout(getContext());
        int margin = ViewUtils.dpToPx(15.0F);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = margin;
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        dividerParams.topMargin = margin;
        itemListLayout.addView(createLabel(getContext().getString(R.string.menu_discount_method_label)));
        itemListLayout.addView(methodLayout, layoutParams);
        // Filled after being attached; refreshMethodItems can later empty and rebuild it in place.
        initMethodLayout();
        itemListLayout.addView(createLabel(getContext().getString(R.string.menu_discount_other)), layoutParams);
        addGiftItems();
        itemListLayout.addView(giftLayout, layoutParams);

        titleBar.setOnBackClickListener(new TitleBar.ClickListener() {
            @Override
            public void onBackClick() {
                removeSelf();
            }
        });

        discountCache = new DiscountCache();
    }

    private void initMenuAdapter() {
        menuAdapter = new BaseRecyclerAdapter<MenuItem>(getActivity(), R.layout.air_discount_menu_item) {
            @Override
            public boolean onItemClick(View view, final MenuItem item, int position) {
                if (model.isMemberPriceMode && (model.selectedItemMap.get(item.menuBiz.uniq) == null)) {
                    List<MenuItem> menuItems = new ArrayList<>();
                    menuItems.add(item);
                    ManagerAuthHelper.checkItemsAuth(getBaseActivity(), PosSession.getInstance().currentUser, "vGiftAuth", menuItems, new AuthCallback() {
                        @Override
                        public void onAuthSuccess(int i, String managerName, UserDBModel user) {
                            toggleMenuItem(item);
                        }
                    });
                } else {
                    toggleMenuItem(item);
                }
                return false;
            }

            @Override
            public void onBindItem(final BaseViewHolder holder, MenuItem item, final int position) {
                holder.getRootView().setSelected(model.selectedItemMap.containsKey(item.menuBiz.uniq));
                holder.setText(R.id.discount_menu_name, item.name);
                // A selected row previews what confirm would apply under the current mode; an
                // unselected row shows what the item already carries.
                if (holder.getRootView().isSelected()) {
                    boolean enabled = true;
                    boolean discountApplied = false;
                    StringBuilder sb = new StringBuilder();
                    if (model.isMemberPriceMode) {
                        // Gift mode: only items with config bit 0x0008 set can be gifted,
                        // otherwise the label is disabled.
                        if ((item.config & 0x0008) == 8) {
                            sb.append("赠送");
                        } else {
                            enabled = false;
                            sb.append("不可赠送");
                        }
                    } else {
                        // Discount mode: the chosen discount needs config bit 0x0010 on the item
                        // and must pass the cart's applicability check before its name is shown.
                        if (model.selectedDiscount != null) {
                            if ((item.config & 0x0010) == 16) {
                                if (model.isSelectedDiscountApplicable(item)) {
                                    sb.append(model.selectedDiscount.fsDiscountName + "  ");
                                    discountApplied = true;
                                } else {
                                    sb.append("不适用当前折扣方案  ");
                                }
                            } else {
                                sb.append("不可折扣  ");
                            }
                        }
                        // With member price on, the label stays enabled; otherwise it is enabled
                        // only if the discount applied. Example: no discount chosen and member
                        // price off gives empty text and a disabled label.
                        if (model.memberPriceEnabled) {
                            sb.append("会员价");
                        } else {
                            enabled = discountApplied;
                        }
                    }
                    holder.findView(R.id.menu_discount_info).setEnabled(enabled);
                    holder.setText(R.id.menu_discount_info, sb.toString());
                } else {
                    // Views are recycled, so the enabled state that a selected-row bind may have
                    // cleared has to be reset here.
                    holder.findView(R.id.menu_discount_info).setEnabled(true);
                    // A positive gift count takes precedence over any discount or member price
                    // already on the item.
                    if (item.menuBiz.giftNum.compareTo(BigDecimal.ZERO) > 0) {
                        holder.setText(R.id.menu_discount_info, "赠送");
                    } else {
                        StringBuilder sb = new StringBuilder("");
                        if (item.menuBiz.selectDiscount != null) {
                            sb.append(item.menuBiz.selectDiscount.fsDiscountName + "  ");
                        }
                        if (item.useMemberPrice) {
                            sb.append("会员价");
                        }
                        holder.setText(R.id.menu_discount_info, sb.toString());
                    }
                }
            }
        };
    }

    /**
     * Builds a section heading; the two leading spaces indent it.
     */
    private TextView createLabel(String text) {
        TextView label = new TextView(getActivity());
        label.setTextAppearance(getActivity(), R.style.text_small_black);
        label.setText("  " + text);
        return label;
    }

    private void addGiftItems() {
        Context context = getActivity();
        // 0 is flex-start for content and items and 1 turns on wrapping, so buttons flow onto new
        // rows.
        giftLayout.setAlignContent(0);
        giftLayout.setAlignItems(0);
        giftLayout.setFlexWrap(1);
        TextView item = (TextView) View.inflate(context, R.layout.air_menu_discount_item, null);
        item.setText("赠送");
        // Tags "1" and "2" let itemClickListener and refreshSelection tell the gift and
        // member-price buttons apart; discount-cut buttons carry only the id_is_discount tag.
        item.setTag(R.id.id_is_gift, "1");
        // A disabled button gets the gray style and no click listener, so it can't be chosen.
        if (model.canGift) {
            item.setOnClickListener(itemClickListener);
        } else {
            item.setTextColor(context.getResources().getColor(R.color.white));
            item.setBackgroundResource(R.drawable.bg_rectangular_solid_gray);
        }
        giftLayout.addView(item, createItemParams());

        item = (TextView) View.inflate(context, R.layout.air_menu_discount_item, null);
        item.setText("会员价");
        item.setTag(R.id.id_is_gift, "2");
        // Member price needs both hasMember and isMember on the cart.
        if (model.hasMember && model.isMember) {
            item.setOnClickListener(itemClickListener);
        } else {
            item.setTextColor(context.getResources().getColor(R.color.white));
            item.setBackgroundResource(R.drawable.bg_rectangular_solid_gray);
        }
        giftLayout.addView(item, createItemParams());

        for (DiscountDBModel discountItem : model.discountCutList) {
            item = (TextView) View.inflate(context, R.layout.multi_discount_item, null);
            item.setText(discountItem.fsDiscountName);
            // A discount-cut button is clickable only if its member restriction passes and it is
            // in effect. A button not yet in effect also gets a suffix on its name, and the
            // current cut reason is highlighted when built.
            if (isDiscountAvailable(discountItem) && discountItem.dataIsEffectiveDate()) {
                item.setOnClickListener(itemClickListener);
                item.setSelected(model.discountCutReason != null && TextUtils.equals(model.discountCutReason, discountItem.fsDiscountId));
            } else {
                item.setTextColor(context.getResources().getColor(R.color.white));
                item.setBackgroundResource(R.drawable.bg_rectangular_solid_gray);
                if (!discountItem.dataIsEffectiveDate()) {
                    item.setText(discountItem.fsDiscountName + "[未生效]");
                }
            }
            // The tag is set on disabled buttons too, because refreshSelection reads it from every
            // non-gift child.
            item.setTag(R.id.id_is_discount, discountItem);
            giftLayout.addView(item, createItemParams());
        }
    }

    private FlexboxLayout.LayoutParams createItemParams() {
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
        params.rightMargin = ViewUtils.dpToPx(18.0F);
        params.leftMargin = ViewUtils.dpToPx(10.0F);
        params.bottomMargin = ViewUtils.dpToPx(10.0F);
        return params;
    }

    private void initMethodLayout() {
        methodLayout.setAlignContent(0);
        methodLayout.setAlignItems(0);
        methodLayout.setFlexWrap(1);
        refreshMethodItems();
    }

    /**
     * Rebuilds the method row from discountList each time. The new children start unselected, so
     * callers that need highlights follow up with refreshSelection.
     */
    private void refreshMethodItems() {
        Context context = getActivity();
        methodLayout.removeAllViews();
        for (DiscountDBModel discountItem : model.discountList) {
            TextView item = (TextView) View.inflate(context, R.layout.air_menu_discount_item, null);
            // Shows the name and 100 minus the stored rate, so a rate of 20 shows as 80%.
            item.setText(discountItem.fsDiscountName + "\n" + (100 - discountItem.fiDiscountRate) + "%");
            if (isDiscountAvailable(discountItem) && discountItem.dataIsEffectiveDate()) {
                item.setOnClickListener(itemClickListener);
            } else {
                item.setTextColor(context.getResources().getColor(R.color.white));
                item.setBackgroundResource(R.drawable.bg_rectangular_solid_gray);
                if (!discountItem.dataIsEffectiveDate()) {
                    item.setText(discountItem.fsDiscountName + "[未生效]");
                }
            }
            item.setTag(R.id.id_is_discount, discountItem);
            methodLayout.addView(item, createItemParams());
        }
        // the add button is always the last child
        View addBtn = View.inflate(context, R.layout.air_menu_discount_add, null);
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditDiscount(null);
            }
        });
        methodLayout.addView(addBtn, createItemParams());
    }

    /**
     * The add button opens the editor with null info. After a save, the cart reloads its discounts
     * for this order and, on success, the method row is rebuilt.
     */
    private void showEditDiscount(DiscountManagerInfo discountManagerInfo) {
        EditDiscountFragment fragment = new EditDiscountFragment();
        fragment.setData(discountCache, discountManagerInfo);
        fragment.setOnSavedListener(new EditDiscountFragment.OnSavedListener() {
            @Override
            public void onSaved() {
                model.loadDiscounts(model.discountContext.getOrderId(), model.menuItems, new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String arg) {
                        refreshMethodItems();
                    }
                });
            }
        });
        DialogHelper.showFragment(this, fragment, "EditDicountDialog");
    }

    /**
     * fiIsVIPUse 0 is open to all. 1 requires hasMember and fiVIPId no higher than memberLevel, so
     * fiVIPId 2 passes at memberLevel 3 but not at 1. Any other value is unavailable.
     */
    private boolean isDiscountAvailable(DiscountDBModel discountItem) {
        return discountItem.fiIsVIPUse == 0 || (discountItem.fiIsVIPUse == 1 && model.hasMember && discountItem.fiVIPId <= model.memberLevel);
    }

    private void refreshSelection() {
        View child;
        DiscountDBModel discountItem;
        // skip the trailing add button
        for (int i = 0; i < methodLayout.getChildCount() - 1; i++) {
            child = methodLayout.getChildAt(i);
            // The add button has no id_is_discount tag; the loop bound above keeps this cast and
            // the fsDiscountId read below away from its null tag.
            discountItem = (DiscountDBModel) child.getTag(R.id.id_is_discount);
            child.setSelected(model.selectedDiscount != null && TextUtils.equals(model.selectedDiscount.fsDiscountId, discountItem.fsDiscountId));
        }
        // Gift and member-price buttons mirror their cart flags; every other child is a
        // discount-cut button, highlighted when its id matches discountCutReason.
        for (int i = 0; i < giftLayout.getChildCount(); i++) {
            child = giftLayout.getChildAt(i);
            Object tag = child.getTag(R.id.id_is_gift);
            if (tag != null && "1".equals(tag)) {
                child.setSelected(model.isMemberPriceMode);
            } else if (tag != null && "2".equals(tag)) {
                child.setSelected(model.memberPriceEnabled);
            } else {
                child.setSelected(false);
                discountItem = (DiscountDBModel) child.getTag(R.id.id_is_discount);
                child.setSelected(model.discountCutReason != null && TextUtils.equals(model.discountCutReason, discountItem.fsDiscountId));
            }
        }
    }

    /**
     * The progress dialog stays up until the background apply finishes. On failure it is removed
     * and the message is shown, leaving this dialog open for another try.
     */
    private void submitDiscount() {
        final Progress progress = ProgressDialogs.showProgress(this, "刷新中...");
        model.submitDiscount(new ResultCallback<FastFoodDoDiscountResponse>() {
            @Override
            public void onSuccess(final FastFoodDoDiscountResponse arg) {
                AppLog.writeLog("批量优惠折扣成功", model.discountContext.getOrderId(), model.discountContext.orderInfo.mealNumber, "5014", arg);
                // applyDiscounts runs off the main thread; the listener is told and the dialog
                // closed only after it returns.
                TaskRunner.run(new BackgroundTask<Boolean>() {
                    @Override
                    public Boolean doInBackground() {
                        model.applyDiscounts();
                        return true;
                    }
                }, new TaskCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean r) {
                        progress.dismissSafely();
                        if (discountListener != null) {
                            discountListener.onSuccess(arg);
                        }
                        removeSelf();
                    }
                });
            }

            @Override
            public void onFailure(int code, String msg) {
                progress.removeSelf();
                ToastUtils.showToast(msg);
            }
        });
    }

    /**
     * The cart change runs on a background task and the list redraws afterwards; the caller has
     * already updated the select-all view.
     */
    private void selectAllMenu(final boolean selected) {
        final Progress progress = ProgressDialogs.showProgress(this, "刷新中");
        TaskRunner.run(new BackgroundTask<Boolean>() {
            @Override
            public Boolean doInBackground() {
                model.setItemsSelected(selected);
                return true;
            }
        }, new TaskCallback<Boolean>() {
            @Override
            public void onResult(Boolean r) {
                progress.dismissSafely();
                menuAdapter.notifyChanged();
            }
        });
    }

    /**
     * Flags are reset on the calling thread before the background cancel, so the later redraw sees
     * a cleared cart. The method row is rebuilt, then refreshSelection restores highlights, since
     * rebuilt children start unselected.
     */
    private void clearAll() {
        model.isMemberPriceMode = false;
        model.memberPriceEnabled = false;
        model.selectedDiscount = null;
        model.isTakeOut = true;
        final Progress progress = ProgressDialogs.showProgress(this, "刷新中");
        TaskRunner.run(new BackgroundTask<Boolean>() {
            @Override
            public Boolean doInBackground() {
                model.cancelAllDiscounts();
                return true;
            }
        }, new TaskCallback<Boolean>() {
            @Override
            public void onResult(Boolean r) {
                progress.dismissSafely();
                refreshMethodItems();
                refreshSelection();
                menuAdapter.notifyChanged();
            }
        });
    }

    /**
     * Must be called before the fragment's view is created, because onViewCreated sends the user
     * home if the cart is still null. The listener may be null.
     */
    public void setDiscountData(FastFoodDiscountCart model, final FastFoodDiscountCallback listener) {
        this.model = model;
        this.discountListener = listener;
    }

    /**
     * Acts only when gift mode is off and at least one item is selected, and the manager check
     * covers every selected item. On success gift mode turns on, the chosen discount and member
     * price are cleared, and the manager's name is kept as operatorName.
     */
    private void toggleGift() {
        if (!model.isMemberPriceMode) {
            if (model.selectedItemMap.size() == 0) {
                ToastUtils.showToast("请先选择菜品");
            } else {
                List<MenuItem> menuItems = new ArrayList<>();
                for (int i = 0; i < model.selectedItemMap.size(); i++) {
                    menuItems.add(model.selectedItemMap.valueAt(i));
                }
                ManagerAuthHelper.checkItemsAuth(getBaseActivity(), PosSession.getInstance().currentUser, "vGiftAuth", menuItems, new AuthCallback() {
                    @Override
                    public void onAuthSuccess(int i, String managerName, UserDBModel user) {
                        model.selectedDiscount = null;
                        model.memberPriceEnabled = false;
                        model.isMemberPriceMode = !model.isMemberPriceMode;
                        model.operatorName = managerName;
                        refreshSelection();
                        menuAdapter.notifyChanged();
                    }
                });
            }
        }
    }

    private View.OnClickListener toolbarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.discount_clear_all:
                    clearAll();
                    break;
                case R.id.discount_select_all:
                    // The new flag is the inverse of the view's current state. The view is updated
                    // before the background select so it responds at once.
                    model.usingAllItems = !v.isSelected();
                    updateSelectAll();
                    selectAllMenu(model.usingAllItems);
                    break;
                case R.id.discount_cancel:
                    removeSelf();
                    break;
                case R.id.discount_confirm:
                    // Confirm is allowed with no items selected only when a discount-cut reason is
                    // set.
                    if (model.discountCutReason == null && model.selectedItemMap.size() <= 0) {
                        ToastUtils.showToast(R.string.menu_discount_please_choice_menu_item);
                    } else {
                        submitDiscount();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            Object tag = v.getTag(R.id.id_is_gift);
            final Object discountTag = v.getTag(R.id.id_is_discount);
            if (tag != null && "1".equals(tag)) {
                toggleGift();
            } else if (tag != null && "2".equals(tag)) {
                // Turning member price on or off always leaves gift mode off, so the two never
                // show together in the row labels.
                model.isMemberPriceMode = false;
                model.memberPriceEnabled = !model.memberPriceEnabled;
                refreshSelection();
                menuAdapter.notifyChanged();
            } else if (discountTag != null && discountTag instanceof DiscountDBModel) {
                // Clicking the discount-cut button that is already chosen clears it without a
                // manager check. Any other discount click first asks for authorization on that
                // discount id.
                if (((DiscountDBModel) discountTag).ficouponid == 1 && model.discountCutReason != null && TextUtils.equals(model.discountCutReason, ((DiscountDBModel) discountTag).fsDiscountId)) {
                    model.discountCutReason = null;
                    model.discountCode = "";
                    refreshSelection();
                } else {
                    ManagerAuthHelper.checkDiscountAuth(getBaseActivity(), PosSession.getInstance().currentUser, ((DiscountDBModel) discountTag).fsDiscountId, new AuthCallback() {
                        @Override
                        public void onAuthSuccess(int i, String managerName, UserDBModel user) {
                            // With ficouponid 1, the discount is stored as the cut reason and the
                            // manager's name goes in discountCode. Any other discount becomes the
                            // item discount, ends gift mode, stores the manager's name in
                            // memberCode and redraws the rows.
                            if (((DiscountDBModel) discountTag).ficouponid == 1) {
                                model.discountCutReason = ((DiscountDBModel) discountTag).fsDiscountId;
                                model.discountCode = managerName;
                            } else {
                                model.memberCode = managerName;
                                model.selectedDiscount = (DiscountDBModel) discountTag;
                                model.isMemberPriceMode = false;
                                menuAdapter.notifyChanged();
                            }
                            refreshSelection();
                        }
                    });
                }
            }
        }
    };
}
