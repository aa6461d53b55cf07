/*
 * Response carrying host table rows as HostDBModel.
 */
package com.raldelor.android.pos.connect.business.bind.bean;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.db.business.HostDBModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取主机列表返回
 */
public class GetHostResponse extends BaseSocketResponse {
    /**
     * Starts empty; each host's toString yields its fsHostId for list display.
     */
    public List<HostDBModel> hostList = new ArrayList<>();
}
