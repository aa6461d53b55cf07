/*
 * Shows menu items as rows with a name, price, remaining stock, ordered quantity and an
 * effective-date notice, and greys out rows that cannot be ordered. setItems copies the caller's
 * items into the adapter's own list, while setItemPayments keeps the caller's map as given.
 * Remaining stock and effective-date information are read from PosSession on every bind rather
 * than stored here. getView reuses ItemViewHolder through the view tag, and it resets every state
 * it sets, because a recycled view may last have shown a different item.
 */
package unnamed;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldelor.android.pos.base.DinnerApplication;
import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.db.business.MenuEffectiveInfo;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.myd.xiaosan.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MenuItemAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<MenuItem> items = new ArrayList<>();
    /**
     * When true, tvHelpCode shows the item's fsItemId. When false, the text is cleared.
     */
    private boolean showItemCode = false;
    /**
     * Maps itemID to the quantity shown as an "x" badge. A null map means no item has a quantity.
     */
    private ArrayMap<Integer, BigDecimal> itemPayments;

    class ItemViewHolder {
        public RelativeLayout container;
        public TextView nameView;
        public TextView priceView;
        public TextView remainView;
        public TextView countView;
        public TextView effectiveView;
        public TextView helpCodeView;
    }

    @Override
    public Object getItem(int position) {
        return getMenuItem(position);
    }

    public MenuItemAdapter(Context context) {
        this.context = context;
        // When context is null, the inflater falls back to DinnerApplication.instance, but the
        // context field itself stays null.
        this.inflater = LayoutInflater.from(context == null ? DinnerApplication.instance : context);
    }

    public List<MenuItem> getItems() {
        return items;
    }

    /**
     * The elements are copied into the existing list, so later changes to the caller's list do not
     * affect the adapter. This method does not call notifyDataSetChanged.
     */
    public void setItems(List<MenuItem> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
    }

    /**
     * 设定是否显示菜品编码
     */
    public void setShowItemCode(boolean bShow){
        showItemCode = bShow;
    }

    public void setItemPayments(ArrayMap<Integer, BigDecimal> m) {
        itemPayments = m;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public MenuItem getMenuItem(int position) {
        // A position outside 0..size-1 throws IndexOutOfBoundsException from List.get.
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private Context context;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ItemViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_model_layout, parent, false);
            holder = new ItemViewHolder();
            holder.container = (RelativeLayout) convertView.findViewById(R.id.rlyt_menu_item_container);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_item_name);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_item_price);
            holder.remainView = (TextView) convertView.findViewById(R.id.tv_item_remain);
            holder.countView = (TextView) convertView.findViewById(R.id.tv_item_count);
            holder.effectiveView = (TextView) convertView.findViewById(R.id.tv_item_effective);
            holder.helpCodeView = (TextView) convertView.findViewById(R.id.tvHelpCode);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        MenuItem menuItem = getMenuItem(position);

        // The text is set to "" when codes are hidden, so a recycled view never keeps another
        // item's code.
        holder.helpCodeView.setText(showItemCode ? menuItem.fsItemId :"");

        if (menuItem != null) {
            holder.nameView.setText(menuItem.name);
            // 时价菜品
            if ((menuItem.config & 0x200) == 512) {
                holder.priceView.setText(TextUtils.concat("时价"));
            }
            else {
                // The Unicode escape prefixes the formatted fdSalePrice with the ¥ sign.
                holder.priceView.setText(TextUtils.concat("\u00A5", MoneyFormatter.toMoneyString(menuItem.currentUnit.fdSalePrice)));
            }
            // The stock count is cached per fiOrderUintCd in PosSession. Any negative value hides
            // the label, and 0 also greys the row out further below.
            int remain = PosSession.getInstance().getCachedInt(menuItem.currentUnit.fiOrderUintCd);
            if (remain >= 0) {
                holder.remainView.setVisibility(View.VISIBLE);
                holder.remainView.setText(String.format(Locale.SIMPLIFIED_CHINESE, "剩余:%d份",
                        remain));
            } else {
                holder.remainView.setText("");
                holder.remainView.setVisibility(View.GONE);
            }

            // This returns BigDecimal.ZERO when there is no map or no entry for the item, so the
            // comparison below never sees a missing value.
            BigDecimal num = getItemPayment(menuItem);

            if (num.compareTo(BigDecimal.ZERO) > 0) {
                holder.countView.setVisibility(View.VISIBLE);
                holder.countView.setText("x" + MoneyFormatter.toPlainString3(num, 0));
                // The activated state is set on the badge, container, name and price together, so
                // any state-based styling on these views switches as one.
                holder.countView.setActivated(true);
                holder.container.setActivated(true);
                holder.nameView.setActivated(true);
                holder.priceView.setActivated(true);
            } else {
                // INVISIBLE rather than GONE keeps the badge's space in the layout when the
                // quantity is zero.
                holder.countView.setVisibility(View.INVISIBLE);
                holder.countView.setActivated(false);
                holder.container.setActivated(false);
                holder.nameView.setActivated(false);
                holder.priceView.setActivated(false);
            }

            // Views are recycled, so every state set in one branch has to be reset in the other.
            // The sold-out path hides effectiveView when the item is still effective.
            if (remain == 0 || !isItemEffective(menuItem.itemID)) {
                // A row is disabled when the stock is exactly 0 or the item is not effective. A
                // negative stock with an effective item takes the enabled branch.
                holder.nameView.setEnabled(false);
                holder.countView.setEnabled(false);
                holder.priceView.setEnabled(false);
                holder.remainView.setEnabled(false);
                holder.container.setEnabled(false);
                // This second check separates the two causes: only a not-yet-effective item shows
                // the notice, while an item disabled only by zero stock hides it.
                if(!isItemEffective(menuItem.itemID)) {
                    holder.effectiveView.setEnabled(false);
                    holder.effectiveView.setVisibility(View.VISIBLE);
                    holder.effectiveView.setText("此菜品未生效");
                } else {
                    holder.effectiveView.setEnabled(true);
                    holder.effectiveView.setVisibility(View.GONE);
                }
            } else {
                holder.nameView.setEnabled(true);
                holder.countView.setEnabled(true);
                holder.priceView.setEnabled(true);
                holder.remainView.setEnabled(true);
                holder.container.setEnabled(true);
                holder.effectiveView.setEnabled(true);
                holder.effectiveView.setVisibility(View.GONE);
            }
        }
        // Applied after every bind, so this size overrides whatever the layout sets for the name.
        holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
        return convertView;
    }

    /**
     * An item with no entry in PosSession.effectiveInfo counts as effective. Otherwise
     * dataIsEffectiveDate decides.
     */
    private boolean isItemEffective(int itemID) {
        MenuEffectiveInfo info = PosSession.getInstance().effectiveInfo.get(itemID);
        if(info == null){
            return true;
        }
        return info.dataIsEffectiveDate();
    }

    private BigDecimal getItemPayment(MenuItem item) {
        // A null map or a missing key gives ZERO. Otherwise the stored value is returned as it is.
        return itemPayments == null ? BigDecimal.ZERO : itemPayments.containsKey(item.itemID) ? itemPayments.get(item.itemID) : BigDecimal.ZERO;
    }

}
