package com.raldelor.android.pos.db.business.menu.bean;

import com.raldelor.android.base.net.BaseBean;

public class MenuTypeBean extends BaseBean {
}
