/*
 * Shows the print tasks of one business date in a list, filtered by a status tab (all, failed or
 * succeeded) and optionally by table number, and lets the user reprint a task or view its detail.
 * Each tab or date change sets statusFilter and selectedDate, clears the table filter and calls
 * presenter.loadTasks. The results come back through showTasks. Selecting a table filters the
 * stored allTasks through presenter.filterTasks instead of reloading. The fragment registers on
 * DriverBus as module "printmonitor", so the bus method resetPrinter can trigger presenter.reload
 * from outside.
 */
package com.raldelor.android.pos.business.print.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.raldelor.android.drivenbus.DriverBus;
import com.raldelor.android.drivenbus.DriverModule;
import com.raldelor.android.pos.base.BaseActivity2;
import com.raldelor.android.pos.base.HomeFragment;
import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.business.permissions.view.NiceSpinner;
import com.raldelor.android.pos.business.setting.view.PrinterDealDialogFragment;
import com.raldelor.android.pos.component.calendar.CalendarPicker;
import com.raldelor.android.pos.component.dialog.DialogHelper;
import com.raldelor.android.posmodel.print.PrintTaskDBModel;
import com.raldelor.myd.xiaosan.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AssetUtils;
import unnamed.BaseRecyclerAdapter;
import unnamed.BaseViewHolder;
import unnamed.BusMethod;
import unnamed.ClickThrottle;
import unnamed.DateUtils;
import unnamed.DeviceRegistry;
import unnamed.LogHelper;
import unnamed.PrintMonitorContract;
import unnamed.PrintMonitorPresenterImpl;
import unnamed.ReprintController;

/**
 * 打印监控
 */
