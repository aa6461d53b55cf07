/*
 * Holds the upload reply as a data string and a tag string, both starting empty.
 */
package com.raldelor.android.pos.component.datasync.net;

public class UploadDataResponse extends BasePosResponse {
    public String data = "";//数据包
    public String tag = "";   // s/n

}
