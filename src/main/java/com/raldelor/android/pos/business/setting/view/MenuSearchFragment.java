/*
 * Lists the menu items in a grid for picking a dish, filters them by keyword as the user types,
 * and sends the picked item over DriverBus as "searchtable/clickMenuItem". Items arrive through
 * updateItems, which refills allItems on the main thread. The text watcher debounces input through
 * a handler message that starts a SearchQueryTask. That task filters allItems in the background
 * and passes non-empty results to the adapter.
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
import com.raldelor.android.pos.db.business.menu.bean.SellListModel;
import com.raldelor.android.pos.widget.KEditView;
import com.raldelor.android.pos.widget.SKeyboardView;
import com.raldelor.myd.xiaosan.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.DateUtils;
import unnamed.ListUtils;
import unnamed.MenuSearchAdapter;

public class MenuSearchFragment extends BaseFragment {

    private KEditView searchInput;
    private GridView gridView;
    private MenuSearchAdapter adapter;
    private SKeyboardView keyboardView;
    private LinearLayout keyboardLayout;
    private String keyword;
    /**
     * Each message starts a new search task. The watcher only posts what 1, which lets it drop
     * pending ones with removeMessages.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            new SearchQueryTask().execute(new String[0]);
        }
    };
    /**
     * One list object for the fragment's life: updateItems clears and refills it rather than
     * replacing it.
     */
    private List<SellListModel> allItems = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.menu_search_layout, container, false);
        initViews(view);
        bindKeyboard();
        return view;
    }

    /**
     * Refills allItems with the given items, leaving it empty for null or empty input, and reposts
     * itself to the main looper when called from another thread. The adapter check covers a call
     * made before initViews has run; the items are then only held in allItems.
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
            allItems.clear();
            if (!ListUtils.isNullOrEmpty2(items)) {
                allItems.addAll(items);
            }
            if (adapter != null) {
                adapter.setItems(allItems);
            }
        }
    }

    private void initViews(View view) {
        keyboardLayout = (LinearLayout) view.findViewById(R.id.ll_keyboard);
        keyboardView = (SKeyboardView) view.findViewById(R.id.keyboard_view);
        searchInput = (KEditView) view.findViewById(R.id.main_menu_fragment_search_input_edt);
        searchInput.setKeyboards(R.xml.keyboard_number_normal, R.xml.keyboard_english_normal);
        gridView = (GridView) view.findViewById(R.id.gv_menu_detail);
        adapter = new MenuSearchAdapter(getActivity());
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Takes the model from the grid's own adapter at the clicked position, then marks
                // it selected and redraws before sending it. The container fragment's
                // onClickMenuItem receives the call and loads the tables for it.
                SellListModel model = (SellListModel) parent.getAdapter().getItem(position);
                adapter.selectItem(model);
                adapter.notifyDataSetChanged();
                DriverBus.callDriver("searchtable/clickMenuItem", model);
                searchInput.hideKeyboard();
            }
        });
        gridView.setAdapter(adapter);
        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The tag holds the time of the previous change. The first change searches after
                // 600 ms. A change less than 700 ms after the previous one pushes the pending
                // search back to 600 ms from now. A slower change searches at once.
                long curtime = DateUtils.currentMillis();
                if (searchInput.getTag() == null) {

                    //第一次没有数据的时候，强制查询
                    handler.sendEmptyMessageDelayed(1, 600);

                } else if (curtime - (Long) searchInput.getTag() < 700) {

                    //拼命的输入，老子不想执行，所以讲之前的的延迟队列干掉。更新至新的时间，再次延迟执行查询
                    new SearchQueryTask().cancel(true);
                    handler.removeMessages(1);
                    handler.sendEmptyMessageDelayed(1, 600);

                } else {

                    //两次操作时长间隔大于700ms，立即执行查询
                    handler.sendEmptyMessage(1);

                }
                searchInput.setTag(curtime);
                // Trimmed, so blank input counts as empty and the task returns the full list.
                keyword = s.toString().trim();
            }
        });
    }


    private void bindKeyboard() {
        searchInput.bindKeyboardView(keyboardLayout, keyboardView, false);
    }


    class SearchQueryTask extends AsyncTask {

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
                // With no keyword, the allItems list itself is returned.
                return TextUtils.isEmpty(keyword) ? allItems : filterItems(keyword);

            }
            return null;
        }


        protected void showResult(List<SellListModel> result) {
            // An empty result is not shown, so a search with no matches leaves the previous grid
            // contents in place.
            if (result != null && result.size() > 0) {
                adapter.setItems(result);
            }
            super.onPostExecute(result);
        }
    }


    /**
     * Removes all whitespace from the key. It then keeps items with a non-empty help code that
     * contains the key as typed or ignoring case, whose upper-cased first letter contains the
     * upper-cased key, or whose fsItemId contains it. Example: key " zs " becomes "zs" and matches
     * help code "ZSRL" through the upper-cased comparison.
     */
    private List<SellListModel> filterItems(String keyword) {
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
}
