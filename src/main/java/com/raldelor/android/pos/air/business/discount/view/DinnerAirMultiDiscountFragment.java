/*
 * Runs a dialog for applying one discount, gift or member-price choice to many dishes of an order
 * at once, all held in a shared DinnerDiscountCart. setup must supply the cart and a result
 * callback before the view is built; otherwise the user is sent home. Tapping dishes fills the
 * cart's selected-item map, tapping option buttons changes the cart's mode fields, and
 * refreshSelection plus a list refresh redraw the marks. Gift, discount and cut-discount choices
 * first pass a manager authorization. Confirm hands the cart to submitDiscount, and a success is
 * passed on to the caller's callback before the dialog closes.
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
import com.raldelor.android.pos.business.order.view.discount.DinnerDiscountCart;
import com.raldelor.android.pos.business.order.view.discount.DiscountCallback;
import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.android.pos.component.dialog.DialogHelper;
import com.raldelor.android.pos.component.dialog.Progress;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.db.business.DiscountDBModel;
import com.raldelor.android.pos.db.business.UserDBModel;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.order.OrderCache;
import com.raldelor.android.pos.widget.TitleBar;
import com.raldelor.myd.xiaosan.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import unnamed.BackgroundTask;
import unnamed.TaskCallback;
import unnamed.TaskRunner;
import unnamed.DiscountCache;
import unnamed.AuthCallback;
import unnamed.ManagerAuthHelper;
import unnamed.AppLog;
import unnamed.BaseRecyclerAdapter;
import unnamed.BaseViewHolder;
import unnamed.ToastUtils;
import unnamed.Navigator;
import unnamed.ViewUtils;

/**
 * 批量优惠折扣
 */
