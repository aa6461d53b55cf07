/*
 * Runs a background polling loop that tries to connect to each printer in the device manager's map
 * whose status is 1. It records success or failure in the tbPrinter table and then notifies
 * listeners through PrintApi. The static handler and checkTask are shared between the thread, the
 * task and the shutdown path. When StateFlags is configured but its flag is off, the task sends
 * message 9999, which nulls both statics and quits the looper. start must be called to create the
 * thread, and it does nothing when StateFlags is configured with the flag off.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.raldelor.android.sqlite.base.SqliteQuery;

import java.util.HashMap;
import java.util.Map;

/**
 * Polls all registered printers every 5 minutes,
 * updating their status in the database depending on connection success.
 */
public class PrinterStatusLoop {

    /**
     * The value is in milliseconds because postDelayed takes a delay in ms: 1000 * 60 * 5 =
     * 300000, and the unconfigured branch waits twice that, 600000.
     */
    private static long checkInterval = 1000 * 60 * 5;  // 5 minutes
    private static Handler handler;

    /**
     * Each run reposts itself at its end, which keeps the polling going after the first post made
     * in start.
     */
    private static Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            DeviceManager dm;

            if (StateFlags.isConfigured()) {
                if (!StateFlags.isFlagOn()) {
                    // With the flag switched off, message 9999 makes the handler tear the loop
                    // down instead of rescheduling it.
                    handler.sendEmptyMessage(9999);
                    return;
                }

                dm = DeviceManager.getInstance();
                // Iterating over a copy keeps the loop unaffected by changes made to the device
                // manager's map during the slow connect attempts.
                Map<String, PrinterDevice> fsCopy = new HashMap<>();
                fsCopy.putAll(dm.printerMap);

                for (Map.Entry<String, PrinterDevice> entry : fsCopy.entrySet()) {

                    // Only printers whose in-memory status is 1 are probed; the others are skipped
                    // and keep their database status.
                    if (entry.getValue().status == 1) {
                        PrinterDevice element = entry.getValue();
                        // Locking the device keeps this probe from interleaving with other code
                        // that synchronizes on the same object.
                        synchronized (element) {
                            try {
                                entry.getValue().connect();
                            } catch (Exception e) {
                                e.printStackTrace();
                                // The finally block still disconnects before continue skips the
                                // success update, so a failed printer gets status 10 and is not
                                // set back to 1 in the same pass.
                                updatePrinterStatus(entry.getKey(), 10);
                                continue;
                            } finally {
                                entry.getValue().disconnect();
                            }
                        }
                        updatePrinterStatus(entry.getKey(), 1);
                    }
                }

                // One notification is sent per pass, even when no printer was probed.
                SocketRequestHelper.create(PrintApi.class).notifyPrinterStatusChanged();
                handler.postDelayed(checkTask, checkInterval);
            } else {
                // Until StateFlags is configured, the task only waits ten minutes and checks
                // again, without probing or notifying.
                handler.postDelayed(this, checkInterval * 2);
            }
        }
    };

    /**
     * Writes the printer's connection status into the database.
     * When status is online, also resets switch_backup and fiTaskCount in one update.
     */
    private static void updatePrinterStatus(String printerName, int status) {
        // Quotes in the name are doubled so they stay inside the SQL literal
        String escapedName = printerName == null ? null : printerName.replace("'", "''");
        // Status 1 marks a successful connect and 10 a failed one, as passed by checkTask.
        if (status == 1) {
            SqliteQuery.execSql("posclientdb.sqlite", new String[]{
                    "update tbPrinter set fiPrinterStatus='" + status + "',switch_backup='0',fiTaskCount='0' where fsPrinterName='" + escapedName + "'"
            });
        } else {
            SqliteQuery.execSql("posclientdb.sqlite", new String[]{
                    "update tbPrinter set fiPrinterStatus='" + status + "' where fsPrinterName='" + escapedName + "'"
            });
        }
    }

    /** Starts the polling loop on a dedicated background thread. */
    public static void start() {
        if (!StateFlags.isConfigured() || StateFlags.isFlagOn()) {
            new HandlerThread("MydLoopPrinterStatus") {
                @Override
                protected void onLooperPrepared() {
                    super.onLooperPrepared();
                    handler = new Handler(Looper.myLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            switch (msg.what) {
                                case 9999:
                                    // Clearing both statics drops the task and the handler before
                                    // the looper quits and the thread ends. quitSafely lets
                                    // messages that are already due run first, while quit discards
                                    // every pending message.
                                    checkTask = null;
                                    handler = null;
                                    try {
                                        if (Build.VERSION.SDK_INT >= 18) {
                                            getLooper().quitSafely();
                                        } else {
                                            getLooper().quit();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                            }
                        }
                    };
                    // The first probe runs one full interval after start, not immediately.
                    handler.postDelayed(checkTask, checkInterval);
                }
            }.start();
        }
    }
}
