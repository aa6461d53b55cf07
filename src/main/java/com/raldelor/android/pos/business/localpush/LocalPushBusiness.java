package com.raldelor.android.pos.business.localpush;

/**
 * 本地推送业务入口，即 LocalPushSender 的发送方法（如 unlockTableByHost）
 */
public class LocalPushBusiness extends LocalPushSender {
}
