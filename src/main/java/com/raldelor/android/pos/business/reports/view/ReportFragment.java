/*
 * Shows a grid of business reports and renders the chosen one as HTML in a WebView for a start and
 * end business date. Choosing a report in the grid, changing either date or toggling the bill type
 * runs a manager permission check and then loadReport. loadReport queries ReportHelper, adds the
 * shop name, date range and print time to the returned map, and fills an HTML template from the
 * assets with it. The fields selectedReport, reportPath, startDate, endDate, billType and
 * reportData hold the current choice and the last result. The print button reads them later, and
 * it is enabled only after a load returns a non-empty result.
 */
package com.raldelor.android.pos.business.reports.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldelor.android.pos.base.HomeFragment;
import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.component.calendar.CalendarPicker;
import com.raldelor.android.pos.component.dialog.DialogCallback;
import com.raldelor.android.pos.component.dialog.DialogHelper;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.db.business.ShiftDBModel;
import com.raldelor.android.pos.db.business.UserDBModel;
import com.raldelor.myd.xiaosan.R;

import java.io.InputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.AppLog;
import unnamed.AuthCallback;
import unnamed.BaseRecyclerAdapter;
import unnamed.BaseViewHolder;
import unnamed.DateUtils;
import unnamed.FeatureServiceChecker;
import unnamed.ManagerAuthHelper;
import unnamed.QrCallback;
import unnamed.ReportHelper;
import unnamed.ResultCallback5;
import unnamed.TemplateRenderer;
import unnamed.ClickThrottle;
import unnamed.ToastUtils;

/**
 * Acts as its own click listener for the two date labels, the print button and the bill-type icon,
 * and all four clicks go through ClickThrottle.checkInterval(200) first.
 */
public class ReportFragment extends HomeFragment implements View.OnClickListener {

    public static final String TAG = ReportFragment.class.getSimpleName();
    private TextView startDateView;
    private TextView endDateView;
    private WebView reportWebView;
    private TextView printView;
    private TextView remindView;

