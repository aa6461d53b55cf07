/*
 * Runs queued print tasks one at a time and also prints simple tickets built line by line, all
 * through one bound interface. Callers add tasks with print, printImmediately or sendBatch;
 * enqueue puts them in a synchronized queue and posts drain to a background thread. execute picks
 * the backup or main printer name, looks it up in DeviceManager and calls the DriverBus module
 * named by the task uri. It then writes fiStatus 4 or 3 back through PrintTaskSync. For direct
 * tickets, open and close bracket calls that fill a shared TablePrinter. close sends the ticket to
 * this host's printer on the same worker thread.
 */
package com.raldelor.android.posmodel.print;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.drivenbus.DriverBus;
import com.raldelor.android.pos.business.print.PrintSettings;
import com.raldelor.android.pos.connect.business.bean.GetPrintTaskResponse;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.sqlite.base.SqliteQuery;

import java.util.LinkedList;
import java.util.List;

import unnamed.ApiProxyFactory;
import unnamed.BackupStore;
import unnamed.DeviceConnection;
import unnamed.DeviceManager;
import unnamed.DinnerPrintInterface;
import unnamed.LogHelper;
import unnamed.PrintJob;
import unnamed.PrintMonitorApi;
import unnamed.PrintStatus;
import unnamed.PrintTaskSync;
import unnamed.PrinterDevice;
import unnamed.PrinterStatusLoop;
import unnamed.SocketCallback;
import unnamed.TablePrinter;

/**
 * 打印服务（PrintConnector 以 action com.raldelor.android.posclient.PrintService 绑定）。
 * 打印任务排队后在单独线程逐个执行：按任务 uri 调用对应的出票模块（DriverBus），结果（4 成功，3 失败）回写业务中心。
 */
public class PrintService extends Service {

    /**
     * Shared by binder threads (enqueue, cancelAll) and the worker thread, so every access is
     * synchronized on the list itself.
     */
    private final LinkedList<PrintTaskDBModel> queue = new LinkedList<>();
    /**
     * Every print in this service runs on this handler's single thread, so two jobs never write to
     * a printer from here at the same time.
     */
    private Handler worker;
    /**
     * The ticket being built between open and close; open replaces it and close sets it back to
     * null.
     */
    private TablePrinter linePrinter;

    @Override
    public void onCreate() {
        super.onCreate();
        HandlerThread thread = new HandlerThread("PrintService");
        // The thread must be started before getLooper, which returns null for a thread that has
        // not started.
        thread.start();
        worker = new Handler(thread.getLooper());
        // The same reload that refresh and the sendCommand methods call after printer settings
        // change.
        PrintSettings.init();
        // 主站按 DeviceManager 中的打印机轮询其联机状态
        PrinterStatusLoop.start();
    }

