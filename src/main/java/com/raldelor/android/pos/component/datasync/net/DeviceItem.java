/*
 * A plain bean of three strings, type, name and way, all null until they are set.
 */
package com.raldelor.android.pos.component.datasync.net;

import com.raldelor.android.base.net.BaseBean;

public class DeviceItem extends BaseBean {
    public String type;
    public String name;
    public String way;
}
