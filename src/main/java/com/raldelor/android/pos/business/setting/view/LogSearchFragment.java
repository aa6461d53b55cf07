/*
 * Browses stored business logs page by page and narrows them by table, host, waiter and sell
 * number. logs collects every page loaded so far, and lastLogTime is the paging cursor passed to
 * LogQuery. applyFilter rebuilds the displayed list from logs using the three spinner filters and
 * refreshes the sell-number suggestions. Picking a suggestion narrows whatever rows are currently
 * displayed. Tapping a row opens LogSearchDialogFragment with that row's log text.
 */
package com.raldelor.android.pos.business.setting.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.business.permissions.view.NiceSpinner;
import com.raldelor.android.pos.connect.business.setting.LogSearchParamsResponse;
import com.raldelor.android.pos.widget.TitleBar;
import com.raldelor.myd.xiaosan.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.BaseViewHolder;
import unnamed.ClickThrottle;
import unnamed.LogEntry;
import unnamed.LogQuery;
import unnamed.SearchAdapter;
import unnamed.SelectCallback;
import unnamed.TableCodes;

public class LogSearchFragment extends BaseFragment {

    private BaseRecyclerAdapter<LogEntry> logAdapter;

    private AutoCompleteTextView sellNoInput;

    private NiceSpinner tableSpinner;

    private NiceSpinner hostSpinner;

    private NiceSpinner waiterSpinner;

    private RecyclerView recyclerView;

    /**
     * Paging cursor. It is empty for the first page, then holds the logTime of the last entry of
     * the latest loaded page.
     */
    private String lastLogTime = "";

    /**
     * Current spinner selections. The unconditional string means no filter, and onCreateView sets
     * all three to it before the first applyFilter.
     */
    public String tableFilter = "";
    public String hostFilter = "";
    public String waiterFilter = "";

