/*
 * Dialog fragment for applying one batch of discounts to several items of a dinner order at once.
 * It lists the cart's menu items for selection and shows two rows of options: discount methods
 * from the cart's discountList, and other options (gift, member price and the entries of
 * discountCutList). Every click writes into one shared DinnerDiscountCart, often only after a
 * manager permission check through ManagerAuthHelper. The list and option views are then redrawn
 * from that cart. setup() must run before the view is created. Confirm hands the cart to
 * submitDiscount, forwards the result to the supplied DiscountCallback and closes the dialog.
 */
package com.raldelor.android.pos.business.order.view.discount;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.android.pos.component.dialog.Progress;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.db.business.DiscountDBModel;
import com.raldelor.android.pos.db.business.UserDBModel;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.order.OrderCache;
import com.raldelor.myd.xiaosan.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import unnamed.AuthCallback;
import unnamed.AppLog;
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
 * Holds no discount state of its own; the cart passed to setup() is the single source that the
 * adapter, the option views and the submit path all read and write.
 */
public class DinnerMultiDiscountFragment extends BaseDialogFragment {

    private TextView selectAllView;
    private LinearLayout itemListLayout;
    private FlexboxLayout methodOptionsLayout;
    private FlexboxLayout otherOptionsLayout;

    private BaseRecyclerAdapter<MenuItem> menuAdapter;
    private RecyclerView menuListView;
    /**
     * Shared state for the whole dialog: selected items, gift mode, member price, chosen discounts
     * and authorization codes; null until setup() is called.
     */
    private DinnerDiscountCart session;


    /**
     * Notified only on a successful submit; may be null, in which case the dialog just closes.
     */
    private DiscountCallback callback;

