/*
 * Shows the menu items in a grid and narrows them by a typed keyword. A click is forwarded over
 * DriverBus only when a session lookup for the item's unit code is non-zero. Other code pushes the
 * full list in through updateItems, which applies it on the main thread. Each change in the search
 * box schedules a handler message that starts an AppraiseSearchTask. That task filters allItems in
 * the background and hands the result to the adapter, with keyword and allItems as the state
 * shared between the watcher, the task and filterItems.
 */
package com.raldelor.android.pos.business.setting.view;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.raldelor.android.drivenbus.DriverBus;
import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.db.business.menu.bean.SellListModel;
import com.raldelor.android.pos.widget.KEditView;
import com.raldelor.android.pos.widget.SKeyboardView;
import com.raldelor.myd.xiaosan.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.DateUtils;
import unnamed.ListUtils;
import unnamed.SellListAdapter;

public class MenuAppraiseFragment extends BaseFragment {

    private KEditView searchInput;
    private GridView gridView;
    private SellListAdapter adapter;
    private SKeyboardView keyboardView;
    private LinearLayout keyboardLayout;
    private String keyword;
    /**
     * Every message starts one new search task. The watcher only posts what 1, so it can drop
     * pending ones with removeMessages.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            new AppraiseSearchTask().execute(new String[0]);
        }
    };
    /**
     * updateItems replaces this whole list rather than editing it, and the field is volatile, so a
     * search on a background thread sees a fully built list.
     */
    private volatile List<SellListModel> allItems = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.menu_appraise_fragment_layout, container, false);
        initViews(view);
        bindKeyboard();
        return view;
    }

    /**
     * Can be called from any thread. Off the main looper it reposts itself there, because the
     * adapter may only be notified on the main thread.
     */
    public void refreshList() {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    refreshList();
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Copies the items into a fresh list, which stays empty when items is null or empty, then
     * swaps it into allItems and shows it. A call from another thread is reposted to the main
     * looper first.
     */
    public void updateItems(final List<SellListModel> items) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    updateItems(items);
                }
            });
        } else {
            List<SellListModel> newItems = new ArrayList<>();
            if (!ListUtils.isNullOrEmpty2(items)) {
                newItems.addAll(items);
            }
            allItems = newItems;
            adapter.setItems(allItems);
        }
    }

    private void initViews(View view) {
        searchInput = (KEditView) view.findViewById(R.id.main_menu_fragment_search_input_edt);
        searchInput.setKeyboards(R.xml.keyboard_number_normal, R.xml.keyboard_english_normal);
        gridView = (GridView) view.findViewById(R.id.gv_menu_detail);
        keyboardLayout = (LinearLayout) view.findViewById(R.id.ll_keyboard);
        keyboardView = (SKeyboardView) view.findViewById(R.id.keyboard_view);
        adapter = new SellListAdapter(getActivity());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // Reads from the adapter's current list, so position refers to the filtered
                // results on screen, not to allItems.
                SellListModel model = adapter.getItems().get(position);
                // Items whose unit code gives zero from the session cache are ignored: there is no
                // bus call and the keyboard stays open.
                if (PosSession.getInstance().getCachedInt(model.fiOrderUintCd) != 0) {
                    DriverBus.callDriver("appraisefragment/OnClickItem", adapter.getItems().get(position));
                    searchInput.hideKeyboard();
                }
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The search box tag holds the time of the previous change. Example: with changes
                // at 0, 300 and 1200 ms, the first has no tag and schedules a search at 600. The
                // second comes 300 ms later, so the pending message is removed and a search is set
                // for 900. The third comes 900 ms after the second and searches at once.
                long curtime = DateUtils.currentMillis();
                if (searchInput.getTag() == null) {

                    //第一次没有数据的时候，强制查询
                    handler.sendEmptyMessageDelayed(1, 600);

                } else if (curtime - (Long) searchInput.getTag() < 700) {

                    //拼命的输入，老子不想执行，所以讲之前的的延迟队列干掉。更新至新的时间，再次延迟执行查询
                    new AppraiseSearchTask().cancel(true);
                    handler.removeMessages(1);
                    handler.sendEmptyMessageDelayed(1, 600);

                } else {

                    //两次操作时长间隔大于700ms，立即执行查询
                    handler.sendEmptyMessage(1);

                }

                // Stored after the branch so the next change is compared with this one.
                searchInput.setTag(curtime);

                // Trimmed text that the next search task reads. An all-blank input counts as empty
                // and shows the full list.
                keyword = s.toString().trim();
            }
        });
    }

    private void bindKeyboard() {
        searchInput.bindKeyboardView(keyboardLayout, keyboardView, false);
    }

    /**
     * Raw AsyncTask: params arrive as Object[] and are cast back, and the result list travels to
     * onPostExecute as Object.
     */
    class AppraiseSearchTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            return queryItems((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            showResult((List<SellListModel>) o);
        }

        protected List<SellListModel> queryItems(String... param) {
            if (!isCancelled()) {
                // An empty keyword returns allItems itself, not a filtered copy.
                return TextUtils.isEmpty(keyword) ? allItems : filterItems(keyword);
            }
            return null;
        }


        protected void showResult(List<SellListModel> result) {
            // A null or empty result leaves the adapter untouched, so a keyword with no matches
            // keeps the previous items on screen.
            if (result != null && result.size() > 0) {
                adapter.setItems(result);
            }
            super.onPostExecute(result);
        }
    }


    /**
     * Strips all whitespace from the key, then keeps items whose help code contains it either as
     * typed or ignoring case, or whose fsItemId contains it. Items with an empty help code are
     * always dropped, even if fsItemId would match. Example: help code "gbjd" matches the keys
     * "gb", "GB" and "bj".
     */
    private List<SellListModel> filterItems(String keyword) {
        // Reads allItems once, so a swap by updateItems during the loop does not change the list
        // being scanned.
        List<SellListModel> srcItems = allItems;
        List<SellListModel> result = new ArrayList<>();
        if (keyword != null) {
            String key = keyword.trim().replaceAll("\\s+", "");
            for (int i = 0; i < srcItems.size(); i++) {
                SellListModel item = srcItems.get(i);
                if (!TextUtils.isEmpty(item.fsHelpCode)) {
                    String code = item.fsHelpCode.toUpperCase();
                    String firstChar = String.valueOf(item.fsHelpCode.charAt(0)).toUpperCase();
                    if (item.fsHelpCode.contains(key) || code.contains(key.toUpperCase()) || firstChar.contains(key.toUpperCase())
                            || item.fsItemId.contains(key)) {
                        result.add(item);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Setting the text fires the watcher, which schedules a search with an empty keyword and so
     * shows the full list again when it is non-empty.
     */
    public void clearSearch() {
        searchInput.setText("");
    }
}
