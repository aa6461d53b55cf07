/*
 * Shows a non-cancelable dialog for adding notes (requests) to several ordered dishes at once: a
 * vertical list of dishes beside a grid of note items and a custom-request view. Callers must call
 * setData before the view is created, because onCreateView builds the NoteSelector from the
 * dishes, notes and multi-select flag stored there. That NoteSelector is the shared state: the
 * dish list, the note grid adapter and the custom-request view all read its maps and counts, and
 * the handlers change it first and then refresh the views. Confirming applies the chosen notes to
 * the selected dishes, hands them to the callback, broadcasts "notifyall" on DriverBus and closes
 * the dialog.
 */
package com.raldelor.android.pos.business.orderdishes.view.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.raldelor.android.drivenbus.DriverBus;
import com.raldelor.android.pos.business.orderdishes.view.widget.OrderDishesCustomRequestView;
import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.android.pos.component.gridcategory.CategoryGridHeadersGridView;
import com.raldelor.android.pos.component.keyboard.InputMethodHelper;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.menu.bean.NoteItemModel;
import com.raldelor.myd.xiaosan.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.BaseViewHolder;
import unnamed.ListUtils;
import unnamed.NoteAdapter;
import unnamed.NoteSelector;
import unnamed.ToastUtils;

/**
 * 批量加需求弹框.
 */
