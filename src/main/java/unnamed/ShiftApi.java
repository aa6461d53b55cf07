/*
 * Declares socket routes for shift and dinner-host operations. On the bizsync path these finish
 * the dinner host and change or read the shift; on the ordersync path they query unfinished shifts
 * and perform a shift change. Each method is described only by its SocketRoute path, its response
 * class and its SocketParam names.
 */
package unnamed;

import com.raldelor.android.pos.business.shift.GetUnFinishedShiftResponse;
import com.raldelor.android.pos.business.shift.ShiftResponse;
import com.raldelor.android.pos.connect.business.bind.bean.FinishDinnerHostResponse;
import com.raldelor.android.pos.connect.business.login.ShiftCloseResponse;
import com.raldelor.android.pos.connect.framework.SocketParam;
import com.raldelor.android.pos.connect.framework.SocketRoute;

/**
 * 班次相关Api
 */
public interface ShiftApi {

    /**
     * Takes no arguments and declares FinishDinnerHostResponse as its response.
     */
    @SocketRoute(path = "bizsync/finish_dinner_host", response = FinishDinnerHostResponse.class)
    String finishDinnerHost();

    /**
     * The annotation names differ from the Java names: forceClose is annotated close and
     * forceLogout is annotated forceLogou.
     */
    @SocketRoute(path = "bizsync/changeShift", response = ShiftCloseResponse.class)
    String changeShift(@SocketParam(name = "close") int forceClose, @SocketParam(name = "shiftID") String shiftID,
                       @SocketParam(name = "shiftName") String shiftName, @SocketParam(name = "forceLogou") boolean forceLogout);

    // 获取未结班次
    @SocketRoute(path = "ordersync/unfinish_shift", response = GetUnFinishedShiftResponse.class)
    String getUnfinishedShift(@SocketParam(name = "businessDate") String businessDate);

    // 换班
    @SocketRoute(path = "ordersync/doshift", response = ShiftResponse.class)
    String doShift(@SocketParam(name = "businessDate") String businessDate, @SocketParam(name = "shiftID") String shiftID,
                   @SocketParam(name = "shiftName") String shiftName, @SocketParam(name = "hostId") String hostId,
                   @SocketParam(name = "waiterID") String waiterID, @SocketParam(name = "waiterName") String waiterName,
                   @SocketParam(name = "currentWaiterID") String currentWaiterID,
                   @SocketParam(name = "currentWaiterName") String currentWaiterName,
                   @SocketParam(name = "currentHostID") String currentHostID,
                   @SocketParam(name = "onlyPrint") boolean onlyPrint,
                   @SocketParam(name = "authorizeUserId") String authorizeUserId,
                   @SocketParam(name = "authorizeUsername") String authorizeUsername,
                   @SocketParam(name = "isAuthorize") boolean isAuthorize,
                   @SocketParam(name = "rePrintOrPrePrint") int rePrintOrPrePrint);

    /**
     * Reads the shift with no arguments and shares ShiftCloseResponse with changeShift.
     */
    @SocketRoute(path = "bizsync/getShift", response = ShiftCloseResponse.class)
    String getShift();
}
