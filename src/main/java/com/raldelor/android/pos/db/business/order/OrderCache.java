package com.raldelor.android.pos.db.business.order;

import com.raldelor.android.base.net.BaseModel;

public class OrderCache extends BaseModel {
}
