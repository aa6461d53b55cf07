/*
 * Keeps one static XMPP connection to the push server open and logged in. init registers a
 * connectivity receiver and starts a single background KeepAliveTask. That loop logs in through
 * connectAndLogin and tryLogin, which open a connection, log in, and register and retry when login
 * fails. Once logged in, the loop pings periodically and otherwise sleeps on the shared lock.
 * setUsername, setHost, disconnect and network changes all reset the ping timestamps and notify
 * the lock so the loop wakes early. Incoming Message packets flow through messageListener to
 * PushHelper.dispatchMessage, and conflict errors on the connection are forwarded the same way.
 */
package com.raldelor.android.pos.component.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.raldelor.android.pos.base.PosMode;

import java.util.concurrent.ArrayBlockingQueue;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Registration;

import unnamed.AppContextHolder;
import unnamed.BackgroundThread;
import unnamed.Logger;
import unnamed.NetworkUtil;
import unnamed.PasswordEncoder;

class XmppUtility {
    /**
     * Holds the text of the most recent connect, register or login failure.
     */
    private static String lastError;
    /**
     * Base step of the login backoff: KeepAliveTask waits retryDelayMs times the failure count,
     * capped at 180000 ms. The third failure waits 9 s, and the sixtieth and later failures wait
     * 180 s.
     */
    private static int retryDelayMs = 3000;
    /**
     * Server host read by openConnection on every new connection; setHost replaces it and
     * switchHost toggles it between two fixed hosts.
     */
    public static String host = "push.pos-vendor.example";

    /**
     * 注册错误类型
     */

    private static int REGISTER_OK = 0;
    /**
     * Return codes of register(); tryLogin treats OK and CONFLICT as "account exists" and retries
     * login for both.
     */
    private static int REGISTER_NO_RESPONSE = 1;
    private static int REGISTER_CONFLICT = 2;
    private static int REGISTER_ERROR = 3;
    private static int REGISTER_OTHER = 5;

    /**
     * elapsedRealtime of the last packet of any type seen by the connection's filter; zero forces
     * a ping on the next logged-in pass.
     */
    private static long lastPacketTime = 0;
    /**
     * elapsedRealtime of the last ping sent; notifyKeepAlive zeroes it to force an immediate ping.
     */
    private static long lastPingTime = 0;
    /**
     * The single shared connection, replaced by openConnection and set to null by disconnect and
     * by a failed tryLogin.
     */
    private static XMPPConnection connection = null;
    /**
     * Created once by init and never cleared, so later init calls do not start a second loop.
     */
    private static Thread keepAliveThread = null;
    private static PacketListener messageListener = new PacketListener() {

        @Override
        public void processPacket(final Packet packet) {
            // The filter installed in openConnection accepts only Message packets, so this cast
            // holds.
            Message message = (Message) packet;
            String receivedMessage = message.getBody();
            Logger.log("recv msg:" + JSON.toJSONString(packet));

            //2. 分发消息
            PushHelper.dispatchMessage(message, receivedMessage);
        }
    };

    /**
     * Only connectionClosedOnError acts: when the exception text carries the conflict marker, it
     * dispatches a null message with that marker so PushHelper triggers the logout path; the other
     * callbacks only log.
     */
    private static final ConnectionListener connectionListener = new ConnectionListener() {
        public void connectionClosed() {
            Log.e("PUSH_XmppUtility", "Connection closed.");
        }

        public void connectionClosedOnError(Exception els) {
            Logger.logError("recv msg:", els);
            if (els.toString().contains("stream:error (conflict)")) {
                PushHelper.dispatchMessage(null, "stream:error (conflict)");
            }
        }

        public void reconnectingIn(int i) {
            Log.e("PUSH_XmppUtility", "Connection reconnecting in.");
        }

        public void reconnectionFailed(Exception els) {
            Logger.log("PUSH_XmppUtility", "Connection reconnection failed.");
        }

        public void reconnectionSuccessful() {
            Logger.log("PUSH_XmppUtility", "Connection reconnection successful.");
        }
    };
    /**
     * Logs the new network state, then always calls wakeUp, even when no network is active, so the
     * keep-alive loop rechecks connectivity now instead of after its current wait.
     */
    private static BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            NetworkInfo info = ((ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getActiveNetworkInfo();
            if (info != null
                    && info.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
                Logger.log("PUSH_XmppUtility", "网络连接成功 "
                        + info.getDetailedState().name() + "线程名称="
                        + Thread.currentThread().getName());
            } else if (info != null) {
                Logger.log("PUSH_XmppUtility", "网络变化 "
                        + info.getDetailedState().name() + "线程名称="
                        + Thread.currentThread().getName());
            }
            wakeUp();
        }
    };
    /**
     * Guards init so the receiver is registered at most once.
     */
    private static boolean receiverRegistered = false;

