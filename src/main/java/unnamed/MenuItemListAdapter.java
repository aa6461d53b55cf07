/*
 * Binds a list of menu items to rows where staff raise, lower or type an order quantity, with
 * headers that group items by ingredient type. Each tap on a row's minus, add or number view
 * reaches buttonClickListener with the item that getView stored in that view's tag. The listener
 * changes menuBiz.buyNum, calls calcTotal and refreshes every row through notifyDataSetChanged.
 * Stock left per order unit comes from PosSession's cache and caps increases. A decrease may first
 * need a manager check, and once that check passes it is remembered for the rest of this adapter's
 * life.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raldelor.android.pos.base.BaseActivity2;
import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.business.order.widget.ModifyQuantityDialogHelper;
import com.raldelor.android.pos.business.personcount.OnCountConfirmListener;
import com.raldelor.android.pos.component.gridcategory.GridCategoryAdapter;
import com.raldelor.android.pos.db.business.UserDBModel;
import com.raldelor.android.pos.db.business.menu.bean.MenuBiz;
import com.raldelor.android.pos.db.business.menu.bean.MenuIngredientType;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.myd.xiaosan.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MenuItemListAdapter extends BaseAdapter implements GridCategoryAdapter {
    protected static final String TAG = MenuItemListAdapter.class.getSimpleName();
    /**
     * Both lists are replaced in init by the caller's own list objects, so changes the caller
     * makes show up after the next notifyDataSetChanged.
     */
    private List<MenuIngredientType> ingredientTypes = new ArrayList<MenuIngredientType>();
    private List<MenuItem> items = new ArrayList<MenuItem>();

    private BaseActivity2 host;
    private int itemLayoutId;
    private int headerLayoutId;
    /**
     * Passed to every calcTotal call after a quantity change.
     */
    private boolean autoCalcTotal;
    private boolean requiresBackAuth;

    /**
     * Set true only after the first successful manager check in decreaseBuyNum and never reset, so
     * later decreases skip the check.
     */
    private boolean backAuthPassed = false;

    @Override
    public Object getItem(int position) {
        return getMenuItem(position);
    }

    public MenuItemListAdapter(BaseActivity2 host, boolean requiresBackAuth, List<MenuItem> items, List<MenuIngredientType> ingredientTypes, int headerLayoutId, int itemLayoutId, boolean autoCalcTotal) {
        init(host, requiresBackAuth, items, ingredientTypes, headerLayoutId, itemLayoutId, autoCalcTotal);
    }

    /**
     * Lowers buyNum by one and never below zero; item.menuBiz must be non-null, which onClick
     * ensures. With requiresBackAuth set, the change waits for the asynchronous manager check, and
     * a non-zero error code shows its message, if any, and leaves the quantity untouched.
     */
    private void decreaseBuyNum(final MenuItem item) {
        if (requiresBackAuth && !backAuthPassed) {
            ManagerAuthHelper.checkAuth(host, PosSession.getInstance().currentUser, "vBackAuth",
                                        item, new AuthCallback() {
                                            @Override
                                            public void onAuthResult(int errorcode, String errorinfo, UserDBModel userInfo) {
                                                if (errorcode != 0) {
                                                    if (!TextUtils.isEmpty(errorinfo)) {
                                                        ToastUtils.showToast(errorinfo);
                                                    }
                                                    return;
                                                }
                                                backAuthPassed = true;
                                                if (item.menuBiz.buyNum.compareTo(BigDecimal.ZERO) > 0) {
                                                    item.menuBiz.buyNum = item.menuBiz.buyNum.subtract(BigDecimal.ONE);
                                                    // Clamps fractional counts: 0.5 minus one gives
                                                    // -0.5, which is stored as 0.
                                                    if (item.menuBiz.buyNum.compareTo(BigDecimal.ZERO) <= 0) {
                                                        item.menuBiz.buyNum = BigDecimal.ZERO;
                                                    }
                                                    item.calcTotal(autoCalcTotal);
                                                }
                                                notifyDataSetChanged();
                                            }
                                        });
        } else {

            // Same steps as the authorized branch, run at once.
            if (item.menuBiz.buyNum.compareTo(BigDecimal.ZERO) > 0) {
                item.menuBiz.buyNum = item.menuBiz.buyNum.subtract(BigDecimal.ONE);
                if (item.menuBiz.buyNum.compareTo(BigDecimal.ZERO) <= 0) {
                    item.menuBiz.buyNum = BigDecimal.ZERO;
                }
                item.calcTotal(autoCalcTotal);
            }
            // Refreshes even when buyNum was already zero and nothing changed.
            this.notifyDataSetChanged();
        }


    }

    /**
     * Opens the keypad for an exact quantity; the listener receives the old and new values and
     * applies the new one under the rules below.
     */
    private void openBuyNumDialog(final MenuItem item) {

        ModifyQuantityDialogHelper.showKeyboard(host, item, new OnCountConfirmListener() {

            @Override
            public void onConfirm(BigDecimal oldNum, BigDecimal newNum) {
                // An unchanged value means no recalculation and no refresh.
                if (oldNum.compareTo(newNum) == 0) {
                    return;
                }
                // A negative entry is stored as zero rather than rejected.
                if (newNum.compareTo(BigDecimal.ZERO) < 0) {
                    item.menuBiz.buyNum = BigDecimal.ZERO;
                    item.calcTotal(autoCalcTotal);
                    notifyDataSetChanged();
                } else {

                    // A negative cached count means no stock limit. With 3 left, an entry of 4 is
                    // refused with a toast showing the remainder, and the old quantity stays.
                    int count = PosSession.getInstance().getCachedInt(item.currentUnit.fiOrderUintCd);
                    if (count >= 0 && newNum.intValue() > count) {
                        ToastUtils.showToast(item.name + " 剩余:" + count + item.currentUnit.fsOrderUint);
                        return;
                    }

                    item.menuBiz.buyNum = newNum;
                    item.calcTotal(autoCalcTotal);
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Tells the list not to assume every position is enabled; isEnabled is not overridden, so
     * BaseAdapter's default of true still applies to each position.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Linear search for the first type whose numeric group id, turned into a string, equals the
     * code; returns null when none matches, including for a null code, since the built string is
     * never null.
     */
    private MenuIngredientType findIngredientType(String ingredientCode) {

        for (int i = 0; i < ingredientTypes.size(); i++) {
            if (TextUtils.equals(ingredientTypes.get(i).fiItemGroupId + "", ingredientCode)) {
                return ingredientTypes.get(i);
            }
        }
        return null;
    }

    /**
     * Uses the same match rule as findIngredientType but returns the position or -1; the two must
     * stay in step.
     */
    private int indexOfIngredientType(String ingredientCode) {

        for (int i = 0; i < ingredientTypes.size(); i++) {
            if (TextUtils.equals(ingredientTypes.get(i).fiItemGroupId + "", ingredientCode)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Items that share a category code get the same id, the position of their type in
     * ingredientTypes; every unmatched item gets -1.
     */
    @Override
    public long getHeaderId(int position) {
        MenuItem item = getMenuItem(position);
        return indexOfIngredientType(item.categoryCode);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        MenuItem item = getMenuItem(position);

        ViewHolder holder = ViewHolder.get(host.getHostContext(), convertView, parent, headerLayoutId, position);
        //修改分割线
        if (position != 0) {
            holder.findView(R.id.header_line).setVisibility(View.VISIBLE);
        } else {
            holder.findView(R.id.header_line).setVisibility(View.GONE);
        }
        // Each item's categoryCode must match a type in ingredientTypes, because the lookup result
        // is used here without a null check.
        holder.setText2(R.id.extraNameTv, findIngredientType(item.categoryCode).fsGroupName);
        ((TextView) holder.findView(R.id.extraNameTv)).setTextColor(ViewUtils.getColorById(R.color.gray_text));
        // The selected-rules label is hidden for every header.
        holder.findView(R.id.extraSelectedRulesTv).setVisibility(View.GONE);

        return holder.getItemView();
    }

    /**
     * No bounds check; a position outside items throws from List.get.
     */
    public MenuItem getMenuItem(int position) {
        MenuItem menuItem = items.get(position);
        return menuItem;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Rebinds every view state on each call, because convertView may be a recycled row that still
     * carries another item's tags, listeners and enabled flags.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuItem item = getMenuItem(position);
        ViewHolder holder = ViewHolder.get(host.getHostContext(), convertView, parent, itemLayoutId, position);

        holder.setText2(R.id.tv_item_name, item.name);
        holder.findView(R.id.tv_item_price).setVisibility(View.VISIBLE);
        // Stays empty when there is no current unit, so the price shows without a unit suffix.
        String unit = "";

        if (item.currentUnit != null) {
            unit = item.currentUnit.fsOrderUint;
        }
        holder.setText3(R.id.tv_item_price, TextUtils.concat("¥", MoneyFormatter.toMoneyString(item.price) + unit));


        holder.findView(R.id.numLayout).setVisibility(View.VISIBLE);

        // A missing menuBiz is shown as zero without being created; onClick creates it on the
        // first tap.
        BigDecimal buyNum = item.menuBiz == null ? BigDecimal.ZERO : item.menuBiz.buyNum;
        holder.setText2(R.id.numTv, MoneyFormatter.toPlainString3(buyNum, 0));
        // The tag carries the item to buttonClickListener, which reads it back under the same key.
        holder.findView(R.id.numTv).setTag(R.id.id_ingredient_item, item);
        holder.findView(R.id.numTv).setOnClickListener(buttonClickListener);

        // Minus is enabled only when something is ordered; a disabled view receives no clicks, so
        // a listener left on it by a recycled row does not fire.
        if (buyNum.compareTo(BigDecimal.ZERO) > 0) {
            holder.findView(R.id.rlyt_menu_item_container).setSelected(true);
            holder.findView(R.id.numMinusBtn).setEnabled(true);
            holder.findView(R.id.numMinusBtn).setTag(R.id.id_ingredient_item, item);
            holder.findView(R.id.numMinusBtn).setOnClickListener(buttonClickListener);
        } else {
            holder.findView(R.id.rlyt_menu_item_container).setSelected(false);
            holder.findView(R.id.numMinusBtn).setEnabled(false);
        }
        // Add is re-enabled with a listener before the stock check, which undoes a block left on a
        // recycled row.
        holder.findView(R.id.numAddBtn).setTag(R.id.id_ingredient_item, item);
        holder.findView(R.id.numAddBtn).setOnClickListener(buttonClickListener);
        holder.findView(R.id.numAddBtn).setEnabled(true);

        //检查剩余数量
        int count = PosSession.getInstance().getCachedInt(item.currentUnit.fiOrderUintCd);
        // A count below zero means no limit and hides the label while keeping its space.
        // Otherwise, with 3 left and 3 ordered, 3 >= 3 removes the add listener and disables the
        // button.
        if (count >= 0) {
            holder.findView(R.id.tv_item_remain).setVisibility(View.VISIBLE);
            holder.setText2(R.id.tv_item_remain, String.format(Locale.SIMPLIFIED_CHINESE, "剩余:%d份", count));
            if (buyNum.intValue() >= count) {
                holder.findView(R.id.numAddBtn).setOnClickListener(null);
                holder.findView(R.id.numAddBtn).setEnabled(false);
            }
        } else {
            holder.findView(R.id.tv_item_remain).setVisibility(View.INVISIBLE);
        }

        // Forces the row visible whatever state the reused view had.
        holder.getItemView().setVisibility(View.VISIBLE);

        return holder.getItemView();
    }

    /**
     * Stores the caller's list objects themselves, not copies.
     */
    private void init(BaseActivity2 host, boolean requiresBackAuth, List<MenuItem> items, List<MenuIngredientType> ingredientTypes, int headerLayoutId, int itemLayoutId, boolean autoCalcTotal) {
        this.ingredientTypes = ingredientTypes;
        this.items = items;
        this.headerLayoutId = headerLayoutId;
        this.itemLayoutId = itemLayoutId;
        this.host = host;
        this.autoCalcTotal = autoCalcTotal;
        this.requiresBackAuth = requiresBackAuth;
    }

    /**
     * Shared by the minus, add and number views of all rows; the view id picks the action and the
     * tag supplies the item.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final MenuItem item = (MenuItem) v.getTag(R.id.id_ingredient_item);


            switch (v.getId()) {
                case R.id.numMinusBtn:
                    // Each branch creates menuBiz on first use, because the quantity code reads
                    // menuBiz.buyNum directly.
                    if (null == item.menuBiz) {
                        item.menuBiz = new MenuBiz();
                    }
                    decreaseBuyNum(item);

                    break;
                case R.id.numAddBtn:

                    if (null == item.menuBiz) {
                        item.menuBiz = new MenuBiz();
                    }
                    int count = PosSession.getInstance().getCachedInt(item.currentUnit.fiOrderUintCd);
                    // The add is blocked when the count reaches the stock limit, or when it
                    // reaches the pay-type count. A negative value turns either limit off.
                    // The toast shows the current count as the maximum.
                    int payTypeCount = PosSession.getInstance().getPayTypeCount(item.itemID);
                    // For example, with 2 in stock, no pay-type limit and 2 already ordered, the
                    // first test holds and nothing is added.
                    if ((count >= 0 && item.menuBiz.buyNum.intValue() >= count) || (payTypeCount >= 0 && item.menuBiz.buyNum.compareTo(new BigDecimal(payTypeCount)) >= 0)) {
                        ToastUtils.showToast(item.name + " 最多可点" + item.menuBiz.buyNum.toString() + item.currentUnit.fsOrderUint);
                        return;
                    }

                    // Always adds one whole unit, even to a fractional quantity.
                    item.menuBiz.buyNum = item.menuBiz.buyNum.add(BigDecimal.ONE);
                    item.calcTotal(autoCalcTotal);
                    MenuItemListAdapter.this.notifyDataSetChanged();
                    break;
                case R.id.numTv: {
                    if (null == item.menuBiz) {
                        item.menuBiz = new MenuBiz();
                    }
                    openBuyNumDialog(item);
                    break;
                }
            }
        }
    };
}
