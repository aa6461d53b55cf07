/*
 * Holds a name and five int settings, each with a default value, and prints all of them through
 * toString.
 */
package com.raldelor.android.mwscale.utils;

import com.raldelor.android.base.net.BaseBean;

public class USBEleConfig extends BaseBean {

    public String name = "";
    public int grouplength = 37;
    public int targetlength = 8;
    public int startflag = 10;
    public int offset = 3;
    public int unit = 50;

    @Override
    public String toString() {
        // The label prefix is fixed, and each field follows as name=value, with the name value in
        // single quotes.
        return "电子秤协议{" +
                "name='" + name + '\'' +
                ", grouplength=" + grouplength +
                ", targetlength=" + targetlength +
                ", startflag=" + startflag +
                ", offset=" + offset +
                ", unit=" + unit +
                '}';
    }
}
