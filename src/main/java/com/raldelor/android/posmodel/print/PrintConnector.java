/*
 * A process-wide singleton that binds to the print service through an intent action in the app's
 * own package and forwards print tasks to it as JSON strings. While no binder is held,
 * dispatchPrint pushes the task onto pendingTasks and requests a bind. onServiceConnected then
 * drains that stack on a background task. resolvePrinter uses the local SQLite tables to decide
 * whether this host should print a task, and may rewrite the task's host id or printer name. The
 * remaining methods wrap single service calls and return quietly when not connected.
 */
package com.raldelor.android.posmodel.print;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.pos.base.AppMode;
import com.raldelor.android.sqlite.base.SqliteQuery;

import java.util.List;
import java.util.Stack;

import unnamed.BackgroundTask;
import unnamed.BackupStore;
import unnamed.DinnerPrintInterface;
import unnamed.Logger;
import unnamed.AppContext;
import unnamed.LogHelper;
import unnamed.NumberParser;
import unnamed.TaskRunner;
import unnamed.ToastUtils;

/**
 * 打印机服务连接器
 */
public class PrintConnector {
    /**
     * 远程打印服务接口
     */
    private DinnerPrintInterface service = null;
    /**
     * Tasks waiting for a connection: bindPrintService pushes them and onServiceConnected pops
     * them, newest first.
     */
    private Stack<PrintTaskDBModel> pendingTasks = new Stack<>();

    /**
     * 远程绑定连接
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // service is assigned before draining, so each print() in the drain finds a bound
            // service and sends the task instead of queuing it again.
            service = DinnerPrintInterface.Stub.asInterface(iBinder);
            if (!pendingTasks.isEmpty()) {
                TaskRunner.submit(new BackgroundTask() {
                    @Override
                    public Object execute() {
                        // Runs on TaskRunner, off the binder callback; every queued task goes
                        // through print, the non-immediate path, even if it was first sent with
                        // printImmediately.
                        while (!pendingTasks.empty()) {
                            print(pendingTasks.pop());
                        }
                        return null;
                    }
                });
            }
            LogHelper.logSimple("1406", "PrintConnector onServiceConnected");
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // With service cleared, the next dispatchPrint queues its task and binds again.
            service = null;
            LogHelper.logSimple("1406", "PrintConnector onServiceDisconnected");
        }
    };

    /**
     * Eagerly created; the private constructor keeps this as the only instance.
     */
    private static final PrintConnector INSTANCE = new PrintConnector();

    private PrintConnector() {
    }

    public static PrintConnector getInstance() {
        return INSTANCE;
    }

