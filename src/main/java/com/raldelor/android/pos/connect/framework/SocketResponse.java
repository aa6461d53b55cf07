/*
 * data holds the payload of type T. buildMessage fills an empty message from code, while msg
 * overwrites any message with a generic error.
 */
package com.raldelor.android.pos.connect.framework;

import android.text.TextUtils;

/**
 * 业务中心应答。code: 0成功 1业务中心断开 2超时 4通讯异常 5解析失败 10无数据 19解密为空，
 * 其余为业务中心返回的业务码。
 */
public class SocketResponse<T> {
    /**
     * 业务中心返回：订单信息已发生变化
     */
    public static final int CODE_EXPIRED_ORDER = 8;

    public int code;
    public String message = "";
    public T data;
    public SocketHeader head;

    public boolean success() {
        return code == 0;
    }

    public boolean expiredOrder() {
        return code == CODE_EXPIRED_ORDER;
    }

    /**
     * 没有提示语时按code补上
     */
    public void buildMessage() {
        // Any message already set is kept. TextUtils.isEmpty also treats null as empty, so a null
        // message gets filled too.
        if (!TextUtils.isEmpty(message)) {
            return;
        }
        switch (code) {
            // Success keeps the message empty.
            case 0:
                break;
            case 1:
                message = "业务中心已断开，正在自动搜索，请稍后重试";
                break;
            case 2:
                message = "连接超时，请稍后重试";
                break;
            case 4:
                message = "通讯异常";
                break;
            case 5:
                message = "数据解析失败";
                break;
            case 10:
                message = "未收到业务中心的数据";
                break;
            case 19:
                message = "数据解密失败";
                break;
            // Codes without a fixed text show their number; for example, code 8 gives 操作失败(8).
            default:
                message = "操作失败(" + code + ")";
                break;
        }
    }

    /**
     * 按内部错误码写提示语
     */
    public void msg(int errorCode) {
        // Always replaces the message, even a non-empty one; for example, msg(3) gives 通讯异常(3).
        message = "通讯异常(" + errorCode + ")";
    }
}
