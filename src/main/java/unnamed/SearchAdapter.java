/*
 * Shows a filtered subset of a string list. setAllItems stores the full list, and the Filter from
 * getFilter builds the visible list by substring matching against the query. Rows are bound only
 * from filteredItems, so nothing shows until a filter result is published, and an empty query
 * publishes an empty list rather than all items. performFiltering runs on the Filter's worker
 * thread and publishResults on the UI thread, as android.widget.Filter arranges.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.raldelor.myd.xiaosan.R;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends BaseAdapter implements Filterable {

    /**
     * Stores the caller's list by reference; it is read during filtering.
     */
    private List<String> allItems = new ArrayList<String>();
    private List<String> filteredItems = new ArrayList<>();
    private Context context;
    private SearchFilter filter;
    /**
     * Holds the last normalized query and is written from the filtering thread.
     */
    private String lastQuery = "";

    public SearchAdapter(Context context) {
        this.context = context;
    }

    public void setAllItems(List<String> items) {
        this.allItems = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return filteredItems.size();
    }

    @Override
    public Object getItem(int i) {
        return getFilteredItem(i);
    }

    public String getFilteredItem(int i) {
        return filteredItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        SearchItemHolder vhd;
        if (view == null) {
            vhd = new SearchItemHolder();
            view = LayoutInflater.from(context).inflate(R.layout.check_item, viewGroup, false);
            vhd.label = (TextView) view.findViewById(R.id.tv_item);
            view.setTag(vhd);
        } else {
            vhd = (SearchItemHolder) view.getTag();
        }
        String chosen = filteredItems.get(i);
        vhd.label.setText(chosen.toString());
        return view;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            // Created lazily once, then reused for every later call.
            filter = new SearchFilter();
        }
        return filter;
    }

    private class SearchFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if (!TextUtils.isEmpty(constraint)) {
                // All whitespace is stripped from the query, so "a b" matches "ab", and the query
                // is lower-cased.
                lastQuery = String.valueOf(constraint).replaceAll("\\s+", "").replaceAll(" ", "").toLowerCase();
                ArrayList<String> searchItems = new ArrayList<String>();
                for (String item : allItems) {
                    // Items are trimmed and lower-cased before matching, so matching ignores
                    // case; duplicate items are kept only once.
                    if (!TextUtils.isEmpty(item) && item.trim().toLowerCase().contains(lastQuery) && !searchItems.contains(item)) {
                        searchItems.add(item);
                    }
                }
                results.values = searchItems;
                results.count = searchItems.size();
            } else {
                results.values = null;
                results.count = 0;
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // An empty query publishes null values, which become a new empty list so getCount
            // never sees null.
            filteredItems = (ArrayList<String>) results.values;
            if (filteredItems == null) {
                filteredItems = new ArrayList<>();
            }
            notifyDataSetChanged();

        }

    }

    public static class SearchItemHolder {
        public TextView label;
    }
}
