/*
 * Lets the user pick notes for a dish from a grouped grid and a custom-request view, then reports
 * the chosen notes through a callback. setData must run before the view is created, since
 * onViewCreated hands its lists, map and count array to the grid adapter and the request view.
 * Previously chosen notes are split by id: those with id 0 or more go into selectedMap and have
 * their quantity and state copied onto the matching catalogue items, while negative ids are only
 * marked in selectedCounts. Confirm merges both sources into one list for the callback and closes
 * the dialog.
 */
package com.raldelor.android.pos.business.orderdishes.view.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.raldelor.android.pos.business.orderdishes.view.widget.OrderDishesCustomRequestView;
import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.android.pos.component.gridcategory.CategoryGridHeadersGridView;
import com.raldelor.android.pos.component.keyboard.InputMethodHelper;
import com.raldelor.android.pos.db.business.menu.bean.NoteItemModel;
import com.raldelor.android.pos.db.business.menu.bean.NoteModel;
import com.raldelor.myd.xiaosan.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.NoteAdapter;
import unnamed.NoteCallback;
import unnamed.ToastUtils;

/**
 * 点单界面 - 菜品备注
 */
public class NoteFragment extends BaseDialogFragment implements AdapterView.OnItemClickListener, CategoryGridHeadersGridView.OnHeaderClickListener, CategoryGridHeadersGridView.OnHeaderLongClickListener {
    public static final String TAG = NoteFragment.class.getSimpleName();
    private CategoryGridHeadersGridView gridView;
    private TextView confirmButton;
    private TextView cancelButton;
    private OrderDishesCustomRequestView requestView;
    private NoteAdapter adapter;

    /**
     * Grid scroll position applied by refresh; read back from saved state under its own key,
     * otherwise 0.
     */
    private int listPosition;

    /**
     * When null, the confirm button neither reports nor closes the dialog.
     */
    private NoteCallback selectionCallback;
    //源数据保存
    private List<NoteModel> noteModels = new ArrayList<>();
    //所有备注分类下的备注项列表（带有num总数）
    private List<NoteItemModel> selectedItems = new ArrayList<>();
    //所有备注/加价
    private List<NoteItemModel> allItems;
    //所有被选中的列表（带有num总数，金额总价）
    private LinkedHashMap<Integer, NoteItemModel> selectedMap = new LinkedHashMap<>();

