/*
 * Supports a printer settings screen: it holds cached USB device lists, keeps backup-printer
 * mappings fetched from the server, and runs test prints for each connection type. printByType
 * sends a model to one print method according to fiPrinterCls. Each print method builds a driver
 * on a worker thread, configures it from the model (mostly through PrintFormatter.fill), and gets
 * its lines from buildReceiptLines. buildReceiptLines re-lays out the demo bill into the shared
 * receiptPrinter field, then returns either the label ticket lines built in the constructor or the
 * bill lines. The job status goes to showPrintResult, which moves itself to the main thread before
 * showing a toast.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.raldelor.android.drivenbus.DriverBus;
import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.business.print.PrintFormatter;
import com.raldelor.android.pos.connect.business.print.GetSwitchPrinterListResponse;
import com.raldelor.android.pos.connect.business.print.PrinterUpdateStatusResponse;
import com.raldelor.android.pos.connect.business.print.model.BackupPrinterMapping;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.posmodel.print.PrintConnector;
import com.raldelor.android.posmodel.print.PrinterDBModel;
import com.raldelor.android.print.printer.usbPriter.UsbPrintCallback;
import com.raldelor.android.print.printer.usbPriter.UsbPrintTask;
import com.raldelor.android.print.printer.usbPriter.UsbPrinter;
import com.raldelor.android.print.printer.usbPriter.UsbPrinterInfo;
import com.raldelor.android.sqlite.base.SqlCallback;
import com.raldelor.android.sqlite.base.SqlQueryExecutor;
import com.raldelor.myd.xiaosan.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打印机设置：USB 设备列表、备用打印机与测试打印。
 */
public class PrinterManager {

    /**
     * Used for string lookups, toasts and driver construction; the constructor also reads its
     * resources.
     */
    private Context context;
    /**
     * Returned by listForModel and searched by name in printViaDirectUsb; this class only reads it
     * and never adds entries.
     */
    public final List<UsbPrinterInfo> usbDirectPrinters = new ArrayList<>();
    /**
     * Returned by listForModel and searched by name in printUsbSerial; like the direct list, it is
     * only read here.
     */
    public final List<UsbPrinterInfo> usbSerialPrinters = new ArrayList<>();
    /**
     * Label ticket lines, built once by loadDemoData through buildTicketLines; the list stays
     * empty if that build throws IOException.
     */
    public List<PrintLine> receiptLines = new ArrayList<>();
    /**
     * Null until the first printReceipt call. Each call replaces it, and buildReceiptLines reads
     * its lines right after that call.
     */
    public TablePrinter receiptPrinter = null;
    /**
     * Cleared and refilled by loadSwitchPrinterList; resetBackupPrinter removes entries one at a
     * time.
     */
    public List<BackupPrinterMapping> backupPrinters = new ArrayList<>();
    /**
     * Sample bill in the layout printReceipt expects: keys Shop, Sell, sellOrder, Sub and
     * SellReceive, with every leaf stored as a string.
     */
    private JSONObject demoData = new JSONObject();

    public PrinterManager(Context context) {
        this.context = context;
        // Demo data is built at construction. This reads PosSession.getInstance().shopModel, so
        // the session's shop model must already be loaded.
        loadDemoData(context.getResources());
    }

    // ---------------- 设备分类工具 ----------------

    /** 将打印设备映射到对应缓存的 USB 设备列表。 */
    public List<UsbPrinterInfo> listForModel(PrinterDBModel model) {
        // The serial check runs first, so a model that passes both checks maps to the serial list.
        // A model that passes neither gets null, and callers must handle that.
        if (model.checkIsUsbSerial()) {
            return usbSerialPrinters;
        }
        if (model.checkIsDirectUsb()) {
            return usbDirectPrinters;
        }
        return null;
    }

    /** 启动 UsbPrintTask。 */
    public void connectUsbPrinter(Context context, UsbPrintCallback callback) {
        // The callback is passed to execute, so it receives the task's outcome.
        new UsbPrintTask(context).execute(callback);
    }

    public void connectUsbPrinterDirect(Context context, UsbPrintCallback callback) {
        new UsbPrintTask(context, true).execute(callback);
    }

    // ---------------- 备用打印机 ----------------

    /**
     * 从服务器刷新备用打印机映射表。
     */
    public void loadSwitchPrinterList(final ResultCallback callback) {
        // On code 0 the cached mappings are replaced and callback.onResult runs. On any other code
        // only the server message is toasted, and the callback is not called.
        ServerApi.getSwitchPrinterList(
            true,
            new SocketCallback<GetSwitchPrinterListResponse>() {
                @Override
                public void onResponse(SocketResponse<GetSwitchPrinterListResponse> response) {
                    if (response.code == 0) {
                        // Clearing before addAll makes the list match the server response exactly
                        // instead of growing with each refresh.
                        backupPrinters.clear();
                        backupPrinters.addAll(response.data.usingBackPrinterList);
                        callback.onResult();
                    } else {
                        ToastUtils.showToast(response.message);
                    }
                }
            },
            new FailureCallback<GetSwitchPrinterListResponse>() {
                @Override
                public void onFailure(SocketResponse<GetSwitchPrinterListResponse> response) {
                    // On transport failure a query runs on the local database, but it returns null
                    // and never touches backupPrinters, so the cache and the callback stay as they
                    // were.
                    SqlQueryExecutor.open("mwclient.sqlite")
                        .execute(new SqlCallback<Boolean>() {
                            @Override
                            public Boolean query(SQLiteDatabase db) {
                                return null;
                            }
                        });
                }
            }
        );
    }

