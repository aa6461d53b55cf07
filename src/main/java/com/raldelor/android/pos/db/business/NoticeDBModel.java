/*
 * Holds one tbnotice row as public fields. The required key id is a string defaulting to empty,
 * unlike the numeric keys of several other models here, and title and content are free text.
 */
package com.raldelor.android.pos.db.business;

import com.raldelor.android.sqlite.base.DBModel;

import unnamed.FieldBinding;
import unnamed.TypeLabel;

/**
 * Row of tbnotice; columns as the SQL and the callers name them.
 */
@TypeLabel(name = "tbnotice")
public class NoticeDBModel extends DBModel {
    @FieldBinding(label = "id", required = true)
    public String id = "";

    /**
     * 公告标题
     */
    @FieldBinding(label = "fsTitle")
    public String fsTitle = "";

    /**
     * 公告内容
     */
    @FieldBinding(label = "fsContent")
    public String fsContent = "";

    @FieldBinding(label = "fsUpdateTime")
    public String fsUpdateTime = "";

    /**
     * Defaults to 0 like every fiStatus in this package; the class gives no meaning to particular
     * values.
     */
    @FieldBinding(label = "fiStatus")
    public int fiStatus = 0;

    @FieldBinding(label = "fsShopGUID")
    public String fsShopGUID = "";

    @FieldBinding(label = "fsUpdateUserId")
    public String fsUpdateUserId = "";

    @FieldBinding(label = "fsUpdateUserName")
    public String fsUpdateUserName = "";
}
