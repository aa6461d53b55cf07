/*
 * Common base for socket request beans; it adds nothing to BaseNetBean.
 */
package com.raldelor.android.pos.connect.bean;

import com.raldelor.android.base.net.BaseNetBean;

public class BaseSocketRequest extends BaseNetBean {

}
