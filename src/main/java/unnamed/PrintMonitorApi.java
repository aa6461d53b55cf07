/*
 * Declares socket routes for print monitoring, print tasks, printer status and member receipt
 * printing, under the monitor and ordersync paths. Methods returning String give the raw reply;
 * three methods are void, and notifyAllPrinterStatus is the only one with no response class.
 * updatePrintTask is the only route that sets a timeout (30).
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.pos.component.member.net.model.MemberPrivateModel;
import com.raldelor.android.pos.component.member.net.model.MemberRechargeOrderModel;
import com.raldelor.android.pos.connect.business.bean.GetPrintTaskResponse;
import com.raldelor.android.pos.connect.business.bean.GetUnPrintTaskNoResponse;
import com.raldelor.android.pos.connect.business.bean.UpdatePrintTaskResponse;
import com.raldelor.android.pos.connect.business.order.PreMenuListResponse;
import com.raldelor.android.pos.connect.business.print.GetPrintMonitorDataResponse;
import com.raldelor.android.pos.connect.business.print.GetPrintTaskDBResponse;
import com.raldelor.android.pos.connect.business.print.PrinterMemberResponse;
import com.raldelor.android.pos.connect.business.print.PrinterUpdateStatusResponse;
import com.raldelor.android.pos.connect.framework.SocketParam;
import com.raldelor.android.pos.connect.framework.SocketRoute;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;

import java.util.List;

public interface PrintMonitorApi {

    /**
     * printNo picks the task; the JSON object carries the values to update and is sent under the
     * name contentValuesHashMap.
     */
    @SocketRoute(path = "monitor/updatePrintTask", response = UpdatePrintTaskResponse.class, timeout = 30)
    String updatePrintTask(
            @SocketParam(name = "printNo") int printNo,
            @SocketParam(name = "contentValuesHashMap") JSONObject contentValuesHashMap
    );

    /**
     * 获取打印任务队列
     */
    @SocketRoute(path = "monitor/printMonitorData", response = GetPrintMonitorDataResponse.class)
    String getPrintMonitorData(
            @SocketParam(name = "fiStatus") int fiStatus,
            @SocketParam(name = "businessDate") String businessDate
    );

    /**
     * Sends the recharge order model with the pay type and member name; the reply class is shared
     * with printMemberPrivate.
     */
    @SocketRoute(path = "ordersync/printerMemberCharge", response = PrinterMemberResponse.class)
    String printMemberCharge(
            @SocketParam(name = "orderModel") MemberRechargeOrderModel orderModel,
            @SocketParam(name = "payType") String payType,
            @SocketParam(name = "memberName") String memberName);

    /**
     * Looks up one task by host id, print number and sell number together.
     */
    @SocketRoute(path = "monitor/getPrintTaskDB", response = GetPrintTaskDBResponse.class)
    String getPrintTaskDB(
            @SocketParam(name = "fsHostId") String fsHostId,
            @SocketParam(name = "fiPrintNo") int fiPrintNo,
            @SocketParam(name = "fsSellNo") String fsSellNo
    );

    /**
     * Sends the printer name with three boolean flags in one request.
     */
    @SocketRoute(path = "monitor/printer_update", response = PrinterUpdateStatusResponse.class)
    String updatePrinterStatus(
            @SocketParam(name = "printerName") String printerName,
            @SocketParam(name = "addFailCount") boolean addFailCount,
            @SocketParam(name = "isBackUpPrinter") boolean isBackUpPrinter,
            @SocketParam(name = "resetToOrigin") boolean resetToOrigin);


    /**
     * The Java parameter taskNoList is sent under the name noList.
     */
    @SocketRoute(path = "monitor/getPrintTask", response = GetPrintTaskResponse.class)
    String getPrintTask(
            @SocketParam(name = "noList") List<Integer> taskNoList,
            @SocketParam(name = "hostId") String hostId
    );

    /**
     * The Java parameter currenSectionId is sent as currentSectionID, and fiCustSum goes as a
     * String.
     */
    @SocketRoute(path = "ordersync/premenulist", response = PreMenuListResponse.class)
    String printPreMenuList(
            @SocketParam(name = "tempSelectedMenuList") List<MenuItem> tempSelectedMenuList,
            @SocketParam(name = "originMenuList") List<MenuItem> originMenuList,
            @SocketParam(name = "printUser") String printUser,
            @SocketParam(name = "hostId") String hostId,
            @SocketParam(name = "fsSellNo") String fsSellNo,
            @SocketParam(name = "fsMTableName") String fsMTableName,
            @SocketParam(name = "fiCustSum") String fiCustSum,
            @SocketParam(name = "fsSellDate") String fsSellDate,
            @SocketParam(name = "currentSectionID") String currenSectionId
    );

    /**
     * No response class is given, and the method returns nothing.
     */
    @SocketRoute(path = "monitor/notifyAllPrinterStatus")
    void notifyAllPrinterStatus();

    /**
     * Declares a response class but returns void, so the caller gets no reply value from this
     * call.
     */
    @SocketRoute(path = "ordersync/printerMemberPrivate", response = PrinterMemberResponse.class)
    void printMemberPrivate(@SocketParam(name = "cardNo") String cardNo, @SocketParam(name = "memberPrivilege") MemberPrivateModel privateModel);

    /**
     * Takes no arguments, returns void, and declares GetUnPrintTaskNoResponse as its response
     * class.
     */
    @SocketRoute(path = "monitor/unPrintTask", response = GetUnPrintTaskNoResponse.class)
    void getUnPrintTaskNo();
}