public class OrderDishesBatchAddRequestFragment
        extends BaseDialogFragment
        implements
        AdapterView.OnItemClickListener,
        CategoryGridHeadersGridView.OnHeaderClickListener,
        CategoryGridHeadersGridView.OnHeaderLongClickListener {
    public static final String TAG = OrderDishesBatchAddRequestFragment.class.getSimpleName();

    private RecyclerView menuList;
    private CategoryGridHeadersGridView itemList;
    private TextView selectAllView;
    private TextView clearAllView;
    private TextView cancelView;
    private TextView confirmView;
    private OrderDishesCustomRequestView customRequestView;
    private BaseRecyclerAdapter<MenuItem> menuAdapter;
    /**
     * Stored by setData and handed unchanged to the NoteSelector constructor.
     */
    private boolean multiSelect;

    /**
     * Checked cell in the note grid, or -1 when none is activated; saved and restored across state
     * changes.
     */
    private int activatedPosition = -1;
    private NoteAdapter adapter;

    private List<NoteItemModel> noteItems;

    /**
     * Created in onCreateView and used by every adapter and listener below, so none of them may
     * run before the view exists.
     */
    private NoteSelector selectionState;
    private int listPosition;

    /**
     * Private copy of the dishes from setData, so later changes to the caller's list do not reach
     * the selector.
     */
    private List<MenuItem> selectedItems = new ArrayList<>();


    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.request_select_all:
                    // A user tap passes false, so the dish notes are recalculated when select-all
                    // turns on.
                    selectAll(false);
                    break;
                case R.id.request_clear_all:
                    // The selector is reset first, then all three views redraw from its now empty
                    // state.
                    selectionState.clearSelections();
                    menuAdapter.refresh();
                    customRequestView.refresh();
                    adapter.notifyDataSetChanged();
                    break;
                case R.id.request_cancel:
                    removeSelf();
                    break;
                case R.id.request_confirm:
                    // With nothing selected the tap does nothing and the dialog stays open.
                    if (selectionState.hasSelectedItems()) {
                        // Notes are written onto the dishes before the callback reads the selected
                        // items.
                        selectionState.applyNotesToItems();
                        if (callback != null) {
                            callback.onSelectionConfirmed(selectionState.getSelectedItems());
                        }
                        DriverBus.notifyDriver("notifyall");
                        removeSelf();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    private NoteAdapter.OnNoteChangeListener noteItemListener = new NoteAdapter.OnNoteChangeListener() {
        @Override
        public void onNoteChanged(NoteItemModel note) {
            // The changed note is stripped from the dishes before the notes are rebuilt, then both
            // lists redraw.
            selectionState.removeNoteFromItems(note);
            selectionState.refreshItemNotes();
            menuAdapter.refresh();
            adapter.notifyDataSetChanged();
        }
    };
    private SelectionCallback callback;


    /**
     * Must run before the view is created. A null or empty dish list leaves the copy empty; the
     * note list is kept by reference, not copied.
     */
    public void setData(List<MenuItem> selectedItems, ArrayList<NoteItemModel> noteItems,
                        SelectionCallback callback, boolean multiSelect) {
        this.selectedItems.clear();
        if (!ListUtils.isNullOrEmpty2(selectedItems)) {
            this.selectedItems.addAll(selectedItems);
        }
        this.noteItems = noteItems;
        this.callback = callback;
        this.multiSelect = multiSelect;
    }

    /**
     * Each call flips the select-all button and mirrors its new state into the selector, clearing
     * the per-note counts. With isInit true, as in the call at the end of onCreateView,
     * refreshItemNotes is skipped; the adapters are still refreshed.
     */
    private void selectAll(boolean isInit) {
        selectAllView.setSelected(!selectAllView.isSelected());
        selectionState.setSelecting(selectAllView.isSelected());
        selectionState.noteCounts.clear();
        if (!isInit && selectAllView.isSelected()) {
            selectionState.refreshItemNotes();
        }
        menuAdapter.refresh();
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dialog can only be closed through the cancel or confirm buttons.
        setCancelable(false);
        View view = inflater.inflate(R.layout.view_order_dishes_batch_operating, container, false);
        selectionState = new NoteSelector(selectedItems, noteItems, multiSelect);
        selectAllView = (TextView) view.findViewById(R.id.request_select_all);
        selectAllView.setOnClickListener(clickListener);
        clearAllView = (TextView) view.findViewById(R.id.request_clear_all);
        clearAllView.setOnClickListener(clickListener);
        menuList = (RecyclerView) view.findViewById(R.id.request_menu_list);
        itemList = (CategoryGridHeadersGridView) view.findViewById(R.id.request_item_list);
        itemList.setAreHeadersSticky(false);
        cancelView = (TextView) view.findViewById(R.id.request_cancel);
        cancelView.setOnClickListener(clickListener);
        confirmView = (TextView) view.findViewById(R.id.request_confirm);
        confirmView.setOnClickListener(clickListener);

        customRequestView = (OrderDishesCustomRequestView) view.findViewById(R.id.orderDishesCustomRequestView);
        // The custom-request view shares the selector's note list and count map; after each change
        // it reports, the dish notes are rebuilt and both lists redraw.
        customRequestView.bindRequests(selectionState.allNotes, selectionState.noteCounts,
                new OrderDishesCustomRequestView.RequestChangeListener() {
                    @Override
                    public void onRequestChanged(NoteItemModel note) {
                        selectionState.refreshItemNotes();
                        menuAdapter.refresh();
                        adapter.notifyDataSetChanged();
                    }
                });

        menuAdapter = new BaseRecyclerAdapter<MenuItem>(getActivity(), R.layout.multi_waitcall_menu_item) {
            @Override
            public boolean onItemClick(View view, MenuItem data, int position) {

                // Dishes are tracked by menuBiz.uniq; a tap adds an unselected dish or removes a
                // selected one.
                MenuItem item = selectionState.selectedMenuItems.get(data.menuBiz.uniq);
                if (item == null) {
                    selectionState.selectedMenuItems.put(data.menuBiz.uniq, data);
                    // Selecting the last unselected dish lights select-all; e.g. with 3 dishes,
                    // the tap that makes the map size 3 sets it.
                    if (selectionState.selectedMenuItems.size() == selectionState.menuItems.size()) {
                        selectAllView.setSelected(true);
                    }
                } else {
                    // The dish's notes are reset before it leaves the selection, and select-all is
                    // turned off.
                    selectionState.resetItemNotes(item);
                    if (selectAllView.isSelected()) {
                        selectAllView.setSelected(false);
                    }
                    selectionState.selectedMenuItems.remove(data.menuBiz.uniq);
                }
                // The note grid is reloaded for the new selection, then only the tapped row is
                // rebound.
                selectionState.loadNotes();
                selectionState.refreshItemNotes();
                adapter.notifyDataSetChanged();
                notifyItemChanged(position);
                return false;
            }

            @Override
            public void onBindItem(BaseViewHolder holder, MenuItem data, int position) {

                // Row highlight follows membership in the selector's selected map.
                holder.getRootView().setSelected(selectionState.selectedMenuItems.containsKey(data.menuBiz.uniq));
                holder.setText4(R.id.menu_name, data.name);
                holder.setText4(R.id.menu_extra_detail, data.menuBiz.note);
            }
        };
        itemList.setOnItemClickListener(null);
        adapter = new NoteAdapter(this, selectionState.noteItems,
                selectionState.noteGroups, selectionState.selectedNotes,
                R.layout.note_header,
                R.layout.view_note_item);
        adapter.setListener(noteItemListener);
        itemList.setAdapter(adapter);
        // Restores the list position and checked grid cell from a previous instance, if present.
        if (savedInstanceState != null) {
            listPosition = savedInstanceState.getInt("key_list_position");
        }
        if (savedInstanceState != null && savedInstanceState.containsKey("activated_position")) {
            setActivatedPosition(savedInstanceState.getInt("activated_position"));
        }

        itemList.setOnHeaderClickListener(null);
        itemList.setOnHeaderLongClickListener(null);
        setHasOptionsMenu(false);
        // Shows the selector's dish list rather than the raw list from setData.
        menuAdapter.setItems(selectionState.menuItems);
        menuList.setAdapter(menuAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        menuList.setLayoutManager(layoutManager);
        // Runs last because it refreshes both adapters, which must exist by now.
        selectAll(true);
        return view;

    }

    @Override
    public void onDestroyView() {
        //隐藏键盘
        InputMethodHelper.hideKeyboard(customRequestView.getReqContentEt());
        InputMethodHelper.hideKeyboard(customRequestView.getReqPriceEt());
        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onHeaderClick(AdapterView<?> parent, View view, long id) {
        // Shows the header's text1 label in a toast.
        ToastUtils.showToast("Header " + ((TextView) view.findViewById(android.R.id.text1)).getText() + " was tapped.");

    }

    @Override
    public boolean onHeaderLongClick(AdapterView<?> parent, View view, long id) {
        ToastUtils.showToast("Header " + ((TextView) view.findViewById(android.R.id.text1)).getText() + " was long pressed.");
        // Returning true consumes the long press.
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only a real position is saved; the restore path checks for the key, so its absence means
        // none.
        if (activatedPosition != -1) {
            outState.putInt("activated_position", activatedPosition);
        }
    }

    @SuppressLint("NewApi")
    private void setActivatedPosition(int position) {
        if (position == -1) {
            itemList.setItemChecked(activatedPosition, false);
        } else {
            itemList.setItemChecked(position, true);
        }
        activatedPosition = position;
    }

    public interface SelectionCallback {
        void onSelectionConfirmed(List<MenuItem> menuItems);
    }
}
