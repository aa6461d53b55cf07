/*
 * Builds the lines of a single-item TSC label from order JSON; the caller sends them, and nothing
 * here talks to a printer.
 */
package com.raldelor.android.posprint.business.order;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.pos.business.print.QuantityFormatter;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonParseUtils;
import unnamed.PrintLine;
import unnamed.TimeUtils;

/**
 * 点菜打印指令
 */
public class OrderCommandProcessor {

    /**
     * 单品标签(TSC)：单号或牌号、菜名数量、备注、时间
     */
    public static List<PrintLine> buildTscLabel(JSONObject data) {
        JSONObject sell = JsonParseUtils.getValue(data, "Sell", JSONObject.class);
        JSONObject order = JsonParseUtils.getValue(data, "SellOrder", JSONObject.class);
        String mealNumber = JsonParseUtils.getString(data, "mealNumber");
        // A meal number wins over the sell number; for example, mealNumber "12" gives "牌号:12", and
        // an empty one gives "单号:" plus fssellno.
        String no = TextUtils.isEmpty(mealNumber) ? "单号:" + JsonParseUtils.getString(sell, "fssellno") : "牌号:" + mealNumber;
        // The two notes are joined by a space and trimmed, so one empty note leaves no stray
        // space. A result that is empty after trimming means no note line is printed.
        String note = (JsonParseUtils.getString(order, "fsGeneralNote") + " " + JsonParseUtils.getString(order, "ingredientNotes")).trim();

        List<PrintLine> lines = new ArrayList<>();
        addLabelLine(lines, no + JsonParseUtils.getString(data, "titleRemind"), 1);
        // The item name is the only line at double scale.
        addLabelLine(lines, JsonParseUtils.getString(order, "fsItemName"), 2);
        addLabelLine(lines, QuantityFormatter.format(JsonParseUtils.getString(order, "fdSaleQty"), JsonParseUtils.getString(order, "fsOrderUint")), 1);
        if (!TextUtils.isEmpty(note)) {
            addLabelLine(lines, note, 1);
        }
        addLabelLine(lines, TimeUtils.now(), 1);
        return lines;
    }

    /**
     * 标签行：lineType 为字体倍数，左对齐
     */
    private static void addLabelLine(List<PrintLine> lines, String text, int scale) {
        PrintLine line = new PrintLine();
        line.text = text;
        // 0 is left alignment; all label lines share it and differ only in scale.
        line.align = 0;
        line.lineType = scale;
        lines.add(line);
    }
}
