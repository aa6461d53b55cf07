/*
 * Receives host-address broadcasts as JSON over the driver bus and points the app at a reachable
 * host. A receiveip message carries either one ip, which is applied directly, or an ips array,
 * where each ip is probed with a TCP connect. Both paths act only when the message's shop id
 * matches the stored one. A tvbroadip message probes every ip against every configured server port
 * and records a reachable one. StateFlags is shared by all paths: when its flag is on, the host is
 * forced to the loopback address and probing is skipped.
 */
package com.raldelor.android.pos.business.sync.component;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.drivenbus.DriverModule;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import unnamed.PushManager;
import unnamed.BusMethod;
import unnamed.PreferenceStore;
import unnamed.LogHelper;
import unnamed.StateFlags;
import unnamed.UdpConfig;
import unnamed.HostVerifier;
import unnamed.ServerConfig;

/**
 * 获取主机ip
 */
public class UDPReceiverHostDriver implements DriverModule {
    @Override
    public String getModuleName() {
        return "hostreceiver";
    }

    @BusMethod(name = "hostreceiver/receiveip")
    public void onReceiveIp(String json) {
        JSONObject jsonObject = JSON.parseObject(json);
        LogHelper.logSimple("1100", "UDPReceiverHostDriver receiveIP=" + jsonObject);
        String ip = jsonObject.getString("ip");
        JSONArray ips = jsonObject.getJSONArray("ips");
        String shopID = jsonObject.getString("shopid");
        // A present ips array takes priority over the single ip field.
        if (!StateFlags.isFlagOn()) {
            if (ips != null) {
                probeHostIps(ips, shopID);
            } else {
                applyHostIp(ip, shopID);
            }
        } else {
            HostVerifier.updateHost("127.0.0.1");
        }
    }

    private static void applyHostIp(String ip, String shopID) {
        // The value stored under key 104 is compared with the message's shopid; if it is empty or
        // differs, the host is left unchanged.
        String storedShopID = PreferenceStore.getString(104);

        if (!StateFlags.isFlagOn()) {
            if (!TextUtils.isEmpty(storedShopID) && TextUtils.equals(shopID, storedShopID)) {
                HostVerifier.updateHost(ip);
                PushManager.getInstance().switchHost(ip);
            }
        } else {
            HostVerifier.updateHost("127.0.0.1");
            PushManager.getInstance().switchHost("127.0.0.1");
        }
        // The ip and shop id are cached on StateFlags on every call, even when the host was not
        // switched.
        StateFlags.cachedValue = ip;
        StateFlags.defaultValue = shopID;
    }

    /**
     * Returns early under the same conditions that make applyHostIp skip the switch. Every ip that
     * accepts a connection within 3000 ms is applied in order, so if both a and b are reachable,
     * the host ends at b. Probing runs on the calling thread and takes up to 3 s per unreachable
     * ip.
     */
    private static void probeHostIps(JSONArray ips, String shopID) {
        String storedShopID = PreferenceStore.getString(104);

        if (StateFlags.isFlagOn() || TextUtils.isEmpty(storedShopID) || !TextUtils.equals(shopID, storedShopID)) {
            return;
        }
        for (int i = 0; i < ips.size(); i++) {
            String ip = (String) ips.get(i);
            Socket socket = new Socket();
            try {
                socket.connect(new InetSocketAddress(ip, UdpConfig.DEFAULT_PORT), 3000);
                applyHostIp(ip, shopID);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    // The socket serves only as a probe, so it is closed whether or not the
                    // connect succeeded.
                    socket.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @BusMethod(name = "hostreceiver/tvbroadip")
    public void onReceiveTvBroadIp(String json) {
        JSONObject jsonObject = JSON.parseObject(json);
        LogHelper.logSimple("1100", "UDPReceiverHostDriver receiveIP=" + jsonObject);
        JSONArray ips = jsonObject.getJSONArray("ips");
        if (ips != null) {
            probeTvBroadcastIps(ips);
        }
    }

    /**
     * Tries every ip against each port in ServerConfig.ports with a 3000 ms timeout. Each success
     * calls setServerIp, so the last reachable pair tried wins.
     */
    private static void probeTvBroadcastIps(JSONArray ips) {
        if (StateFlags.isFlagOn()) {
            return;
        }
        for (Integer port : ServerConfig.ports) {
            for (int i = 0; i < ips.size(); i++) {
                String ip = (String) ips.get(i);
                Socket socket = new Socket();
                try {
                    socket.connect(new InetSocketAddress(ip, port), 3000);
                    ServerConfig.setServerIp(ip);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        socket.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
