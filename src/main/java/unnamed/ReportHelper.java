/*
 * Fetches and prints reports and drives the dialogs used to pick report parameters. queryReport
 * sends most report paths through the socket ReportApi, caches the returned shift list in
 * shiftList and passes the HTML parameters to the callback; the "report/ab" path instead goes to a
 * separate network request whose JSON data is parsed into a map. printReport asks the server to
 * print a receipt behind a wait dialog, and its listener syncs any returned print numbers as print
 * tasks for this host. The other methods map report paths to titles, show a shift picker, and show
 * a date picker bounded by the business date.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.raldelor.android.base.net.BaseResponse;
import com.raldelor.android.base.net.NetResponse;
import com.raldelor.android.pos.base.BaseActivity;
import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.business.reports.view.ReportShiftDialogFragment;
import com.raldelor.android.pos.component.calendar.CalendarPicker;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.component.member.net.GetReportABRequest;
import com.raldelor.android.pos.component.member.net.GetReportABResponse;
import com.raldelor.android.pos.connect.business.monitor.report.PrintReportReceiptResponse;
import com.raldelor.android.pos.connect.business.monitor.report.QueryReportResponse;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.ShiftDBModel;
import com.raldelor.myd.xiaosan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportHelper {

    /**
     * Cleared and refilled on each successful non-A/B query; left unchanged on failures and on A/B
     * queries.
     */
    public List<ShiftDBModel> shiftList = new ArrayList<>();
    private BaseActivity activity;


    public ReportHelper(BaseActivity activity) {
        this.activity = activity;
    }

    public void queryReport(final String dateBegin, final String dateEnd, final String url, final int shift, final QrCallback<Map<String, Object>> callback) {
        // The shift argument is not used for this path.
        if (TextUtils.equals(url, "report/ab")) {
            //营收A/B表
            queryReportAb(dateBegin, dateEnd, callback);
            return;
        }

        ReportApi reportApi = ApiProxyFactory.createWithCallback(ReportApi.class, new SocketCallback<QueryReportResponse>() {
            @Override
            public void onResponse(SocketResponse<QueryReportResponse> resp) {
                if (resp.code == 0) {
                    shiftList.clear();
                    shiftList.addAll(resp.data.shitList);
                    // On success the callback gets htmlParams as its map; on failure it gets null
                    // data with the server's code and message.
                    callback.onResult(true, 0, resp.message, resp.data.htmlParams);
                } else {
                    callback.onResult(false, resp.code, resp.message, null);
                }
            }
        });
        reportApi.queryReport(dateBegin, dateEnd, url, shift);
    }

    public void queryReportAb(final String sellDateBegin, String sellDateEnd, final QrCallback<Map<String, Object>> callback) {
        GetReportABRequest request = new GetReportABRequest();
        request.sellDateBegin = sellDateBegin;
        request.sellDateEnd = sellDateEnd;
        // The A/B report uses TaskRunner rather than the socket proxy. onSuccess calls back only
        // when the body is a GetReportABResponse, and it passes an empty message.
        TaskRunner.execute(request, new NetCallback() {
            @Override
            public void onSuccess(NetResponse resp) {
                if (resp.responseBody != null && resp.responseBody instanceof GetReportABResponse) {
                    //noinspection unchecked
                    Map<String, Object> paramsMap = JSON.parseObject(((GetReportABResponse) resp.responseBody).data, HashMap.class);
                    callback.onResult(true, 0, "", paramsMap);
                }
            }

            @Override
            public boolean onFail(NetResponse resp) {
                // errno and errmsg are read by casting the body to BaseResponse; a null response
                // or null body produces no callback.
                if (resp != null && resp.responseBody != null) {
                    callback.onResult(false, ((BaseResponse) resp.responseBody).errno, ((BaseResponse) resp.responseBody).errmsg, null);
                }
                return false;
            }
        });


    }


    public void printReport(String dateBegin, String dateEnd, String urlPath, String reportName, Map<String, Object> htmlParams, int quantity) {
        //sokcet请求
        if (activity != null) {
            // The dialog is shown only when an activity exists, matching the guarded dismiss in
            // the response callback.
            ProgressDialogs.show(activity, activity.getStringRes(R.string.message_please_wait));
        }
        ReportApi reportApi = ApiProxyFactory.createWithCallbackAndListener(ReportApi.class, new SocketCallback<PrintReportReceiptResponse>() {
            @Override
            public void onResponse(SocketResponse<PrintReportReceiptResponse> resp) {
                if (activity != null) {
                    ProgressDialogs.dismiss(activity);
                }
                // A toast appears only for a non-zero code with a non-empty message; success is
                // silent apart from dismissing the dialog.
                if (resp != null && resp.code != 0 && !TextUtils.isEmpty(resp.message)) {
                    ToastUtils.showToast(resp.message);
                }
            }
        }, new FailureCallback<PrintReportReceiptResponse>() {
            @Override
            public void onResponse(SocketResponse<PrintReportReceiptResponse> resp) {
                //同步打印任务
                if (resp.data != null && !ListUtils.isNullOrEmpty(resp.data.printNo)) {
                    // When the response data carries a non-empty printNo list, those numbers are
                    // synced together with this POS's hostGuid from the session.
                    String posGuid = PosSession.getInstance().hostGuid;
                    PrintTaskSync.printTasks(resp.data.printNo, posGuid);
                }
            }
        });
        reportApi.printReportReceipt(dateBegin, dateEnd, urlPath, reportName, htmlParams, quantity);
    }


    /**
     * Unknown paths give an empty string; a null urlPath throws NullPointerException, because a
     * switch on a String requires a non-null value.
     */
    public String getReportTitle(String urlPath) {
        String title = "";
        switch (urlPath) {
            case "report/sale":
                title = "日结表";
                break;
            case "report/num":
                title = "销售数量表";
                break;
            case "report/void":
                title = "退菜明细表";
                break;
            case "report/gift":
                title = "赠菜明细表";
                break;
            case "report/discount":
                title = "折扣报表";
                break;
            case "report/maxSaleQuantity":
                title = "最高销售数量表";
                break;
            case "report/maxSalePrice":
                title = "最高销售金额表";
                break;
            case "report/reportDept":
                title = "档口统计表";
                break;
            case "report/ab":
                title = "营业收入表*";
                break;
        }
        return title;
    }


    public void showShiftDialog(List<ShiftDBModel> mShiftList, ResultCallback5<ShiftDBModel> listener) {
        ReportShiftDialogFragment shiftDialogFragment = new ReportShiftDialogFragment();
        shiftDialogFragment.setShifts(mShiftList);
        shiftDialogFragment.setShiftSelectListener(listener);
        // Uses the activity's fragment manager with an empty tag, so activity must be non-null
        // here, unlike in printReport.
        shiftDialogFragment.show(activity.getFragmentManagerCompat(), "");
    }

    public void showDatePicker(View view, String title, final CalendarPicker.DateSelectListener listener) {

        CalendarPicker calendarPicker = new CalendarPicker(activity, view);
        calendarPicker.setTitle(title);
        calendarPicker.setCancelable(true);
        String today = DateUtils.formatNow("yyyy-MM-dd");
        // The picker reaches 30 days back, plus the gap to the business date when it differs from
        // today. For example, if daysBetween returns 2, the minimum is 32 days before today. A
        // negative gap or a parse error counts as 0, which gives 30 days.
        int toBeforeDays = 0;
        if (!TextUtils.equals(PosSession.getInstance().businessDate, today)) {
            try {
                toBeforeDays = DateUtils.daysBetween(PosSession.getInstance().businessDate, today);
            } catch (Exception e) {
                Logger.logError(e);
                toBeforeDays = 0;
            }
            if (toBeforeDays < 0) {
                toBeforeDays = 0;
            }
        }
        toBeforeDays += 30;
        String log = DateShiftUtils.daysBefore(today, toBeforeDays);
        calendarPicker.setMinDate(log);
        calendarPicker.setMaxDate(today);
        calendarPicker.show();
        // The listener is attached after show(); each picked date is passed on unchanged.
        calendarPicker.setOnDateSelectListener(new CalendarPicker.DateSelectListener() {
            @Override
            public void onDateSelected(String date) {
                listener.onDateSelected(date);
            }
        });
    }
}
