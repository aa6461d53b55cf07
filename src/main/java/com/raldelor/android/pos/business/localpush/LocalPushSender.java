/*
 * Builds text messages separated by "#@%" and hands each one to the PushManager singleton for
 * delivery. Every named helper goes through sendCommand, which writes a leading "2" field, then
 * the command path, then the parameters. sendNotify writes the same layout but with a leading "1".
 * joinParams is the shared formatter, so both kinds of message split the same way.
 */
package com.raldelor.android.pos.business.localpush;

import unnamed.PushManager;

/**
 * 本地推送消息发送方法
 */
public class LocalPushSender {

    public static void refreshMessageUndeal(String uploadURN) {
        LocalPushSender.sendCommand("bizsync/refreshMessageUndeal", uploadURN);
    }

    public static void doLogin() {
        LocalPushSender.sendCommand("xmpp/dologin");
    }

    /**
     * 根据主设备id解桌
     */
    public static void unlockTableByHost(String hostid) {
        LocalPushSender.sendCommand("table/unlockTableByHost", hostid);
    }

    /**
     * 根据主设备id解单
     */
    public static void unlockOrderByHost(String hostid) {
        LocalPushSender.sendCommand("fastfood/unlockOrderByHost", hostid);
    }

    public static void refreshTableLock(String tableID) {
        LocalPushSender.sendCommand("bizsync/refreshTableLock", tableID);
    }

    public static void refreshOrderLock(String orderID) {
        LocalPushSender.sendCommand("bizsync/refreshOrderLock", orderID);
    }
    public static void sendNotify(String command,String... params) {
        // Example: sendNotify("a/b", "x", "y") produces "1#@%a/b#@%x#@%y".
        String output = "1#@%" + command + "#@%" + joinParams(params).toString();
        PushManager.getInstance().sendMessage(output);
    }

    /**
     * 格式化参数
     */
    private static StringBuilder joinParams(String... params) {
        StringBuilder sb = new StringBuilder();
        // Null or empty varargs give an empty builder instead of throwing, so the message then
        // ends with a trailing "#@%".
        if (params != null && params.length > 0) {
            for (int i = 0; i < params.length; i++) {
                sb.append(params[i]);
                // The separator goes only between items, so a single "x" stays "x". A null item is
                // appended as the text "null".
                if (i != (params.length - 1)) {
                    sb.append("#@%");
                }
            }
        }
        return sb;
    }

    /**
     * 发送指定消息
     */
    public static void sendCommand(String command, String... params) {
        // Example: refreshTableLock("T1") sends "2#@%bizsync/refreshTableLock#@%T1", and doLogin
        // sends "2#@%xmpp/dologin#@%".
        String output = "2#@%" + command + "#@%" + joinParams(params).toString();
        PushManager.getInstance().sendMessage(output);
    }

}
