/*
 * Holds one downloaded package as its number string and its data string, both starting empty.
 */
package com.raldelor.android.pos.component.datasync.net;

public class GetDataResponse extends BasePosResponse {
    public String tag = "";//当前包编号

    public String data = "";//数据字符串
}
