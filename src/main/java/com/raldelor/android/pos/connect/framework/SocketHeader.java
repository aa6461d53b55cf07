/*
 * Header carried in SocketRequest.head and SocketResponse.head. Its strings default to empty and
 * its ints to 0.
 */
package com.raldelor.android.pos.connect.framework;

/**
 * 业务中心报文头
 */
public class SocketHeader {
    public int version;
    /**
     * 路由_时间戳，应答须原样带回
     */
    public String requestId = "";
    public String device = "";
    public String shopid = "";
    /**
     * 当前登录用户
     */
    public String us = "";
    /**
     * 主机id
     */
    public String hd = "";
    public String dv = "";
    public String ot = "";
    /**
     * Filled from the exe flag of SocketRoute.
     */
    public int exe;
    /**
     * 探测业务中心时发送方的本机IP
     */
    public String ip = "";
}
