/*
 * Text view that acts as a drop-down selector. Tapping it toggles a PopupWindow holding a ListView
 * of adapter items. Choosing an item notifies the listener if one is set, writes the item's text
 * into the view and closes the popup. Styled attributes read in init set the text colour, whether
 * a right-hand arrow appears, the arrow tint, and whether loading data auto-shows the first item.
 * The arrow is animated through drawable levels on open and close, and the popup's width follows
 * the view's measured width, with its height capped at 450 px when the rows are taller.
 */
package com.raldelor.android.pos.business.permissions.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.raldelor.myd.xiaosan.R;

import java.util.List;

import unnamed.ResourceIds;
import unnamed.TintUtils;

public class NiceSpinner extends AppCompatTextView {

    /**
     * Replaced by setItems or setAdapter; getItemText on it supplies the text shown for a
     * selection.
     */
    public ItemListAdapter adapter;

    private PopupWindow popupWindow;
    public ListView listView;

    private AdapterView.OnItemSelectedListener itemSelectedListener;

    private Drawable arrowDrawable;

    private boolean arrowHidden;
    private int textColor;

    //设置数据时是否自动显示第一项的文字，默认为true
    private boolean autoSetText;

    public NiceSpinner(Context context) {
        super(context);
        init(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public NiceSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // The TypedArray is recycled at the end of init, after the last attribute is read.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.styleable.NiceSpinner);

        setGravity(Gravity.CENTER);

        // Being clickable lets super.onTouchEvent consume the down event, so the ACTION_UP that
        // toggles the popup reaches this view.
        setClickable(true);

        //文字颜色
        textColor = typedArray.getColor(3, -1);
        // Styleable index 3 falls back to -1, which is opaque white (0xFFFFFFFF), when the
        // attribute is absent.
        setTextColor(textColor);

        listView = new ListView(context);
        listView.setItemsCanFocus(true);
        listView.setVerticalScrollBarEnabled(false);
        listView.setHorizontalScrollBarEnabled(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The parent passed on is the ListView, so parent.getItemAtPosition returns the
                // adapter's item.
                if (NiceSpinner.this.itemSelectedListener != null) {//回调ClickListener
                    NiceSpinner.this.itemSelectedListener.onItemSelected(parent, view, position, id);
                }
                //显示选中后的命名
                setText(adapter.getItemText(position).toString());
                //恢复请求选中时的图片效果
                dismissDropDown();
            }
        });

        //listView样式
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        listView.setLayoutParams(params);

        //popup设置
        popupWindow = new PopupWindow(context);
        popupWindow.setContentView(listView);

        popupWindow.setOutsideTouchable(true);
        // Outside-touchable plus focusable lets a tap outside the popup dismiss it.
        popupWindow.setFocusable(true);
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.spinner_drawable);
        popupWindow.setBackgroundDrawable(drawable);

        // Covers dismissals that bypass dismissDropDown, such as an outside tap, so the arrow
        // still returns to its closed level.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!arrowHidden)
                    animateArrow(false);
            }
        });

        //是否隐藏右侧的箭头
        arrowHidden = typedArray.getBoolean(1, false);
        if (!arrowHidden) {
            //箭头图片
            Drawable mDrawable = ContextCompat.getDrawable(context, R.drawable.arrow);
            //箭头颜色
            int arrowColor = typedArray.getColor(0, -1);
            // If the arrow drawable cannot be loaded, arrowDrawable stays null and no right-hand
            // drawable is set.
            if (mDrawable != null) {
                arrowDrawable = TintUtils.wrap(mDrawable);
                // -1 is the unset default here, so in that case the arrow keeps its own colours.
                if (arrowColor != -1) {
                    TintUtils.setTint(arrowDrawable, arrowColor);
                }
            }
            setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDrawable, null);
        }

        // Styleable index 2 defaults to true, so loading data shows the first item unless the
        // attribute turns it off.
        autoSetText = typedArray.getBoolean(2, true);

        typedArray.recycle();
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener onItemSelectedListener) {
        itemSelectedListener = onItemSelectedListener;
    }


    /**
     * Sets the list of items to adapter.
     *
     * @param items The list of items.
     */
    public <T> void setItems(List<T> items) {
        adapter = new ItemListAdapter<>(getContext(), items);
        listView.setAdapter(adapter);

        // The first item's text is read so it can be shown right away.
        String text = adapter.getItemText(0).toString();

        // With autoSetText off or an empty first text, the view keeps whatever text it already
        // had.
        if (autoSetText && !TextUtils.isEmpty(text)) {
            setText(text);
        }
    }

    public void setAdapter(ItemListAdapter adapter){
        this.adapter = adapter;
        // Same display rule as setItems, but for a caller-built adapter.
        listView.setAdapter(adapter);
        String text = adapter.getItemText(0).toString();

        if (autoSetText && !TextUtils.isEmpty(text)) {
            setText(text);
        }
    }

    public ListView getAdapterView(){
        return listView;
    }

    public ItemListAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The popup width follows the spinner's width spec, so a 300 px spinner gets a 300 px
        // list. Height is reset to WRAP_CONTENT on every measure, so the 450 cap holds only from
        // showDropDown until the next layout pass.
        popupWindow.setWidth(MeasureSpec.getSize(widthMeasureSpec));
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 为箭头的方向，设置事件
     *
     * @param event 当前的这个自定view的事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Toggles on finger-up only; the event still goes to super for normal click handling.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (!popupWindow.isShowing()) {//展示
                showDropDown();
            } else {//收起
                dismissDropDown();
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 箭头动画效果
     *
     * @param arrowUp 内部是否展示
     */
    private synchronized void animateArrow(boolean arrowUp) {
        // Levels run over the drawable range 0 to 10000: opening animates 0 to 10000 and closing
        // runs it back.
        int start = arrowUp ? 0 : 10000;
        int end = arrowUp ? 10000 : 0;

        // ObjectAnimator drives setLevel on arrowDrawable; callers check arrowHidden first because
        // the drawable is not created when the arrow is hidden.
        ObjectAnimator animator = ObjectAnimator.ofInt(arrowDrawable, "level", start, end);
        animator.setInterpolator(new LinearOutSlowInInterpolator());
        animator.start();
    }

    /**
     * 收起
     */
    public void dismissDropDown() {
        if (!arrowHidden) {
            animateArrow(false);
        }

        popupWindow.dismiss();
    }

    /**
     * 描述：显示.
     */
    public void showDropDown() {
        if (!arrowHidden) {
            animateArrow(true);
        }

        //得到listview展示后的高度
        if (getListViewHeightBasedOnChildren() > 450) {
            popupWindow.setHeight(450);

        }
        popupWindow.showAsDropDown(this);
    }

    /**
     * 设置选中
     */
    public void setSelectedIndex(int index) {
        // A null adapter or an out-of-range index is ignored; only the text changes, and the
        // selection listener is not called.
        if (adapter != null) {
            if (index >= 0 && index < adapter.getCount()) {
                setText(adapter.getItemText(index).toString());
            }
        }
    }

    /**
     * 计算ListView所有子项的总高度
     */
    public int getListViewHeightBasedOnChildren() {

        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // With no adapter the height is 0, so showDropDown leaves the popup height unchanged.
        if (listAdapter == null) {
            return 0;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height;
            // every call inflates fresh rows because convertView is null.
            listItem.measure(0, 0);
            // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight();
            // 统计所有子项的总高度
        }
        return totalHeight;
    }

}
