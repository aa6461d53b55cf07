/*
 * Supplies table rows to the auto-complete field in the table-change dialog and filters them by
 * name prefix. The row list starts as the list passed in. The filter snapshots it once into
 * fullTableList, then publishes either the rows whose names match the prefix or, while filtering
 * is disabled, an empty list that hides the dropdown. Each row shows the area name and the table
 * name. Unless a row is the excluded table, it carries its table as a view tag so a click can be
 * reported to the TableClickListener.
 */
package com.raldelor.android.pos.business.table.transferdish;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldelor.android.pos.db.business.MtableDBModel;
import com.raldelor.android.pos.db.business.table.TableStatusBean;
import com.raldelor.myd.xiaosan.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ClickThrottle;
import unnamed.TableViewProcessor;

/**
 * 换桌/转菜界面的自动补全实现
 */
public class TableChangeAdapter extends BaseAdapter implements Filterable {

    private Context context;
    /**
     * The list that getView reads. It starts as the same list object passed to the constructor and
     * is replaced whole by publishResults.
     */
    private List<MtableDBModel> displayedTables;
    /**
     * Full candidate list. It stays null until the first enabled filtering pass copies
     * displayedTables into it.
     */
    private ArrayList<MtableDBModel> fullTableList;
    /**
     * When false, filtering returns no rows. The dialog turns it off once the typed text equals
     * the picked table.
     */
    private boolean filterEnabled = true;
    /**
     * Starts false and this class has no setter for it, so as initialised only selectedTableId
     * greys out a row.
     */
    private boolean disableOccupied = false;
    private TableClickListener itemClickListener;

    /**
     * 不可选择的餐桌ID
     */
    public String selectedTableId;
    private TableNameFilter filter;

    public interface TableClickListener {
        void onTableClick(MtableDBModel table);
    }

    public void setFilterEnabled(boolean enabled) {
        this.filterEnabled = enabled;
    }

    public TableChangeAdapter(List<MtableDBModel> allTables, Context context) {
        (displayedTables) = allTables;
        (this.context) = context;
    }

    public int getCount() {
        // A null list counts as empty, so the dropdown has no rows to show.
        return displayedTables == null ? 0 : displayedTables.size();
    }

    public Object getItem(int position) {
        return displayedTables.get(position);
    }

    public long getItemId(int position) {
        // Ids are positions, so they change whenever the filter publishes a new list.
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View tableBtnView;
        ViewHolder holder;
        // Views are recycled through a ViewHolder kept in the row's tag, so findViewById runs only
        // once per inflated row.
        if (convertView == null) {
            tableBtnView = View.inflate(context, R.layout.change_table_adapter_item, null);
            holder = new ViewHolder();
            holder.nameView = (TextView) tableBtnView.findViewById(R.id.change_table_adapter_item_name);
            holder.rootView = (LinearLayout) tableBtnView.findViewById(R.id.change_table_adapter_item_root);
            tableBtnView.setTag(holder);
        } else {
            tableBtnView = convertView;
            holder = (ViewHolder) tableBtnView.getTag();
        }

        MtableDBModel table = displayedTables.get(position);
        // A table missing from tableStatuses gets a blank status bean whose fsmtablesteid is not
        // set, so the comparison below does not match.
        TableStatusBean tableState = TableViewProcessor.instance.tableStatuses.get(table.fsmtableid);
        if (tableState == null) {
            tableState = new TableStatusBean();
            tableState.fsmtableid = table.fsmtableid;
            tableState.fsmareaid = table.fsmareaid;
        }
        // Every table's area id must be present in mareaMap. A missing area makes get return null,
        // and the call throws NullPointerException.
        holder.nameView.setText(TableViewProcessor.instance.mareaMap.get(table.fsmareaid).fsMAreaName + "\t\t" + table.fsmtablename);
        if (TextUtils.equals(selectedTableId, table.fsmtableid) || (disableOccupied && TextUtils.equals(tableState.fsmtablesteid, "2"))) {
            // 选中和占用的餐桌不可选择
            holder.nameView.setTextColor(Color.parseColor("#c2c2c7"));
            // A recycled row keeps its old table tag here, but with no listener the tag is never
            // read.
            holder.rootView.setOnClickListener(null);
        } else {
            // 未选中、非占用情况可选择
            holder.nameView.setTextColor(Color.BLACK);
            // 将table附加在按钮上，供点击回调使用
            holder.rootView.setTag(R.integer.table_change_tag, table);
            holder.rootView.setOnClickListener(itemClickHandler);
        }

        return tableBtnView;
    }

    public void setItemClickListener(TableClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * 处理餐桌点击
     */
    private View.OnClickListener itemClickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A click goes through only when ClickThrottle.checkInterval(200) returns true and a
            // listener has been set.
            if (ClickThrottle.checkInterval(200)) {
                if (itemClickListener != null) {
                    MtableDBModel clickedTable = (MtableDBModel) v.getTag(R.integer.table_change_tag);
                    itemClickListener.onTableClick(clickedTable);
                }
            }
        }
    };

    static class ViewHolder {
        public TextView nameView;
        public LinearLayout rootView;
    }

    public Filter getFilter() {
        if (filter == null) {
            filter = new TableNameFilter();
        }
        return filter;
    }

    private class TableNameFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            if (!filterEnabled) {
                // 隐藏全部
                ArrayList<MtableDBModel> values = new ArrayList<>();
                results.values = values;
                results.count = 0;
                return results;
            }

            // Copied once and then reused, so every later prefix is matched against the same
            // snapshot.
            if (fullTableList == null) {
                // 保存所有备选项
                fullTableList = new ArrayList<>(displayedTables);
            }

            if (prefix == null || prefix.length() == 0) {
                ArrayList<MtableDBModel> list = fullTableList;
                results.values = list;
                results.count = list.size();
            } else {
                // 匹配备选项属性
                String prefixString = prefix.toString().toLowerCase();

                ArrayList<MtableDBModel> unfilteredValues = fullTableList;
                int count = unfilteredValues.size();

                ArrayList<MtableDBModel> newValues = new ArrayList<>();

                // Example: the prefix "a1" matches "A12" and "a1" but not "BA1", since both sides
                // are lower-cased and only the start of the name is compared.
                for (int i = 0; i < count; i++) {
                    MtableDBModel table = unfilteredValues.get(i);
                    if (table != null && table.fsmtablename != null) {
                        // 备选项属性的开始几个字母符合--搜索条件
                        if (table.fsmtablename.toLowerCase().startsWith(prefixString)) {
                            newValues.add(table);
                        }
                    }
                }

                results.values = newValues;
                results.count = newValues.size();
            }
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence prefix, FilterResults results) {
            displayedTables = ((List<MtableDBModel>) results.values);
            // Tells the adapter's observers, such as the auto-complete dropdown, that the earlier
            // rows are no longer valid.
            notifyDataSetInvalidated();
        }
    }
}
