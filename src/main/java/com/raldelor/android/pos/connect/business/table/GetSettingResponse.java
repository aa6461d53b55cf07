/*
 * Socket response returning settings in two forms. Local and server business parameters come as
 * fastjson JSONObject entries, null by default. Database parameter rows come in a list that starts
 * empty.
 */
package com.raldelor.android.pos.connect.business.table;

import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.db.business.ParamvalueDBModel;

import java.util.ArrayList;
import java.util.List;

public class GetSettingResponse extends BaseSocketResponse {
    //服务器端存储的参数
    //【返回值】本地配置参数及服务器数据业务参数
    public List<JSONObject> dinnerLocalSettings = null;
    //本地数据库参数
    public List<ParamvalueDBModel> dinnerDBSettings = new ArrayList<>();

}