    /**
     * Handles the fixed buttons of the layout (clear all, confirm, select all, cancel); the root
     * view is also wired here but falls through to the default branch.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.discount_clear_all:
                    clearAllDiscounts();
                    break;
                case R.id.discount_confirm:
                    // Confirm is refused only when neither a cut-type discount is chosen nor any
                    // item is selected, so a single chosen cut discount is enough to submit with
                    // zero items.
                    if (session.selectedDiscount == null && session.selectedItemMap.size() <= 0) {
                        ToastUtils.showToast(R.string.menu_discount_please_choice_menu_item);
                    } else {
                        submitDiscount();
                    }
                    break;
                case R.id.discount_select_all:
                    // The new flag is the inverse of the button's current selected state, so each
                    // tap flips it; the button is redrawn before the slow background selection
                    // runs.
                    session.usingAllItems = !v.isSelected();
                    refreshSelectAll();
                    setAllSelected(session.usingAllItems);
                    break;
                case R.id.discount_cancel:
                    removeSelf();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Handles every option chip; a chip's kind is read from its tags: id_is_gift "1" means gift,
     * "2" means member price, and a DiscountDBModel under id_is_discount means a discount entry.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object obj = v.getTag(R.id.id_is_gift);
            Object obj2 = v.getTag(R.id.id_is_discount);
            // Gift chips carry the string "1" under the gift tag; toggleGiftMode only ever turns
            // gift mode on.
            if (obj != null && "1".equals(obj)) {
                // 赠送
                toggleGiftMode();
            } else if (obj != null && "2".equals(obj)) {
                // 会员价
                //已选会员价则取消，未选会员则切换为切换按钮
                session.isGiftMode = false;
                // Flips member price and forces gift mode off, because the adapter shows either
                // gift labels or discount/member labels but never both.
                session.useMemberPrice = !session.useMemberPrice ? true : false;
                refreshOptionSelection();
                menuAdapter.notifyDataSetChanged();
            } else if (obj2 != null && obj2 instanceof DiscountDBModel) {
                // ficouponid 1 marks a cut-type discount kept in selectedDiscount; any other value
                // is a method discount kept in currentDiscount.
                if (((DiscountDBModel) obj2).ficouponid == 1) {
                    // Tapping the already chosen cut discount deselects it locally with no
                    // permission check; choosing a different one goes through authorization first.
                    if (session.selectedDiscount != null && TextUtils.equals(session.selectedDiscount.fsDiscountId, ((DiscountDBModel) obj2).fsDiscountId)) {
                        session.selectedDiscount = null;
                        session.discountCutReason = "";
                        refreshOptionSelection();
                    } else {
                        // The role or user id returned by the check is stored as discountCutReason
                        // (cut type) or discountCode (method type) so it can travel with the
                        // submit.
                        ManagerAuthHelper.checkDiscountPermission(getBaseActivity(), PosSession.getInstance().currentUser, ((DiscountDBModel) obj2).fsDiscountId, new AuthCallback() {
                            @Override
                            public void onAuthSuccess(int code, String sRoleIdorUserId, UserDBModel user) {
                                if (((DiscountDBModel) obj2).ficouponid == 1) {
                                    session.selectedDiscount = (DiscountDBModel) obj2;
                                    session.discountCutReason = sRoleIdorUserId;
                                } else {
                                    session.discountCode = sRoleIdorUserId;
                                    session.currentDiscount = (DiscountDBModel) obj2;
                                    session.isGiftMode = false;
                                    menuAdapter.notifyDataSetChanged();
                                }

                                refreshOptionSelection();
                            }
                        });
                    }
                } else {
                    // Method discounts have no deselect-on-tap path; every tap re-runs the
                    // permission check, and on success the discount replaces currentDiscount and
                    // turns gift mode off.
                    ManagerAuthHelper.checkDiscountPermission(getBaseActivity(), PosSession.getInstance().currentUser, ((DiscountDBModel) obj2).fsDiscountId, new AuthCallback() {
                        @Override
                        public void onAuthSuccess(int code, String sRoleIdorUserId, UserDBModel user) {
                            if (((DiscountDBModel) obj2).ficouponid == 1) {
                                session.selectedDiscount = (DiscountDBModel) obj2;
                                session.discountCutReason = sRoleIdorUserId;
                            } else {
                                session.discountCode = sRoleIdorUserId;
                                session.currentDiscount = (DiscountDBModel) obj2;
                                session.isGiftMode = false;
                                menuAdapter.notifyDataSetChanged();
                            }

                            refreshOptionSelection();
                        }
                    });
                }
            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.multi_discount_layout, container, false);
        // Not cancelable, so the dialog closes only through cancel, a successful submit, or the
        // null-session redirect.
        setCancelable(false);
        v.findViewById(R.id.rooter).setOnClickListener(clickListener);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A null session means setup() was never called (for example after the fragment is
        // recreated), so the view is not bound and the app returns to the main dinner screen.
        if (session == null) {
            Navigator.openMainDinner(getBaseActivity());
        } else {
            bindViews(view);
        }
    }

    private void refreshSelectAll() {
        selectAllView.setSelected(session.usingAllItems);
    }

    /**
     * Selection is keyed by menuBiz.uniq, so two rows with the same uniq act as one entry; a tap
     * adds a missing key and removes a present one.
     */
    private void toggleMenuItem(MenuItem menuItem) {
        if (session.selectedItemMap.get(menuItem.menuBiz.uniq) == null) {
            session.selectedItemMap.put(menuItem.menuBiz.uniq, menuItem);
        } else {
            session.selectedItemMap.remove(menuItem.menuBiz.uniq);
        }
        menuAdapter.notifyDataSetChanged();
        // Keeps select-all in step with manual taps: with 5 items, picking the fifth gives 5 == 5
        // and marks select-all; removing one gives 4 != 5 and clears it.
        session.usingAllItems = (session.selectedItemMap.size() == session.menuItems.size());
        refreshSelectAll();
    }


