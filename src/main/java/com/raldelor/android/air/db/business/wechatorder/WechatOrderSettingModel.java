package com.raldelor.android.air.db.business.wechatorder;

import com.raldelor.android.base.net.BaseBean;

/**
 * Empty bean; it only inherits what BaseBean provides.
 */
@SuppressWarnings("serial")
public class WechatOrderSettingModel extends BaseBean {
}