public class DinnerAirMultiDiscountFragment extends BaseDialogFragment {
    /**
     * Shared with the caller through setup; every click handler reads and writes its mode fields
     * and selection map directly, so its state is the dialog's state.
     */
    private DinnerDiscountCart discountCart;
    private BaseRecyclerAdapter<MenuItem> menuAdapter;
    private RecyclerView recyclerView;
    /**
     * May be null; submitDiscounts checks it before forwarding a successful result.
     */
    private DiscountCallback discountCallback;
    private TitleBar titleBar;
    /**
     * Row of discount-rate buttons built by refreshDiscountViews, always ending with the
     * add-discount entry.
     */
    private FlexboxLayout discountLayout;
    private LinearLayout itemListLayout;
    /**
     * Row built once by initGiftViews: the gift button, the member-price button, then one button
     * per cut discount.
     */
    private FlexboxLayout giftLayout;
    /**
     * Created at the end of initViews and passed to each EditDiscountFragment opened from the add
     * entry.
     */
    private DiscountCache discountCache;
    private TextView selectAllView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_air_menuitems_discount, container, false);
        this.setCancelable(true);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cart arrives only through setup, not through the saved state, so a dialog rebuilt
        // without setup has no cart and leaves by opening the home screen.
        if (this.discountCart == null) {
            Navigator.openHome(getBaseActivity());
        } else {
            initViews(view);
        }
    }

    /**
     * Shared by the clear, cancel, confirm and select-all controls, told apart by view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.discount_clear_all:
                    clearAllDiscounts();
                    break;
                case R.id.discount_cancel:
                    // 返回菜品Fragment
                    removeSelf();
                    break;
                case R.id.discount_confirm:
                    // Confirm needs either a chosen cut discount or at least one selected dish;
                    // with neither, only a hint toast is shown and the dialog stays open.
                    if (discountCart.selectedDiscount != null || discountCart.selectedItemMap.size() > 0) {
                        submitDiscounts();
                    } else {
                        ToastUtils.showToast(R.string.menu_discount_please_choice_menu_item);
                    }
                    break;
                case R.id.discount_select_all:
                    // The new value is the inverse of the view's current selected state, so each
                    // tap flips select-all; the view is updated before the background selection
                    // runs.
                    discountCart.usingAllItems = !v.isSelected();
                    updateSelectAllState();
                    selectAll(discountCart.usingAllItems);
                    break;
            }
        }
    };

    private void updateSelectAllState() {
        selectAllView.setSelected(discountCart.usingAllItems);
    }

    /**
     * Keys the selection by menuBiz.uniq, so a second tap on the same dish removes it. After
     * redrawing the list, select-all is marked exactly when the selection size equals
     * validMenuItems size, e.g. 3 of 3 gives true and 2 of 3 gives false.
     */
    private void toggleMenuItem(MenuItem item) {
        if (discountCart.selectedItemMap.get(item.menuBiz.uniq) == null) {
            discountCart.selectedItemMap.put(item.menuBiz.uniq, item);
        } else {
            discountCart.selectedItemMap.remove(item.menuBiz.uniq);
        }
        menuAdapter.notifyDataChanged();
        discountCart.usingAllItems = discountCart.selectedItemMap.size() == discountCart.validMenuItems.size();
        updateSelectAllState();
    }

    private void initViews(View view) {
        // An empty listener makes the root view clickable, so taps on blank areas are consumed
        // here rather than falling through to whatever lies beneath the dialog.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        titleBar = (TitleBar) view.findViewById(R.id.mTitleBar);
        selectAllView = (TextView) view.findViewById(R.id.discount_select_all);
        titleBar.setTitle("优惠折扣");


        view.findViewById(R.id.discount_clear_all).setOnClickListener(clickListener);
        // Must come after selectAllView is looked up, since it sets that view's selected state
        // from the cart.
        updateSelectAllState();
        selectAllView.setOnClickListener(clickListener);
        view.findViewById(R.id.discount_cancel).setOnClickListener(clickListener);
        view.findViewById(R.id.discount_confirm).setOnClickListener(clickListener);
        recyclerView = (RecyclerView) view.findViewById(R.id.discount_menu_list);

        // Builds menuAdapter, which the next lines fill with validMenuItems and attach to the
        // list; only validMenuItems are shown, which is also what toggleMenuItem compares against.
        initAdapter();
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        menuAdapter.setItems(discountCart.validMenuItems);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(menuAdapter);

        itemListLayout = (LinearLayout) view.findViewById(R.id.discount_item_list);
        discountLayout = new FlexboxLayout(getActivity());
        giftLayout = new FlexboxLayout(getContext());
        int topMargin = ViewUtils.dpToPx(15.0F);
        LinearLayout.LayoutParams params_match = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params_match.topMargin = topMargin;
        LinearLayout.LayoutParams params_line = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        params_line.topMargin = topMargin;
        final String discount_method = getContext().getString(R.string.menu_discount_method_label);
        // Item area is stacked top to bottom: discount label, discount buttons, other-options
        // label, gift/member/cut buttons; the addView order below sets that layout.
        itemListLayout.addView(createTextView(discount_method));
        itemListLayout.addView(discountLayout, params_match);
        initDiscountLayout();
        final String other_method = getContext().getString(R.string.menu_discount_other);
        itemListLayout.addView(createTextView(other_method), params_match);
        initGiftViews();
        itemListLayout.addView(giftLayout, params_match);

        titleBar.setOnBackClickListener(new TitleBar.ClickListener() {
            @Override
            public void onBackClick() {
                removeSelf();
            }
        });

        // Created last; it is only read by openEditDiscount, which can only run from a click after
        // this point.
        discountCache = new DiscountCache();
    }

    private BaseRecyclerAdapter<MenuItem> initAdapter() {
        menuAdapter = new BaseRecyclerAdapter<MenuItem>(getActivity(), R.layout.air_discount_menu_item) {

            @Override
            public void onBindItem(BaseViewHolder holder, final MenuItem item, int index) {
                holder.getRootView().setSelected(discountCart.selectedItemMap.containsKey(item.menuBiz.uniq));
                holder.setText(R.id.discount_menu_name, item.name);
                if (holder.getRootView().isSelected()) {

                    StringBuilder discountText = new StringBuilder();
                    boolean enable = true;
                    boolean discountApplied = false;
                    // In gift mode a dish with the bit value 8 set in config shows "赠送"; any other
                    // dish shows "不可赠送" and its info text is disabled.
                    if (discountCart.isGiftMode) {
                        if ((item.config & 8) == 8) {
                            discountText.append("赠送");
                        } else {
                            discountText.append("不可赠送");
                            enable = false;
                        }
                    } else {
                        // Outside gift mode a chosen discount is described only when the dish has
                        // the bit value 16 set in config and the cart reports the discount
                        // applicable to it; only that case counts as discountApplied.
                        if (discountCart.currentDiscount != null) {
                            if ((item.config & 16) == 16) {
                                if (discountCart.isSelectedDiscountApplicable(item)) {
                                    discountText.append(discountCart.currentDiscount.fsDiscountName + "  ");
                                    discountApplied = true;
                                } else {
                                    discountText.append("不适用当前折扣方案  ");
                                }
                            } else {
                                discountText.append("不可折扣  ");
                            }
                        }
                        // With member price on, the info stays enabled even if no discount
                        // applied. With it off, the info is enabled only when the discount
                        // applied, so no current discount and no member price gives empty,
                        // disabled text.
                        if (discountCart.useMemberPrice) {
                            discountText.append("会员价");
                        } else {
                            enable = discountApplied;
                        }
                    }
                    holder.findView(R.id.menu_discount_info).setEnabled(enable);
                    holder.setText(R.id.menu_discount_info, discountText.toString());
                } else {
                    holder.findView(R.id.menu_discount_info).setEnabled(true);
                    // Any gift count above zero overrides the other labels, so a gifted dish shows
                    // only "赠送" even if it also holds a discount.
                    if (item.menuBiz.giftNum.compareTo(BigDecimal.ZERO) > 0) {
                        holder.setText(R.id.menu_discount_info, "赠送");
                    } else {
                        StringBuilder discountText = new StringBuilder("");
                        if (item.menuBiz.selectDiscount != null) {
                            discountText.append(item.menuBiz.selectDiscount.fsDiscountName + "  ");
                        }
                        if (item.useMemberPrice) {
                            discountText.append("会员价");
                        }
                        holder.setText(R.id.menu_discount_info, discountText.toString());
                    }
                }
            }

            @Override
            public boolean onItemClick(View v, final MenuItem item, int position) {
                // 赠送模式下选中菜品需先授权
                if (discountCart.isGiftMode && discountCart.selectedItemMap.get(item.menuBiz.uniq) == null) {
                    List<MenuItem> auth_list = new ArrayList<>();
                    auth_list.add(item);
                    ManagerAuthHelper.authorizeGifts(getBaseActivity(), PosSession.getInstance().currentUser, "vGiftAuth", auth_list, new AuthCallback() {
                        @Override
                        public void onAuthorized(int result, String code, UserDBModel userDBModel) {
                            // The toggle happens inside the callback, so the dish stays unselected
                            // until authorization reports back.
                            toggleMenuItem(item);
                        }
                    });
                } else {
                    toggleMenuItem(item);
                }
                // Returns false for every tap; the selection change is applied by toggleMenuItem
                // alone.
                return false;
            }
        };
        return menuAdapter;
    }

    private TextView createTextView(String text) {
        TextView textView = new TextView(getActivity());
        textView.setTextAppearance(getActivity(), R.style.text_small_black);
        // Two leading spaces indent each section label from the buttons below it.
        textView.setText("  " + text);
        return textView;
    }

    private void initGiftViews() {
        Context context = getActivity();
        giftLayout.setAlignContent(FlexboxLayout.ALIGN_CONTENT_FLEX_START);
        giftLayout.setAlignItems(FlexboxLayout.ALIGN_ITEMS_FLEX_START);
        giftLayout.setFlexWrap(FlexboxLayout.FLEX_WRAP_WRAP);
        View view = View.inflate(context, R.layout.air_menu_discount_item, null);
        TextView textView = (TextView) view;
        textView.setText("赠送");
        // 是否可以赠送
        view.setTag(R.id.id_is_gift, "1");
        // When gifting is not allowed the button gets no listener and is greyed, so it can never
        // be pressed.
        if (discountCart.canGift) {
            view.setOnClickListener(discountItemClickListener);
        } else {
            textView.setTextColor(context.getResources().getColor(R.color.white));
            view.setBackgroundResource(R.drawable.bg_rectangular_solid_gray);
        }
        giftLayout.addView(view, createFlexParams());

        View member_view = View.inflate(context, R.layout.air_menu_discount_item, null);
        TextView memberTextView = (TextView) member_view;
        memberTextView.setText("会员价");
        member_view.setTag(R.id.id_is_gift, "2");
        // Member price is pressable only when the cart both has a member and marks the customer as
        // member.
        if (discountCart.hasMember && discountCart.isMember) {
            member_view.setOnClickListener(discountItemClickListener);
        } else {
            memberTextView.setTextColor(context.getResources().getColor(R.color.white));
            member_view.setBackgroundResource(R.drawable.bg_rectangular_solid_gray);
        }
        giftLayout.addView(member_view, createFlexParams());
        for (DiscountDBModel cutDiscount : discountCart.discountCutList) {
            TextView cutTextView = (TextView) View.inflate(context, R.layout.air_menu_discount_item, null);
            cutTextView.setText(cutDiscount.fsDiscountName);
            // A cut discount is pressable only when isDiscountUsable passes and its effective date
            // check passes; a not-yet-effective one is greyed and labelled "[未生效]".
            if (isDiscountUsable(cutDiscount) && cutDiscount.dataIsEffectiveDate()) {
                //可用赠送优惠
                cutTextView.setOnClickListener(discountItemClickListener);
                // 是否真正选中
                cutTextView.setSelected(discountCart.selectedDiscount != null && TextUtils.equals(discountCart.selectedDiscount.fsDiscountId, cutDiscount.fsDiscountId));

            } else {
                cutTextView.setTextColor(context.getResources().getColor(R.color.white));
                cutTextView.setBackgroundResource(R.drawable.bg_rectangular_solid_gray);
                if (!cutDiscount.dataIsEffectiveDate()) {
                    //生效日期
                    cutTextView.setText(cutDiscount.fsDiscountName + "[未生效]");
                }
            }
            // 方便管理使用
            cutTextView.setTag(R.id.id_is_discount, cutDiscount);
            // Every cut button carries its DiscountDBModel under id_is_discount, which both
            // refreshSelection and the click listener read back.
            giftLayout.addView(cutTextView, createFlexParams());
        }
    }

    private FlexboxLayout.LayoutParams createFlexParams() {
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
        // Gives each option button the same spacing of 10dp left and bottom and 18dp right, so the
        // wrapping rows stay evenly spaced.
        params.rightMargin = ViewUtils.dpToPx(18.0F);
        params.leftMargin = ViewUtils.dpToPx(10.0F);
        params.bottomMargin = ViewUtils.dpToPx(10.0F);
        return params;
    }

    private void initDiscountLayout() {
        // Wrapping flex row, so many discounts flow onto extra lines instead of being cut off.
        discountLayout.setAlignContent(FlexboxLayout.ALIGN_CONTENT_FLEX_START);
        discountLayout.setAlignItems(FlexboxLayout.ALIGN_ITEMS_FLEX_START);
        discountLayout.setFlexWrap(FlexboxLayout.FLEX_WRAP_WRAP);
        refreshDiscountViews();
    }

    private void refreshDiscountViews() {
        Context context = getActivity();
        // Clears old buttons first so the method can be called again after discounts are reloaded
        // or cleared without duplicating them.
        discountLayout.removeAllViews();
        for (DiscountDBModel discountDBModel : discountCart.discountList) {
            TextView textView = (TextView) View.inflate(context, R.layout.air_menu_discount_item, null);
            // The label shows the rate as 100 minus fiDiscountRate, so a fiDiscountRate of 20 is
            // shown as "80%".
            String discount_desc = discountDBModel.fsDiscountName + "\n" + (100 - discountDBModel.fiDiscountRate) + "%";
            textView.setText(discount_desc);
            boolean isUsable = isDiscountUsable(discountDBModel);
            if (isUsable && discountDBModel.dataIsEffectiveDate()) {
                textView.setOnClickListener(discountItemClickListener);
            } else {
                // 当前权限不可用或者数据未生效
                textView.setTextColor(context.getResources().getColor(R.color.white));
                textView.setBackgroundResource(R.drawable.bg_rectangular_solid_gray);
                if (!discountDBModel.dataIsEffectiveDate()) {
                    textView.setText(discountDBModel.fsDiscountName + "[未生效]");
                }
            }
            // The model tag is set on usable and greyed buttons alike, because refreshSelection
            // reads it from every child except the last.
            textView.setTag(R.id.id_is_discount, discountDBModel);
            discountLayout.addView(textView, createFlexParams());
        }
        // 末尾的新增折扣入口
        View addView = View.inflate(context, R.layout.air_menu_discount_add, null);
        addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEditDiscount(null);
            }
        });
        discountLayout.addView(addView, createFlexParams());
    }

    /**
     * Called with null from the add entry, which the edit fragment receives together with the
     * shared discountCache.
     */
    private void openEditDiscount(DiscountManagerInfo discountData) {

        EditDiscountFragment fragment = new EditDiscountFragment();
        fragment.setDiscountData(discountCache, discountData);
        fragment.setOnDiscountChangedListener(new EditDiscountFragment.OnDiscountChangedListener() {
            @Override
            public void onDiscountChanged() {
                // After an edit, discounts are reloaded for the current order and menu items, and
                // only when that load reports back are the discount buttons rebuilt.
                discountCart.loadDiscounts(discountCart.orderCache.orderID, discountCart.menuItems, new ResultCallback<String>() {
                    @Override
                    public void onResult(String s) {
                        refreshDiscountViews();
                    }
                });
            }
        });
        DialogHelper.showFragment(this, fragment, "EditDicountDialog");
    }

    /**
     * fiIsVIPUse 0 means open to everyone; 1 needs a member whose level is at least fiVIPId, so
     * fiVIPId 3 with memberLevel 2 fails; any other fiIsVIPUse value is unusable.
     */
    private boolean isDiscountUsable(DiscountDBModel model) {
        return model.fiIsVIPUse == 0 || (model.fiIsVIPUse == 1 && discountCart.hasMember && model.fiVIPId <= discountCart.memberLevel);
    }

    /**
     * 刷新选中的View状态
     */
    private void refreshSelection() {
        // discountLayout
        for (int i = 0; i < discountLayout.getChildCount() - 1; i++) {
            View childAt = discountLayout.getChildAt(i);
            DiscountDBModel discountDBModel = (DiscountDBModel) childAt.getTag(R.id.id_is_discount);
            // 当前折扣选中状态,当前选中
            childAt.setSelected(discountCart.currentDiscount != null &&
                    TextUtils.equals(discountCart.currentDiscount.fsDiscountId, discountDBModel.fsDiscountId));
        }
        // giftLayout
        for (int i = 0; i < giftLayout.getChildCount(); i++) {
            // The gift and member buttons follow the cart's flags; every other child here is a cut
            // discount compared by id with selectedDiscount.
            View childAt = giftLayout.getChildAt(i);
            Object mark = childAt.getTag(R.id.id_is_gift);
            if (mark != null && "1".equals(mark)) {
                // 赠送方式
                childAt.setSelected(discountCart.isGiftMode);
            } else if (mark != null && "2".equals(mark)) {
                childAt.setSelected(discountCart.useMemberPrice);
            } else {
                childAt.setSelected(false);
                DiscountDBModel discountDBModel = (DiscountDBModel) childAt.getTag(R.id.id_is_discount);
                // 当前折扣选中状态,当前选中
                childAt.setSelected(discountCart.selectedDiscount != null &&
                        TextUtils.equals(discountCart.selectedDiscount.fsDiscountId, discountDBModel.fsDiscountId));
            }
        }
    }

    /**
     * Handles the gift button, the member-price button and every usable discount or cut-discount
     * button, telling them apart by their view tags.
     */
    private View.OnClickListener discountItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object mark = v.getTag(R.id.id_is_gift);
            Object target = v.getTag(R.id.id_is_discount);
            if (mark != null && "1".equals(mark)) {
                // 赠送方式
                submitGift();
            } else if (mark != null && "2".equals(mark)) {
                // 会员价
                discountCart.isGiftMode = false;
                discountCart.useMemberPrice = !discountCart.useMemberPrice;
                refreshSelection();
                menuAdapter.notifyDataChanged();
            } else {
                // Both discount rates and cut discounts land here; ficouponid 1 marks a cut
                // discount, which goes into selectedDiscount rather than currentDiscount.
                if (target != null && target instanceof DiscountDBModel) {
                    DiscountDBModel discountDBModel = (DiscountDBModel) target;
                    // 是否赠送优惠
                    if (discountDBModel.ficouponid == 1 && discountCart.selectedDiscount != null && TextUtils.equals(discountCart.selectedDiscount.fsDiscountId, discountDBModel.fsDiscountId)) {
                        discountCart.selectedDiscount = null;
                        discountCart.discountCutReason = "";
                        // 更新折扣栏选中状态
                        refreshSelection();
                    } else {
                        // Copied into a final local so the anonymous callback can read the tapped
                        // model.
                        final Object finalTarget = target;
                        ManagerAuthHelper.authorizeDiscount(getBaseActivity(), PosSession.getInstance().currentUser, discountDBModel.fsDiscountId, new AuthCallback() {
                            @Override
                            public void onAuthorized(int result, String action, UserDBModel userDBModel) {
                                DiscountDBModel currentDiscount = (DiscountDBModel) finalTarget;
                                // 是否赠送优惠
                                if (currentDiscount.ficouponid == 1) {
                                    // The authorization result string is stored as the reason for
                                    // a cut discount, but as discountCode for a rate discount.
                                    discountCart.selectedDiscount = currentDiscount;
                                    // 原因
                                    discountCart.discountCutReason = action;
                                } else {
                                    // 折扣方式
                                    discountCart.discountCode = action;
                                    // Choosing a rate discount drops gift mode and redraws the
                                    // dish list so the per-dish previews reflect the new discount.
                                    discountCart.currentDiscount = (DiscountDBModel) finalTarget;
                                    discountCart.isGiftMode = false;
                                    menuAdapter.notifyDataChanged();
                                }
                                // 更新折扣栏选中状态
                                refreshSelection();

                            }
                        });
                    }
                }
            }
        }
    };

    private void submitDiscounts() {
        // The progress dialog is closed on both outcomes; success closes this dialog too, while an
        // error keeps it open with a toast.
        final Progress progress = ProgressDialogs.show(this, "刷新中...");
        discountCart.submitDiscount(new DiscountCallback() {
            @Override
            public void onSuccess(OrderCache orderCache, List<MenuItem> data) {
                // Writes a success log with the order id and table id, substituting empty strings
                // when the returned order is null.
                AppLog.writeLog("批量优惠折扣成功", orderCache != null ? orderCache.orderID : "", orderCache != null ? orderCache.fsmtableid : "", "5014", orderCache);
                progress.dismissSafely();
                if (discountCallback != null) {
                    discountCallback.onSuccess(orderCache, data);
                }
                //优惠 折扣回退
                removeSelf();
            }

            @Override
            public void onError(int errorID, String msg) {
                progress.removeSelf();
                ToastUtils.showToast(msg);
            }
        });
    }

    /**
     * Marks or unmarks every dish in the cart on a background task, then refreshes the list on
     * completion so the rows match the new selection.
     */
    private void selectAll(final boolean selected) {

        final Progress progress = ProgressDialogs.show(DinnerAirMultiDiscountFragment.this, "刷新中");
        TaskRunner.execute(new BackgroundTask() {
            @Override
            public Object run() {
                return work();
            }

            public Boolean work() {
                discountCart.setItemsSelected(selected);
                return true;
            }
        }, new TaskCallback<Boolean>() {

            @Override
            public void onComplete(Boolean result) {
                progress.dismissSafely();
                menuAdapter.notifyDataChanged();
            }
        });
    }


    private void clearAllDiscounts() {
        // 清空所有已选优惠

        discountCart.isGiftMode = false;
        discountCart.useMemberPrice = false;
        discountCart.currentDiscount = null;
        discountCart.isMultiSelect = true;
        final Progress progress = ProgressDialogs.show(DinnerAirMultiDiscountFragment.this, "刷新中");
        TaskRunner.execute(new BackgroundTask() {
            @Override
            public Object run() {
                return work();
            }

            public Boolean work() {
                // Runs off the UI thread behind a progress dialog; only after it completes are the
                // discount buttons rebuilt, selections redrawn and the dish list refreshed.
                discountCart.cancelAllDiscounts();
                return true;
            }
        }, new TaskCallback<Boolean>() {

            @Override
            public void onComplete(Boolean result) {
                progress.dismissSafely();
                refreshDiscountViews();
                refreshSelection();
                menuAdapter.notifyDataChanged();
            }
        });

    }

    /**
     * Must be called before the dialog's view is created; onViewCreated checks the cart set here.
     */
    public void setup(DinnerDiscountCart cart, DiscountCallback callback) {
        discountCart = cart;
        this.discountCallback = callback;
    }

    /**
     * 提交赠送
     */
    private void submitGift() {
        // Returns at once while gift mode is already on, so the gift button cannot switch it off;
        // member price, a rate discount or clear-all leave gift mode instead.
        if (discountCart.isGiftMode) {
            return;
        } else {
            if (discountCart.selectedItemMap.size() == 0) {
                ToastUtils.showToast("请先选择菜品");
            } else {
                List<MenuItem> auth_list = new ArrayList<>();
                // Collects every selected dish by index so all of them are sent for gift
                // authorization together.
                for (int i = 0; i < discountCart.selectedItemMap.size(); i++) {
                    auth_list.add(discountCart.selectedItemMap.valueAt(i));
                }
                ManagerAuthHelper.authorizeGifts(getBaseActivity(), PosSession.getInstance().currentUser, "vGiftAuth", auth_list, new AuthCallback() {
                    @Override
                    public void onAuthorized(int result, String code, UserDBModel userDBModel) {
                        // Gift mode excludes the current discount and member price, so both are
                        // cleared; since the early return guarantees gift mode was off, the toggle
                        // always turns it on here.
                        discountCart.currentDiscount = null;
                        discountCart.useMemberPrice = false;
                        discountCart.isGiftMode = !discountCart.isGiftMode;
                        discountCart.giftCode = code;
                        refreshSelection();
                        menuAdapter.notifyDataChanged();
                    }
                });
            }
        }
    }

}