    /**
     * Wires the buttons, fills the menu list and builds the option area, which is a vertical stack
     * of label, method chips, divider, label, other chips, divider.
     */
    private void bindViews(View view) {
        selectAllView = view.findViewById(R.id.discount_select_all);

        view.findViewById(R.id.discount_clear_all).setOnClickListener(clickListener);

        // selectAllView must be found before this call, since refreshSelectAll reads it directly.
        refreshSelectAll();
        selectAllView.setOnClickListener(clickListener);

        view.findViewById(R.id.discount_cancel).setOnClickListener(clickListener);
        view.findViewById(R.id.discount_confirm).setOnClickListener(clickListener);

        menuListView = view.findViewById(R.id.discount_menu_list);
        initMenuAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        // The adapter must exist before items are set, which is why initMenuAdapter runs first.
        menuAdapter.setItems(session.menuItems);
        menuListView.setLayoutManager(layoutManager);
        menuListView.setAdapter(menuAdapter);

        // item list
        itemListLayout = view.findViewById(R.id.discount_item_list);
        methodOptionsLayout = new FlexboxLayout(getActivity());
        otherOptionsLayout = new FlexboxLayout(getContext());

        // One 15dp top margin is shared by the option blocks and dividers so the sections are
        // evenly spaced.
        int magin15dp = ViewUtils.dpToPx(15.0F);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full-width blocks whose height follows
        // their content.
        LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(-1, -2);
        childParams.topMargin = magin15dp;

        // Full width and exactly 1 pixel high, which turns the ImageView from createDivider into a
        // thin line.
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(-1, 1);
        dividerParams.topMargin = magin15dp;
        // bind method options
        itemListLayout.addView(createLabel(getContext().getString(R.string.menu_discount_method_label)));
        itemListLayout.addView(methodOptionsLayout, childParams);
        initMethodOptions();
        itemListLayout.addView(createDivider(), dividerParams);

        // bind other options
        itemListLayout.addView(createLabel(getContext().getString(R.string.menu_discount_other)), childParams);
        buildOtherOptions();
        itemListLayout.addView(otherOptionsLayout, childParams);
        itemListLayout.addView(createDivider(), dividerParams);
    }

    /**
     * Builds the adapter for the item list; a click toggles selection, and binding shows the
     * discount text a row would get from the pending choices or already has.
     */
    private void initMenuAdapter() {
        menuAdapter = new BaseRecyclerAdapter<MenuItem>(getActivity(), R.layout.multi_discount_menu_item) {
            @Override
            public boolean onItemClick(View v, final MenuItem item, int position) {
                // Only selecting an item while gift mode is on needs gift authorization, checked
                // for that one item; deselecting, or selecting outside gift mode, toggles at once.
                if (session.isGiftMode && session.selectedItemMap.get(item.menuBiz.uniq) == null) {
                    List<MenuItem> gifts = new ArrayList<>();
                    gifts.add(item);
                    ManagerAuthHelper.checkMenuPermission(getBaseActivity(), PosSession.getInstance().currentUser, "vGiftAuth", gifts, new AuthCallback() {
                        @Override
                        public void onAuthSuccess(int code, String sRoleIdorUserId, UserDBModel user) {
                            toggleMenuItem(item);
                        }
                    });
                } else {
                    toggleMenuItem(item);
                }
                return false;
            }

            @Override
            public void onBindItem(BaseViewHolder holder, MenuItem data, int position) {
                boolean canUseDiscount = true;
                boolean discountApplied = false;
                // The current-discount header is shown on the first row only, so it appears once
                // above the list.
                holder.findView(R.id.current_discount).setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                holder.getRootView().setSelected(session.selectedItemMap.containsKey(data.menuBiz.uniq));
                holder.setText4(R.id.discount_menu_name, data.name);
                if (holder.getRootView().isSelected()) {
                    StringBuilder discountStr = new StringBuilder();
                    // Selected rows preview the pending choice; in gift mode only gift eligibility
                    // is shown and the discount and member-price texts are skipped.
                    if (session.isGiftMode) {
                        // 选中时候显示为赠送
                        if ((data.config & 8) == 8) {
                            discountStr.append("赠送");
                        } else {
                            canUseDiscount = false;
                            discountStr.append("不可赠送");
                        }
                    } else {
                        // Without a current discount no discount text is added, so the row text
                        // depends on member price alone.
                        if (session.currentDiscount != null) {
                            // Bit 0x10 (16) allows discounting; an item with that bit can still
                            // fail the cart's applicability check for the chosen discount.
                            if ((data.config & 0x10) == 16) {
                                if (session.isSelectedDiscountApplicable(data)) {
                                    discountStr.append(session.currentDiscount.fsDiscountName + "  ");
                                    discountApplied = true;
                                } else {
                                    discountStr.append("不适用当前折扣方案  ");
                                }
                            } else {
                                discountStr.append("不可折扣  ");
                            }
                        }

                        // 会员价
                        if (session.useMemberPrice) {
                            discountStr.append("会员价");
                        } else {
                            // With no member price the row counts as usable only if the discount
                            // applied; e.g. a selected item with no current discount ends with
                            // empty text and a disabled info view, while member price keeps it
                            // enabled even when the discount does not apply.
                            canUseDiscount = discountApplied;
                        }
                    }

                    holder.findView(R.id.menu_discount_info).setEnabled(canUseDiscount);
                    holder.setText4(R.id.menu_discount_info, discountStr.toString());
                } else {
                    // Unselected rows are always enabled and show what the item already carries,
                    // not the pending choices.
                    holder.findView(R.id.menu_discount_info).setEnabled(true);
                    // An item that already has a gift quantity above zero shows only the gift
                    // label, hiding any discount or member price it may have.
                    if (data.menuBiz.giftNum.compareTo(BigDecimal.ZERO) > 0) {
                        holder.setText4(R.id.menu_discount_info, "赠送");
                    } else {
                        StringBuilder discountStr = new StringBuilder("");
                        if (data.menuBiz.selectDiscount != null) {
                            discountStr.append(data.menuBiz.selectDiscount.fsDiscountName + "  ");
                        }
                        if (data.useMemberPrice) {
                            discountStr.append("会员价");
                        }
                        holder.setText4(R.id.menu_discount_info, discountStr.toString());
                    }
                }
            }
        };
    }

