/*
 * Adapts a list of string rows to the four-column row layout, reusing recycled row views and
 * filling every column through bindColumns, which HeadView and StatementView1 also call. The rows
 * list is kept by reference, so getCount and getView always read the caller's current contents.
 */
package com.raldelor.android.mwviceshow.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raldelor.android.mwviceshow.AppResources;

import java.util.ArrayList;
import java.util.List;

/**
 * 客显菜品列表，每行四列；行数据由调用方持有并在变更后 notifyDataSetChanged
 */
public class ListRowAdapter extends BaseAdapter {

    /**
     * Array order fixes column order: value 0 goes to tv0, value 1 to tv1 and so on, and only
     * these four columns are ever filled.
     */
    private static final int[] COLUMN_IDS = {AppResources.IdRes.tv0, AppResources.IdRes.tv1,
            AppResources.IdRes.tv2, AppResources.IdRes.tv3};

    private final Context context;
    private final ArrayList<ArrayList<String>> rows;

    public ListRowAdapter(Context context, ArrayList<ArrayList<String>> rows) {
        this.context = context;
        this.rows = rows;
    }

    /**
     * 依次填入各列，缺少的列留空
     */
    static void bindColumns(View row, List<String> values) {
        for (int i = 0; i < COLUMN_IDS.length; i++) {
            TextView tv = (TextView) row.findViewById(COLUMN_IDS[i]);
            // Example: two values fill tv0 and tv1 and clear tv2 and tv3; null clears all four;
            // values past index 3 are ignored.
            tv.setText(values != null && i < values.size() ? values.get(i) : "");
        }
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself is the id, so an id follows the slot rather than the row when rows
        // move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled view is given; a reused view still shows its old text
        // until rebound, which bindColumns does by setting every column, blanks included.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(AppResources.LayoutRes.item_text, parent, false);
        }
        bindColumns(convertView, rows.get(position));
        return convertView;
    }
}
