/*
 * Holds order-display data in a lazily created shared instance and converts between JSON and lists
 * of strings. One group of methods builds a ListingBean from the model's header titles, item list
 * and key-value summary, which setSmBeen or mWSetSmBeen fills first. The other group reads JSON
 * objects and arrays into string lists for display views. Parse failures are caught and printed,
 * and each reader returns whatever it collected up to the failure.
 */
package com.raldelor.android.mwviceshow.sunmi.bean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取 json数据 的方法
 */
public class DemoDataModel {

    private static DemoDataModel mDataModel = null;


    /**
     * These public mutable fields are shared by every caller of getInstance.
     */
    public HeadBean mHeadBean = new HeadBean();
    public List<ItemBean> items = new ArrayList<>();
    public List<KVP> smBeens = new ArrayList<>();

    private DemoDataModel() {
    }

    public static DemoDataModel getInstance() {
        // Created on first use and reused afterwards.
        if (null == mDataModel) {
            mDataModel = new DemoDataModel();
        }
        return mDataModel;
    }


    public HeadBean setHeadBean() {
        // Fixed column titles for name, unit price, quantity and amount; param1 is not set here.
        mHeadBean.setParam2("商品名");
        mHeadBean.setParam3("单价");
        mHeadBean.setParam4("数量");
        mHeadBean.setParam5("金额");
        return mHeadBean;
    }

    public List<KVP> setSmBeen(BigDecimal totalPrice, BigDecimal totalCount
            , BigDecimal totalDiscountAmount) {
        // Clears the shared list, so any list returned by an earlier call changes as well.
        smBeens.clear();
        KVP smBeen = new KVP();

        smBeen.setName("总价：");
        // BigDecimal's string form is used as is; for example, 12.50 becomes ￥12.50, and a null
        // total becomes ￥null.
        smBeen.setValue("￥" + totalPrice);
        smBeens.add(smBeen);

        KVP smBeen1 = new KVP();
        smBeen1.setName("数量");
        smBeen1.setValue(totalCount + "");
        smBeens.add(smBeen1);

        KVP smBeen2 = new KVP();
        smBeen2.setName("优惠");
        smBeen2.setValue("￥" + totalDiscountAmount);
        smBeens.add(smBeen2);


        return smBeens;
    }

    public List<KVP> mWSetSmBeen(BigDecimal totalPrice, BigDecimal totalCount
            , BigDecimal totalDiscountAmount) {
        // Holds the same three entries with empty names, with each label moved into its value.
        smBeens.clear();
        KVP smBeen = new KVP();

        smBeen.setName("");
        smBeen.setValue("总价：￥" + totalPrice);
        smBeens.add(smBeen);

        KVP smBeen1 = new KVP();
        smBeen1.setName("");
        smBeen1.setValue("数量: " + totalCount);
        smBeens.add(smBeen1);

        KVP smBeen2 = new KVP();
        smBeen2.setName("");
        smBeen2.setValue("优惠: ￥" + totalDiscountAmount);
        smBeens.add(smBeen2);


        return smBeens;
    }

    public ListingBean rebuildData(String tid, int turnTime) {
        ListingBean listing = new ListingBean();
        listing.setTitle(tid);
        // setHeadBean rewrites the header titles on each rebuild; items and smBeens are passed on
        // as the model holds them.
        listing.setHead(setHeadBean());
        listing.setList(items);
        listing.setAlternateTime(turnTime);
        listing.setKVPList(smBeens);

        return listing;
    }

    public ArrayList<String> getValueListByJsonObject(JSONObject js) {

        ArrayList<String> valueList = new ArrayList<String>();

        try {
            // Values follow the order that keys() returns; a failure midway returns the values
            // read before it.
            Iterator i = js.keys();
            while (i.hasNext()) {
                String o = i.next().toString();
                valueList.add(js.getString(o));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return valueList;
    }

    public List<ArrayList<String>> getValueListByJsonArray(JSONArray arr) {

        List<ArrayList<String>> value = new ArrayList<ArrayList<String>>();

        try {
            // A non-object element stops the loop, and the rows before it are still returned.
            for (int i = 0; i < arr.length(); i++) {
                JSONObject jsonObject = arr.getJSONObject(i);
                value.add(getValueListByJsonObject(jsonObject));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    public ArrayList<String> getValueListByJsonObjectHead(JSONObject js) {

        ArrayList<String> valueList = new ArrayList<String>();

        try {
            // All four keys are read before any value is added, so a missing key yields an empty
            // list rather than a partial one.
            String param2 = js.getString("param2");
            String param3 = js.getString("param3");
            String param4 = js.getString("param4");
            String param5 = js.getString("param5");
            valueList.add(param2);
            valueList.add(param3);
            valueList.add(param4);
            valueList.add(param5);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return valueList;
    }
}
