/*
 * Shows sell items with name and order unit, a ¥ price, and a remaining-quantity label read from
 * the session cache by fiOrderUintCd. A cached quantity of 0 turns the row gray, and a negative
 * value hides the label. setItems copies into the adapter's own list. The constructor also sets
 * the static itemWidth to 120dp in pixels, which every instance shares.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.db.business.menu.bean.SellListModel;
import com.raldelor.myd.xiaosan.R;

import java.util.ArrayList;
import java.util.List;

public class SellListAdapter extends BaseAdapter {
    private List<SellListModel> items = new ArrayList<SellListModel>();
    private Context context;
    private LayoutInflater inflater;
    /**
     * Static, so each constructor overwrites it with the pixel value; before any instance exists
     * it holds the raw 120.
     */
    public static int itemWidth = 120;

    public SellListAdapter(Context context) {
        super();
        this.context = context;
        itemWidth = ViewUtils.dpToPx(120.0F);
        inflater = LayoutInflater.from(this.context);
    }

    public List<SellListModel> getItems() {
        // Returns the internal list itself, so changes made by the caller affect the adapter
        // without a refresh.
        return items;
    }

    public void setItems(List<SellListModel> items) {
        this.items.clear();
        // items must not be null, since ArrayList.addAll throws NullPointerException on null.
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getSellItem(position);
    }

    public SellListModel getSellItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int posi, View convert, ViewGroup arg2) {
        SellItemHolder vhd = null;
        if (convert == null) {
            convert = inflater.inflate(R.layout.item_model_layout, arg2, false);
            vhd = new SellItemHolder();
            vhd.nameText = (TextView) convert.findViewById(R.id.tv_item_name);
            vhd.priceText = (TextView) convert.findViewById(R.id.tv_item_price);
            vhd.remainText = (TextView) convert.findViewById(R.id.tv_item_remain);
            vhd.container = (RelativeLayout) convert.findViewById(R.id.rlyt_menu_item_container);
            convert.setTag(vhd);
        } else {
            vhd = (SellItemHolder) convert.getTag();
        }
        // The background is reset on every bind because a recycled view may still carry the gray
        // of a sold-out row.
        vhd.container.setBackgroundResource(R.drawable.box_menu_selector);
        SellListModel modelItem = getSellItem(posi);
        vhd.nameText.setText(modelItem.fsItemName + "(" + modelItem.fsOrderUint + ")");
        vhd.priceText.setText(TextUtils.concat("¥", MoneyFormatter.toMoneyString(modelItem.fdSalePrice)));
        // A cached value of 5 shows the R.string.setting_left text followed by 5 on the normal
        // background; 0 shows that text with 0 on a gray background; -1 shows an empty label.
        int remain = PosSession.getInstance().getCachedInt(modelItem.fiOrderUintCd);
        if (remain >= 0) {
            vhd.remainText.setText(context.getString(R.string.setting_left) + remain);
            if (remain == 0) {
                vhd.container.setBackgroundResource(R.color.color_gray);
            }
        } else {
            vhd.remainText.setText("");
        }
        return convert;
    }

    class SellItemHolder {
        public RelativeLayout container;
        public TextView nameText, priceText, remainText;
    }
}
