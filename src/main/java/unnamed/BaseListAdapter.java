/*
 * Abstract list adapter that holds the items and a row layout id. For each row, getView obtains a
 * ViewHolder (reusing the one attached to a recycled view), stores the row's item as the holder's
 * tag, and passes the holder, item and position to the subclass's convert, which fills in the row.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected List<T> items = new ArrayList<T>();

    protected Context context;

    public int layoutId;

    public BaseListAdapter(Context context, List<T> items, int layoutId) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
    }

    public void setItems(List<T> list) {
        this.items = list;
    }

    /**
     * Refills the current list in place instead of adopting the caller's list, so items must be
     * non-null and mutable before this is called.
     */
    public void replaceItems(List<T> list) {
        items.clear();
        items.addAll(list);
    }


    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public T getItem(int position) {
        // A position at or past the end yields null: with 3 items, position 3 returns null.
        return (items != null && items.size() > position) ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.get(context, convertView, parent, layoutId, position);
        viewHolder.setTag(getItem(position));
        convert(viewHolder, getItem(position), position);
        return viewHolder.getItemView();
    }


    public abstract void convert(ViewHolder viewHolder, T item, int position);


}
