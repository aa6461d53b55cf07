/*
 * uri starts empty, while params and head stay null until a sender fills them.
 */
package com.raldelor.android.pos.connect.framework;

/**
 * 业务中心请求报文：路由、参数(JSON字符串)、报文头
 */
public class SocketRequest {
    public String uri = "";
    public String params;
    public SocketHeader head;
}
