/*
 * Feeds a list of menu categories to an AdapterView and also builds a separate search entry view,
 * with one selection shared between them. selectedIndex holds a category position, or -1 once the
 * search view is clicked. A click on a category row sets the index and calls notifyDataSetChanged,
 * so every visible row rebinds and restyles itself. A click on search restyles only the last
 * selected row and the search view directly. The selected item gets the checked background with
 * red text, and every other item gets no background with white text.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raldelor.android.pos.db.business.menu.bean.MenuTypeBean;
import com.raldelor.myd.xiaosan.R;

import java.util.ArrayList;
import java.util.List;

public class MenuCategoryAdapter extends BaseAdapter {


    /**
     * The holder is an inner class, so bind and onClick read and write the adapter's categories,
     * selectedIndex, searchView, context and listener directly.
     */
    public class CategoryViewHolder implements View.OnClickListener {

        public TextView textView;
        private int position;
        private MenuTypeBean category;

        public CategoryViewHolder(View v) {
            // This assumes the root of view_menu_category_item is a TextView; any other root fails
            // on this cast.
            textView = (TextView) v;
        }

        /**
         * Runs on every getView. Because holders are reused across positions, the position,
         * category, click listener, text and style are all reset each time.
         */
        public void bind(int position) {
            this.position = position;
            category = categories.get(position);
            textView.setOnClickListener(this);
            textView.setText(category.fsMenuClsName);
            if (position == selectedIndex) {
                // When a category row is the selected one, the search view is also reset to
                // unchecked, so only one item looks selected.
                if (searchView != null) {
                    ViewUtils.setBackgroundKeepPadding(searchView, 0);
                    searchView.setTextColor(context.getResources().getColor(R.color.white));
                }
                ViewUtils.setBackgroundKeepPadding(textView, R.drawable.bg_category_item_checked);
                textView.setTextColor(context.getResources().getColor(R.color.system_red));

            } else {
                ViewUtils.setBackgroundKeepPadding(textView, 0);
                textView.setTextColor(context.getResources().getColor(R.color.white));
            }
        }

        @Override
        public void onClick(View v) {
            // The new index must be stored before notifyDataSetChanged, because the resulting
            // rebind compares each position against it.
            selectedIndex = position;
            notifyDataSetChanged();
            if (listener != null) {
                listener.onCategorySelected(category);
            }
        }
    }

    /**
     * The row view most recently drawn while it matched selectedIndex. refreshSelectionStyles uses
     * it to clear the highlight without a full rebind.
     */
    public TextView selectedView;
    private CategoryListener listener;
    public List<MenuTypeBean> categories = new ArrayList<MenuTypeBean>();
    /**
     * Starts at 0, so the first category is shown as selected before any click. The value -1
     * matches no row.
     */
    private int selectedIndex = 0;

    public MenuCategoryAdapter(Context context, List<MenuTypeBean> datas) {
        // The caller's list is stored by reference, so changes made to it show up after the next
        // notifyDataSetChanged.
        this.categories = datas;
        this.context = context;
    }

    public void setListener(CategoryListener listener) {
        this.listener = listener;
    }

    public TextView searchView;

    private Context context;

    /**
     * Creates the search view on first call and returns the same instance afterwards.
     */
    public View getSearchView() {
        if (searchView == null) {
            searchView = new TextView(context);
            searchView.setText(R.string.tip_search);
            Drawable drawable = context.getResources().getDrawable(R.drawable.ic_dish_search);
            // setCompoundDrawables draws a drawable only within its bounds, so the bounds are set
            // to its minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            searchView.setCompoundDrawablePadding((int) DisplayUtils.dpToPx(5));
            searchView.setCompoundDrawables(drawable, null, null, null);
            searchView.setPadding((int) DisplayUtils.dpToPx(20), (int) DisplayUtils.dpToPx(25), (int) DisplayUtils.dpToPx(20), (int) DisplayUtils.dpToPx(25));
            searchView.setGravity(Gravity.CENTER);
            searchView.setId(R.id.search_view);
            searchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The value -1 makes every row draw as unchecked the next time bind runs.
                    selectedIndex = -1;
                    // No notifyDataSetChanged is called here, so only selectedView and the search
                    // view are restyled immediately.
                    refreshSelectionStyles();
                    if (listener != null) {
                        listener.onSearchClicked();
                    }
                }
            });
        }
        return searchView;
    }

    /**
     * Unchecks the remembered row and checks the search view.
     */
    private void refreshSelectionStyles() {
        if (selectedView != null) {
            ViewUtils.setBackgroundKeepPadding(selectedView, 0);
            selectedView.setTextColor(context.getResources().getColor(R.color.white));
        }
        if (searchView != null) {
            ViewUtils.setBackgroundKeepPadding(searchView, R.drawable.bg_category_item_checked);
            searchView.setTextColor(context.getResources().getColor(R.color.system_red));
        }
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryViewHolder vh = null;
        View v = null;
        if (convertView != null) {
            v = convertView;
            // A reused view carries its holder as the tag set when it was first inflated.
            vh = (CategoryViewHolder) convertView.getTag();
        } else {
            v = View.inflate(context, R.layout.view_menu_category_item, null);
            vh = new CategoryViewHolder(v);
            v.setTag(vh);
        }
        vh.bind(position);

        if (selectedIndex == position) {
            // Records the view now showing the selected position, for later use by
            // refreshSelectionStyles.
            selectedView = (TextView) v;
        }

        return v;
    }

    public interface CategoryListener {
        void onSearchClicked();

        void onCategorySelected(MenuTypeBean category);
    }
}
