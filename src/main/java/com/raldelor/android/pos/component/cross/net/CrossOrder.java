package com.raldelor.android.pos.component.cross.net;

/**
 * 跨店订单; no caller reads its fields.
 */
public class CrossOrder {

}
