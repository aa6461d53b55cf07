package com.raldelor.android.pos.component.cross.net;

/**
 * 跨店/赊账账号; it is passed whole to ordersync/loadCrossPay and no caller reads its fields.
 */
public class CreditAccount {

}
