/*
 * Common base for socket response beans; it adds nothing to BaseNetBean.
 */
package com.raldelor.android.pos.connect.bean;

import com.raldelor.android.base.net.BaseNetBean;

public class BaseSocketResponse extends BaseNetBean {

}