    /**
     * The divider is an ImageView whose image is a color resource; its 1-pixel height comes from
     * dividerParams at the caller.
     */
    private View createDivider() {
        ImageView imageView = new ImageView(getActivity());
        imageView.setImageResource(R.color.line_gray2);
        return imageView;
    }

    /**
     * Builds a section heading in the small black text style used by the layout's XML labels.
     */
    private TextView createLabel(String text) {
        TextView textView = new TextView(getActivity());
        // XML option - android:textAppearance="@style/text_small_black"
        textView.setTextAppearance(getActivity(), R.style.text_small_black);
        textView.setText(text);
        return textView;
    }

    /**
     * Builds the "other" chips: gift, member price, then one chip per entry of discountCutList.
     */
    private void buildOtherOptions() {
        Context context = getActivity();
        otherOptionsLayout.setAlignContent(0);
        otherOptionsLayout.setAlignItems(0);
        // 1 is the wrap mode, so chips flow onto new lines when the row is full.
        otherOptionsLayout.setFlexWrap(1);

        // gift
        TextView item = (TextView) View.inflate(context, R.layout.multi_discount_item, null);
        item.setText("赠送");
        item.setTag(R.id.id_is_gift, "1"); //1赠送 2会员按钮
        // Without gift permission on the cart the chip is greyed and gets no listener, so taps on
        // it do nothing.
        if (session.canGift) {
            item.setOnClickListener(itemClickListener);
        } else {
            item.setTextColor(context.getResources().getColor(R.color.white));
            item.setBackgroundResource(R.drawable.bg_rectangular_solid_gray);
        }
        otherOptionsLayout.addView(item, createOptionParams());

        // member
        item = (TextView) View.inflate(context, R.layout.multi_discount_item, null);
        item.setText("会员价");
        item.setTag(R.id.id_is_gift, "2");
        // Member price needs both isMember and hasMember; otherwise the chip is greyed and inert.
        if (session.isMember && session.hasMember) {
            item.setOnClickListener(itemClickListener);
        } else {
            item.setTextColor(context.getResources().getColor(R.color.white));
            item.setBackgroundResource(R.drawable.bg_rectangular_solid_gray);
        }
        otherOptionsLayout.addView(item, createOptionParams());

        // Discount
        for (DiscountDBModel i : session.discountCutList) {
            item = (TextView) View.inflate(context, R.layout.multi_discount_item, null);
            item.setText(i.fsDiscountName);
            // A chip is clickable only if the member level allows it and the date is effective;
            // failing either leaves it greyed and without a listener.
            if (!isDiscountUsable(i) || !i.dataIsEffectiveDate()) {
                item.setTextColor(context.getResources().getColor(R.color.white));
                item.setBackgroundResource(R.drawable.bg_rectangular_solid_gray);
                if (!i.dataIsEffectiveDate()) {
                    item.setText(i.fsDiscountName + "[未生效]");
                }
            } else {
                item.setOnClickListener(itemClickListener);
                item.setSelected(session.selectedDiscount != null && TextUtils.equals(session.selectedDiscount.fsDiscountId, i.fsDiscountId));
            }

            // The tag is set on every chip, greyed or not, because refreshOptionSelection reads
            // the model from each non-gift, non-member child.
            item.setTag(R.id.id_is_discount, i);
            otherOptionsLayout.addView(item, createOptionParams());
        }
    }

