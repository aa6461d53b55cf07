/*
 * Holds one host_status row of binding, shift and session state as a DBModel, with each field
 * tagged by its column label and only hostid marked required; every field starts at "" or 0, so a
 * fresh instance has no null fields.
 */
package com.raldelor.android.pos.db.business.bind;

import com.raldelor.android.sqlite.base.DBModel;

import unnamed.FieldBinding;
import unnamed.TypeLabel;

@TypeLabel(name = "host_status")
public class HostStatusModel extends DBModel {

    @FieldBinding(label = "hostid", required = true)
    public String hostid = "";

    @FieldBinding(label = "device", required = false)
    public String device = "";

    @FieldBinding(label = "bind_time", required = false)
    public String bind_time = "";

    @FieldBinding(label = "bind_count", required = false)
    public int bind_count = 0;

    @FieldBinding(label = "bind_status", required = false)
    public int bind_status = 0;

    @FieldBinding(label = "biz_status", required = false)
    public int biz_status = 0;

    @FieldBinding(label = "current_user_id", required = false)
    public String current_user_id = "";

    @FieldBinding(label = "shiftid", required = false)
    public String shiftid = "";

    @FieldBinding(label = "sectionid", required = false)
    public String sectionid = "";

    @FieldBinding(label = "user_session", required = false)
    public String user_session = "";

    @FieldBinding(label = "sync_flag", required = false)
    public int sync_flag = 0;

    @Override
    public HostStatusModel clone() {
        try {
            return (HostStatusModel) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
