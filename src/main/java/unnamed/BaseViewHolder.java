/*
 * ViewHolder that memoizes child view lookups by id in a SparseArray, so findViewById runs once
 * per id for each holder. The setters return the holder for chaining. setText and setImageResource
 * forward to setText4 and setImageResource2.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class BaseViewHolder extends RecyclerView.ViewHolder{
    private SparseArray<View> views;
    private View rootView;

    public BaseViewHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;
        this.views = new SparseArray<>();
    }

    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null && rootView != null) {
            view = rootView.findViewById(viewId);
            views.put(viewId, view);
        }

        // The cast is unchecked, so a view of the wrong type fails with ClassCastException in the
        // caller. For example, setText4 on an id that is not a TextView fails this way.
        return (T) view;
    }

    public View getRootView() {
        return rootView;
    }

    public BaseViewHolder setText4(int viewId, String text) {
        TextView view = findView(viewId);
        view.setText(text);

        return this;
    }

    public BaseViewHolder setImageResource2(int viewId, int imgResId) {
        ImageView view = findView(viewId);
        view.setImageResource(imgResId);

        return this;
    }

    public View getItemRoot() {
        return getRootView();
    }

    public BaseViewHolder setText(int viewId, String text) {
        return setText4(viewId, text);
    }

    public BaseViewHolder setImageResource(int viewId, int imgResId) {
        return setImageResource2(viewId, imgResId);
    }
}
