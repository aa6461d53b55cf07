/*
 * Holds four column strings that each start as an empty string, so a column never set reads as
 * empty rather than null; the setters assign without checks.
 */
package com.raldelor.android.mwviceshow.sunmi.bean;

/**
 * 客显列表的四列（商品名、单价、数量、金额），以 param2..param5 的键发给副屏
 */
public class HeadBean {
    public String param2 = "";
    public String param3 = "";
    public String param4 = "";
    public String param5 = "";

    public void setParam2(String param2) {
        this.param2 = param2;
    }

    public void setParam3(String param3) {
        this.param3 = param3;
    }

    public void setParam4(String param4) {
        this.param4 = param4;
    }

    public void setParam5(String param5) {
        this.param5 = param5;
    }
}
