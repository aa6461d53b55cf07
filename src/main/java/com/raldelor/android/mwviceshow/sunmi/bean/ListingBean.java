/*
 * Gathers one listing: title, header row, item rows, alternate time and key-value entries. The
 * lists start as empty ArrayLists and the title as empty, but head stays null until setHead is
 * called, and alternateTime stays 0 until set. setList and setKVPList store the given list
 * reference instead of copying it.
 */
package com.raldelor.android.mwviceshow.sunmi.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 客显清单：标题、表头、菜品行、轮播间隔与交易信息，键名即 MediaPresentation 读取的 title/head/list/KVPList
 */
public class ListingBean {
    public String title = "";
    public HeadBean head;
    public List<ItemBean> list = new ArrayList<>();
    public int alternateTime;
    public List<KVP> KVPList = new ArrayList<>();

    public void setTitle(String title) {
        this.title = title;
    }

    public void setHead(HeadBean head) {
        this.head = head;
    }

    public void setList(List<ItemBean> list) {
        this.list = list;
    }

    public void setAlternateTime(int alternateTime) {
        this.alternateTime = alternateTime;
    }

    public void setKVPList(List<KVP> KVPList) {
        this.KVPList = KVPList;
    }
}
