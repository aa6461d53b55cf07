/*
 * Socket reply with the data read at login: a list of user records, a list of shift records, a
 * business date string and an integer shop status.
 */
package com.raldelor.android.pos.connect.business.monitor.login;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.db.business.ShiftDBModel;
import com.raldelor.android.pos.db.business.UserDBModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Every field starts non-null, as two empty lists, an empty date and status 1.
 */
public class GetLoginDataResponse extends BaseSocketResponse {

    //用户信息
    public List<UserDBModel> userDBModels = new ArrayList<>();

    //班次信息
    public List<ShiftDBModel> shitList = new ArrayList<>();
    //营业日期
    public String businessDate = "";
    //店铺状态
    public int shopStatus = 1;

}
