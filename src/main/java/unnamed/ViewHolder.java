/*
 * Row holder for list adapters. It tags its row view with itself so that a recycled convertView
 * yields the same holder, and it caches child views by id in a SparseArray so that findViewById
 * runs only on a cache miss. The setter methods return the holder so calls can be chained.
 */
package unnamed;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ViewHolder {
    private SparseArray<View> views;
    private View itemView;
    private Object tag;

    private ViewHolder(Context context, ViewGroup parent, int layoutId,
                       int position) {
        this.views = new SparseArray<View>();
        // A layoutId of 0 inflates nothing, leaving itemView null, so getItemView returns null.
        if (layoutId != 0) {
            itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }
        if (itemView != null) {
            itemView.setTag(this);
        }
    }

    private ViewHolder(View item) {
        this.views = new SparseArray<View>();
        itemView = item;
        if (itemView != null) {
            itemView.setTag(this);
        }
    }

    public static ViewHolder get(Context context, View convertView,
                                 ViewGroup parent, int layoutId, int position) {
        // There are three cases: no view inflates a new one, an untagged recycled view is wrapped,
        // and a tagged view returns its existing holder. The tag, if set, must be a ViewHolder.
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        } else if (convertView.getTag() == null) {
            return new ViewHolder(convertView);
        } else {
            return (ViewHolder) convertView.getTag();
        }
    }

    /**
     * 通过viewId获取控件
     */
    public <T extends View> T findView(int viewId) {

        View view = views.get(viewId);
        // A lookup that finds nothing stores null, which does not count as cached, so the next
        // call searches again.
        if (view == null && itemView != null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public View getItemView() {
        return itemView;
    }

    /**
     * 设置文字
     */
    public ViewHolder setText2(int viewId, String text) {
        // The id must resolve to a TextView; the result is used without a null check.
        TextView tv = (TextView) findView(viewId);
        tv.setText(text);
        return this;
    }

    /**
     * 设置颜色
     */
    public ViewHolder setTextColor2(int viewId, int color) {
        TextView tv = (TextView) findView(viewId);
        tv.setTextColor(color);
        return this;
    }

    public ViewHolder setVisibility2(int viewId, int visible) {
        View view = findView(viewId);
        view.setVisibility(visible);
        return this;
    }


    /**
     * 设置spannablity字符串
     */
    public ViewHolder setText3(int viewId, CharSequence text) {
        TextView tv = (TextView) findView(viewId);
        tv.setText(text);
        return this;
    }

    /**
     * This tag is separate from the row view's own tag, which holds the holder; BaseListAdapter
     * stores each row's item here.
     */
    public void setTag(Object tag) {
        this.tag = tag;
    }


    /**
     * Same as setText2.
     */
    public ViewHolder setText(int viewId, String text) {
        return setText2(viewId, text);
    }

}
