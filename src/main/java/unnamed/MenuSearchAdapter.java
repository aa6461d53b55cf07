/*
 * Backs a list of sell items, each row showing the item name with its order unit and a ¥-prefixed
 * price, and highlights at most one selected item. setItems replaces the contents and refreshes
 * the list. selectItem only records the choice and does not refresh, so the caller must trigger a
 * refresh for the highlight to show. The selection is keyed by fiItemCd.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldelor.android.pos.db.business.menu.bean.SellListModel;
import com.raldelor.myd.xiaosan.R;

import java.util.ArrayList;
import java.util.List;

public class MenuSearchAdapter extends android.widget.BaseAdapter {

    private List<SellListModel> items = new ArrayList<>();
    /**
     * Holds at most one entry, because selectItem clears it before putting the new item.
     */
    private SparseArray<SellListModel> selectedItems = new SparseArray<>();
    private Context context;

    public MenuSearchAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public SellListModel getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuSearchHolder vhd;
        if (convertView == null) {
            // The view lookups run once per inflated row; recycled rows reuse the holder stored in
            // the tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.menu_search_item, parent, false);
            vhd = new MenuSearchHolder();
            vhd.container = (RelativeLayout) convertView.findViewById(R.id.rlyt_menu_item_container);
            vhd.nameText = (TextView) convertView.findViewById(R.id.tv_item_name);
            vhd.priceText = (TextView) convertView.findViewById(R.id.tv_item_price);
            convertView.setTag(vhd);
        } else {
            vhd = (MenuSearchHolder) convertView.getTag();
        }

        SellListModel obj = items.get(position);
        vhd.nameText.setText(obj.fsItemName + "(" + obj.fsOrderUint + ")");
        vhd.priceText.setText(TextUtils.concat("¥", MoneyFormatter.toMoneyString(obj.fdSalePrice)));

        // A row is highlighted only if an entry exists under its fiItemCd and equals this row's
        // model, so a different model with the same fiItemCd stays unselected. The else branch is
        // needed because a recycled view keeps its previous selected state.
        if (selectedItems.get(obj.fiItemCd) != null && selectedItems.get(obj.fiItemCd).equals(obj)) {
            vhd.container.setSelected(true);
        } else {
            vhd.container.setSelected(false);
        }

        return convertView;
    }

    public void selectItem(SellListModel item) {
        selectedItems.clear();
        selectedItems.put(item.fiItemCd, item);
    }

    /**
     * Copies into the adapter's own list, so later changes to the caller's list do not reach the
     * adapter; null just empties it. The current selection is not reset.
     */
    public void setItems(List<SellListModel> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public static final class MenuSearchHolder {
        public RelativeLayout container;
        public TextView nameText;
        private TextView priceText;
    }


}
