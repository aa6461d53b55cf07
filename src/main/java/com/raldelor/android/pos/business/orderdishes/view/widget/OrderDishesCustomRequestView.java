/*
 * Lets the user pick preset order requests from a grid and add new requests with a name and
 * optional price. bindRequests hands over the request list, a selection map keyed by request id
 * and a change listener. All three are used later by the click handler, so it must run before the
 * add button or any grid item is tapped. The list and the map belong to the caller and are changed
 * in place here: adding appends to the list and marks the item selected, and tapping a grid item
 * toggles its entry in the map. Each change is reported to the listener with an item whose
 * selected flag matches the new state.
 */
package com.raldelor.android.pos.business.orderdishes.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.component.keyboard.InputMethodHelper;
import com.raldelor.android.pos.db.business.menu.bean.NoteItemModel;
import com.raldelor.myd.xiaosan.R;

import java.math.BigDecimal;
import java.util.List;

import unnamed.BaseListAdapter;
import unnamed.DateUtils;
import unnamed.DecimalUtils;
import unnamed.LibraryR;
import unnamed.Logger;
import unnamed.MoneyFormatter;
import unnamed.NumberParser;
import unnamed.ToastUtils;
import unnamed.ViewHolder;

public class OrderDishesCustomRequestView extends LinearLayout {
    private EditText contentEt;
    private EditText priceEt;
    private TextView addBtn;
    private GridView gridView;
    private List<NoteItemModel> requests;
    private BaseListAdapter<NoteItemModel> adapter;
    private SparseIntArray selectedIds = null;
    private RequestChangeListener listener;

    public OrderDishesCustomRequestView(Context context) {
        super(context);
        initView(context, null);
    }

    public OrderDishesCustomRequestView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public OrderDishesCustomRequestView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public OrderDishesCustomRequestView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    /**
     * Builds a new selected request with quantity one. Its id is the negated current time of day:
     * at 13:05:42.123 the text "130542123" gives id -130542123. An empty price becomes "0.00". If
     * the price text cannot be parsed, the error is logged and price and totalPrice stay unset.
     */
    private NoteItemModel createRequest(String name, String price) {
        NoteItemModel itemModel = new NoteItemModel();
        itemModel.id = 0 - NumberParser.parseInt(DateUtils.formatNow("HHmmssSSS"));
        itemModel.selected = true;
        itemModel.name = name;
        itemModel.num = BigDecimal.ONE;
        price = TextUtils.isEmpty(price) ? "0.00" : price;
        try {
            itemModel.price = new BigDecimal(price);
            itemModel.totalPrice = itemModel.price;
        } catch (Exception e) {
            Logger.error(e);
        }
        return itemModel;
    }

