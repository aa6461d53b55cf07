package com.raldelor.myd.xiaosan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.raldelor.android.pos.base.PosSession;
import java.util.Collections;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.bizcenter.BizCenterStandIn;
import standin.bizcenter.PrintRoutes;
import standin.printer.PrinterStandIn;
import unnamed.PrintTaskSync;

@RunWith(RobolectricTestRunner.class)
public class PrintingTest {

    private static final JSONArray DISHES = JSON.parseArray("[{fsItemName:'宫保鸡丁',fdSaleQty:2,fsOrderUint:'份',fdSalePrice:38},"
            + "{fsItemName:'可乐',fdSaleQty:1,fsOrderUint:'瓶',fdSalePrice:5}]");

    @Before
    public void printersOff() throws Exception {
        PrinterStandIn.stopAll();
    }

    @Test
    public void kitchenTicketAndReceipt() throws Exception {
        Walk.mainScreen();
        PrinterStandIn kitchen = PrinterStandIn.start("127.0.0.1");
        PrinterStandIn cashier = PrinterStandIn.start("127.0.0.2");
        PrintTaskSync.printTasks(PrintRoutes.kitchenTicket("host-1", "S0001", "1号桌", 2, DISHES, "管理员"), PosSession.getInstance().hostGuid);
        Walk.await(() -> kitchen.jobs().size() == 1);
        System.out.println("RECEIVED " + BizCenterStandIn.received);
        System.out.println("TICKET " + kitchen.jobs());
        PrintTaskSync.printTasks(Collections.singletonList(PrintRoutes.receipt("host-1", "S0001", "1号桌", DISHES,
                JSON.parseArray("[{paymentname:'人民币',fdpaymoney:100,fdReceMoney:81}]"), "管理员")), PosSession.getInstance().hostGuid);
        Walk.await(() -> cashier.jobs().size() == 1);
        System.out.println("RECEIPT " + cashier.jobs());
        System.out.println("RECEIVED " + BizCenterStandIn.received);
    }
}
