package com.raldelor.android.pos.connect.business.login;

import com.raldelor.android.pos.business.common.DataModel;
import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 发起签退返回
 */
public class ShiftCloseResponse extends BaseSocketResponse {
    /**
     * 需要获取销售报表汇总数据的集合
     */
    public List<DataModel> shiftList = new ArrayList<DataModel>();

    /**
     * 需要退出登录的设备
     */
    public List<String> hostNeedLogout = new ArrayList<String>();
}
