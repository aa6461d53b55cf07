/*
 * Holds a name and a value string, both starting empty; the setters assign directly without
 * checks.
 */
package com.raldelor.android.mwviceshow.sunmi.bean;

/**
 * 客显交易信息的一项（名称、值）
 */
public class KVP {
    public String name = "";
    public String value = "";

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