    /** 查找原打印机名对应的备用映射（返回第一个匹配项）。 */
    public BackupPrinterMapping findBackupMapping(String printerName) {
        // Every mapping is compared; the first match is returned.
        for (int idx = 0; idx < backupPrinters.size(); idx++) {
            BackupPrinterMapping mapping = backupPrinters.get(idx);
            if (TextUtils.equals(mapping.originPrinterName, printerName)) {
                return mapping;
            }
        }
        // Also returned when the list is empty, so callers must check for null before using the
        // mapping.
        return null;
    }

    /**
     * 重置备用打印机，恢复原打印机。
     */
    public void resetBackupPrinter(final String printerName, final ResultCallback callback) {
        // The click is logged with code "7000" before the request is sent, so the log holds it
        // even when the request fails.
        AppLog.writeSimpleLog("点击重置备用打印机 [" + printerName + "]", "7000");

        // The proxy calls back into the anonymous SocketCallback. updatePrinterStatus is the call
        // that actually sends the request with the three boolean flags.
        ApiProxyFactory
            .createWithCallback(PrintMonitorApi.class, new SocketCallback<PrinterUpdateStatusResponse>() {
                @Override
                public void onResponse(SocketResponse<PrinterUpdateStatusResponse> response) {
                    if (response.code == 0) {
                        // Only the first mapping with this origin name is removed, which matches
                        // the first-match rule of findBackupMapping. The break stops the loop
                        // right after remove, so no shifted index is visited.
                        for (int idx = 0; idx < backupPrinters.size(); idx++) {
                            BackupPrinterMapping mapping = backupPrinters.get(idx);
                            if (TextUtils.equals(mapping.originPrinterName, printerName)) {
                                backupPrinters.remove(idx);
                                break;
                            }
                        }
                        // The caller is told before the bus call and the toast, so it can refresh
                        // its view using the already-shrunk list.
                        callback.onResult();

                        DriverBus.getDriver("printmonitor/resetPrinter");

                        // The toast text is the printer name followed directly by the localized
                        // already_restore string.
                        ToastUtils.showToast(printerName + context.getString(R.string.already_restore));
                    } else {
                        ToastUtils.showToast(response.message);
                    }
                }
            })
            .updatePrinterStatus(printerName, false, false, true);
    }

    /**
     * 基于命令类别+通信方式，拼接为人眼可读的构型标签。
     * （'普通:网口' / '标签:串口' 等）
     */
    public String getPrinterTypeLabel(String commandType, int cls) {
        // The label is built as an optional prefix from the command type plus a transport word
        // from cls. For example, ("TSC", 2) gives "标签:串口" and ("ESC", 1) gives "普通:网口". An unknown
        // command type drops the prefix, so ("X", 4) gives "USB口". An unknown cls such as 6 leaves
        // only the prefix, and if both are unknown the result is "".
        StringBuffer sb = new StringBuffer();
        if ("ESC".equals(commandType)) {
            sb.append("普通:");
        } else if ("TSC".equals(commandType)) {
            sb.append("标签:");
        }
        switch (cls) {
            case 1:
                sb.append("网口");
                break;
            case 2:
                sb.append("串口");
                break;
            case 3:
                sb.append("并口");
                break;
            case 4:
                sb.append("USB口");
                break;
            case 5:
                sb.append("KDS");
                break;
            case 7:
                sb.append("蓝牙");
                break;
            case 8:
                sb.append("USB(串口转接)");
                break;
            default:
                sb.append("");
        }
        return sb.toString();
    }

    /** 在后台读取打印机列表。 */
    public void loadPrinterList(final TaskCallback<List<PrinterDBModel>> callback) {
        TaskRunner.executeWithCallback(new BackgroundTask<List<PrinterDBModel>>() {
            @Override
            public List<PrinterDBModel> call() {
                // The connector's status JSON is parsed by fastjson into models. A null or empty
                // string makes call return null, so the callback can receive null instead of an
                // empty list.
                String statusJson = PrintConnector.getInstance().getStatus();
                if (!TextUtils.isEmpty(statusJson)) {
                    return JSON.parseArray(statusJson, PrinterDBModel.class);
                }
                return null;
            }
        }, callback);
    }