    static void wakeUp() {
        notifyKeepAlive();
    }

    /**
     * Synchronized on the class; repeated calls register one receiver and start one keep-alive
     * thread, whatever context is passed later.
     */
    public static synchronized void init(Context context) {
        if (receiverRegistered == false) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(networkReceiver, filter);
            receiverRegistered = true;
        }
        if (keepAliveThread == null) {
            keepAliveThread = new BackgroundThread(new KeepAliveTask());
            keepAliveThread.setName("MYD_xmpplink_alive_"
                    + SystemClock.elapsedRealtime());
            keepAliveThread.start();
        }
    }

    /**
     * Listener removal and the network disconnect run on a background thread using the captured
     * reference, while the field is nulled at once. The loop, woken by notifyKeepAlive below,
     * therefore sees no connection and logs in again.
     */
    public static void disconnect() {
        if (connection != null && connection.isConnected()) {
            final XMPPConnection current = connection;
            new BackgroundThread(new Runnable() {

                @Override
                public void run() {
                    try {
                        if (messageListener != null) {
                            current.removePacketListener(messageListener);
                        }
                        current.removeConnectionListener(connectionListener);
                        current.disconnect();
                        if (PushHelper.debug == true) {
                            Logger.log("PUSH_XmppUtility", "oldConnect disconnect Success");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
            connection = null;
        }
        notifyKeepAlive();
    }

    /**
     * Zeroing both timestamps makes elapsed-minus-zero exceed both intervals, so a logged-in loop
     * pings on its next pass; notify wakes the loop from whichever wait on lock it is in.
     */
    private static void notifyKeepAlive() {
        lastPacketTime = 0;
        lastPingTime = 0;
        synchronized (lock) {
            try {
                lock.notify();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * 建立到推送服务器的连接，并注册消息与连接状态监听
     */
    private static void openConnection() {

        /**
         * 当未登录的情况，不进行登录
         */
        if (TextUtils.isEmpty(getUsername())) {
            // With no account set, no connection is attempted, and any existing connection is left
            // as it is.
            return;
        }


        // A dropped connection has its listeners removed and is discarded here. A live one is torn
        // down asynchronously through disconnect(). Either way a fresh connection is built below.
        if ((connection == null) || (connection.isConnected() == false)) {
            if (connection != null) {
                try {
                    connection.removePacketListener(messageListener);
                    connection.removeConnectionListener(connectionListener);
                    connection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                connection = null;
            }
        } else {
            Logger.log("PUSH_XmppUtility", "openConnection try disconnect");
            disconnect();
        }

        try {
            // This 10 s reply timeout is also the wait used by the ping and register collectors.
            SmackConfiguration.setPacketReplyTimeout(10000);

            Logger.log("PUSH_XmppUtility", "try connect url:" + host);


            ConnectionConfiguration cc = new ConnectionConfiguration(host, 5222, "localhost.localdomain");
            cc.setRosterLoadedAtLogin(false);
            cc.setSendPresence(true);
            // Smack may reconnect on its own as well; the keep-alive loop still checks isConnected
            // and pings independently.
            cc.setReconnectionAllowed(true);
            connection = new XMPPConnection(cc);
            connection.connect();

            /**********
             * 添加消息接收监听
             *****************************************/
            PacketFilter filter = new PacketFilter() {
                @Override
                public boolean accept(Packet pac) {
                    // The filter sees every incoming packet, so any traffic refreshes
                    // lastPacketTime, which the keep-alive loop uses to tell whether the link is
                    // alive.
                    lastPacketTime = SystemClock.elapsedRealtime();
                    if (pac instanceof Message) {
                        return true;
                    } else {
                        if (!PosMode.isModeTrainOrNormal() && PushHelper.debug == true) {
                            Logger.log("PUSH_XmppUtility", "recv others id:" + pac.getPacketID() + ";info=" + JSON.toJSONString(pac));
                        }
                        return false;
                    }
                }
            };
            // Only packets the filter accepts, which are Message packets, reach messageListener.
            connection.addPacketListener(messageListener, filter);
            /**********
             * 添加连接状态监听
             *****************************************/
            connection.addConnectionListener(connectionListener);

            Logger.log("PUSH_XmppUtility connect success:" + host);
        } catch (XMPPException e) {
            // Connect failures are only logged; connection may then be non-null but unconnected,
            // which tryLogin checks right after.
            Logger.logError("PUSH_XmppUtility connect fail:" + host, e);
        } catch (Exception e) {
            Logger.logError("PUSH_XmppUtility connect fail:" + host, e);
        }
    }

    /**
     * 发送ping并等待响应：未连接返回0，有响应返回1，无响应返回-1
     */
    public static int ping() {
        int checkResultInfo = 0;
        if (connection.isConnected()) {

            IQ ping = new IQ() {
                public String getChildElementXML() {
                    return "<ping xmlns='urn:xmpp:ping'/>";
                }
            };
            String serviceName = connection.getServiceName();
            // The from address is built from the prefixed username and the server's service name.
            ping.setFrom(String.format("%s@%s/Smack", getUsername(), serviceName));
            ping.setTo(serviceName);
            ping.setPacketID("c2s1");
            ping.setType(IQ.Type.GET);
            Logger.log("PUSH_XmppUtility", "ping ...!");
            // Matching on both packet ID and IQ type makes only the server's reply to this ping
            // count as a response.
            PacketFilter packetFilter = new AndFilter(new PacketFilter[]{new PacketIDFilter(ping.getPacketID()), new PacketTypeFilter(IQ.class)});
            PacketCollector collector = connection.createPacketCollector(packetFilter);
            connection.sendPacket(ping);
            // Blocks the keep-alive thread for up to the reply timeout; no reply yields null and a
            // result of -1.
            IQ result = (IQ) collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
            collector.cancel();
            if (result == null) {
                Logger.log("PUSH_XmppUtility", "no ping respond!");
                checkResultInfo = -1;
            } else {
                checkResultInfo = 1;
            }
        }
        return checkResultInfo;
    }


    public static void sendChatMessage(String msg, String to) {
        Message message = new Message();

        // Recipient is the given id at the fixed service domain; the body is tagged with language
        // zh, and send errors are only printed.
        message.setTo(String.format("%s@localhost.localdomain", to));
        message.setType(Message.Type.chat);
        message.addBody("zh", msg);
        try {
            connection.sendPacket(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends an account registration IQ carrying the prefixed username, the derived password and an
     * extra attribute, then waits up to the reply timeout for the IQ with the same packet ID.
     */
    private static int register() {
        int result = 0;
        if (connection == null || connection.isConnected() == false)
            return REGISTER_ERROR;

        org.jivesoftware.smack.packet.Registration reg = new Registration();
        reg.setType(IQ.Type.SET);
        reg.setTo(connection.getServiceName());
        java.util.Map<String, String> attributes = new java.util.HashMap<>();
        attributes.put("username", getUsername());
        attributes.put("password", getPassword());
        attributes.put("nowait_user", "nowait_client_for_android");
        reg.setAttributes(attributes);
        PacketFilter filter = new AndFilter(new PacketIDFilter(reg.getPacketID()), new PacketTypeFilter(IQ.class));
        PacketCollector collector = connection.createPacketCollector(filter);

        try {
            connection.sendPacket(reg);
        } catch (IllegalStateException e) {
            lastError = e.getMessage();
            return REGISTER_ERROR;
        } catch (Exception e) {
            lastError = e.getMessage();
            return REGISTER_ERROR;
        }

        IQ resultIQ = (IQ) collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
        collector.cancel();
        if (resultIQ == null) {
            result = REGISTER_NO_RESPONSE;
            lastError = "no respond";
        } else {
            if (resultIQ.getType() == IQ.Type.ERROR) {
                // An error whose text equals conflict(409) maps to CONFLICT, which tryLogin treats
                // as an existing account; any other error maps to ERROR.
                if (resultIQ.getError().toString().equalsIgnoreCase("conflict(409)"))
                    result = REGISTER_CONFLICT;
                else
                    result = REGISTER_ERROR;
            } else if (resultIQ.getType() == IQ.Type.RESULT) {
                result = REGISTER_OK;
            } else {
                result = REGISTER_OTHER;
            }
        }
        return result;
    }

    /**
     * Raw account as set by PushHelper.setAccount; getUsername adds the SHOP+ prefix, so "123"
     * becomes "SHOP+123". An empty account stays empty and blocks all login attempts.
     */
    private static String username = "";

    private static String getUsername() {

        return TextUtils.isEmpty(username) ? "" : "SHOP+" + username;
    }

    /**
     * Locks the class monitor, the same one held by the synchronized static methods, then wakes
     * the loop so it logs in with the new account.
     */
    public static void setUsername(String account) {
        synchronized (XmppUtility.class) {
            username = account;
        }
        notifyKeepAlive();
    }


    /**
     * Takes effect on the next openConnection; notifying the loop does not drop the current
     * connection.
     */
    protected static void setHost(String hostUrl) {
        synchronized (XmppUtility.class) {
            host = hostUrl;
        }
        notifyKeepAlive();
    }

    /**
     * The password is derived from the lowercased prefixed username, so "SHOP+Ab" is encoded from
     * "shop+ab"; nothing else is stored.
     */
    private static String getPassword() {
        return PasswordEncoder.encode(getUsername().toLowerCase());
    }

    /**
     * Returns false without contacting the server when either credential is empty; a rejection by
     * the server surfaces as an exception from connection.login.
     */
    private static boolean login() throws Exception {

        String username = getUsername();
        String password = getPassword();

        Logger.log("PUSH_XmppUtility login [account]=[" + username + "]");
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            return false;
        }
        connection.login(username, password);
        Logger.log("PUSH_XmppUtility login result=true");
        return true;

    }

    /**
     * Runs tryLogin on a separate background thread and blocks on a one-slot queue. The worker
     * always puts a value, false if tryLogin throws, so take returns. Being synchronized, it runs
     * one login attempt at a time.
     */
    synchronized private static boolean connectAndLogin() {

        // 在后台线程中连接并登录，当前线程阻塞等待结果
        final ArrayBlockingQueue<Boolean> queue = new ArrayBlockingQueue<Boolean>(1);
        new BackgroundThread(new Runnable() {
            @Override
            public void run() {
                boolean loggedIn = false;
                try {
                    loggedIn = tryLogin();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    queue.put(loggedIn);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
        boolean result = false;
        try {
            result = queue.take();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Order matters: open a connection, log in, and on XMPPException register and log in once
     * more. An "Already logged in" error counts as success. Every other failure falls through to
     * the teardown at the end.
     */
    static boolean tryLogin() {
        boolean loggedIn;

        if (TextUtils.isEmpty(getUsername())) {
            return false;
        }

        // try to login
        openConnection();
        if (connection == null || connection.isConnected() == false) {
            return false;
        }

        // Cleared to a generic marker before login so that a later failure message replaces it.
        lastError = "connect";
        try {
            loggedIn = login();
            return loggedIn;
        } catch (XMPPException e) {
            Logger.logError("", e);
            lastError = e.getMessage();
            // did the account not exist?
            // try to register
            int regResult = register();
            Logger.log("PUSH_XmppUtility register result=" + regResult);

            // if we succeeded in creating the account (or it's already created), try logging in again
            if (REGISTER_OK == regResult || REGISTER_CONFLICT == regResult) {
                try {
                    loggedIn = login();
                    return loggedIn;
                } catch (Exception ex) {
                    Logger.logError("PUSH_XmppUtility login error", ex);
                    lastError = ex.getMessage();
                }
            }
        } catch (Exception e) {
            Logger.logError("PUSH_XmppUtility login error", e);
            lastError = e.getMessage();
            if (lastError.contains("Already logged in")) {
                loggedIn = true;
                return loggedIn;
            }
        }

        // Reached on any failed path; disconnecting and nulling connection makes the next loop
        // pass build a new connection.
        Logger.log("PUSH_XmppUtility login result=fail");
        try {
            if (connection != null) {
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        connection = null;
        loggedIn = false;

        return loggedIn;
    }

    /**
     * Loop body of the keep-alive thread, with state that only this thread touches. Each pass
     * waits for network, then either pings, when logged in and connected, or attempts login, and
     * then sleeps on lock.
     */
    private static class KeepAliveTask implements Runnable {

        /**
         * Consecutive failed login attempts, reset to zero on success; drives the linear backoff.
         */
        int retryCount = 0;
        /**
         * This loop's own view of the login state; a failed ping or a dropped connection sends the
         * next pass to connectAndLogin.
         */
        boolean loggedIn = false;
        private int counter = 0;
        private boolean stopped = false;

        /**
         * 60000 ms between pings while logged in; also the idle wait length.
         */
        private static final long PING_INTERVAL = 1000 * 60 * 1;//ping间隔时间
        /**
         * 180000 ms without any packet forces a ping even before PING_INTERVAL has elapsed.
         */
        private static final long MAX_TIME_WITHOUT_WAKEUP = 1000 * 60 * 3;//无唤醒阈值

        public KeepAliveTask() {

        }

        @Override
        public void run() {
            while (stopped == false) {

                //network check
                if (NetworkUtil.isNetworkAvailable(AppContextHolder.getContext()) == false) {
                    if (!PosMode.isModeTrainOrNormal() && PushHelper.debug == true) {
                        Logger.log("PUSH_XmppUtility", "KeepAliveTask no network,start block 60s");
                    }
                    synchronized (lock) {
                        try {
                            lock.wait(60000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    if (!PosMode.isModeTrainOrNormal() && PushHelper.debug == true) {
                        Logger.log("PUSH_XmppUtility", "KeepAliveTask net connetor changed, stop blocking");
                    }
                }

                // 已登录且连接正常时按间隔ping，否则重新登录
                if (loggedIn && (connection != null && connection.isConnected())) {
                    // Pings when 60 s have passed since the last ping, or more than 180 s since
                    // any packet; notifyKeepAlive zeroes both times to force a ping.
                    if ((SystemClock.elapsedRealtime() - lastPingTime) >= PING_INTERVAL
                            || ((SystemClock.elapsedRealtime() - lastPacketTime) > MAX_TIME_WITHOUT_WAKEUP)) {
                        lastPingTime = SystemClock.elapsedRealtime();
                        Logger.log("PUSH_XmppUtility", "KeepAliveTask counter = " + counter);
                        int checkResult = ping();
                        if (checkResult < 0) {
                            Logger.log("PUSH_XmppUtility", "KeepAliveTask XmppLinkCheck result = " + checkResult);
                            // After an unanswered ping, train or normal mode flips to the other
                            // host; clearing loggedIn makes the next pass reconnect, to the new
                            // host if one was chosen.
                            if (PosMode.isModeTrainOrNormal()) {
                                switchHost();
                            }
                            loggedIn = false;
                        }
                    }
                } else {
                    if (!PosMode.isModeTrainOrNormal() && PushHelper.debug == true) {
                        Logger.log("PUSH_XmppUtility", "KeepAliveTask start login process");
                    }
                    loggedIn = connectAndLogin();
                    if (!loggedIn) {
                        retryCount++;
                        try {
                            // Linear backoff: failure n waits 3000 times n ms, cut to 180000 ms
                            // from the sixtieth failure on; a notify ends the wait early.
                            int delayMs = retryDelayMs * retryCount;
                            if (delayMs > 3 * 60 * 1000) {
                                delayMs = 3 * 60 * 1000;
                            }
                            Logger.log("PUSH_XmppUtility", "KeepAliveTask login failed start wait " + (delayMs / 1000) + "s");
                            synchronized (lock) {
                                lock.wait(delayMs);
                            }
                        } catch (InterruptedException e) {
                            Logger.logError(e);
                        }
                    } else {
                        Logger.log("PUSH_XmppUtility", "KeepAliveTask login Success");
                        retryCount = 0;
                    }
                }
                if (stopped == false) {
                    try {
                        if (!PosMode.isModeTrainOrNormal() && PushHelper.debug == true) {
                            Logger.log("PUSH_XmppUtility", "KeepAliveTask start wait");
                        }
                        // After the work, sleeps 60 s when logged in or 3 s otherwise, woken early
                        // by notifyKeepAlive.
                        synchronized (lock) {
                            if (loggedIn) {
                                lock.wait(PING_INTERVAL);
                            } else {
                                lock.wait(3 * 1000);
                            }
                        }
                    } catch (InterruptedException e) {
                        Logger.log("PUSH_XmppUtility", "KeepAliveTask interrupt");
                    }
                }
            }
            Logger.log("PUSH_XmppUtility", "KeepAliveTask exit");
        }

    }

    /**
     * Shared monitor: the loop waits on it and notifyKeepAlive notifies it.
     */
    private static final Object lock = new Object();

    /**
     * Toggles between the two fixed hosts; any other host set through setHost switches to the
     * first one.
     */
    private static synchronized void switchHost() {
        if (TextUtils.equals(host, "push.pos-vendor.example")) {
            host = "push2.pos-vendor.example";
        } else {
            host = "push.pos-vendor.example";
        }
    }
}
