/*
 * Backs a list or spinner view with a generic item list, drawing each row from the check_item
 * layout with one text view. getView takes each row's text from getItemText, which subclasses
 * override to choose what is shown; by default it is the item's own toString. setItems replaces
 * the contents in place and tells attached views to redraw.
 */
package com.raldelor.android.pos.business.permissions.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raldelor.myd.xiaosan.R;

import java.util.ArrayList;
import java.util.List;

public class ItemListAdapter<T> extends BaseAdapter {

    public Context context;
    public List<T> items = new ArrayList<>();

    public ItemListAdapter(Context context) {
        this.context = context;
    }

    public ItemListAdapter(Context context, List<T> items) {
        this.context = context;
        // The given list is kept by reference, so a later setItems clears and refills that same
        // list.
        this.items = items;
    }

    @Override
    public int getCount() {

        return items != null ? items.size() : 0;
    }

    public void setItems(List<T> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public T getItem(int i) {
        // Indexes at or past the end give null.
        return items != null && items.size() > i ? items.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public Object getItemText(int i) {
        // Past the end this gives an empty string, so getView shows a blank row.
        return items != null && items.size() > i ? items.get(i) : "";
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.check_item, null);
            viewHolder = new ViewHolder();
            viewHolder.textView = (TextView) convertView.findViewById(R.id.tv_item);
            // The holder rides in the tag so recycled rows skip the view lookup.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.textView.setText(getItemText(position).toString());
        return convertView;
    }

    public class ViewHolder {
        public TextView textView;
    }
}