    private ReportItemAdapter reportAdapter;
    private ReportHelper reportLoader;
    private ReportItem selectedReport;
    private RecyclerView reportRecycler;
    private ImageView billChangeView;
    /**
     * Both dates start at the session business date, so a fresh screen shows a single-day range;
     * onCreate reassigns both from the session so the range matches the business date current at
     * creation.
     */
    public String startDate = PosSession.getInstance().businessDate;
    public String endDate = PosSession.getInstance().businessDate;
    /**
     * Empty until a report is chosen; the date listeners compare it with "" to decide whether to
     * reload, and the print handler shows a toast instead of printing while it is empty.
     */
    public String reportPath = "";
    /**
     * Either 0 or 1; set in initViews from the user's fiBillAuthority, flipped by the bill-change
     * icon, and passed to every query and print call.
     */
    public int billType;
    /**
     * Holds the last successful query result plus the added Shop, Businessdate and SysMode keys;
     * printReport hands this same map on, so a print uses whatever was loaded last.
     */
    private Map<String, Object> reportData = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startDate = PosSession.getInstance().businessDate;
        endDate = PosSession.getInstance().businessDate;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reports, container, false);
        // The helper also holds the shift list and the report titles used by the print and log
        // paths.
        reportLoader = new ReportHelper(getBaseActivity());
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        startDateView = (TextView) view.findViewById(R.id.tv_report_business_date_start);
        endDateView = (TextView) view.findViewById(R.id.tv_report_business_date_end);
        reportWebView = (WebView) view.findViewById(R.id.wv_report_preview);
        printView = (TextView) view.findViewById(R.id.tv_report_print);
        reportRecycler = (RecyclerView) view.findViewById(R.id.mRecyclerView);
        remindView = (TextView) view.findViewById(R.id.tv_report_remind);
        // Three report buttons per row.
        reportRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        reportAdapter = new ReportItemAdapter(getContext(), R.layout.view_report_item);
        reportAdapter.setItems(buildReportList());
        reportRecycler.setAdapter(reportAdapter);
        startDateView.setText(startDate);
        endDateView.setText(endDate);
        startDateView.setOnClickListener(this);
        endDateView.setOnClickListener(this);
        printView.setOnClickListener(this);
        // Print stays disabled until loadReport succeeds with a non-empty result.
        printView.setEnabled(false);
        billChangeView = (ImageView) view.findViewById(R.id.iv_view_reports_bill_change);
        billChangeView.setOnClickListener(this);
        //账单类别为0时才显示账单切换
        if (PosSession.getInstance().currentUser.fiBillAuthority == 0) {
            billChangeView.setVisibility(View.VISIBLE);
            billType = 0;
        } else {
            billChangeView.setVisibility(View.GONE);
            billType = 1;
        }
    }

    /**
     * List order is grid order, and the adapter's selectedPosition indexes into it. Constructor
     * arguments are name, permission code, asset template, query path and drawable, with the
     * template given before the path. Several entries share the permission code "R04". In retail
     * mode the department, WeChat, net-order and ab entries are skipped, and the ab entry also
     * needs user id "admin" or "99999" plus FeatureServiceChecker.isService1002Enabled().
     */
    public ArrayList<ReportItem> buildReportList() {
        ArrayList<ReportItem> reports = new ArrayList<>();
        reports.add(new ReportItem(getString(R.string.report_daily_sale_report), "R01", "report_sale.html", "report/sale", R.drawable.sl_report_daily));
        reports.add(new ReportItem(getString(R.string.report_num_report), "R03", "report_num.html", "report/num", R.drawable.sl_report_sale));
        reports.add(new ReportItem(getString(R.string.report_void_report), "R10", "report_void.html", "report/void", R.drawable.sl_report_void));
        reports.add(new ReportItem(getString(R.string.report_gift_report), "R11", "report_gift.html", "report/gift", R.drawable.sl_report_gift));
        reports.add(new ReportItem(getString(R.string.report_maxsalequantity_report), "R07", "report_maxSaleQuantity.html", "report/maxSaleQuantity", R.drawable.sl_report_sale));
        reports.add(new ReportItem(getString(R.string.report_maxsaleprice), "R06", "report_maxSalePrice.html", "report/maxSalePrice", R.drawable.sl_report_sale));
        reports.add(new ReportItem(getString(R.string.report_reporttime_report), "R08", "report_reportTime.html", "report/reportTime", R.drawable.sl_report_sale));
        reports.add(new ReportItem(getString(R.string.report_check_by_day), "CheckoutStatis", "report_check_by_day.html", "report/checkByDay", R.drawable.sl_report_sale));
        if (!PosSession.getInstance().isRetailMode()) {
            reports.add(new ReportItem(getString(R.string.message_reprtdept), "R04", "report_reportDept.html", "report/reportDept", R.drawable.sl_report_sale));
            reports.add(new ReportItem(getString(R.string.report_wechat_report), "R04", "wechat_report.html", "report/wechat", R.drawable.sl_report_sale));
            reports.add(new ReportItem(getString(R.string.report_wechat_netorder), "R04", "report_netorder.html", "report/netorder", R.drawable.sl_report_sale));
            if ((TextUtils.equals(PosSession.getInstance().currentUser.fsUserId, "admin") || TextUtils.equals(PosSession.getInstance().currentUser.fsUserId, "99999"))
                    && FeatureServiceChecker.isService1002Enabled()
                    ) {
                reports.add(new ReportItem(getString(R.string.report_ab_report), "R04", "report_ab.html", "report/ab", R.drawable.sl_report_sale));
            }
        }
        reports.add(new ReportItem(getString(R.string.report_wechat_fastfood), "R04", "report_wechat_fastfood.html", "report/wechatfastfood", R.drawable.sl_report_sale));
        reports.add(new ReportItem(getString(R.string.report_discount_report), "R16", "report_discount.html", "report/discount", R.drawable.sl_report_sale));
        return reports;
    }

    /**
     * Used when the dates or the bill type change. It records the item and path at once, before
     * the permission check, and loads only from the onAuthorized callback, whose result and
     * message are not inspected here. With no report chosen yet, selectedReport is null and
     * nothing happens.
     */
    public void selectReport(final ReportItem item) {
        if (item != null) {
            selectedReport = item;
            reportPath = item.path;

            ManagerAuthHelper.checkPermission(
                    getBaseActivity(),
                    PosSession.getInstance().currentUser,
                    item.code,
                    "report",
                    new AuthCallback() {
                        @Override
                        public void onAuthorized(int result, String errorMsg, UserDBModel userDBModel) {
                            loadReport(item);
                        }
                    }
            );
        }
    }

    private void loadReport(final ReportItem item) {
        // The dialog is dismissed at the top of the callback, so it closes in every branch,
        // including when the fragment is no longer visible.
        ProgressDialogs.show(this);
        reportLoader.queryReport(startDate, endDate, item.path, billType, new QrCallback<Map<String, Object>>() {
            @Override
            public void onResult(boolean isSuc, int code, String msg, Map<String, Object> data) {
                ProgressDialogs.dismiss(ReportFragment.this);
                // When the fragment is hidden, the result is dropped before any view is touched,
                // and reportData keeps its previous contents.
                if (!isVisible()) {
                    return;
                }
                if (isSuc) {
                    // The map is cleared and refilled rather than replaced, so printReport later
                    // passes the same instance.
                    reportData.clear();
                    reportData.putAll(data);
                    // An empty result hides the preview and disables print but leaves the remind
                    // text from any earlier load.
                    if (reportData.size() > 0) {
                        remindView.setText(getString(R.string.report_statistics_data_time) + DateUtils.formatCurrent("yyyy-MM-dd HH:mm:ss"));
                        reportData.put("Shop", PosSession.getInstance().shopModel.fsShopName);
                        // Equal dates give just startDate; otherwise the two dates are joined with
                        // "~~", for example A and B become "A~~B".
                        reportData.put("Businessdate", TextUtils.equals(startDate, endDate) ? startDate : startDate + "~~" + endDate);
                        // PrintTime sits inside a nested SysMode map, so templates reach it one
                        // level down.
                        Map<String, String> sysData = new HashMap<>();
                        sysData.put("PrintTime", DateUtils.now());
                        reportData.put("SysMode", sysData);
                        // If the asset cannot be read, readAsset returns an empty string and the
                        // renderer gets an empty template.
                        String html = readAsset(item.htmlFile);
                        // The raw HashMap cast holds because reportData is only ever the HashMap
                        // created at its declaration.
                        TemplateRenderer renderer = new TemplateRenderer().setTemplate(html).setData((HashMap) reportData);
                        String htmlContent = renderer.render();
                        reportWebView.setVisibility(View.VISIBLE);
                        // The content is passed as-is with no base URL; the utf-8 encoding keeps
                        // non-ASCII text readable.
                        reportWebView.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null);
                        printView.setEnabled(true);
                        // The log entry records the report title and the start date only.
                        AppLog.writeLog("查看营业报表数据->" + reportLoader.getReportTitle(reportPath) + "--" + startDate, "", "", "8000", "");
                    } else {
                        reportWebView.setVisibility(View.INVISIBLE);
                        printView.setEnabled(false);
                    }
                } else {
                    // On failure the previous preview stays visible, but printing is disabled and
                    // the message is shown as a toast.
                    printView.setEnabled(false);
                    ToastUtils.showToast(msg);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Clicks that ClickThrottle rejects are ignored entirely.
        if (ClickThrottle.checkInterval(200)) {
            switch (v.getId()) {
                case R.id.tv_report_business_date_start:
                    // The picker opens on the current start date.
                    reportLoader.showDatePicker(getView(), startDate, new CalendarPicker.DateSelectListener() {
                        @Override
                        public void onDateSelected(String datetime) {
                            try {
                                // daysBetween(new start, end) must be zero or more, so a start
                                // equal to the end is accepted and only a start after the end is
                                // rejected. After a valid change, the chosen report, if any, is
                                // reloaded with a fresh permission check.
                                if (DateUtils.daysBetween(datetime, endDate) >= 0) {
                                    startDate = datetime;
                                    startDateView.setText(datetime);
                                    if (!TextUtils.equals(reportPath, "")) {
                                        selectReport(selectedReport);
                                    }
                                } else {
                                    ToastUtils.showToast("选择的起始营业日期必须小于截止营业日期");
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
                case R.id.tv_report_business_date_end:
                    reportLoader.showDatePicker(getView(), endDate, new CalendarPicker.DateSelectListener() {
                        @Override
                        public void onDateSelected(String datetime) {
                            try {
                                // The same rule from the other side: the new end may equal the
                                // start but may not come before it.
                                if (DateUtils.daysBetween(startDate, datetime) >= 0) {
                                    endDate = datetime;
                                    endDateView.setText(datetime);
                                    if (!TextUtils.equals(reportPath, "")) {
                                        selectReport(selectedReport);
                                    }
                                } else {
                                    ToastUtils.showToast("选择的起始营业日期必须小于截止营业日期");
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
                case R.id.tv_report_print:
                    // Printing needs a chosen report and asks again for permission with its code;
                    // the empty checks inside cover a path or date that was never set.
                    if (selectedReport != null) {
                        ManagerAuthHelper.checkPermission(getBaseActivity(), PosSession.getInstance().currentUser, selectedReport.code, "report", new AuthCallback() {
                            @Override
                            public void onAuthorized(int authResult, String retMsg, UserDBModel userDBModel) {
                                if (TextUtils.isEmpty(reportPath) || TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)) {
                                    ToastUtils.showToast(R.string.report_not_reportinfo);
                                    return;
                                }
                                if (TextUtils.equals(reportPath, "report/sale") && (TextUtils.equals(startDate, endDate) && TextUtils.equals(endDate, PosSession.getInstance().businessDate))) {
                                    //只有查看当前营业日的销售报表才需要选择班别
                                    reportLoader.showShiftDialog(reportLoader.shiftList, new ResultCallback5<ShiftDBModel>() {
                                        @Override
                                        public void onResult(ShiftDBModel shiftDBModel) {
                                            // The chosen shift's fsShiftId becomes the shift
                                            // argument, while the other branch below passes an
                                            // empty string.
                                            printReport(startDate, endDate, shiftDBModel.fsShiftId, reportPath);
                                        }
                                    });
                                } else {
                                    printReport(startDate, endDate, "", reportPath);
                                }

                            }
                        });

                    }
                    break;
                //修改了账单班别
                case R.id.iv_view_reports_bill_change:
                    // Flips between 0 and 1, swaps the icon, and reloads the chosen report under
                    // the new type; before any report is chosen the reload does nothing because
                    // selectedReport is null.
                    billType = billType == 0 ? 1 : 0;
                    if (billType == 0) {
                        billChangeView.setImageResource(R.drawable.ic_bill_a_gray);
                    } else {
                        billChangeView.setImageResource(R.drawable.ic_bill_b_gray);
                    }
                    selectReport(selectedReport);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The parameters hide the fields of the same names. The log line reads the fields through
     * ReportFragment.this, while the print call uses the values captured when the dialog opened
     * and reportData as it stands when the user confirms.
     */
    private void printReport(final String startDate, final String endDate, final String shiftId, final String path) {
        DialogHelper.showMessageResWithCallback(getBaseActivity(), R.string.report_sure_print_report, new DialogCallback() {
            @Override
            public void onClick() {
                AppLog.writeLog("打印营业报表数据->" + reportLoader.getReportTitle(reportPath) + "-起始营业日期-" + ReportFragment.this.startDate + "---结束营业日期-" + ReportFragment.this.endDate, "", "", "8000", "");
                reportLoader.printReport(startDate, endDate, shiftId, path, reportData, billType);
            }
        });

    }

    /**
     * Reads the asset into one buffer sized by available() and decodes it as UTF-8; any exception
     * is printed and the result is the empty string.
     */
    public String readAsset(String fileName) {
        String result = "";
        try {
            InputStream is = getHostContext().getAssets().open(fileName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            result = new String(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * One grid entry: code is the permission code for ManagerAuthHelper, path is the query and
     * print path, and htmlFile is the asset template name.
     */
    static class ReportItem {
        public String name;
        public String code;
        public String path;
        public String htmlFile;
        public int iconRes;

        public ReportItem(String name, String code, String htmlFile, String path, int iconRes) {
            this.name = name;
            this.code = code;
            this.htmlFile = htmlFile;
            this.path = path;
            this.iconRes = iconRes;
        }
    }

    private class ReportItemAdapter extends BaseRecyclerAdapter<ReportItem> {

        /**
         * Position of the highlighted cell; -1 means no cell is highlighted.
         */
        public int selectedPosition = -1;

        public ReportItemAdapter(Context context, int layout) {
            super(context, layout);
        }

        /**
         * Unlike selectReport, this sets the selection and the highlight only inside the
         * authorization callback, after loadReport has started. notifyChanged redraws the grid so
         * that onBindItem moves the selected state. Returns false in every case.
         */
        @Override
        public boolean onItemClick(View v, final ReportItem data, final int position) {
            ManagerAuthHelper.checkPermission(
                    getBaseActivity(),
                    PosSession.getInstance().currentUser,
                    data.code,
                    "report",
                    new AuthCallback() {
                        @Override
                        public void onAuthorized(int result, String errorMsg, UserDBModel userDBModel) {
                            selectedReport = data;
                            reportPath = data.path;
                            loadReport(data);
                            reportAdapter.selectedPosition = position;
                            reportAdapter.notifyChanged();
                        }
                    }
            );

            return false;
        }

        @Override
        public void onBindItem(BaseViewHolder holder, ReportItem data, final int position) {

            Button rootView = (Button) holder.getRootView();

            // Reads selectedPosition through the outer reportAdapter field, which initViews set to
            // this same adapter instance.
            if (position == reportAdapter.selectedPosition) {
                rootView.setSelected(true);
            } else {
                rootView.setSelected(false);
            }
            rootView.setText(data.name);
            rootView.setBackgroundResource(data.iconRes);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // reportWebView is only assigned in initViews, so these checks guard lifecycle calls made
        // before the view exists.
        if (reportWebView != null) {
            reportWebView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (reportWebView != null) {
            reportWebView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the WebView from its parent before clearing its children and calling destroy,
        // which releases it when the fragment itself is destroyed.
        if (reportWebView != null) {
            ViewGroup parent = (ViewGroup) reportWebView.getParent();
            if (parent != null) {
                parent.removeView(reportWebView);
            }
            reportWebView.removeAllViews();
            reportWebView.destroy();
        }
    }
}