    /**
     * Every entry loaded so far, in load order. applyFilter only copies from it and never changes
     * it.
     */
    private List<LogEntry> logs = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.log_serarch_layout, container, false);
        tableFilter = getString(R.string.unconditional);
        hostFilter = getString(R.string.unconditional);
        waiterFilter = getString(R.string.unconditional);
        initViews(view);
        // The first page uses the empty cursor. The cursor moves only when a page returns entries,
        // so after an empty page the next load repeats the same query.
        List<LogEntry> newLogs = LogQuery.queryLogsBefore(lastLogTime);
        if (!newLogs.isEmpty()) {
            lastLogTime = newLogs.get(newLogs.size() - 1).logTime;
        }
        logs.addAll(newLogs);
        // initViews must run first, because applyFilter writes to sellNoInput, suggestAdapter and
        // logAdapter.
        applyFilter(tableFilter, hostFilter, waiterFilter);
        return view;
    }

    private SearchAdapter suggestAdapter;

    private void initViews(View view) {
        sellNoInput = (AutoCompleteTextView) view.findViewById(R.id.tvSellNo);
        tableSpinner = (NiceSpinner) view.findViewById(R.id.tvTable);
        hostSpinner = (NiceSpinner) view.findViewById(R.id.tvHost);
        waiterSpinner = (NiceSpinner) view.findViewById(R.id.tvWaiterName);
        initLogAdapter();

        recyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getHostContext()));
        recyclerView.setAdapter(logAdapter);
        ((TextView) view.findViewById(R.id.tvLoadMore)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored whenever ClickThrottle.checkInterval(500) returns false.
                if (ClickThrottle.checkInterval(500)) {
                    // When all three filters are unconditional, the plain paged query is used;
                    // otherwise the filtered query also receives the filters. In both cases the
                    // page is appended to logs and applyFilter filters the whole list again
                    // locally.
                    if (TextUtils.equals(tableFilter, getString(R.string.unconditional))
                            && TextUtils.equals(hostFilter, getString(R.string.unconditional))
                            && TextUtils.equals(waiterFilter, getString(R.string.unconditional))) {
                        List<LogEntry> newLogs = LogQuery.queryLogsBefore(lastLogTime);
                        if (!newLogs.isEmpty()) {
                            lastLogTime = newLogs.get(newLogs.size() - 1).logTime;
                        }
                        logs.addAll(newLogs);
                    } else {
                        List<LogEntry> newLogs = LogQuery.queryLogsFiltered(getBaseActivity(), lastLogTime, tableFilter, hostFilter, waiterFilter);
                        if (!newLogs.isEmpty()) {
                            lastLogTime = newLogs.get(newLogs.size() - 1).logTime;
                        }
                        logs.addAll(newLogs);
                    }
                    applyFilter(tableFilter, hostFilter, waiterFilter);
                }
            }
        });
        // The spinner items come from fetchLogSearchParams. The selection listeners below turn the
        // chosen item into the matching filter string.
        LogQuery.fetchLogSearchParams(new SelectCallback<LogSearchParamsResponse>() {
            @Override
            public void onResult(LogSearchParamsResponse response) {
                tableSpinner.setItems(response.tableNameList);
                hostSpinner.setItems(response.hostIdlList);
                waiterSpinner.setItems(response.waiterNameList);
            }
        });

        // Suggestions appear after one typed character.
        sellNoInput.setThreshold(1);
        suggestAdapter = new SearchAdapter(getBaseActivity());
        sellNoInput.setAdapter(suggestAdapter);
        sellNoInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Narrows the adapter's current items, not logs, so a sell-number pick works on
                // the spinner-filtered rows; the next applyFilter brings the full filtered list
                // back. For example, with rows A (sellNo 1), B (2) and C (1), picking 1 shows A
                // and C.
                String sellNo = (String) parent.getAdapter().getItem(position);
                List<LogEntry> newLogs = new ArrayList<>();
                for (LogEntry logEntry : logAdapter.getItems()) {
                    if (TextUtils.equals(logEntry.sellNo, sellNo)) {
                        newLogs.add(logEntry);
                    }
                }
                logAdapter.setItems(newLogs);
                logAdapter.notifyDataSetChanged();
            }
        });

        tableSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected item's toString becomes the filter, so picking the unconditional
                // entry clears this filter.
                tableFilter = parent.getAdapter().getItem(position).toString();
                applyFilter(tableFilter, hostFilter, waiterFilter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        hostSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                hostFilter = parent.getAdapter().getItem(position).toString();
                applyFilter(tableFilter, hostFilter, waiterFilter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        waiterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                waiterFilter = parent.getAdapter().getItem(position).toString();
                applyFilter(tableFilter, hostFilter, waiterFilter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        TitleBar titleBar = (TitleBar) view.findViewById(R.id.mTitleBar);
        // The title bar and its back action appear only in admin mode; otherwise the bar is
        // hidden.
        if (PosSession.getInstance().isAdminMode()) {
            titleBar.setVisibility(View.VISIBLE);
            titleBar.setTitle(getString(R.string.setting_admin_contronl_msg));
            titleBar.setOnBackClickListener(new TitleBar.ClickListener() {
                @Override
                public void onClick2() {
                    removeSelf();
                }
            });
        } else {
            titleBar.setVisibility(View.GONE);
        }
    }


    /**
     * The parameters shadow the fields of the same names, so the caller decides which values
     * apply. The copy starts with every entry, and each filter the entry fails removes it;
     * removing an entry that is already gone changes nothing, so an entry that fails two filters
     * is dropped once. The table filter compares the table name from TableCodes, not the id. Sell
     * numbers are taken from all of logs, before filtering, and duplicates are kept.
     */
    public void applyFilter(String tableFilter, String hostFilter, String waiterFilter) {
        List<String> sellNos = new ArrayList<>();
        List<LogEntry> newLogs = new ArrayList<>();
        newLogs.addAll(logs);
        if (!logs.isEmpty()) {
            for (LogEntry logEntry : logs) {
                if (!TextUtils.isEmpty(logEntry.sellNo)) {
                    sellNos.add(logEntry.sellNo);
                }
                if (!TextUtils.equals(tableFilter, getString(R.string.unconditional))) {
                    if (!TextUtils.equals(TableCodes.getTableName(logEntry.tableId), tableFilter)) {
                        newLogs.remove(logEntry);
                    }
                }
                if (!TextUtils.equals(hostFilter, getString(R.string.unconditional))) {
                    if (!TextUtils.equals(logEntry.hostId, hostFilter)) {
                        newLogs.remove(logEntry);
                    }
                }
                if (!TextUtils.equals(waiterFilter, getString(R.string.unconditional))) {
                    if (!TextUtils.equals(logEntry.waiterName, waiterFilter)) {
                        newLogs.remove(logEntry);
                    }
                }
            }
        }
        // Clearing the text drops any earlier sell-number pick before the new filtered list is
        // shown.
        sellNoInput.setText("");
        suggestAdapter.setAllItems(sellNos);
        logAdapter.setItems(newLogs);
        logAdapter.notifyDataSetChanged();
    }

    /**
     * 构建Adapter
     */
    private void initLogAdapter() {
        // Each empty field on a row is shown with the "no" string.
        logAdapter = new BaseRecyclerAdapter<LogEntry>(getContext(), R.layout.log_serach_item) {
            @Override
            public boolean onItemClick(View v, LogEntry item, int p) {
                // The dialog gets an empty string instead of null, so its onCreateView can trim
                // it.
                LogSearchDialogFragment newFragment = new LogSearchDialogFragment();
                newFragment.setContent(TextUtils.isEmpty(item.bizLog) ? "" : item.bizLog);
                newFragment.showDialog(getChildFragmentManager(), newFragment.getTag());
                return false;
            }

            @Override
            public void onBindItem(BaseViewHolder helper, LogEntry item, int p) {
                helper.setText4(R.id.tvSellNoItem, TextUtils.isEmpty(item.sellNo) ? getStringRes(R.string.no) : item.sellNo);
                helper.setText4(R.id.tvLogTimeItem, TextUtils.isEmpty(item.logTime) ? getStringRes(R.string.no) : item.logTime);
                helper.setText4(R.id.tvTableNoItem, TextUtils.isEmpty(item.tableId) ? getStringRes(R.string.no) : TableCodes.getTableName(item.tableId));
                helper.setText4(R.id.tvHostIDItem, TextUtils.isEmpty(item.hostId) ? getStringRes(R.string.no) : item.hostId);
                helper.setText4(R.id.tvWaiterNameItem, TextUtils.isEmpty(item.waiterName) ? getStringRes(R.string.no) : item.waiterName);
                helper.setText4(R.id.tvLogContentItem, buildLogContent(item));
            }

            // Returns bizLog, or an empty string when bizLog is null or empty.
            private String buildLogContent(LogEntry logEntry) {
                StringBuilder content = new StringBuilder();
                if (!TextUtils.isEmpty(logEntry.bizLog)) {
                    content.append(logEntry.bizLog);
                }
                return content.toString();
            }
        };

    }

}
