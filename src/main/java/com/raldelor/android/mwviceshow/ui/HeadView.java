/*
 * Header row view that inflates the shared four-column row layout straight into itself and fills
 * its columns through ListRowAdapter.bindColumns, so missing titles leave blank columns.
 */
package com.raldelor.android.mwviceshow.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.raldelor.android.mwviceshow.AppResources;

import java.util.List;

/**
 * 客显清单的表头，一行四列
 */
public class HeadView extends LinearLayout {

    public HeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaching to this view makes the row's TextViews its own descendants, which bindColumns
        // then finds by id.
        LayoutInflater.from(context).inflate(AppResources.LayoutRes.item_text, this, true);
    }

    public void setTitles(List<String> titles) {
        ListRowAdapter.bindColumns(this, titles);
    }
}
