/*
 * Static entry points for the bill-optimisation socket routes. Routes declares each URI, response
 * type and parameter names. Each static method mirrors one route's signature, passes its arguments
 * on unchanged and ignores the String the proxy call returns, so results arrive only through the
 * callback. The callback's type parameter should match the route's response class; the compiler
 * checks only the generic type, not the annotation.
 */
package unnamed;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.connect.business.bill.BillOptLogResponse;
import com.raldelor.android.pos.connect.business.bill.BillOptSummary;
import com.raldelor.android.pos.connect.business.bill.BillOptViewResponse;
import com.raldelor.android.pos.connect.framework.SocketParam;
import com.raldelor.android.pos.connect.framework.SocketRoute;

import java.math.BigDecimal;
import java.util.List;

/**
 * 商家服务(账单优化)：每次调用新建一个绑定回调的代理。
 */
public class BillOptApi {

    /**
     * Socket routes for bill optimisation.
     */
    public interface Routes {
        /**
         * Takes no parameters; the reply is parsed as BillOptViewResponse.
         */
        @SocketRoute(uri = "billOpt/loadView", response = BillOptViewResponse.class)
        String loadBillOptView();

        /**
         * config is sent as one string under the name "config"; the declared response is only the
         * common BaseSocketResponse.
         */
        @SocketRoute(uri = "billOpt/updateSetting", response = BaseSocketResponse.class)
        String updateBillOptSetting(@SocketParam(value = "config") String config);

        /**
         * 按支付方式及比例筛选当日账单
         */
        @SocketRoute(uri = "billOpt/filter", response = BillOptSummary.class)
        String settleByAmount(@SocketParam(value = "operateDate") String operateDate, @SocketParam(value = "payTypeList") List<String> payTypeList,
                              @SocketParam(value = "payType") int payType, @SocketParam(value = "percent") BigDecimal percent);

        /**
         * 上传当日账单(日结)
         */
        @SocketRoute(uri = "billOpt/upload", response = BaseSocketResponse.class)
        String closeBusinessDay(@SocketParam(value = "operateDate") String operateDate);

        /**
         * optType 1 优化, 0 取消优化
         */
        @SocketRoute(uri = "billOpt/optimize", response = BillOptSummary.class)
        String optimizeBills(@SocketParam(value = "operateDate") String operateDate, @SocketParam(value = "billNoList") List<String> billNoList,
                             @SocketParam(value = "optType") int optType, @SocketParam(value = "sellNoList") List<String> sellNoList);

        /**
         * Also called by BillLogService.fetchLogs, which binds the same Routes interface.
         */
        @SocketRoute(uri = "billOpt/uploadLog", response = BillOptLogResponse.class)
        String loadUploadLog();
    }

    public static void loadBillOptView(SocketCallback<BillOptViewResponse> callback) {
        // Nothing is returned to the caller; the view data comes only through callback.
        ApiProxyFactory.createWithCallback(Routes.class, callback).loadBillOptView();
    }

    public static void updateBillOptSetting(String config, SocketCallback<BaseSocketResponse> callback) {
        // The reply carries only base response fields, so callback learns success or failure but
        // gets no updated settings.
        ApiProxyFactory.createWithCallback(Routes.class, callback).updateBillOptSetting(config);
    }

    public static void settleByAmount(String operateDate, List<String> payTypeList, int payType, BigDecimal percent, SocketCallback<BillOptSummary> callback) {
        // percent is passed on as a BigDecimal, so no rounding happens on this side; both the list
        // and the single payType are sent.
        ApiProxyFactory.createWithCallback(Routes.class, callback).settleByAmount(operateDate, payTypeList, payType, percent);
    }

    public static void closeBusinessDay(String operateDate, SocketCallback<BaseSocketResponse> callback) {
        // Sends only operateDate; the reply is a plain BaseSocketResponse.
        ApiProxyFactory.createWithCallback(Routes.class, callback).closeBusinessDay(operateDate);
    }

    public static void optimizeBills(String operateDate, List<String> billNoList, int optType, List<String> sellNoList, SocketCallback<BillOptSummary> callback) {
        // Both lists are sent as separate parameters, billNoList and sellNoList; the reply is the
        // same BillOptSummary type as settleByAmount.
        ApiProxyFactory.createWithCallback(Routes.class, callback).optimizeBills(operateDate, billNoList, optType, sellNoList);
    }
}