    @Override
    public void onDestroy() {
        // Quitting drops drain posts that have not run yet, so tasks still in the queue stay
        // unprinted.
        worker.getLooper().quit();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * first puts the task at the head, used by printImmediately. A drain is posted on every call,
     * and any extra one finds the queue empty and returns. For example, three quick print calls
     * post three drains: the first prints all three tasks and the other two exit at once.
     */
    private void enqueue(PrintTaskDBModel task, boolean first) {
        synchronized (queue) {
            if (first) {
                queue.addFirst(task);
            } else {
                queue.addLast(task);
            }
        }
        worker.post(drain);
    }

    private final Runnable drain = new Runnable() {
        @Override
        public void run() {
            while (true) {
                PrintTaskDBModel task;
                synchronized (queue) {
                    // Only the poll is locked; execute runs outside the lock, so callers can add
                    // tasks or clear the queue while a task prints.
                    task = queue.pollFirst();
                }
                if (task == null) {
                    // An empty queue ends this run; the next enqueue or flushQueue posts a new
                    // one.
                    return;
                }
                execute(task);
            }
        }
    };

    private void execute(PrintTaskDBModel task) {
        // The backup name is used only when is_backup_printer is 1 and fsbakprintername is
        // non-empty. For example, flag 1 with an empty backup name still prints to fsPrinterName.
        String printer = task.is_backup_printer == 1 && !TextUtils.isEmpty(task.fsbakprintername) ? task.fsbakprintername : task.fsPrinterName;
        PrinterDevice device = DeviceManager.getInstance().printerMap.get(printer);
        // Starts as failure, so an unknown printer name or a thrown exception both report 3.
        int result = 3;
        if (device != null) {
            try {
                PrintStatus status = DriverBus.call(task.uri, JSON.parseObject(task.fsPrnData), task, device);
                // Only a non-null status whose code is 0 counts as success.
                result = status != null && status.status == 0 ? 4 : 3;
            } catch (Exception e) {
                LogHelper.logSimple("1406", "打印任务[" + task.fiPrintNo + "]失败:" + e.getMessage());
            }
        }
        JSONObject values = new JSONObject();
        values.put("fiStatus", result);
        // The result is written back in every case, including when no device was found.
        PrintTaskSync.updatePrintTask(task.fiPrintNo, values);
    }

    /** 本站的打印机（tbhost.fsPrinterName）。 */
    private PrinterDevice hostPrinter() {
        // Reads this host's printer name from tbhost, keyed by the host id from BackupStore; a
        // missing row gives null and so no device.
        String name = SqliteQuery.queryModel("posclientdb.sqlite", "select fsPrinterName from tbhost where fsHostId = ?", String.class, BackupStore.getValue(802));
        return name == null ? null : DeviceManager.getInstance().printerMap.get(name);
    }

    private final DinnerPrintInterface.Stub binder = new DinnerPrintInterface.Stub() {
        // 直接打印：open 开始一张小票，close 把排好的行打到本站打印机。
        @Override
        public void open() {
            PrinterDevice device = hostPrinter();
            // A host printer that is not a DeviceConnection gives the TablePrinter a null
            // connection, and close then discards the ticket.
            linePrinter = new TablePrinter(device instanceof DeviceConnection ? (DeviceConnection) device : null);
        }

        @Override
        public void printText(String content) {
            linePrinter.addLeftText(content);
        }

        @Override
        public void printLine(String content) {
            linePrinter.addTextLine(content);
        }

        @Override
        public void close() {
            final TablePrinter doc = linePrinter;
            final PrinterDevice device = hostPrinter();
            // The ticket is taken and cleared before posting, so a new open can start a fresh
            // ticket while this one prints.
            linePrinter = null;
            if (doc == null || !(device instanceof DeviceConnection)) {
                return;
            }
            worker.post(new Runnable() {
                @Override
                public void run() {
                    // false selects receipt commands; PrintTaskDispatcher passes true only for TSC
                    // label printers.
                    PrintJob job = new PrintJob((DeviceConnection) device, false);
                    // The cut marker is added only when the ticket is sent, after all lines.
                    doc.addCutMarker();
                    job.setLines(doc.lines);
                    try {
                        job.execute();
                    } catch (Exception e) {
                        LogHelper.logSimple("1406", "打印失败:" + e.getMessage());
                    }
                }
            });
        }

        @Override
        public void feed() {
            linePrinter.addNewLine();
        }

        @Override
        public void reset() {
            // Clears the lines but keeps the same TablePrinter and its connection.
            linePrinter.lines.clear();
        }

        @Override
        public void printPair(String type, String content) {
            linePrinter.addKeyValueLine(type, content);
        }

        @Override
        public void printPairRight(String type, String content) {
            linePrinter.addKeyValueLine(type, content);
        }

        @Override
        public void printColumn(String col1, int size, String col2) {
            // The size goes last here, after both columns.
            linePrinter.addWrappedColumns(col1, col2, size);
        }

        /** 启用的打印机及其状态（JSON 数组）。 */
        @Override
        public String getStatus() {
            // Only printers whose fiStatus is "1" are listed, as whole rows.
            List<PrinterDBModel> printers = SqliteQuery.queryList("posclientdb.sqlite", "select * from tbPrinter where fiStatus = ?", PrinterDBModel.class, "1");
            return JSON.toJSONString(printers);
        }

        @Override
        public void refresh() {
            PrintSettings.init();
        }

        @Override
        public void print(String taskJson) {
            enqueue(JSON.parseObject(taskJson, PrintTaskDBModel.class), false);
        }

        @Override
        public void printImmediately(String taskJson) {
            // Goes ahead of waiting tasks but not ahead of one already printing.
            enqueue(JSON.parseObject(taskJson, PrintTaskDBModel.class), true);
        }

        @Override
        public void cancelAll() {
            synchronized (queue) {
                // Only waiting tasks are dropped; a task that is printing finishes, and dropped
                // tasks get no fiStatus written.
                queue.clear();
            }
        }

        /** 向业务中心取这些编号的任务，属于本站的排队打印。 */
        @Override
        public void sendBatch(String taskIdsJson, String shopGuid) {
            List<Integer> ids = JSON.parseArray(taskIdsJson, Integer.class);
            ApiProxyFactory.createWithCallback(PrintMonitorApi.class, new SocketCallback<GetPrintTaskResponse>() {
                @Override
                public void onResponse(SocketResponse<GetPrintTaskResponse> response) {
                    // Nothing is queued unless code is 0 and data is present. Tasks for which
                    // resolvePrinter returns false are skipped.
                    if (response.code == 0 && response.data != null) {
                        for (PrintTaskDBModel task : response.data.printTaskDBModelList) {
                            if (PrintConnector.getInstance().resolvePrinter(task)) {
                                enqueue(task, false);
                            }
                        }
                    }
                }
            }).getPrintTask(ids, BackupStore.getValue(802));
        }

        @Override
        public void flushQueue() {
            // Prints whatever is waiting; does nothing on an empty queue.
            worker.post(drain);
        }

        /** 保存打印机的设备参数（fsStr1，如绑定的 USB 设备）并重建驱动。 */
        @Override
        public void sendCommand(String printerName, String command) {
            // The command is stored as-is in fsStr1, then settings are reloaded so it takes
            // effect. A name that matches no row changes nothing.
            SqliteQuery.execute("posclientdb.sqlite", "update tbPrinter set fsStr1 = ? where fsPrinterName = ?", command, printerName);
            PrintSettings.init();
        }

        /** 同 sendCommand，并把通信方式改为 type。 */
        @Override
        public void sendCommandWithType(String printerName, int type, String command) {
            // type becomes fiPrinterCls, for example 4 for a direct USB printer or 8 for a
            // USB-serial one, as PrinterDBModel reads it.
            SqliteQuery.execute("posclientdb.sqlite", "update tbPrinter set fiPrinterCls = ?, fsStr1 = ? where fsPrinterName = ?", type, command, printerName);
            PrintSettings.init();
        }
    };
}
