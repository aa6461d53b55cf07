/*
 * Static entry point over XmppUtility: start launches the keep-alive machinery, stop drops the
 * current connection, setAccount and setServerHost change the login identity or server, and
 * sendMessage sends chat text. Received packets come back through dispatchMessage, which hands
 * them to driver-bus handlers.
 */
package com.raldelor.android.pos.component.push;

import com.raldelor.android.drivenbus.DriverBus;

import org.jivesoftware.smack.packet.Message;

import unnamed.AppContextHolder;
import unnamed.BackupStore;
import unnamed.Logger;

public class PushHelper {
    public static boolean debug = false;

    /**
     * XmppUtility calls this with a packet and its body text. A body containing the stream
     * conflict marker means this account was logged in elsewhere, so only xmpp/pushlogout runs;
     * msg may be null in that case.
     */
    protected static void dispatchMessage(Message msg, String content) {
        //特例处理
        if (content.contains("stream:error (conflict)")) {//自己被踢了
            try {
                DriverBus.callDriver("xmpp/pushlogout", AppContextHolder.getContext());
            } catch (Exception e) {
                Logger.logError(e);
            }
            return;
        }
        try {
            DriverBus.callDriver("xmpp/recvmsg", msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void start() {
        XmppUtility.init(AppContextHolder.getContext());
    }

    public static void stop() {
        XmppUtility.disconnect();
    }

    public static void setAccount(String account) {
        XmppUtility.setUsername(account);
    }

    protected static void setServerHost(String host) {
        XmppUtility.setHost(host);
        BackupStore.put(993, host);
    }

    public static void switchServer(String host) {
        setServerHost(host);
        //备份推送地址
        BackupStore.put(993, host);
        stop();
    }

    public static void sendMessage(String msg, String to) {
        XmppUtility.sendChatMessage(msg, to);
    }

}
