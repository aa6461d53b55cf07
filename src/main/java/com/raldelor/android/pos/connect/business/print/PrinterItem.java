/*
 * Describes one printer with these fields: an id that defaults to -1, a name, an ip, a type and a
 * size. It also has a command type defaulting to "ESC", a brand, a list of menu class ids that
 * starts empty, three usage flags and fsStr1.
 */
package com.raldelor.android.pos.connect.business.print;

import com.raldelor.android.base.net.BaseBean;

import java.util.ArrayList;

public class PrinterItem extends BaseBean {
    public int id = -1;
    public String name;
    public String ip;
    public int type;
    public int size;
    public String fsCommandType = "ESC";
    public String brand;
    //并单
    public ArrayList<String> menuClsIds = new ArrayList<>();
    public boolean isUseTag;
    public boolean isUseHost;
    public boolean isUseMake;
    public String fsStr1;
}
