/*
 * Receives push messages and dispatches them to DriverBus handlers, and also acts as a bus module
 * itself. As a connection listener it ties setup to the connection: on open it registers with
 * DriverBus and passes the stored topic to PushManager. setPendingTopic therefore only takes
 * effect at the next open. onMessage cuts the text at the first "#@%" into an action and a
 * remainder, then splits the remainder into parameters.
 */
package com.raldelor.android.pos.business.localpush;

import android.text.TextUtils;

import com.raldelor.android.drivenbus.DriverBus;
import com.raldelor.android.drivenbus.DriverModule;
import com.raldelor.android.sqlite.base.SqliteQuery;

import unnamed.BusMethod;
import unnamed.ConnectionListener;
import unnamed.PushManager;
import unnamed.StateFlags;

/**
 * 本地通知接收方法
 */
public class PushClientReceiver implements DriverModule, ConnectionListener {
    /**
     * Eagerly created single instance; the private constructor keeps it the only one.
     */
    private static PushClientReceiver instance = new PushClientReceiver();
    /**
     * Stays empty until setPendingTopic is called, and onOpen passes it on unchanged.
     */
    private String pendingTopic = "";

    private PushClientReceiver() {
    }

    @Override
    public String getModuleName() {
        return "lpc";
    }

    public static PushClientReceiver getInstance() {
        return instance;
    }

    @Override
    public void onMessage(String message) {
        try {

            String action = "";
            String[] param = null;
            String rawParam = "";
            int sep = message.indexOf("#@%");
            if (sep >= 0) {
                action = message.substring(0, sep);
                if (message.length() > sep) {
                    rawParam = message.substring(sep + "#@%".length());
                }
            } else {
                action = message;
            }


            // A message with no separator, or with nothing after it, has no parameters and takes
            // this branch.
            if (TextUtils.isEmpty(rawParam)) {
                DriverBus.getDriver(action);
            } else {
                param = rawParam.split("#@%");
                DriverBus.callDriver(action, param);
            }
        } catch (Exception e) {
            // Any parse or dispatch exception is printed and swallowed, so it never propagates to
            // the PushManager caller.
            e.printStackTrace();
        }
    }

    @Override
    public void onOpen() {
        DriverBus.register(this);
        PushManager.getInstance().setTopic(pendingTopic);
    }

    @Override
    public void onClose() {

    }

    public void setPendingTopic(String topic) {
        this.pendingTopic = topic;
    }

    /**
     * When the flag is off, every tbPrinter row has switch_backup set to '0' first. Listeners
     * receive "backupPrinterChanged" in both branches.
     */
    @BusMethod(name = "lpc/resetbackupprinter")
    protected void resetBackupPrinter() {
        if (StateFlags.isFlagOn()) {
            DriverBus.notifyDriver("backupPrinterChanged");
        } else {
            SqliteQuery.execute("posclientdb.sqlite", "update tbPrinter set switch_backup='0'");
            DriverBus.notifyDriver("backupPrinterChanged");
        }

    }
}