public class PrintMonitorFragment extends HomeFragment implements DriverModule, PrintMonitorContract.PrintMonitorView {
    /**
     * Anchor view that the calendar picker is attached to when the date label is tapped.
     */
    private View rootView;
    private TextView printAllView;
    private TextView printFailView;
    private TextView printSuccessView;
    private TextView backupPrinterCountView;
    private RecyclerView listContainer;
    private BaseRecyclerAdapter<PrintTaskDBModel> taskAdapter;
    /**
     * Status code passed to loadTasks: 0 for all, 3 for failed, 4 for succeeded. It starts at 3,
     * so the failed tab is the default.
     */
    private int statusFilter;
    /**
     * Date string shown in selectTimeView and passed to every loadTasks call. It starts as the
     * session's business date and is replaced by the calendar picker.
     */
    private String selectedDate = "";
    private TextView selectTimeView;
    private NiceSpinner tableNoSpinner;
    /**
     * Table number last picked in the spinner. It is reset to "" on every tab or date change, so a
     * new load always starts unfiltered by table.
     */
    private String selectedTableNo = "";
    /**
     * Unfiltered task list from the last showTasks call whose backup flag was true. Table
     * filtering always starts from this list, so picking a second table does not narrow the first
     * table's result.
     */
    public List<PrintTaskDBModel> allTasks = new ArrayList<>();
    private PrintMonitorContract.PrintMonitorPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Retail mode selects a different layout and also switches tab and button styling in
        // updateTabState and onBindItem.
        final View view = inflater.inflate(PosSession.getInstance().isRetailMode() ?
                R.layout.air_print_listbox_layout : R.layout.print_listbox_layout, container, false);
        // Registering on DriverBus is what makes resetPrinter reachable under the module name
        // returned by getModuleName.
        DriverBus.register(this);
        // The presenter is not kept from this expression. The presenter field is assigned only
        // through setPresenter, and setupContent below relies on it being set by then.
        new PrintMonitorPresenterImpl(this);
        // Views must be bound before listeners and content are set up, because both use these
        // fields directly.
        bindViews(view);
        bindListeners();
        setupContent();
        return view;
    }

    private void bindViews(View view) {
        rootView = view.findViewById(R.id.root_printer);
        selectTimeView = (TextView) view.findViewById(R.id.tv_print_select_time);
        printAllView = view.findViewById(R.id.tv_print_all);
        printFailView = view.findViewById(R.id.tv_print_fail);
        printSuccessView = view.findViewById(R.id.tv_print_success);
        backupPrinterCountView = view.findViewById(R.id.back_up_printer_count);
        listContainer = view.findViewById(R.id.printer_listbox_info_container);
        tableNoSpinner = view.findViewById(R.id.tvTableNo);
    }

    private void bindListeners() {
        printAllView.setOnClickListener(tabClickListener);
        printFailView.setOnClickListener(tabClickListener);
        printSuccessView.setOnClickListener(tabClickListener);
        backupPrinterCountView.setOnClickListener(tabClickListener);
        selectTimeView.setOnClickListener(tabClickListener);
    }

    private void setupContent() {
        selectedDate = PosSession.getInstance().businessDate;
        // Default filter 3 (failed), matching the failed tab highlighted just below.
        statusFilter = 3;
        selectedDate = PosSession.getInstance().businessDate;
        selectedTableNo = "";
        selectTimeView.setText(selectedDate);
        updateTabState(false, true, false);
        createTaskAdapter();
        listContainer.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
        listContainer.setAdapter(taskAdapter);
        // 主机类型为 13 时不显示桌号筛选
        if (DeviceRegistry.getRegistryEntry(PosSession.getInstance().shopGuid,
                PosSession.getInstance().hostGuid).fiHostCls != 13) {
            tableNoSpinner.setItems(presenter.getTableNames());
            tableNoSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The selected item's toString is used as the table number, and the filter is
                    // applied to the whole of allTasks rather than the list currently shown.
                    selectedTableNo = parent.getAdapter().getItem(position).toString();
                    presenter.filterTasks(allTasks, selectedTableNo);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } else {
            tableNoSpinner.setVisibility(View.GONE);
        }
        // The initial load uses the failed filter and the business date set above.
        presenter.loadTasks(statusFilter, selectedDate);
        presenter.reload();
    }

    /**
     * Builds the list adapter. The reprint and detail buttons in every row share one click
     * listener, which recovers the row's task from the view's tag.
     */
    public void createTaskAdapter() {
        taskAdapter = new BaseRecyclerAdapter<PrintTaskDBModel>(getContext(), R.layout.print_listbox_item) {
            View.OnClickListener itemClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps arriving within the throttle interval are ignored, so a double tap does
                    // not reprint twice or open two dialogs.
                    if (ClickThrottle.checkInterval()) {
                        switch (v.getId()) {
                            case R.id.tv_print_item_make:
                                PrintTaskDBModel task = (PrintTaskDBModel) v.getTag();
                                ReprintController controller = new ReprintController();
                                controller.reprint(getBaseActivity(), task);
                                break;
                            case R.id.tv_print_item_detail:
                                PrintTaskDBModel printTask = (PrintTaskDBModel) v.getTag();
                                PrintTaskDetailDialog detailDialog = new PrintTaskDetailDialog();
                                // The details are loaded before the dialog is shown, because the
                                // dialog's adapter reads the list only when its view is created.
                                detailDialog.loadDetails(printTask.fsTaskDetail);
                                DialogHelper.showFragment(getBaseActivity(), detailDialog, "");
                        }
                    }
                }
            };

            @Override
            public boolean onItemClick(View view, PrintTaskDBModel task, int position) {
                // Returns false, so whole-row taps are not handled here; only the two buttons
                // react.
                return false;
            }

            @Override
            public void onBindItem(BaseViewHolder holder, PrintTaskDBModel task, int i) {
                // Status codes: 1 waiting, 3 failed, 4 succeeded, 8 overdue. Any other value
                // leaves the status text empty.
                int status = task.fiStatus;
                String statusStr = "";
                if (status == 1) {
                    statusStr = getStringRes(R.string.printer_wait);
                } else if (status == 3) {
                    statusStr = getStringRes(R.string.fail);
                } else if (status == 4) {
                    statusStr = getStringRes(R.string.success);
                } else if (status == 8) {
                    statusStr = getStringRes(R.string.overdue);
                }
                // Failed rows (status 3) put every text cell into the selected state, so the row's
                // selectable styling marks them apart from other rows.
                holder.findView(R.id.tv_print_item_table_name).setSelected(status == 3);
                holder.findView(R.id.tv_print_item_status).setSelected(status == 3);
                holder.findView(R.id.tv_print_item_type).setSelected(status == 3);
                holder.findView(R.id.tv_print_item_dept).setSelected(status == 3);
                holder.findView(R.id.tv_print_item_printer).setSelected(status == 3);
                holder.findView(R.id.tv_print_item_time).setSelected(status == 3);
                holder.setText(R.id.tv_print_item_table_name, task.fsOtherNo);
                holder.setText(R.id.tv_print_item_status, statusStr);
                holder.setText(R.id.tv_print_item_type, task.fsReportName);
                holder.setText(R.id.tv_print_item_dept, task.fsDeptName);
                // Tasks with is_backup_printer equal to 1 get "(备用)" appended to the printer name.
                holder.setText(R.id.tv_print_item_printer, task.is_backup_printer == 1 ? (task.fsPrinterName + "(备用)") : task.fsPrinterName);
                // The creation time is cut down to hours and minutes, e.g. a time part of 14:05:09
                // is shown as 14:05.
                holder.setText(R.id.tv_print_item_time, DateUtils.convertDateFormat(task.fsCreateTime, "yyyy-MM-dd HH:mm:ss", "HH:mm"));
                // 是否显示重打按钮
                TextView tvMake = (TextView) holder.findView(R.id.tv_print_item_make);
                TextView tvDetail = (TextView) holder.findView(R.id.tv_print_item_detail);
                // Hiding first is needed because view holders are recycled; without it, a row
                // whose template is missing would keep the visible reprint button of an earlier
                // row.
                tvMake.setVisibility(View.INVISIBLE);
                // The asset name comes from the task uri with slashes replaced, e.g. uri "a/b"
                // gives "a_b.html". Reprint is offered only when that asset reads as non-empty
                // text.
                String templatePath = String.format("%s.html", task.uri.replace("/", "_"));
                String tempate = AssetUtils.readAssetText(getContext(), templatePath);
                if (!TextUtils.isEmpty(tempate)) {
                    // Even with a template, reprint is visible only for tasks whose fsDate equals
                    // the current business date.
                    tvMake.setVisibility(TextUtils.equals(PosSession.getInstance().businessDate, task.fsDate) ? View.VISIBLE : View.INVISIBLE);
                    tvMake.setText(task.fsReportName.contains(getContext().getString(R.string.printer_make_order)) ?
                            getStringRes(R.string.printer_make_order_reappear) + getStringRes(R.string.printer_make_order) :
                            String.format("重打%s", task.fsReportName));
                    // The tag ties the button to this row's task for the shared click listener.
                    tvMake.setTag(task);
                    tvMake.setOnClickListener(itemClickListener);
                }
                tvDetail.setTag(task);
                tvDetail.setOnClickListener(itemClickListener);
                // In retail mode both row buttons switch to the darker text color and the outlined
                // background.
                if (PosSession.getInstance().isRetailMode()) {
                    tvMake.setTextColor(getResources().getColor(R.color.color_4c4c4c));
                    tvMake.setBackgroundResource(R.drawable.air_bg_cubic_whole_black);
                    tvDetail.setTextColor(getResources().getColor(R.color.color_4c4c4c));
                    tvDetail.setBackgroundResource(R.drawable.air_bg_cubic_whole_black);
                }
            }
        };
    }


    @Override
    public void setPresenter(PrintMonitorContract.PrintMonitorPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public BaseActivity2 getViewHost() {
        return PrintMonitorFragment.this;
    }

    /**
     * In retail mode, all three tabs are first reset to default colors, then only the first true
     * flag (checked in the order all, failed, succeeded) is highlighted. Otherwise each tab's
     * selected state follows its flag. Either way the table filter and spinner are reset to index
     * 0.
     */
    public void updateTabState(boolean allState, boolean failState, boolean successState) {
        if (PosSession.getInstance().isRetailMode()) {
            printAllView.setTextColor(getResources().getColor(R.color.color_4c4c4c));
            printFailView.setTextColor(getResources().getColor(R.color.color_4c4c4c));
            printSuccessView.setTextColor(getResources().getColor(R.color.color_4c4c4c));
            // Transparent backgrounds clear the highlight left by a previously active tab.
            printAllView.setBackgroundColor(0x00000000);
            printFailView.setBackgroundColor(0x00000000);
            printSuccessView.setBackgroundColor(0x00000000);
            if (allState) {
                printAllView.setTextColor(getResources().getColor(R.color.system_red));
                printAllView.setBackgroundResource(R.drawable.view_air_printmonitor_tabbg);
            } else if (failState) {
                printFailView.setTextColor(getResources().getColor(R.color.system_red));
                printFailView.setBackgroundResource(R.drawable.view_air_printmonitor_tabbg);
            } else if (successState) {
                printSuccessView.setTextColor(getResources().getColor(R.color.system_red));
                printSuccessView.setBackgroundResource(R.drawable.view_air_printmonitor_tabbg);
            }
        } else {
            printAllView.setSelected(allState);
            printFailView.setSelected(failState);
            printSuccessView.setSelected(successState);
        }
        selectedTableNo = "";
        tableNoSpinner.setSelectedIndex(0);
    }

    /**
     * Handles the three status tabs, the backup printer count label and the date label.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (ClickThrottle.checkInterval()) {
                switch (view.getId()) {
                    case R.id.tv_print_all:
                        LogHelper.writeLog("1406", "打印监控 点击了打印全部标签");
                        // Each tab sets its filter and reloads with the current selectedDate.
                        // updateTabState also clears the table filter.
                        statusFilter = 0;
                        updateTabState(true, false, false);
                        presenter.loadTasks(statusFilter, selectedDate);
                        break;
                    case R.id.tv_print_fail:
                        LogHelper.writeLog("1406", "打印监控 点击了打印失败标签");
                        statusFilter = 3;
                        updateTabState(false, true, false);
                        presenter.loadTasks(statusFilter, selectedDate);
                        break;
                    case R.id.tv_print_success:
                        LogHelper.writeLog("1406", "打印监控 点击了打印成功标签");
                        statusFilter = 4;
                        updateTabState(false, false, true);
                        presenter.loadTasks(statusFilter, selectedDate);
                        break;
                    case R.id.back_up_printer_count:
                        LogHelper.writeLog("1406", "打印监控 点击了备用打印机");
                        // The backup printer label opens a dialog instead of changing the list
                        // filter.
                        PrinterDealDialogFragment printFailDialogFragment = new PrinterDealDialogFragment();
                        printFailDialogFragment.setJumpFrom(0);
                        printFailDialogFragment.showDialog(getChildFragmentManager(), "");
                        break;
                    case R.id.tv_print_select_time:
                        CalendarPicker calendarPicker = new CalendarPicker(getBaseActivity(), rootView);
                        // The picker opens on the device's current date, not on selectedDate.
                        calendarPicker.setDefaultDate(DateUtils.formatNow("yyyy-MM-dd"));
                        calendarPicker.show();
                        calendarPicker.setDateSelectListener(new CalendarPicker.DateSelectListener() {
                            @Override
                            public void onDateSelected(String dateString) {
                                selectTimeView.setText(dateString);
                                selectedDate = dateString;
                                // A new date keeps the current status filter but clears the table
                                // filter before reloading.
                                selectedTableNo = "";
                                tableNoSpinner.setSelectedIndex(0);
                                presenter.loadTasks(statusFilter, selectedDate);
                            }
                        });
                        break;
                }
            }
        }
    };

    @Override
    public void showTasks(List<PrintTaskDBModel> printTaskDBModelList, boolean backup) {
        // A backup of true means a full load: the list is kept in allTasks for later table
        // filtering and shown. False shows a filtered result without overwriting allTasks.
        if (backup) {
            allTasks.clear();
            allTasks.addAll(printTaskDBModelList);
            taskAdapter.setItems(allTasks);
        } else {
            taskAdapter.setItems(printTaskDBModelList);
        }
        // setItems alone is followed by refresh here so the list redraws with the new items.
        taskAdapter.refresh();
    }

    @Override
    public void showBackupCount(int count) {
        // A positive count shows the count followed by the resource text, e.g. 2 gives "2" plus
        // that text. Zero or less hides the label with INVISIBLE, which keeps its layout space.
        if (count > 0) {
            backupPrinterCountView.setText(count + getString(R.string.printer_backup_startup));
            backupPrinterCountView.setVisibility(View.VISIBLE);
        } else {
            backupPrinterCountView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Presenter errors are ignored, and nothing is shown to the user.
     */
    @Override
    public void onError(String errMsg) {
    }

    @Override
    public String getModuleName() {
        // This name must match the "printmonitor/" prefix used in the BusMethod names below for
        // DriverBus to route to this fragment.
        return "printmonitor";
    }

    /**
     * Called through DriverBus, not directly, and it delegates entirely to presenter.reload.
     */
    @BusMethod(name = "printmonitor/resetPrinter")
    public void resetPrinter() {
        presenter.reload();
    }

    @Override
    public void onRefresh() {

    }
}
