/*
 * A three-column grid of keys whose cells an inner adapter builds from a list of NumberItem
 * objects. setItems stores the list and the click listener, and refresh copies the list into the
 * adapter and redraws, so nothing changes on screen until refresh is called. Each cell's view
 * holder remembers the item it was last bound to and reports that item to the listener when
 * tapped.
 */
package com.raldelor.android.pos.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldelor.android.pos.base.BaseArrayAdapter;

import java.util.ArrayList;

public class NumberKeyboard extends UnScollerGridView {
    private ItemClickListener listener;
    private NumberAdapter adapter;
    private ArrayList<NumberItem> items;
    private int itemLayoutId;

    public NumberKeyboard(Context context) {
        super(context);
        initView();
    }

    public NumberKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NumberKeyboard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        setNumColumns(3);
        adapter = new NumberAdapter();
        setAdapter(adapter);
    }

    /**
     * Must be set before the grid creates its cells; the root of this layout is cast to TextView,
     * so it must be one.
     */
    public void setItemLayoutId(int layoutId) {
        this.itemLayoutId = layoutId;
    }

    public void setItems(ArrayList<NumberItem> items, ItemClickListener listener) {
        this.listener = listener;
        this.items = items;
    }

    public void refresh() {
        // The adapter gets its own list holding the same items, so later additions or removals in
        // the list passed to setItems appear only after another refresh.
        adapter.dataList.clear();
        adapter.dataList.addAll(items);
        adapter.notifyDataSetChanged();
    }

    class NumberAdapter extends BaseArrayAdapter<NumberItem> {

        @Override
        protected View getItemView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(NumberKeyboard.this.getContext()).inflate(itemLayoutId, parent, false);
                holder = new ItemViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }
            // Recycled views keep their holder and bind replaces its item, so a reused cell
            // reports the item now at its position.
            holder.bind(position);
            return convertView;
        }

        class ItemViewHolder implements OnClickListener {
            private TextView labelView;
            private NumberItem item;

            public ItemViewHolder(View view) {
                labelView = (TextView) view;
                labelView.setOnClickListener(this);
            }

            public void bind(int position) {
                item = dataList.get(position);
                labelView.setText(item.label);
            }

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        }

    }

    public static class NumberItem {
        /** 键的类型（1 数字，2 退格，3 确定，4 清除，5 小数点）；callers read it as type, the key text as value */
        public int type;
        public String value;
        public String label;

        public NumberItem(int type, String label) {
            this.type = type;
            // value starts equal to label and stays so unless a caller changes one of them.
            this.value = label;
            this.label = label;
        }
    }

    public interface ItemClickListener {
        void onItemClick(NumberItem item);

    }
}
