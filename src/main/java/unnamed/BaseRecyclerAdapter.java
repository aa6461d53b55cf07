/*
 * Base adapter that inflates one layout for every row, wraps it in a BaseViewHolder, and leaves
 * row content and click handling to subclasses through onBindItem and onItemClick. Binding writes
 * the row position into the item view's tag. One shared click listener reads that tag back to find
 * the clicked item in the internal list. setItems replaces the list contents without notifying.
 * The five refresh-style methods all end in notifyDataSetChanged.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {
    /**
     * Owned by the adapter and never reassigned, only cleared and refilled, so getItems keeps
     * returning the same list instance.
     */
    private List<T> items = new ArrayList<>();
    private Context context;
    private int layoutId;

    public BaseRecyclerAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns the BaseViewHolder built by
        // createItemView.
        bindItem((BaseViewHolder) holder, position);
    }

    public BaseViewHolder createItemView(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        BaseViewHolder holder = new BaseViewHolder(view);
        // A single listener instance serves every row. It finds the row through the position tag
        // set in bindItem, not through the holder.
        view.setOnClickListener(clickListener);
        return holder;
    }

    public void bindItem(BaseViewHolder holder, int position) {
        // Rewritten on every bind because recycled views move between positions. A stale tag would
        // make clicks report the wrong item.
        holder.itemView.setTag(ResultCodes.id.view_holder_item, position);
        onBindItem(holder, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<T> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    public List<T> getItems() {
        return items;
    }

    public abstract void onBindItem(BaseViewHolder holder, T item, int position);

    public abstract boolean onItemClick(View view, T item, int position);

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag(ResultCodes.id.view_holder_item);
            if (tag != null && tag instanceof Integer) {
                int position = (int) tag;
                // Skips a tagged position past the end of the list, which can happen if the list
                // shrank before the row was rebound. The return value of onItemClick is ignored.
                if (items.size() > position) {
                    onItemClick(v, items.get(position), position);
                }
            }
        }
    };

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    public void notifyChanged() {
        notifyDataChanged();
    }

    public void refresh() {
        notifyDataChanged();
    }

    public void refreshData() {
        notifyDataChanged();
    }

    public void refreshList() {
        notifyDataChanged();
    }
}