    /** 判断解析出的设备名是否不在可用列表中（BYUSB 开头的视为已绑定）。 */
    public boolean isUnboundUsbPrinter(String savedPath, List<UsbPrinterInfo> available) {
        // If the resolved id starts with "BYUSB", the printer counts as bound and the method
        // returns false. Otherwise it returns true unless some available entry's name equals the
        // id exactly. For example, id "USB-1" with names ["USB-1"] gives false, and with ["USB-2"]
        // gives true.
        String resolvedId = DeviceRegistry.lookup(savedPath);
        if (TextUtils.isEmpty(resolvedId) || !resolvedId.startsWith("BYUSB")) {
            for (int idx = 0; idx < available.size(); idx++) {
                UsbPrinterInfo job = available.get(idx);
                if (TextUtils.equals(resolvedId, job.name)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /** 在候选列表中定位已保存 USB 打印机。 */
    public int indexOfUsbPrinter(PrinterDBModel model, List<UsbPrinterInfo> available) {
        // Matching here is by substring, unlike the exact match in isUnboundUsbPrinter. isEmpty
        // needs a non-null id. An empty id, a "BYUSB" id or no match all give 0.
        String resolvedId = DeviceRegistry.lookup(model.fsPrinterName);
        if (resolvedId.isEmpty() || resolvedId.startsWith("BYUSB")) {
            return 0;
        }
        for (int idx = 0; idx < available.size(); idx++) {
            UsbPrinterInfo job = available.get(idx);
            if (resolvedId.contains(job.name)) {
                // indexOf returns the first equal element, which is idx when the list has no
                // duplicates. Because of the pos <= 0 check, a match at position 0 also returns 0,
                // so 0 is both the fallback and the first slot.
                int pos = available.indexOf(job);
                if (pos <= 0 || pos >= available.size()) {
                    return 0;
                }
                return pos;
            }
        }
        return 0;
    }

    /** 返回名称为“无”的占位设备。 */
    public UsbPrinterInfo createDefaultUsbPrinter() {
        // The placeholder has the name and alias "无" and every other field empty or zero. The
        // fully qualified type keeps it apart from the PrintJob used by the print methods.
        UsbPrinterInfo job = new com.raldelor.android.print.printer.usbPriter.PrintJob();
        job.name = "无";
        job.alias = "无";
        job.type = 0;
        job.path = "";
        job.port = 0;
        job.address = "";
        job.flags = 0;
        job.note = "";
        return job;
    }

    // ---------------- 打印机配置与测试打印 ----------------

    /** 在后台线程中提交打印机名与 fsStr1。 */
    public void savePrinterConfig(final PrinterDBModel printer) {
        // The name and fsStr1 are sent through the connector on a worker thread. Nothing is
        // returned or shown, so failures are not reported here.
        TaskRunner.execute(new BackgroundTask() {
            @Override
            public Object call() {
                PrintConnector.getInstance()
                        .sendCommand(printer.fsPrinterName, printer.fsStr1);
                return null;
            }
        });
    }

    /**
     * 排版测试小票后，TSC 返回标签行，否则返回小票行。
     */
    private List<PrintLine> buildReceiptLines(DeviceConnection connection, boolean chinaRegime) {
        // The demo bill is always laid out again first, even when the label lines are returned, so
        // receiptPrinter is replaced on every test print. When chinaRegime is true (the callers
        // pass the TSC check), the ticket lines from the constructor are returned; otherwise the
        // new bill lines are returned.
        printDemoReceipt(context.getResources(), connection);
        return chinaRegime ? receiptLines : receiptPrinter.lines;
    }

    /**
     * Prints the demo through the USB driver after choosing a cached direct-USB device whose name
     * appears inside fsStr1. fsStr1 must not be null.
     */
    public void printViaDirectUsb(final PrinterDBModel model) {
        TaskRunner.execute(new BackgroundTask() {
            @Override
            public Object call() {
                UsbPrinter drv = new UsbPrinter(context);

                // The first cached entry whose name is a substring of fsStr1 wins. If none
                // matches, printerName keeps whatever the driver set when it was constructed.
                for (int i = 0; i < usbDirectPrinters.size(); i++) {
                    UsbPrinterInfo item = usbDirectPrinters.get(i);
                    if (model.fsStr1.contains(item.name)) {
                        drv.printerName = item.name;
                        break;
                    }
                }

                // The driver is filled from the model after the device name is chosen and before
                // the job is built.
                PrintFormatter.fill(drv, model);
                boolean isTsc = TextUtils.equals("TSC", model.fsCommandType);

                PrintJob job = new PrintJob(drv, isTsc);
                List<PrintLine> lines = buildReceiptLines(drv, isTsc);
                job.setLines(lines);

                // If execute throws, result stays null and the error goes only to the "1401" log,
                // because showPrintResult ignores a null status.
                PrintStatus result = null;
                try {
                    result = job.execute();
                } catch (Exception e) {
                    LogHelper.logSimple("1401",
                        "打印失败 异常:" + NumberParser.describe(e));
                }

                PrinterManager.this.showPrintResult(result);
                return null;
            }
        });
    }

    /**
     * This variant applies the paper size from fiPaperSize and uses fsStr1 itself as the device
     * name, unless it is empty or starts with "BYUSB". It does not call PrintFormatter.fill.
     */
    public void printDirectUsb(final PrinterDBModel model) {
        TaskRunner.execute(new BackgroundTask() {
            @Override
            public Object call() {
                UsbPrinter drv = new UsbPrinter(context);
                DeviceManager.applyPaperSize(drv, model.fiPaperSize);

                if (!TextUtils.isEmpty(model.fsStr1) && !model.fsStr1.startsWith("BYUSB")) {
                    drv.printerName = model.fsStr1;
                }

                boolean isTsc = TextUtils.equals("TSC", model.fsCommandType);
                PrintJob job = new PrintJob(drv, isTsc);
                List<PrintLine> lines = buildReceiptLines(drv, isTsc);
                job.setLines(lines);

                PrintStatus result = null;
                try {
                    result = job.execute();
                } catch (Exception e) {
                    LogHelper.logSimple("1401",
                        "打印失败 异常:" + NumberParser.describe(e));
                }

                PrinterManager.this.showPrintResult(result);
                return null;
            }
        });
    }

    /**
     * Same flow as printViaDirectUsb, but it searches the serial list and uses the serial driver.
     * The fsStr1 substring rule applies here too.
     */
    public void printUsbSerial(final PrinterDBModel model) {
        TaskRunner.execute(new BackgroundTask() {
            @Override
            public Object call() {
                UsbSerialPrinter drv = new UsbSerialPrinter(context);

                for (int i = 0; i < usbSerialPrinters.size(); i++) {
                    UsbPrinterInfo item = usbSerialPrinters.get(i);
                    if (model.fsStr1.contains(item.name)) {
                        drv.printerName = item.name;
                        break;
                    }
                }

                // deviceType comes from fiInt1 and is set before fill, so fill runs on a driver
                // that already has its device type.
                drv.deviceType = model.fiInt1;

                PrintFormatter.fill(drv, model);
                boolean isTsc = TextUtils.equals("TSC", model.fsCommandType);

                PrintJob job = new PrintJob(drv, isTsc);
                List<PrintLine> lines = buildReceiptLines(drv, isTsc);
                job.setLines(lines);

                PrintStatus result = null;
                try {
                    result = job.execute();
                } catch (Exception e) {
                    LogHelper.logSimple("1401",
                        "打印失败 异常:" + NumberParser.describe(e));
                }

                PrinterManager.this.showPrintResult(result);
                return null;
            }
        });
    }

    public void printWifi(final PrinterDBModel model) {
        // With no fsIP, the toast is shown on the calling thread and nothing is printed, so this
        // method must be called from the main thread.
        if (TextUtils.isEmpty(model.fsIP)) {
            Toast.makeText(context, R.string.setting_chose_bluetooth, Toast.LENGTH_SHORT).show();
        } else {
            new BackgroundThread(new Runnable() {
                @Override
                public void run() {
                    WifiPrinter drv = new WifiPrinter(context);
                    // The host is the model's IP and printerClass is the raw fiPrinterCls value.
                    drv.host = model.fsIP;
                    drv.printerClass = model.fiPrinterCls;

                    PrintFormatter.fill(drv, model);
                    boolean isTsc = TextUtils.equals("TSC", model.fsCommandType);

                    PrintJob job = new PrintJob(drv, isTsc);
                    List<PrintLine> lines = buildReceiptLines(drv, isTsc);
                    job.setLines(lines);
                    PrintStatus result = null;
                    try {
                        result = job.execute();
                    } catch (Exception e) {
                        LogHelper.logSimple("1401",
                            "打印失败 异常:" + NumberParser.describe(e));
                    }

                    PrinterManager.this.showPrintResult(result);
                }
            }).start();
        }
    }

    public void printSocket(final PrinterDBModel model) {
        // Uses a plain Thread. The port is fixed at 9100 and the timeout comes from fiTimeOut.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SocketPrinter drv = new SocketPrinter();
                drv.host = model.fsIP;
                drv.timeoutMs = model.fiTimeOut;
                drv.port = 9100;

                PrintFormatter.fill(drv, model);
                boolean isTsc = TextUtils.equals("TSC", model.fsCommandType);

                PrintJob job = new PrintJob(drv, isTsc);
                List<PrintLine> lines = buildReceiptLines(drv, isTsc);
                job.setLines(lines);
                PrintStatus result = null;
                try {
                    result = job.execute();
                } catch (Exception e) {
                    LogHelper.logSimple("1401",
                        "打印失败 异常:" + NumberParser.describe(e));
                }

                PrinterManager.this.showPrintResult(result);
            }
        }).start();
    }

    public void printSerialPort(final PrinterDBModel model) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The baud rate comes from fiInt1 and the device path is "/dev/" followed by
                // fsStr1. For example, fsStr1 "ttyS1" gives "/dev/ttyS1".
                SerialPortPrinter drv = new SerialPortPrinter();
                drv.baudRate = model.fiInt1;
                drv.devicePath = "/dev/" + model.fsStr1;

                PrintFormatter.fill(drv, model);
                boolean isTsc = TextUtils.equals("TSC", model.fsCommandType);

                PrintJob job = new PrintJob(drv, isTsc);
                List<PrintLine> lines = buildReceiptLines(drv, isTsc);
                job.setLines(lines);
                PrintStatus result = null;
                try {
                    result = job.execute();
                } catch (Exception e) {
                    LogHelper.logSimple("1401",
                        "打印失败 异常:" + NumberParser.describe(e));
                }

                PrinterManager.this.showPrintResult(result);
            }
        }).start();
    }

    public void showPrintResult(final PrintStatus status) {
        // Toasts need the main thread. When called from a worker, the method posts itself to the
        // main looper and returns, and the posted call then passes this check.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showPrintResult(status);
                }
            });
            return;
        }
        // Only a non-null status with a non-zero code shows its message. Status 0 and a null
        // result from a failed execute are both silent.
        if (status != null && status.status != 0 && this != null) {
            ToastUtils.showToast(status.message);
        }
    }

    public void printByType(final PrinterDBModel model) {
        // Codes 1, 4, 8, 2 and 7 go to socket, direct USB, USB serial, serial port and printWifi,
        // in the same sense as getPrinterTypeLabel. Any other value, such as 3 or 5, prints
        // nothing.
        if (model.fiPrinterCls == 1) {
            printSocket(model);
        } else if (model.fiPrinterCls == 4) {
            printViaDirectUsb(model);
        } else if (model.fiPrinterCls == 8) {
            printUsbSerial(model);
        } else if (model.fiPrinterCls == 2) {
            printSerialPort(model);
        } else if (model.fiPrinterCls == 7) {
            printWifi(model);
        }
    }

    // ---------------- 测试打印数据 ----------------

    private void loadDemoData(Resources res) {
        // A JSONException is only printed, so demoData may be left partly filled.
        try {
            JSONObject shopName = new JSONObject();
            shopName.put("fsShopName", "测试小票打印(测试分店)超长的门店名称");
            demoData.put("Shop", shopName);

            JSONObject sellMain = new JSONObject();
            sellMain.put("fsselldate", "2016-08-08");
            sellMain.put("shiftname", "全天大班别");
            sellMain.put("fssellno", "201608080001");
            sellMain.put("fsMealNumber", "1");
            sellMain.put("cashiername", "李店长");
            sellMain.put("fscheckendtime", "20:35");
            sellMain.put("fddiscountamt", "0");
            sellMain.put("fdexpamt", "9999.99");
            sellMain.put("fsnote", "这里是备注,整单加辣,加鸡腿,加火腿,加各种好东西");
            sellMain.put("fiBillKind", "8");
            demoData.put("Sell", sellMain);

            JSONArray sellOrder = new JSONArray();
            // Three dishes are built. Index 2 gets a long name and three sub-items; the other two
            // get an empty SLIT array, which printReceipt's sub-item loop skips.
            for (int idx = 0; idx < 3; idx++) {
                JSONObject dish = new JSONObject();
                if (idx == 2) {
                    dish.put("fsitemname", "检测菜品超长的名称能否正常");
                    dish.put("fdsettleprice", "15");
                    dish.put("qty", "3");
                    dish.put("fdsubtotal", "45");
                } else {
                    dish.put("fsitemname", "测试菜品一");
                    dish.put("fdsettleprice", "1");
                    dish.put("qty", "3");
                    dish.put("fdsubtotal", "4");
                }

                JSONArray sub = new JSONArray();
                if (idx == 2) {
                    for (int i = 0; i < 3; i++) {
                        JSONObject part = new JSONObject();
                        part.put("fsitemname", "京酱肉丝");
                        part.put("qty", "1");
                        sub.put(part);
                    }
                }
                dish.put("SLIT", sub);
                sellOrder.put(dish);
            }
            demoData.put("sellOrder", sellOrder);

            JSONObject totalBlock = new JSONObject();
            totalBlock.put("qty", "9999");
            totalBlock.put("total", "9999.99");
            demoData.put("Sub", totalBlock);

            JSONArray payments = new JSONArray();
            // The three payments have equal paid and received amounts, so printReceipt prints no
            // change line for them.
            for (int idx = 0; idx < 3; idx++) {
                JSONObject pay = new JSONObject();
                pay.put("paymentname", "支付宝条码支付");
                pay.put("fdpaymoney", "1115.00");
                pay.put("fdReceMoney", "1115.00");
                payments.put(pay);
            }
            demoData.put("SellReceive", payments);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject ticket = new JSONObject();
        try {
            // The ticket's shop name comes from the live session, unlike the fixed bill data
            // above.
            ticket.put("shopname", PosSession.getInstance().shopModel.fsShopName);
            ticket.put("time", "12:12");
            ticket.put("id", "单号:0005");
            ticket.put("num", "2杯");
            ticket.put("sequence", "1/1");
            ticket.put("itemname", "标签打印机测试");
            ticket.put("takeaway", "外带");
            ticket.put("itemnote", "备注(测试)");
            ticket.put("price", "13元");
            ticket.put("phone", "电话：4000000000");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // The ticket lines are built once here and reused by every TSC test print through
            // buildReceiptLines.
            receiptLines = buildTicketLines(ticket);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void printDemoReceipt(Resources res, DeviceConnection d) {
        // Lays out the fixed demoData bill, which replaces receiptPrinter.
        printReceipt(res, d, demoData);
    }

    /**
     * 结账单：按账单数据（Shop、Sell、sellOrder、Sub、SellReceive，同 demoData）排版
     */
    public void printReceipt(Resources res, PrinterDevice d, JSONObject data) {
        // data must contain every key that demoData has: the opt lookups return null for a missing
        // object or array, and the code then dereferences it.
        receiptPrinter = new TablePrinter(d);

        Bitmap logo = BitmapFactory.decodeResource(res, R.mipmap.logo_icon);
        receiptPrinter.addImage(logo);

        receiptPrinter.addTextLine(data.optJSONObject("Shop").optString("fsShopName"));
        receiptPrinter.addBlankLine();
        receiptPrinter.addTextLine("结账单");
        receiptPrinter.addBlankLine();

        JSONObject sell = data.optJSONObject("Sell");
        String fssellno = JsonParseUtils.getValue(sell, "fssellno", String.class);
        // Only the last four characters of the sale number are kept. For example, "201608080001"
        // gives "单号:0001". A sale number shorter than four characters makes substring throw.
        String orderStr = "单号:" + fssellno.substring(fssellno.length() - 4, fssellno.length());
        String num = JsonParseUtils.getValue(sell, "fsMealNumber", String.class);
        // A meal number that parses to 0 or more puts the order number and the 牌号 label on one
        // line. orderStr is padded right by the line width minus the label's width measured at
        // scale 2, then the label is added. A non-numeric number (parsed as -1) prints only the
        // order number.
        int numInt = NumberParser.parseInt(num, -1);
        String queueStr = "牌号:" + num;
        if (numInt > -1) {
            int width = receiptPrinter.charsPerLine;
            int padding = width - TextLayout.measureWidth(queueStr, receiptPrinter.fontScale, 2);
            String line = TextLayout.padRight(orderStr, padding, receiptPrinter.fontScale);
            receiptPrinter.addLeftText(line);
            receiptPrinter.addFlaggedLine(queueStr + "\n", 2, 2, 0);
        } else {
            receiptPrinter.addFlaggedLine(orderStr + "\n", 2, 0, 1);
        }

        String kind = "堂食";
        String fiBillKind = JsonParseUtils.getValue(sell, "fiBillKind", String.class);
        // fiBillKind must be present, because a string switch on null throws. "8" maps to 打包, "9"
        // to 外卖, and anything else to 堂食; the demo's "8" prints 打包.
        switch (fiBillKind) {
            case "8":
                kind = "打包";
                break;
            case "9":
                kind = "外卖";
                break;
            default:
                kind = "堂食";
                break;
        }

        String fsselldate = JsonParseUtils.getValue(sell, "fsselldate", String.class);
        receiptPrinter.addKeyValueLine("日期:" + fsselldate, "类型:" + kind);

        String cashier = JsonParseUtils.getValue(sell, "cashiername", String.class);
        String fscheckendtime = JsonParseUtils.getValue(sell, "fscheckendtime", String.class);
        receiptPrinter.addKeyValueLine("收银:" + cashier, "结账时间:" + fscheckendtime);

        receiptPrinter.addEqualsLine();

        receiptPrinter.addRow("菜品", "价格", "数量", "总价");
        JSONArray sellOrder = data.optJSONArray("sellOrder");

        // Each dish prints one size-1 row of name, price, quantity and subtotal. Its SLIT
        // sub-items follow, each as "-name*qty", for example "-京酱肉丝*1".
        for (int i = 0; i < sellOrder.length(); i++) {
            JSONObject dish = sellOrder.optJSONObject(i);
            String itemname = dish.optString("fsitemname");
            String fdsettleprice = dish.optString("fdsettleprice");
            String qty = dish.optString("qty");
            String fdsubtotal = dish.optString("fdsubtotal");

            receiptPrinter.addSizedRow(itemname, fdsettleprice, qty, fdsubtotal, 1);

            JSONArray subArray = JsonParseUtils.getValue(dish, "SLIT", JSONArray.class);
            if (subArray != null && subArray.length() > 0) {
                for (int j = 0; j < subArray.length(); j++) {
                    JSONObject subDish = subArray.optJSONObject(j);
                    String subName = JsonParseUtils.getValue(subDish, "fsitemname", String.class);
                    String subQty = JsonParseUtils.getValue(subDish, "qty", String.class);
                    receiptPrinter.addSubItem("-" + subName + "*" + subQty, 1);
                }
            }
        }

        receiptPrinter.addDashLine();

        JSONObject summary = data.optJSONObject("Sub");
        String qty = summary.optString("qty");
        String total = summary.optString("total");
        // The total and discount get a ￥ prefix, but the 应收 amount is printed as stored.
        receiptPrinter.addThreeColumnRow("消费合计", qty, "￥" + total);

        String discountAmt = sell.optString("fddiscountamt");
        receiptPrinter.addThreeColumnRow("折扣", "", "￥" + discountAmt);

        String exAmt = sell.optString("fdexpamt");
        receiptPrinter.addThreeColumnRow("应收", "", exAmt);

        JSONArray sellReceive = JsonParseUtils.getValue(data, "SellReceive", JSONArray.class);
        for (int i = 0; i < sellReceive.length(); i++) {
            JSONObject payDetail = sellReceive.optJSONObject(i);
            String payName = JsonParseUtils.getValue(payDetail, "paymentname", String.class);
            BigDecimal fdpaymoney = JsonParseUtils.getValue(payDetail, "fdpaymoney", BigDecimal.class);
            BigDecimal fdReceMoney = JsonParseUtils.getValue(payDetail, "fdReceMoney", BigDecimal.class);
            // Change is paid minus received and is printed only when positive. For example, paid
            // 100.00 and received 88.50 prints "找零:￥11.50". BigDecimal keeps the scale of the
            // stored string, so "1115.00" prints with two decimals.
            BigDecimal change = fdpaymoney.subtract(fdReceMoney);
            receiptPrinter.addLeftText(payName + ":￥" + fdpaymoney + "\n");
            if (change.compareTo(BigDecimal.ZERO) > 0) {
                receiptPrinter.addLeftText("找零:￥" + change + "\n");
            }
        }
        receiptPrinter.addEqualsLine();

        receiptPrinter.addFlaggedLine("备注:\n", 1, 0, 1);

        receiptPrinter.addBlankLine();
        // The cut marker is the last line added, so it follows all bill content.
        receiptPrinter.addCutMarker();
    }

    private List<PrintLine> buildTicketLines(JSONObject data) throws IOException {
        List<PrintLine> list = new ArrayList<>();
        String orderTitle = data.optString("shopname");
        String orderTime = data.optString("time");
        String orderId = data.optString("id");
        String orderNum = data.optString("num");
        String sequence = data.optString("sequence");
        String orderItemName = data.optString("itemname");
        String takeaway = data.optString("takeaway");
        String itemNote = data.optString("itemnote");
        String price = data.optString("price");
        // Dashes are removed from the phone string before it joins the footer line.
        String phone = data.optString("phone", "").replace("-", "");

        // feedLines is 4 only when both the note and takeaway are empty, and 0 otherwise. It is
        // applied to the two padded middle lines.
        int feedLines = (TextUtils.isEmpty(itemNote) && TextUtils.isEmpty(takeaway)) ? 4 : 0;

        PrintLine l1 = new PrintLine();
        l1.text = orderTitle;
        l1.align = 0;
        l1.lineType = 1;
        l1.feedLineCount = 0;
        l1.hasFeedLines = true;
        list.add(l1);

        PrintLine l2 = new PrintLine();
        l2.text = "----------------------------";
        l2.align = 0;
        l2.lineType = 1;
        l1.hasFeedLines = true;
        l2.feedLineCount = -14;
        list.add(l2);

        // For example, num "2杯" and sequence "1/1" give "2杯 1/1". An empty num leaves just the
        // sequence.
        String cellName = TextUtils.isEmpty(orderNum) ? sequence : (orderNum + " " + sequence);
        PrintLine l3 = new PrintLine();
        String leftStr = cellName.toString();
        String rightStr = orderId.toString();
        // Worked example: "2杯 1/1" is 7 GBK bytes, so the right-hand id gets 17 bytes. "单号:0005"
        // is 9 bytes and is padded with 8 spaces before the left text is appended.
        String content = padLine(leftStr, rightStr);
        l3.text = content;
        l3.align = 0;
        l3.lineType = 2;
        l3.feedLineCount = feedLines;
        l3.hasFeedLines = true;
        list.add(l3);

        PrintLine l4 = new PrintLine();
        leftStr = takeaway.toString();
        rightStr = orderItemName;
        content = padLine(leftStr, rightStr);
        l4.text = content;
        l4.align = 0;
        l4.lineType = 2;
        l4.feedLineCount = feedLines;
        l4.hasFeedLines = true;
        list.add(l4);

        // 外带和备注都为空时，价格单独一行
        if (TextUtils.isEmpty(itemNote) && TextUtils.isEmpty(takeaway)) {
            // With no takeaway and no note, the price gets its own right-aligned line with a feed
            // count of 15.
            PrintLine tm = new PrintLine();
            tm.text = price;
            tm.align = 2;
            tm.lineType = 2;
            tm.hasFeedLines = true;
            tm.feedLineCount = 15;
            list.add(tm);
        } else {
            // 备注 + 价格长度超过 12 时，备注前 12 个字符单独一行，
            // 其余部分与价格置于一行
            if (itemNote.length() + price.length() + 1 > 12) {
                String notePart1 = "";
                String notePart2 = "";
                // The split counts chars, not GBK bytes. A note of 12 chars or fewer leaves
                // notePart2 empty, so padLine fills that slot with spaces before the price.
                if (itemNote.length() > 12) {
                    notePart1 = itemNote.substring(0, 12);
                    notePart2 = itemNote.substring(12);
                } else {
                    notePart1 = itemNote;
                }

                PrintLine t1m1 = new PrintLine();
                t1m1.text = notePart1;
                t1m1.align = 0;
                t1m1.lineType = 2;
                t1m1.hasFeedLines = true;
                list.add(t1m1);

                PrintLine t1m2 = new PrintLine();
                leftStr = price.toString();
                rightStr = notePart2;
                content = padLine(leftStr, rightStr);
                t1m2.text = content;
                t1m2.align = 0;
                t1m2.lineType = 2;
                t1m2.hasFeedLines = true;
                list.add(t1m2);
            } else {
                // The demo takes this branch: note "备注(测试)" has 6 chars and price "13元" has 3, so
                // 6 + 3 + 1 = 10, which is not over 12. The result is a note line, a right-aligned
                // price line and a blank spacer line.
                PrintLine t2m1 = new PrintLine();
                t2m1.text = itemNote;
                t2m1.align = 0;
                t2m1.lineType = 2;
                list.add(t2m1);

                PrintLine t2m2 = new PrintLine();
                t2m2.text = price;
                t2m2.align = 2;
                t2m2.lineType = 2;
                t2m2.hasFeedLines = true;
                t2m2.feedLineCount = 15;
                list.add(t2m2);

                PrintLine t2m3 = new PrintLine();
                t2m3.text = " ";
                t2m3.align = 0;
                t2m3.lineType = 1;
                t2m3.hasFeedLines = true;
                list.add(t2m3);
            }
        }

        PrintLine l6 = new PrintLine();
        l6.text = "----------------------------";
        l6.align = 0;
        l6.lineType = 1;
        l6.hasFeedLines = true;
        // Separator and footer use negative feed counts (-10), like the first separator's -14.
        l6.feedLineCount = -10;
        list.add(l6);

        PrintLine tm = new PrintLine();
        leftStr = orderTime.toString();
        rightStr = phone;
        // The footer joins time and phone with a single space and no width padding.
        tm.text = leftStr + " " + rightStr;
        tm.hasFeedLines = true;
        tm.align = 0;
        tm.lineType = 1;
        tm.feedLineCount = -10;
        list.add(tm);

        PrintLine tm2 = new PrintLine();
        tm2.text = "";
        // The trailing empty line carries only a height of 18, and no alignment or type is set.
        tm2.height = 18;
        list.add(tm2);
        return list;
    }

    private String padLine(String leftStr, String rightStr) {
        // The line is 24 GBK bytes wide. The right-hand string is written first, fitted into
        // whatever width the left string leaves, and the left string follows. If the left string
        // already takes 24 bytes or more, the right string is left out entirely.
        int chLength = 24;
        int length = gbkByteLength(leftStr);
        int width = chLength - length;
        StringBuffer buf = new StringBuffer();
        if (width > 0) {
            buf.append(truncateToWidth(width, rightStr));
        }
        buf.append(leftStr);
        return buf.toString();
    }


    /**
     * 按 GBK 字节宽度截断（末尾加 "..."）或用空格补齐
     */
    private String truncateToWidth(int width, String content) {
        // GBK bytes are added up char by char, and the loop stops at the first char that would
        // push the total past width. If every char fits, the result is padded with spaces to
        // exactly width bytes. Otherwise the last kept char is dropped and "..." is appended. For
        // example, width 5 with "ABCDEFG" stops at F and returns "ABCD...".
        int chLength = 0;
        StringBuffer contentBuffer = new StringBuffer();
        char[] chs = content.toCharArray();
        boolean pass = true;
        for (int i = 0; i < chs.length; i++) {
            chLength += gbkByteLength(String.valueOf(chs[i]));
            if (chLength > width) {
                if (i < chs.length) {
                    pass = false;
                }
                break;
            }
            contentBuffer.append(chs[i]);
        }

        if (pass) {
            int length = gbkByteLength(contentBuffer.toString());
            if (width >= length) {
                for (int i = length; i < width; i++) {
                    contentBuffer.append(" ");
                }
            }
            return contentBuffer.toString();
        } else {
            return contentBuffer.toString().substring(0, contentBuffer.length() - 1) + "...";
        }
    }

    private int gbkByteLength(String str) {
        if (str != null && str.length() != 0) {
            try {
                // ASCII chars count 1 byte and common Chinese chars 2, which is what the 24-byte
                // ticket layout measures against. A null or empty string, or a missing GBK
                // charset, gives 0.
                return str.getBytes("GBK").length;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return 0;
            }
        } else {
            return 0;
        }
    }

}
