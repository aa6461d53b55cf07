/*
 * Socket response supplying the choices for a log search: table names, waiter names and POS host
 * ids, each held in a string list that starts empty.
 */
package com.raldelor.android.pos.connect.business.setting;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

import java.util.ArrayList;
import java.util.List;

public class LogSearchParamsResponse extends BaseSocketResponse {
    public List<String> tableNameList = new ArrayList<>(); //餐桌名称 去除前后12个空格(参考老代码去除全部空值)
    public List<String> waiterNameList = new ArrayList<>();//服务员名称
    public List<String> hostIdlList = new ArrayList<>(); //pos机编号

}