    /**
     * 绑定打印服务
     */
    public void init(final Context context) {
        // When not connected this binds without queuing any task, otherwise it asks the service to
        // refresh; either way the work runs on TaskRunner rather than on the caller's thread.
        if (context == null) {
            throw new NullPointerException("context is null");
        }
        TaskRunner.submit(new BackgroundTask() {
            @Override
            public Object execute() {
                if (service == null) {
                    bindPrintService(context, null);
                } else {
                    try {
                        service.refresh();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                return new Object();
            }
        });
    }

    /**
     * 绑定服务；未连接时暂存任务并返回false
     */
    public boolean bindPrintService(Context context, PrintTaskDBModel task) {

        // Returns true only when already connected. A false return means the task, if one was
        // given, is queued and a bind was requested, so the caller must not send it now. Each
        // disconnected call issues another bindService with the same connection.
        if (service == null) {
            if (task != null) {
                pendingTasks.push(task);
            }
            LogHelper.logSimple("1406", "PrintConnector start connect print service");
            try {
                Intent intent = new Intent();
                // The action is narrowed to this app's package, so only a service declared in that
                // package can answer it.
                intent.setAction("com.raldelor.android.posclient.PrintService");
                intent.setPackage(context.getPackageName());
                // BIND_AUTO_CREATE creates the service if needed; the binder arrives later in
                // onServiceConnected.
                context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            } catch (Exception e) {
                LogHelper.logSimple("1406", "打印服务连接失败,请检查打印服务是否安装");
                LogHelper.logWithMessage("1406", "Bind失败", e.getMessage());
            }
            return false;
        }
        return true;
    }

    /**
     * 调度打印
     *
     * @param taskModel 一次打印任务
     */
    private void dispatchPrint(PrintTaskDBModel taskModel, boolean immediately) {
        Logger.log("PrintConnector  fiPrintNo=[" + taskModel.fiPrintNo + "]");
        // A false result means the task is already queued, so nothing more happens here until the
        // connection comes up.
        if (bindPrintService(AppContext.getContext(), taskModel)) {

            if (TextUtils.isEmpty(taskModel.fsPrinterName)) {
                ToastUtils.showToast("没有配置关联的打印机");
                return;
            }
            // An empty uri is dropped quietly when AppMode.isModeTrainOrNormal() is true and
            // throws in any other mode.
            if (TextUtils.isEmpty(taskModel.uri)) {
                if (AppMode.isModeTrainOrNormal()) {
                    return;
                }
                throw new RuntimeException("TaskDBModel.uri是空");
            }

            try {
                // Both calls take the same JSON serialization of the task; this flag is the only
                // difference between print and printImmediately.
                if (immediately) {
                    service.printImmediately(JSON.toJSONString(taskModel));
                } else {
                    service.print(JSON.toJSONString(taskModel));
                }
            } catch (DeadObjectException e) {
                // The print service process died: the task is queued and sent again from
                // onServiceConnected.
                e.printStackTrace();
                // The dead binder must be cleared first, otherwise bindPrintService would see a
                // service, return true and never queue the task.
                service = null;
                bindPrintService(AppContext.getContext(), taskModel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 发送打印任务到远程打印服务
     *
     * @param taskModel
     */
    public void print(PrintTaskDBModel taskModel) {
        dispatchPrint(taskModel, false);
    }

    /**
     * 立即发送打印任务到远程打印服务
     *
     * @param taskModel
     */
    public void printImmediately(PrintTaskDBModel taskModel) {
        dispatchPrint(taskModel, true);
    }

    /**
     * Returns whether this host should print the task, checking in this order. First it uses the
     * backup printer when is_backup_printer is 1 and a backup name is set. A printer of class 1
     * always prints here. The printer bound to the task's own host prints only on that host. This
     * host's printer prints here. A printer registered to another bound host sends the task there.
     * Tasks from this host, mealorder or cloudsite print as they are. Anything else moves to this
     * host's printer only if the configurations match.
     */
    public boolean resolvePrinter(PrintTaskDBModel task) {
        //优先获取备用打印机
        String printer = task.fsPrinterName;
        if (task.is_backup_printer == 1 && !TextUtils.isEmpty(task.fsbakprintername)) {
            printer = task.fsbakprintername;
        }

        if (TextUtils.isEmpty(printer)) {
            return false;
        }

        JSONObject cfg = SqliteQuery.queryJson("posclientdb.sqlite",
                String.format("select fiPrinterCls,fsCommandType,fiPaperSize from tbPrinter  where  fsPrinterName='%s' and fiStatus = '1'", escapeSql(printer))
        );

        // cfg is the active tbPrinter row for the chosen printer; NumberParser gets 0 as the
        // default for its class.
        int fiPrinterCls = NumberParser.parseInt(cfg.getString("fiPrinterCls"), 0);

        //类型为1的打印机不验证站点
        if (fiPrinterCls == 1) {
            return true;
        }

        //判断当前打印机是否当前系统能够打印，如果不能打印类型不一致就丢弃
        String hostId = BackupStore.getValue(802);


        //打印机是任务站点绑定的打印机时，仅该站点打印
        String mainPrinter = queryPrinterByHost(task.fsHostId);
        // Example: a task from host A whose printer is A's own printer returns true only on A, and
        // every other host returns false.
        if (TextUtils.equals(mainPrinter, printer)) {
            if (TextUtils.equals(hostId, task.fsHostId)) {
                return true;
            } else {
                return false;
            }
        }

        // This is the printer bound to the tbhost row whose id is stored in meta under key 802.
        String firstPrinter = queryHostPrinterName();
        //当前打印机名称是当前站点绑定打印机
        if (TextUtils.equals(firstPrinter, printer)) {
            return true;
        }

        //打印机名称是其它主打打印机，进行转向
        String fsHostId = SqliteQuery.queryString("posclientdb.sqlite",
                "select host_status.hostid from host_status " +
                        "left join tbHost on tbHost.fsHostId= host_status.hostid " +
                        "where host_status.bind_status='1' " +
                        "and tbHost.fsHostID not in('mealorder','cloudsite','localhost') " +
                        "and tbHost.fiStatus='1'" +
                        "and tbHost.fsPrinterName='" + escapeSql(printer) + "'");

        Logger.log("打印注册打印机'" + printer + "'的站点：" + fsHostId + "[" + task.fiPrintNo + "]");

        // An active bound host other than mealorder, cloudsite or localhost owns this printer. The
        // task is re-pointed to that host, and false makes this host skip it.
        if (!TextUtils.isEmpty(fsHostId)) {
            task.fsHostId = fsHostId;
            return false;
        }
        //本站点、mealorder、cloudsite的任务直接打印
        if (TextUtils.equals(task.fsHostId, hostId) ||
                TextUtils.equals(task.fsHostId, "mealorder") ||
                TextUtils.equals(task.fsHostId, "cloudsite")) {
            return true;
        }


        // Fallback: compare this host's printer configuration with the task printer's cfg.
        JSONObject cfgTmp = SqliteQuery.queryJson("posclientdb.sqlite",
                String.format("select fiPrinterCls,fsCommandType,fiPaperSize from tbPrinter  where  fsPrinterName='%s' and fiStatus = '1'", escapeSql(firstPrinter))
        );


        String fsCommandType = cfgTmp.getString("fsCommandType");
        String paperCls = cfgTmp.getString("fiPrinterCls");
        String fiPaperSize = cfgTmp.getString("fiPaperSize");

        // All three fields must match as strings. For example, class 2, the same command type and
        // paper size 80 on both re-points the task to this host and its printer; any difference
        // returns false.
        if (
                TextUtils.equals(paperCls, String.valueOf(fiPrinterCls))
                        && TextUtils.equals(fsCommandType, cfg.getString("fsCommandType"))
                        && TextUtils.equals(fiPaperSize, cfg.getString("fiPaperSize"))
        ) {
            task.fsHostId = hostId;
            task.fsPrinterName = firstPrinter;
            return true;
        }

        return false;
    }

    /**
     * Yields a name only when both the tbhost row and the matching tbPrinter row have fiStatus
     * '1'.
     */
    public String queryHostPrinterName() {
        String firstPrinter = SqliteQuery.queryString("posclientdb.sqlite",
                "select fsPrinterName from tbPrinter  where  fsPrinterName= (SELECT fsPrinterName FROM tbhost where fshostid=(select value from meta where key='802') and fiStatus = '1') and fiStatus = '1'");
        return firstPrinter;
    }

    public String queryPrinterByHost(String fsHostId) {
        // The same lookup for a given host id, but without the tbhost status filter.
        String printer = SqliteQuery.queryString("posclientdb.sqlite",
                "select fsPrinterName from tbPrinter  where  fsPrinterName= (SELECT fsPrinterName FROM tbhost where fshostid='" + escapeSql(fsHostId) + "') and fiStatus = '1'");
        return printer;
    }

    /**
     * 转义SQL字符串字面量中的单引号
     */
    private static String escapeSql(String value) {
        // Doubles each single quote so the value stays one string literal, turning a'b into a''b;
        // null passes through unchanged.
        return value == null ? null : value.replace("'", "''");
    }

    public void cancelAll() {
        // These control wrappers do nothing while disconnected and print any exception from the
        // service, so callers get no failure signal.
        if (service == null) {
            return;
        }
        try {
            service.cancelAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendBatch(List<Integer> taskIds, String command) {
        if (service == null) {
            return;
        }

        try {
            // taskIds goes over as a JSON array string together with the command.
            service.sendBatch(JSON.toJSONString(taskIds), command);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void flushQueue() {
        if (service == null) {
            return;
        }
        try {
            service.flushQueue();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getStatus() {

        // A null return covers both the disconnected case and a call that threw.
        if (service == null) {
            return null;
        }

        String status = null;
        try {
            status = service.getStatus();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return status;
    }

    public void sendCommand(String printer, String command) {

        if (service == null) {
            return;
        }

        try {
            service.sendCommand(printer, command);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendCommandWithType(String printer, int type, String command) {
        if (service == null) {
            return;
        }

        try {
            service.sendCommandWithType(printer, type, command);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