    /**
     * Returns a fresh params object for each chip: wrap-content size with 10dp left, 18dp right
     * and 10dp bottom margins.
     */
    private FlexboxLayout.LayoutParams createOptionParams() {
        FlexboxLayout.LayoutParams childParams = new FlexboxLayout.LayoutParams(-2, -2);
        childParams.rightMargin = ViewUtils.dpToPx(18.0F);
        childParams.leftMargin = ViewUtils.dpToPx(10.0F);
        childParams.bottomMargin = ViewUtils.dpToPx(10.0F);
        return childParams;
    }


    /**
     * Sets wrapping layout rules once; buildMethodOptions may then run again later without
     * repeating them.
     */
    private void initMethodOptions() {
        methodOptionsLayout.setAlignContent(0);
        methodOptionsLayout.setAlignItems(0);
        methodOptionsLayout.setFlexWrap(1);
        buildMethodOptions();
    }

    /**
     * Rebuilds the method chips from discountList; it clears the layout first so repeated calls
     * after clear-all do not duplicate chips.
     */
    private void buildMethodOptions() {
        Context context = getActivity();
        methodOptionsLayout.removeAllViews();
        for (DiscountDBModel i : session.discountList) {
            TextView item = (TextView) View.inflate(context, R.layout.multi_discount_item, null);
            item.setText(i.fsDiscountName);

            if (!isDiscountUsable(i) || !i.dataIsEffectiveDate()) {
                item.setTextColor(context.getResources().getColor(R.color.white));
                item.setBackgroundResource(R.drawable.bg_rectangular_solid_gray);
                if (!i.dataIsEffectiveDate()) {
                    item.setText(i.fsDiscountName + "[未生效]");
                }
            } else {
                item.setOnClickListener(itemClickListener);
            }

            item.setTag(R.id.id_is_discount, i);
            methodOptionsLayout.addView(item, createOptionParams());
        }
    }

    /**
     * 判断当前会员的等级是否可以使用
     */
    private boolean isDiscountUsable(DiscountDBModel discountDBModel) {
        // fiIsVIPUse 0 means open to all; 1 requires a member whose level is at least fiVIPId
        // (fiVIPId 2 with memberLevel 3 passes, memberLevel 1 fails); any other value is refused.
        if (discountDBModel.fiIsVIPUse == 0) {
            return true;
        }
        if (discountDBModel.fiIsVIPUse == 1 && session.isMember && discountDBModel.fiVIPId <= session.memberLevel) {
            return true;
        }
        return false;
    }

    /**
     * Re-derives every chip's selected state from the cart: method chips match currentDiscount by
     * id, gift and member chips mirror their flags, cut chips match selectedDiscount.
     */
    private void refreshOptionSelection() {
        for (int i = 0; i < methodOptionsLayout.getChildCount(); i++) {
            View view = methodOptionsLayout.getChildAt(i);
            DiscountDBModel model = (DiscountDBModel) view.getTag(R.id.id_is_discount);
            view.setSelected(session.currentDiscount != null && TextUtils.equals(session.currentDiscount.fsDiscountId, model.fsDiscountId));
        }
        for (int i = 0; i < otherOptionsLayout.getChildCount(); i++) {
            View view = otherOptionsLayout.getChildAt(i);
            Object obj = view.getTag(R.id.id_is_gift);
            if (obj != null && "1".equals(obj)) {
                // 赠送
                view.setSelected(session.isGiftMode);
            } else if (obj != null && "2".equals(obj)) {
                // 会员价
                view.setSelected(session.useMemberPrice);
            } else {
                // Cut chips are first reset and then marked only when their id equals
                // selectedDiscount's id.
                view.setSelected(false);
                DiscountDBModel model = (DiscountDBModel) view.getTag(R.id.id_is_discount);
                view.setSelected(session.selectedDiscount != null && TextUtils.equals(session.selectedDiscount.fsDiscountId, model.fsDiscountId));
            }
        }
    }

