package com.raldelor.myd.xiaosan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android_serialport_api.SerialPort;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.raldelor.android.pos.air.business.setting.AirSettingActivity;
import com.raldelor.android.pos.base.AppInitializer;
import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.business.print.view.PrintTaskDetailDialog;
import com.raldelor.android.pos.business.print.view.PrintTaskMakeSingleFragment;
import com.raldelor.android.pos.component.dialog.ExecuteDialogFragment;
import com.raldelor.android.posmodel.print.PrintConnector;
import com.raldelor.android.sqlite.base.SqliteQuery;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import standin.bizcenter.BizCenterStandIn;
import standin.bizcenter.PrintRoutes;
import standin.push.LocalPushStandIn;
import standin.printer.PrinterStandIn;
import unnamed.BackupStore;
import unnamed.DeviceManager;
import unnamed.PortScanThread;
import unnamed.SerialPortPrinter;
import unnamed.PrintTaskSync;
import unnamed.SocketPrinter;
import unnamed.StateFlags;
import unnamed.TablePrinter;
import unnamed.TextLayout;

/**
 * Printing: the business center makes print tasks when dishes are sent and a bill is paid and hands their
 * numbers to the station (PrintTaskSync.printTasks, as the order and pay pages do with the numbers in their
 * answers); the app's print service fetches, lays out and prints them on the printers of the shop's
 * settings. Seed printers: 厨房打印机 at 127.0.0.1 (make tickets), 收银打印机 at 127.0.0.2 (receipts, and the
 * kitchen printer's backup).
 */
@RunWith(RobolectricTestRunner.class)
public class PrintingTest {

    private static final JSONArray DISHES = JSON.parseArray("[{fsItemName:'宫保鸡丁',fdSaleQty:2,fsOrderUint:'份',fdSalePrice:38},"
            + "{fsItemName:'可乐',fdSaleQty:1,fsOrderUint:'瓶',fdSalePrice:5}]");

    @Before
    public void printersOff() throws Exception {
        PrinterStandIn.stopAll();
    }

    private static void sendDishes() {
        PrintTaskSync.printTasks(PrintRoutes.kitchenTicket("host-1", "S0001", "1号桌", 2, DISHES, "管理员"), PosSession.getInstance().hostGuid);
    }

    @Test
    public void theKitchenTicketAndTheReceiptPrintOnTheirPrinters() throws Exception {
        Walk.mainScreen();
        PrinterStandIn kitchen = PrinterStandIn.start("127.0.0.1");
        PrinterStandIn cashier = PrinterStandIn.start("127.0.0.2");
        sendDishes();
        Walk.await(() -> kitchen.jobs().size() == 1);
        String ticket = kitchen.jobs().get(0);
        assertTrue(ticket, ticket.startsWith("\u001b@") && ticket.contains("(总单)厨房制作单-1号桌") && ticket.contains("人数:2"));
        assertTrue(ticket, ticket.matches("(?s).*宫保鸡丁 +2份.*可乐 +1瓶.*下单:管理员 +打印部门:厨房.*\u001dVB\u0000"));

        PrintTaskSync.printTasks(Collections.singletonList(PrintRoutes.receipt("host-1", "S0001", "1号桌", DISHES,
                JSON.parseArray("[{paymentname:'人民币',fdpaymoney:100,fdReceMoney:81}]"), "管理员")), PosSession.getInstance().hostGuid);
        Walk.await(() -> cashier.jobs().size() == 1);
        String receipt = cashier.jobs().get(0);
        assertTrue(receipt, receipt.contains("示例餐厅") && receipt.contains("结账单") && receipt.contains("收银:管理员"));
        assertTrue(receipt, receipt.matches("(?s).*宫保鸡丁 +38 +2 +76\n.*可乐 +5 +1 +5\n.*消费合计 +3 +￥81\n.*人民币:￥100\n.*找零:￥19\n.*"));
        Walk.await(() -> "2".equals(SqliteQuery.querySingle("mwclient.sqlite", "select count(*) from tbprinttask where fiStatus = 4")));
        assertEquals("2", SqliteQuery.querySingle("mwclient.sqlite", "select count(*) from tbprinttask where fiStatus = 4"));
        assertEquals(1, kitchen.jobs().size());
    }

