/*
 * getView delegates to getItemView, which by default calls createItemView; a subclass must
 * override one of the two, or drawing any row throws. Item ids are positions, and the count and
 * the items come straight from the public dataList, so whoever changes that list must notify the
 * adapter.
 */
package com.raldelor.android.pos.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over dataList; subclasses build each row in getItemView or createItemView.
 */
public abstract class BaseArrayAdapter<T> extends BaseAdapter {

    public List<T> dataList = new ArrayList<>();

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }

    protected View getItemView(int position, View convertView, ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    protected View createItemView(int position, View convertView, ViewGroup parent) {
        throw new IllegalStateException("override getItemView or createItemView");
    }
}