    /**
     * Requires a name. An empty price passes and becomes zero in createRequest. A negative price
     * is refused unless the session is in retail mode. A price with more than two decimals, such
     * as "12.345", is refused. Each refusal shows a toast and returns false.
     */
    private boolean validateInput(String name, String price) {
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast(R.string.please_input_request);
            return false;
        } else if (!TextUtils.isEmpty(price) && DecimalUtils.parseDouble(price) < 0 && !PosSession.getInstance().isRetailMode()) {
            ToastUtils.showToast(R.string.input_price_not_low_zero);
            return false;

        } else if (!TextUtils.isEmpty(price) && DecimalUtils.countDecimals(price) > 2) {
            ToastUtils.showToast(R.string.price_support_two_point);
            return false;
        }
        return true;
    }


    private void initView(Context context, AttributeSet attrs) {
        View view = inflate(context, R.layout.view_orderdishes_custom_request, this);
        contentEt = view.findViewById(R.id.reqContentEt);
        priceEt = view.findViewById(R.id.reqPriceEt);
        addBtn = view.findViewById(R.id.addBtn);
        addBtn.setOnClickListener(itemClickListener);

        gridView = view.findViewById(R.id.reqGridView);
        // Reads index 0 of the styleable attributes as the column count and falls back to 4
        // columns when the attribute or the attribute set is absent.
        if (attrs != null) {
            TypedArray styledAttrs = context.obtainStyledAttributes(attrs, LibraryR.styleable.orderDishesCustomRequestView);
            int gridNumColumns = styledAttrs.getInteger(0, 4);
            setReqGridColumnNum(gridNumColumns);
            styledAttrs.recycle();
        } else {
            setReqGridColumnNum(4);
        }
    }

    /**
     * A new adapter is built on each call. It reads selectedIds while drawing, so the map passed
     * here stays the one that decides how the grid looks.
     */
    public void bindRequests(List<NoteItemModel> requests, final SparseIntArray selectedIds, RequestChangeListener listener) {
        this.requests = requests;
        this.selectedIds = selectedIds;
        adapter = new BaseListAdapter<NoteItemModel>(getContext(), requests, R.layout.view_note_item) {
            boolean converted = false;

            @Override
            public void convert(ViewHolder holder, NoteItemModel attr, int position) {
                converted = false;
                holder.setText(R.id.noteBtn, attr.name);
                // An item counts as selected only when its map value is exactly 1. Selected items
                // show their price as money text and a selected button; others keep the price view
                // invisible so the cell keeps its size.
                if (selectedIds.get(attr.id) == 1) {
                    holder.findView(R.id.priceTv).setVisibility(View.VISIBLE);
                    holder.setText(R.id.priceTv, MoneyFormatter.toMoneyString(attr.price));
                    holder.findView(R.id.noteBtn).setSelected(true);
                } else {
                    holder.findView(R.id.priceTv).setVisibility(View.INVISIBLE);
                    holder.findView(R.id.noteBtn).setSelected(false);
                }
                // The model is stored on the button's tag, so the shared click handler can find
                // out which request was tapped.
                holder.findView(R.id.noteBtn).setTag(R.id.id_menu_extra_item, attr);
                holder.findView(R.id.noteBtn).setOnClickListener(itemClickListener);
            }
        };
        gridView.setAdapter(adapter);
        this.listener = listener;
    }

    /**
     * Call this after changing the bound list or selection map from outside, since the grid does
     * not watch them.
     */
    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private OnClickListener itemClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.addBtn:
                    String name = contentEt.getText().toString();
                    String price = priceEt.getText().toString();
                    if (validateInput(name, price)) {
                        NoteItemModel itemModel = createRequest(name, price);
                        NoteItemModel itemModelCLone = itemModel.clone();
                        itemModelCLone.selected = false;
                        itemModelCLone.num = BigDecimal.ZERO;
                        itemModelCLone.calcTotal();
                        // The new item goes into the caller's list and is marked selected before
                        // the grid is redrawn, so it appears already highlighted.
                        requests.add(itemModel);
                        selectedIds.put(itemModel.id, 1);
                        adapter.notifyDataSetChanged();
                        // Clearing both fields and hiding the keyboard happen only after a valid
                        // add; on failure the typed text is kept for correction.
                        contentEt.setText("");
                        priceEt.setText("");
                        hideKeyboard();
                        if (listener != null) {
                            listener.onRequestChanged(itemModel);
                        }
                    }
                    break;
                case R.id.noteBtn:
                    // The listener gets a clone, so the item held in the list keeps its own
                    // selected and num values; only the selection map records the toggle.
                    NoteItemModel tagModel = (NoteItemModel) v.getTag(R.id.id_menu_extra_item);
                    NoteItemModel noteModel = tagModel.clone();
                    // A missing key reads as 0 from SparseIntArray, so an unselected item takes
                    // the else branch and is added with value 1.
                    if (selectedIds.get(noteModel.id) > 0) {
                        selectedIds.delete(noteModel.id);
                        noteModel.selected = false;
                    } else {
                        selectedIds.put(noteModel.id, 1);
                        noteModel.selected = true;
                        // Selecting resets the clone's quantity to one. Deselecting leaves the
                        // quantity as it was cloned and only clears the flag.
                        noteModel.num = BigDecimal.ONE;
                    }
                    adapter.notifyDataSetChanged();
                    if (listener != null) {
                        listener.onRequestChanged(noteModel);
                    }
                    break;
            }
        }
    };

    /**
     * Both fields are asked to drop the keyboard because either one may hold focus.
     */
    public void hideKeyboard() {
        if (contentEt != null) {
            InputMethodHelper.hideKeyboard(contentEt);
        }
        if (priceEt != null) {
            InputMethodHelper.hideKeyboard(priceEt);
        }
    }

    public EditText getReqContentEt() {
        return contentEt;
    }

    public EditText getReqPriceEt() {
        return priceEt;
    }

    /**
     * Returns the same list given to bindRequests, including any requests added here; it is null
     * until bindRequests runs.
     */
    public List<NoteItemModel> getSystemCustomRequests() {
        return requests;
    }

    public void setReqGridColumnNum(int columns) {
        gridView.setNumColumns(columns);
    }

    public interface RequestChangeListener {
        void onRequestChanged(NoteItemModel item);
    }
}