    @Test
    public void aTicketThatFailedIsSeenInTheMonitorAndReprintedOnTheBackupPrinter() throws Exception {
        Activity home = Walk.mainScreen();
        // as the app does when it starts on a configured station: its local push joins the business center
        AppInitializer.loadPushTopic();
        PrinterStandIn cashier = PrinterStandIn.start("127.0.0.2");
        sendDishes();
        Walk.await(() -> BizCenterStandIn.received.toString().contains("{\"fiStatus\":3}"));
        Walk.click(home, R.id.main_tab_print);
        RecyclerView list = home.findViewById(R.id.printer_listbox_info_container);
        Walk.await(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("失败 厨房打印机 1号桌", text(row, R.id.tv_print_item_status) + " " + text(row, R.id.tv_print_item_printer) + " " + text(row, R.id.tv_print_item_table_name));
        assertEquals("1" + home.getString(R.string.printer_backup_startup), ((TextView) home.findViewById(R.id.back_up_printer_count)).getText().toString());

        click(row, R.id.tv_print_item_detail);
        Walk.await(() -> shown(home, PrintTaskDetailDialog.class) != null);
        ListView details = shown(home, PrintTaskDetailDialog.class).getView().findViewById(R.id.print_task_detail_container);
        assertEquals("失败", text(details.getAdapter().getView(0, null, details), R.id.tv_print_task_item_status));
        click(shown(home, PrintTaskDetailDialog.class).getView(), R.id.bt_task_detail_close);

        click(row, R.id.tv_print_item_make);
        Walk.await(() -> shown(home, PrintTaskMakeSingleFragment.class) != null);
        PrintTaskMakeSingleFragment preview = shown(home, PrintTaskMakeSingleFragment.class);
        String html = shadowOf((WebView) preview.getView().findViewById(R.id.wv_report_preview)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<tr><td>宫保鸡丁</td><td>2份</td></tr>\n\n<tr><td>可乐</td><td>1瓶</td></tr>"));
        Walk.await(() -> LocalPushStandIn.received.contains("0#@%host-1"));
        click(preview.getView(), R.id.rightBtn);
        Walk.await(() -> shown(home, ExecuteDialogFragment.class) != null);
        click(shown(home, ExecuteDialogFragment.class).getView(), R.id.bt_dialog_right);
        Walk.await(() -> cashier.jobs().size() == 1);
        assertTrue(cashier.jobs().get(0), cashier.jobs().get(0).matches("(?s).*\\(总单\\)厨房制作单-1号桌\\(\\s*重打-管理员\\).*宫保鸡丁 +2份.*"));

        Walk.await(() -> BizCenterStandIn.received.toString().contains("{\"fiStatus\":4}"));
        click(home.findViewById(android.R.id.content), R.id.tv_print_success);
        Walk.await(() -> list.getChildCount() == 1 && "成功".equals(text(list.getChildAt(0), R.id.tv_print_item_status)));
        assertEquals("厨房打印机(备用)", text(list.getChildAt(0), R.id.tv_print_item_printer));
    }

    @Test
    public void aNetworkPrinterAddedInTheSettingsPrintsTheMakeTickets() throws Exception {
        Walk.mainScreen();
        View printers = ticketSettingsTab(3);
        ListView list = printers.findViewById(R.id.lvPrinters);
        Walk.await(() -> list.getAdapter().getCount() == 2);
        ((EditText) printers.findViewById(R.id.etPrinterName)).setText("吧台打印机");
        ((EditText) printers.findViewById(R.id.etPrinterIp)).setText("127.0.0.3");
        click(printers, R.id.cbPrinterUseMake);
        click(printers, R.id.btnAddPrinter);
        Walk.await(() -> list.getAdapter().getCount() == 3);
        assertEquals("吧台打印机  127.0.0.3", list.getAdapter().getItem(2));

        PrinterStandIn bar = PrinterStandIn.start("127.0.0.3");
        sendDishes();
        Walk.await(() -> bar.jobs().size() == 1);
        assertTrue(bar.jobs().get(0), bar.jobs().get(0).contains("宫保鸡丁"));
    }

    @Test
    public void theKitchenTicketSettingsCutTheTicketOnePerDish() throws Exception {
        Walk.mainScreen();
        View cashierTab = ticketSettingsTab(0);
        assertEquals("结账单切单", ((TextView) cashierTab.findViewById(R.id.swTicketBillCut)).getText().toString());
        View kitchenTab = ticketSettingsTab(1);
        Walk.await(() -> ((RadioButton) kitchenTab.findViewById(R.id.rbTicketAllMenu)).isChecked());
        assertTrue(((RadioButton) kitchenTab.findViewById(R.id.rbTicketAllMenu)).isChecked());
        click(kitchenTab, R.id.rbTicketOneMenu);
        Walk.await(() -> BizCenterStandIn.received.toString().contains("{\"fiIsOneItemCut\":1}"));

        PrinterStandIn kitchen = PrinterStandIn.start("127.0.0.1");
        sendDishes();
        Walk.await(() -> kitchen.jobs().size() == 2);
        List<String> jobs = new ArrayList<>(kitchen.jobs());
        Collections.sort(jobs);
        assertTrue(jobs.get(0), jobs.get(0).contains("厨房制作单单品-1号桌") && jobs.get(0).contains("可乐") && !jobs.get(0).contains("宫保鸡丁"));
        assertTrue(jobs.get(1), jobs.get(1).contains("宫保鸡丁") && !jobs.get(1).contains("可乐"));
    }

    @Test
    public void aLabelPrinterGetsEachDishAsALabel() throws Exception {
        Activity home = Walk.mainScreen();
        // the kitchen printer is a label printer (command type TSC) cutting one ticket per dish; the
        // print service reloads the printers as the printers page has it do after a change
        SqliteQuery.execute("mwclient.sqlite", "update tbPrinter set fsCommandType = 'TSC' where fsPrinterName = '厨房打印机'");
        SqliteQuery.execute("mwclient.sqlite", "update tbdept set fiIsOneItemCut = 1");
        PrintConnector.getInstance().init(home);
        PrinterStandIn kitchen = PrinterStandIn.start("127.0.0.1");
        sendDishes();
        Walk.await(() -> kitchen.jobs().size() == 2);
        List<String> jobs = new ArrayList<>(kitchen.jobs());
        Collections.sort(jobs);
        assertTrue(jobs.get(0), jobs.get(0).matches("(?s)SIZE 40 mm,30 mm\r\n.*TEXT 10,\\d+,\"TSS24.BF2\",0,2,2,\"可乐\"\r\n.*PRINT 1,1\r\n"));
        assertTrue(jobs.get(1), jobs.get(1).contains("\"宫保鸡丁\"") && jobs.get(1).contains("单号:S0001"));
    }

    @Test
    public void rowsFillTheLineAndAmountsEndAtItsRightEdge() throws Exception {
        for (int paper : new int[]{1, 2}) {
            SocketPrinter device = new SocketPrinter();
            com.raldelor.android.posmodel.print.PrinterDBModel settings = new com.raldelor.android.posmodel.print.PrinterDBModel();
            settings.fiPaperSize = paper;
            com.raldelor.android.pos.business.print.PrintFormatter.fill(device, settings);
            TablePrinter receipt = new TablePrinter(device);
            int width = paper == 1 ? 32 : 48;
            assertEquals(width, receipt.charsPerLine);
            String[] rows = receipt.formatWrappedRow("特别长的一道招牌菜品名称宫保鸡丁", "38", "2", "76", 1).split("\n");
            assertTrue(rows.length > 1);
            for (String row : rows) {
                assertEquals(row, width, TextLayout.measureWidth(row, receipt.fontScale, 1));
            }
            assertTrue(rows[0], rows[0].endsWith(" 76") && rows[0].startsWith("特别长"));
            // the quantity column ends where the amount's (8 wide, after a gap) begins
            assertEquals(width - 9, TextLayout.measureWidth(rows[0].substring(0, rows[0].indexOf(" 2 ") + 2), receipt.fontScale, 1));
            receipt.addKeyValueLine("收银:管理员", "结账时间:12:00");
            String pair = receipt.lines.get(0).text;
            assertEquals(width, TextLayout.measureWidth(pair.trim(), receipt.fontScale, 1));
            assertTrue(pair.endsWith("结账时间:12:00\n"));
        }
    }

    @Test
    public void aPrinterThatDoesNotAnswerIsMarkedOfflineByTheStatusPolling() throws Exception {
        Walk.mainScreen();
        StateFlags.setFlag(true);
        PrinterStandIn.start("127.0.0.1");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        Walk.await(() -> "10".equals(printerStatus("收银打印机")) && BizCenterStandIn.received.toString().contains("monitor/notifyAllPrinterStatus"));
        assertEquals("10", printerStatus("收银打印机"));
        assertEquals("1", printerStatus("厨房打印机"));
        assertTrue(BizCenterStandIn.received.toString().contains("monitor/notifyAllPrinterStatus"));
    }

    @Test
    public void aSerialPrinterIsOpenedAtTheBaudRateOfItsSettings() throws Exception {
        Walk.mainScreen();
        // a printer on this device's own port prints only on the main station, bound here as host-1
        StateFlags.setFlag(true);
        BackupStore.put(802, "host-1");
        SqliteQuery.execute("mwclient.sqlite", "update tbPrinter set fiPrinterCls = ?, fsStr1 = ?, fiInt1 = ? where fsPrinterName = ?", 2, "ttyS1", 19200, "厨房打印机");
        PrintConnector.getInstance().init(RuntimeEnvironment.getApplication());
        Walk.await(() -> DeviceManager.getInstance().printerMap.get("厨房打印机") instanceof SerialPortPrinter);
        sendDishes();
        Walk.await(() -> SerialPort.opened.containsKey("/dev/ttyS1") && SerialPort.opened.get("/dev/ttyS1").written.size() > 0);
        assertEquals(19200, SerialPort.opened.get("/dev/ttyS1").baudrate);
        assertTrue(new String(SerialPort.opened.get("/dev/ttyS1").written.toByteArray(), "GBK").contains("宫保鸡丁"));
    }

    @Test
    public void theScanFindsTheAddressesWherePort9100Answers() throws Exception {
        PrinterStandIn.start("127.0.0.1");
        final List<String> found = new ArrayList<>();
        final List<String> failed = new ArrayList<>();
        PortScanThread scan = new PortScanThread(0, Arrays.asList("127.0.0.4", "127.0.0.1"), 9100);
        scan.setListener(new PortScanThread.PortScanListener() {
            public void onScanFinished(int threadId) {
            }

            public void onIpFound(int threadId, String ip) {
                found.add(ip);
            }

            public void onIpFailed(int threadId, String ip, String info) {
                failed.add(ip);
            }
        });
        scan.run();
        assertEquals(Collections.singletonList("127.0.0.1"), found);
        assertEquals(Collections.singletonList("127.0.0.4"), failed);
    }

    /** The Air settings' ticket page (小票设置) on the given tab (0 收银小票, 1 厨房制作单, 2 标签, 3 打印机). */
    private static View ticketSettingsTab(int tab) throws InterruptedException {
        Activity settings = Robolectric.buildActivity(AirSettingActivity.class).setup().get();
        Walk.await(() -> settings.findViewById(R.id.air_set_ticket) != null);
        Walk.click(settings, R.id.air_set_ticket);
        Walk.await(() -> settings.findViewById(R.id.mRecyclerView) != null && ((RecyclerView) settings.findViewById(R.id.mRecyclerView)).getChildCount() == 4);
        click(((RecyclerView) settings.findViewById(R.id.mRecyclerView)).getChildAt(tab), View.NO_ID);
        ViewGroup page = settings.findViewById(R.id.flTicketContain);
        Walk.await(() -> page.getChildCount() == 1);
        return page.getChildAt(0);
    }

    private static String printerStatus(String name) {
        return AirManagementTest.column("select fiPrinterStatus from tbPrinter where fsPrinterName = ?", name);
    }

    /** A tap on a view (or the view itself for NO_ID) of a page or dialog, past the app's double-tap guard (ClickThrottle). */
    private static void click(View root, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        (id == View.NO_ID ? root : root.findViewById(id)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static <T extends Fragment> T shown(Activity page, Class<T> cls) {
        return find(((FragmentActivity) page).getSupportFragmentManager(), cls);
    }

    private static <T extends Fragment> T find(FragmentManager fm, Class<T> cls) {
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f) && f.getView() != null) {
                return cls.cast(f);
            }
            T child = find(f.getChildFragmentManager(), cls);
            if (child != null) {
                return child;
            }
        }
        return null;
    }
}