    /**
     * Shows a progress dialog while the cart submits; the dialog closes only on success, so a
     * failure leaves the user's choices in place for another try.
     */
    private void submitDiscount() {
        final Progress progress = ProgressDialogs.showProgress(this, "刷新中...");
        session.submitDiscount(new DiscountCallback() {
            @Override
            public void onSuccess(OrderCache newOrder, List<MenuItem> list) {

                // Logs the success with order id and table id, falling back to empty strings when
                // no order came back.
                AppLog.writeLog("批量优惠折扣成功", newOrder != null ? newOrder.orderID : "", newOrder != null ? newOrder.fsmtableid : "", "5014", newOrder);
                progress.dismissSafely();
                if (callback != null) {
                    callback.onSuccess(newOrder, list);
                }
                removeSelf();
            }

            @Override
            public void onFailure(int code, String msg) {
                // On failure only the progress view is removed and the message is toasted; the
                // fragment stays open.
                progress.removeSelf();
                ToastUtils.showToast(msg);
            }
        });

    }

    /**
     * Applies select-all or deselect-all through the cart in a background task behind a progress
     * dialog, then redraws the list.
     */
    private void setAllSelected(final boolean allSleected) {
        final Progress progress = ProgressDialogs.showProgress(this, "刷新中");
        TaskRunner.run(new BackgroundTask<Boolean>() {
            @Override
            public Boolean execute() {
                // Runs off the calling thread through TaskRunner; the list is refreshed only in
                // the callback, after the cart has changed.
                session.setItemsSelected(allSleected);
                return true;
            }
        }, new TaskCallback<Boolean>() {
            @Override
            public void callback(Boolean result) {
                progress.dismissSafely();
                menuAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Resets the pending choices, then has the cart drop all discounts in the background before
     * the chips and list are rebuilt.
     */
    private void clearAllDiscounts() {
        session.isGiftMode = false;
        session.useMemberPrice = false;
        session.currentDiscount = null;
        // The flags are reset on the calling thread before the background task starts, so the cart
        // already holds the cleared values while cancelAllDiscounts runs.
        session.isMultiSelect = true;


        final Progress progress = ProgressDialogs.showProgress(this, "刷新中");
        TaskRunner.run(new BackgroundTask<Boolean>() {
            @Override
            public Boolean execute() {
                // Work inside the cart runs behind a progress dialog; the UI is redrawn only once
                // it returns.
                session.cancelAllDiscounts();
                return true;
            }
        }, new TaskCallback<Boolean>() {
            @Override
            public void callback(Boolean result) {
                progress.dismissSafely();
                // The method chips are rebuilt, not just reselected, because their greyed or
                // clickable state is set only when they are built.
                buildMethodOptions();
                refreshOptionSelection();
                menuAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Must be called before the dialog's view is created; otherwise onViewCreated finds a null
     * session and leaves the screen.
     */
    public void setup(DinnerDiscountCart model, DiscountCallback callback) {
        session = model;
        this.callback = callback;
    }

    /**
     * Only turns gift mode on; a tap while it is already on does nothing, and leaving gift mode
     * happens through member price, a method discount or clear-all.
     */
    private void toggleGiftMode() {
        if (!session.isGiftMode) {
            // Gift mode needs at least one selected item, because the permission check is made for
            // the selected items.
            if (session.selectedItemMap.size() == 0) {
                ToastUtils.showToast("请先选择菜品");
            } else {
                List<MenuItem> gifts = new ArrayList<>();
                // Copies the selected items by index into a plain list, so all of them go through
                // one gift permission check together.
                for (int i = 0; i < session.selectedItemMap.size(); i++) {
                    gifts.add(session.selectedItemMap.valueAt(i));
                }
                ManagerAuthHelper.checkMenuPermission(getBaseActivity(), PosSession.getInstance().currentUser, "vGiftAuth", gifts, new AuthCallback() {
                    @Override
                    public void onAuthSuccess(int code, String sRoleIdorUserId, UserDBModel user) {
                        // authed
                        session.currentDiscount = null;
                        session.useMemberPrice = false;
                        // Gift mode excludes the current discount and member price, so both are
                        // cleared before the flag is set, and the granting role or user id is kept
                        // as giftCode.
                        session.isGiftMode = !session.isGiftMode;
                        session.giftCode = sRoleIdorUserId;

                        refreshOptionSelection();
                        menuAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }
}
