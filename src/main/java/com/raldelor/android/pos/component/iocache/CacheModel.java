/*
 * Maps one datacache row, with each field bound by annotation to the column named in its label and
 * key and type marked required. CacheStore writes only key and value, while CacheHelper.clear()
 * selects rows by type.
 */
package com.raldelor.android.pos.component.iocache;

import com.raldelor.android.sqlite.base.DBModel;

import unnamed.FieldBinding;
import unnamed.TypeLabel;

@TypeLabel(name = "datacache")
public class CacheModel extends DBModel {
    @FieldBinding(label = "key", required = true)
    public String key = "";

    @FieldBinding(label = "value")
    public String value = "";

    @FieldBinding(label = "type", required = true)
    public int type = 0;

    @FieldBinding(label = "biz_key")
    public String biz_key = "";

    @FieldBinding(label = "info")
    public String info = "";
    /**
     * 创建时间
     */
    @FieldBinding(label = "createtime")
    public String createtime = "";

    @FieldBinding(label = "updatetime")
    public String updatetime = "";


}
