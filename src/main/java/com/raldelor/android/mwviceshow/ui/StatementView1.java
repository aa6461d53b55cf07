/*
 * Vertical list of name/value rows built without an adapter: each setRows call drops all existing
 * row views and inflates one new row per entry, filled through ListRowAdapter.bindColumns.
 */
package com.raldelor.android.mwviceshow.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.raldelor.android.mwviceshow.AppResources;

import java.util.ArrayList;
import java.util.List;

/**
 * 客显交易信息（总价、数量、优惠），每项一行，列依次为名称、值
 */
public class StatementView1 extends LinearLayout {

    public StatementView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setRows(List<ArrayList<String>> rows) {
        // Clearing first keeps rows from piling up across calls; rows itself must not be null, or
        // the loop throws.
        removeAllViews();
        for (ArrayList<String> values : rows) {
            // attachToRoot is false so the parent supplies layout params while addView does the
            // attaching.
            View row = LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.item_text, this, false);
            ListRowAdapter.bindColumns(row, values);
            addView(row);
        }
    }
}