    // The position of the activated item in the fragment
    private int activatedPosition = ListView.INVALID_POSITION;
    /**
     * Note id to count, shared with requestView; confirm treats a count of 1 or more as selected,
     * and an absent id reads as 0.
     */
    private SparseIntArray selectedCounts = new SparseIntArray();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setDialogCancelable(false);
        return inflater.inflate(R.layout.note_layout, container, false);
    }

    @Override
    public void onDestroyView() {
        // Hides the soft keyboard for both custom-request fields before the view goes away;
        // requestView is set in onViewCreated.
        InputMethodHelper.hideKeyboard(requestView.getReqContentEt());
        InputMethodHelper.hideKeyboard(requestView.getReqPriceEt());
        super.onDestroyView();
    }

    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.request_confirm:
                    if (selectionCallback != null) {
                        List<NoteItemModel> list = new ArrayList<>();
                        //之前的选中列表
                        for (Map.Entry<Integer, NoteItemModel> entry : selectedMap.entrySet()) {
                            // 跳过id小于0的自定义备注
                            if (entry.getValue().id >= 0) {
                                list.add(entry.getValue());
                            }
                        }
                        //当前选中的以及选中自定义请求的列表
                        for (NoteItemModel item : allItems) {
                            if (selectedCounts.get(item.id) >= 1) {
                                // A clone is marked selected with quantity one and its total
                                // recomputed, rather than the shared allItems entry itself.
                                NoteItemModel note = item.clone();
                                note.selected = true;
                                note.num = BigDecimal.ONE;
                                note.calcTotal();
                                list.add(note);
                            }
                        }
                        selectionCallback.onNotesSelected(list);
                        removeSelf();
                    }

                    break;
                case R.id.request_cancel:
                    removeSelf();
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    public void onHeaderClick(AdapterView<?> parent, View view, long id) {
        ToastUtils.showToast("Header " + ((TextView) view.findViewById(android.R.id.text1)).getText() + " was tapped.");
    }

    @Override
    public boolean onHeaderLongClick(AdapterView<?> parent, View view, long id) {
        ToastUtils.showToast("Header " + ((TextView) view.findViewById(android.R.id.text1)).getText() + " was long pressed.");
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key is written only for a real position, which is why onViewCreated checks
        // containsKey before restoring it.
        if (activatedPosition != ListView.INVALID_POSITION) {
            // Serialize and persist the activated item position.
            outState.putInt("activated_position", activatedPosition);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.gridView = (CategoryGridHeadersGridView) view.findViewById(R.id.request_item_list);
        this.gridView.setOnItemClickListener(null);
        this.gridView.setAreHeadersSticky(false);
        this.confirmButton = (TextView) view.findViewById(R.id.request_confirm);
        this.confirmButton.setOnClickListener(this.buttonClickListener);
        this.cancelButton = (TextView) view.findViewById(R.id.request_cancel);
        this.cancelButton.setOnClickListener(this.buttonClickListener);
        this.requestView = (OrderDishesCustomRequestView) view.findViewById(R.id.orderDishesCustomRequestView);

        setupNoteList();
        // The request view gets the same allItems list and selectedCounts array that confirm
        // reads.
        this.requestView.bindRequests(allItems, selectedCounts, new OrderDishesCustomRequestView.RequestChangeListener() {
            @Override
            public void onRequestChanged(NoteItemModel itemModel) {
            }
        });

        // The adapter receives the same list and map instances setData fills; refresh redraws them
        // after a change.
        adapter = new NoteAdapter(this, selectedItems, noteModels, selectedMap, R.layout.note_header, R.layout.view_note_item);
        gridView.setAdapter(adapter);

        if (savedInstanceState != null) {
            this.listPosition = savedInstanceState.getInt("key_list_position");
        }
        if (savedInstanceState != null && savedInstanceState.containsKey("activated_position")) {
            setActivatedPosition(savedInstanceState.getInt("activated_position"));
        }

        // Header click listeners are cleared here, so the header toasts above are not wired up by
        // this method.
        gridView.setOnHeaderClickListener(null);
        gridView.setOnHeaderLongClickListener(null);
        setHasOptionsMenu(false);

        refresh();
    }

    private void setupNoteList() {
    }

    public void refresh() {
        this.adapter.notifyDataSetChanged();
        // Scrolls to listPosition after redrawing; with no saved state that is position 0.
        this.gridView.setSelection(this.listPosition);
    }

    @SuppressLint("NewApi")
    private void setActivatedPosition(int position) {
        // INVALID_POSITION unchecks the previously activated item; any other value checks the new
        // one without unchecking the old.
        if (position == ListView.INVALID_POSITION) {
            this.gridView.setItemChecked(this.activatedPosition, false);
        } else {
            this.gridView.setItemChecked(position, true);
        }

        this.activatedPosition = position;
    }

    /**
     * Replaces categories, callback and item list, then rebuilds the selection. Example:
     * currentNotes holding ids -3 and 12 gives selectedCounts {-3: 1} and selectedMap {12: note},
     * and the catalogue item with id 12 then takes that note's num and selected flag. allItems
     * must be non-null when currentNotes is empty, since every item there is deselected.
     */
    public void setData(List<NoteModel> models, List<NoteItemModel> currentNotes, List<NoteItemModel> allItems, NoteCallback callback) {
        this.noteModels.clear();
        this.noteModels.addAll(models);
        this.selectionCallback = callback;
        this.allItems = allItems;

        this.selectedMap.clear();
        this.selectedCounts.clear();
        // When earlier notes exist, the selected flags on allItems are left as they are.
        if (currentNotes != null && currentNotes.size() > 0) {         //加载上一次选中的备注
            for (NoteItemModel item : currentNotes) {
                if (item.id < 0) {
                    this.selectedCounts.put(item.id, 1);
                } else {
                    this.selectedMap.put(item.id, item);
                }
            }
        } else {
            //备注 重置 选中状态
            for (NoteItemModel note : this.allItems) {
                note.selected = false;
            }
        }

        this.selectedItems.clear();
        for (NoteModel noteModel : models) {                          //收集所有备注项
            if (noteModel.itemList != null && noteModel.itemList.size() > 0) {
                for (NoteItemModel item : noteModel.itemList) {
                    NoteItemModel modify = this.selectedMap.get(item.id);
                    // Restoring writes onto the catalogue item objects themselves, so models
                    // passed in are changed too.
                    if (modify != null) {//还原选中状态
                        item.num = modify.num;
                        item.selected = modify.selected;
                        item.calcTotal();
                    }
                    // Every catalogue item is collected, selected or not; categories with a null
                    // or empty itemList add none.
                    this.selectedItems.add(item);
                }
            }
        }
    }

}
