/*
 * Turns fast-food order JSON payloads into printer output and hands each finished buffer to
 * PrintTaskDispatcher, returning the status it gives back. Each static handler is reached through
 * a BusMethod route whose name starts with the module name from getModuleName, and receives the
 * payload, the print task and the target printer. The ReceiptPrinter handlers create one
 * ReceiptPrinter, append lines to it in paper order, finish with a cut marker and dispatch its
 * result buffer. Most of these tickets share one layout: a title ending in the bill source and the
 * task's title reminder, then a sell-number or meal-card line, the item body, and the print time
 * and print number. The TSC paths skip ReceiptPrinter and dispatch a label built by
 * OrderCommandProcessor.buildTscLabel instead.
 */
package com.raldelor.android.posprint.business.order;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.drivenbus.DriverModule;
import com.raldelor.android.pos.business.print.QuantityFormatter;
import com.raldelor.android.posmodel.print.PrintTaskDBModel;
import com.raldelor.android.posprint.task.PrintTaskDispatcher;

import unnamed.AppResources3;
import unnamed.BusMethod;
import unnamed.JsonParseUtils;
import unnamed.PrintStatus;
import unnamed.PrinterDevice;
import unnamed.ReceiptPrinter;
import unnamed.ResourceFormatter;
import unnamed.TimeUtils;

/**
 * 快餐点菜相关的打印指令
 */

public class FastFoodOrderCommandProcessor implements DriverModule {

    /**
     * Every BusMethod route name in this class uses this string as its prefix, so the module name
     * and the route names have to stay matched.
     */
    @Override
    public String getModuleName() {
        return "fastFoodorder";
    }

    /**
     * Builds the full make ticket from the SellOrders array. It prints every row except fixed
     * set-meal headers (kind 2). The buffer is dispatched only after the cut marker and the
     * optional beep have been appended.
     */
    @BusMethod(name = "fastFoodorder/make")//打印总单
    public static PrintStatus buildMakeOrderTicket(JSONObject data, PrintTaskDBModel task, PrinterDevice printer) {
        // A fresh helper is made on every call. Its result buffer collects each line printed below
        // in call order, and that buffer is what gets dispatched at the end.
        ReceiptPrinter printerHelper = new ReceiptPrinter(printer);

        JSONObject deptJson = JsonParseUtils.getValue(data, "Dept", JSONObject.class);
        String remind = task.titleRemind;
        // A null or empty reminder becomes an empty string, so string concatenation in the title
        // never adds the text null.
        remind = TextUtils.isEmpty(remind) ? "" : (remind);
        // The placeholder is replaced with the department name. The printed title is then this
        // text, a dash, the bill source name and the reminder.
        String title = "(总单)${Dept.fsDeptName}制作单"
                .replace("${Dept.fsDeptName}", JsonParseUtils.getValue(deptJson, "fsDeptName", String.class));
        printerHelper.printTextLine(title + "-" + JsonParseUtils.getValue(data, "billSourceName", String.class) + remind);

        JSONObject sellJson = JsonParseUtils.getValue(data, "Sell", JSONObject.class);
        String phoneString = JsonParseUtils.getValue(sellJson, "fsCustMobile", String.class);
        if (!TextUtils.isEmpty(phoneString)) {
            // Only an 11-character mobile number is cut down to its last four characters, indices
            // 7 to 10. For example, 13800001234 prints as 1234. A number of any other length is
            // printed in full.
            if (phoneString.length() == 11) {
                phoneString = phoneString.substring(7, 11);
            }
            printerHelper.printBlankLine();
            printerHelper.printStyledLine("尾号" + phoneString + "的预订顾客已到店下单\n", 1, 1, 0);
        }
        //打包外卖
        printerHelper.printNewLine();
        {
            String billKindName = "";
            String billKind = JsonParseUtils.getValue(sellJson, "fiBillKind", String.class);
            // A null bill kind is replaced by an empty string before the switch, because switching
            // on a null String throws NullPointerException.
            if (billKind == null) {
                billKind = "";
            }
            // Only bill kinds 8 and 9 produce a label. Any other value leaves billKindName empty,
            // and the check below then prints nothing.
            switch (billKind) {
                case "8":
                    billKindName = "打包";
                    break;
                case "9":
                    billKindName = "外卖";
                    break;
            }
            if (!TextUtils.isEmpty(billKindName)) {
                printerHelper.printLeftText(billKindName + "\n", 2);
            }
        }
        //堂吃外带的标签
        String eatType = JsonParseUtils.getString(data, "eatType");
        if (!TextUtils.isEmpty(eatType)) {
            printerHelper.printLeftText(eatType + "\n", 2);
        }
        //单号和餐牌号
        String orderNo = JsonParseUtils.getValue(data, "mealNumber", String.class);
        String mark = "";
        // Without a meal number, only the sell number is printed, behind a 单号 prefix. With a meal
        // number, printOrderNoLine receives both the sell number and the meal number.
        if (TextUtils.isEmpty(orderNo)) {
            mark = "单号:" + JsonParseUtils.getValue(sellJson, "fssellno", String.class) + "\n";
            printerHelper.printLeftText(mark);
        } else {
            // Concatenating with an empty string turns the value into a String, so a missing sell
            // number arrives as the text null rather than as a null reference.
            mark = "" + JsonParseUtils.getValue(sellJson, "fssellno", String.class);
            printerHelper.printOrderNoLine(mark, "牌号：", orderNo);
        }
        printerHelper.printBlankLine();
        // The head count is printed as whatever string JsonParseUtils.getString returns for
        // fiCustSum, with no formatting.
        printerHelper.printLeftText("人数:" + JsonParseUtils.getString(sellJson, "fiCustSum") + "\n", 1);
        printerHelper.printEqualsLine();
        JSONArray order = JsonParseUtils.getValue(data, "SellOrders", JSONArray.class);
        // Rows print in array order, so the ticket keeps the same item order as the payload.
        for (int index = 0; index < order.size(); index++) {
            JSONObject curOrderJson = order.getJSONObject(index);
            String fiOrderItemKind = JsonParseUtils.getString(curOrderJson, "fiOrderItemKind");
            //套餐类型：1-单品;2-固定套餐; 3-子套；4-可调整套餐的主项；5-可调整套餐的配菜项 6-赠菜 ; 7-做法
            if (TextUtils.equals("2", fiOrderItemKind)) {//不显示固定套餐
                // The continue skips the whole row for a fixed set-meal header, including its
                // notes and spacer. Its sub-items (kind 3) still print on their own.
                continue;
            }
            //菜名数量
            String desNameString = JsonParseUtils.getString(curOrderJson, "fsSpecialNote");
            if (!TextUtils.isEmpty(desNameString)) {
                // The special note is wrapped in brackets and put in front of the item name. For
                // example, note 辣 and name 牛肉面 print as [辣]牛肉面.
                desNameString = "[" + desNameString + "]";
            }
            desNameString += JsonParseUtils.getString(curOrderJson, "fsItemName");
            String item_state = JsonParseUtils.getString(curOrderJson, "SfiItemMakeState");
            // The name fills the left column. The right column is the QuantityFormatter text for
            // quantity and unit, with the make-state string appended directly and no separator.
            printerHelper.printWrappedColumns(desNameString,
                    QuantityFormatter.format(JsonParseUtils.getString(curOrderJson, "fdSaleQty"),
                            JsonParseUtils.getString(curOrderJson, "fsOrderUint")) + item_state, 2);
            printerHelper.printAlignedLine(1);

            // Only sub-items of a set (kind 3) get an extra line naming their parent item. Even
            // then, the line is printed only when parentItemName is non-empty.
            if (TextUtils.equals("3", fiOrderItemKind)) {
                String parentFsItemName = JsonParseUtils.getString(curOrderJson, "parentItemName");
                if (!TextUtils.isEmpty(parentFsItemName)) {
                    printerHelper.printAlignedLine("-(属于)" + parentFsItemName, 2);
                }
            }
            //备注
            String Remark = JsonParseUtils.getValue(curOrderJson, "fsGeneralNote", String.class);
            if (!TextUtils.isEmpty(Remark)) {
                printerHelper.printAlignedLine(Remark, 1);
            }
            String ingredientNotes = JsonParseUtils.getValue(curOrderJson, "ingredientNotes", String.class);
            if (!TextUtils.isEmpty(ingredientNotes)) {
                printerHelper.printAlignedLine(ingredientNotes, 1);
            }
            // A spacer line closes each item block, so consecutive items stay visually separated.
            printerHelper.printAlignedLine(1);

        }
        printerHelper.printDashLine();
        printerHelper.printAlignedLine(1);
        //下单与打印部门
        String title1 = "下单:" + JsonParseUtils.getValue(data, "fsCreateUserName", String.class);
        String title2 = "打印部门:" + JsonParseUtils.getValue(deptJson, "fsDeptName", String.class);
        // The ordering user goes in the left column and the printing department in the right. The
        // department name is read again from the same Dept object used for the title.
        printerHelper.printTwoColumn(title1, title2);
        printerHelper.printAlignedLine(1);
        // The time comes from TimeUtils.now() when the ticket is built, not from any order time.
        // The print number comes from task.fiPrintNo.
        String line = ResourceFormatter.getFormattedString(AppResources3.string.print_time, TimeUtils.now());
        String printtime = ResourceFormatter.getFormattedString(AppResources3.string.print_no, task.fiPrintNo);
        printerHelper.printTwoColumn(line, printtime);
        printerHelper.printAlignedLine(1);

        //打印条码
        String orderBarcode = JsonParseUtils.getValue(data, "barCode", String.class);
        // The barcode and its spacer line are added only when barCode is non-empty.
        if (!TextUtils.isEmpty(orderBarcode)) {
            printerHelper.printBarcodeLine(orderBarcode, 1);
            printerHelper.printAlignedLine(1);
        }
        //切纸
        printerHelper.printCutMarker();
        //蜂鸣声
        if (TextUtils.equals("1", JsonParseUtils.getValue(data, "beep", String.class))) {
            // The beep is added only when the beep field equals the string 1. TextUtils.equals
            // handles null, so a missing flag just skips the beep.
            printerHelper.printBeep();
        }
        // The result buffer is dispatched together with the task and printer. The PrintStatus
        // returned here is the handler's result.
        return PrintTaskDispatcher.dispatch(task, printerHelper.result, printer);
    }

    /**
     * Prints a single item taken from the SellOrder object rather than from an array. Unlike the
     * make ticket, it does not skip kind 2. It prints notes with 2 instead of 1 and adds no spacer
     * between the notes and the dash line.
     */
    @BusMethod(name = "fastFoodorder/makesingle")//打印单品
    public static PrintStatus buildMakeSingleItemTicket(JSONObject data, PrintTaskDBModel task, PrinterDevice printer) {
        // A null printer returns null before anything is built, so callers get null instead of a
        // PrintStatus.
        if (printer == null) {
            return null;
        }
        // A printer whose model is TSC gets a label built from the unchanged payload. Unlike
        // makesingleTSC, this path does not copy the title reminder into data.
        if (TextUtils.equals("TSC", printer.model)) {
            return PrintTaskDispatcher.dispatch(task, OrderCommandProcessor.buildTscLabel(data), printer);
        }
        ReceiptPrinter printerHelper = new ReceiptPrinter(printer);

        JSONObject deptJson = JsonParseUtils.getValue(data, "Dept", JSONObject.class);
        String remind = task.titleRemind;
        remind = TextUtils.isEmpty(remind) ? "" : (remind);
        // This title has no (总单) prefix. It is the department name followed by the single-item
        // suffix.
        String title = "${Dept.fsDeptName}制作单单品"
                .replace("${Dept.fsDeptName}", JsonParseUtils.getValue(deptJson, "fsDeptName", String.class));
        printerHelper.printTextLine(title + "-" + JsonParseUtils.getValue(data, "billSourceName", String.class) + remind);

        JSONObject sellJson = JsonParseUtils.getValue(data, "Sell", JSONObject.class);
        String phoneString = JsonParseUtils.getValue(sellJson, "fsCustMobile", String.class);
        if (!TextUtils.isEmpty(phoneString)) {
            // As on the make ticket, only an 11-character mobile number is reduced to its last
            // four characters.
            if (phoneString.length() == 11) {
                phoneString = phoneString.substring(7, 11);
            }
            printerHelper.printBlankLine();
            printerHelper.printStyledLine("尾号" + phoneString + "的预订顾客已到店下单\n", 1, 1, 0);
        }
        //打包外卖
        printerHelper.printNewLine();
        {
            String billKindName = "";
            String billKind = JsonParseUtils.getValue(sellJson, "fiBillKind", String.class);
            // The empty-string replacement keeps the switch below from throwing on a missing bill
            // kind.
            if (billKind == null) {
                billKind = "";
            }
            switch (billKind) {
                case "8":
                    billKindName = "打包";
                    break;
                case "9":
                    billKindName = "外卖";
                    break;
            }
            if (!TextUtils.isEmpty(billKindName)) {
                printerHelper.printLeftText(billKindName + "\n", 2);
            }
        }
        //堂吃外带的标签
        String eatType = JsonParseUtils.getString(data, "eatType");
        if (!TextUtils.isEmpty(eatType)) {
            printerHelper.printLeftText(eatType + "\n", 2);
        }
        //单号和餐牌号
        String orderNo = JsonParseUtils.getValue(data, "mealNumber", String.class);
        String mark = "";
        // This uses the same sell-number or meal-card choice as the make ticket.
        if (TextUtils.isEmpty(orderNo)) {
            mark = "单号:" + JsonParseUtils.getValue(sellJson, "fssellno", String.class) + "\n";
            printerHelper.printLeftText(mark);
        } else {
            mark = "" + JsonParseUtils.getValue(sellJson, "fssellno", String.class);
            printerHelper.printOrderNoLine(mark, "牌号：", orderNo);
        }
        printerHelper.printBlankLine();
        printerHelper.printLeftText("人数:" + JsonParseUtils.getString(sellJson, "fiCustSum") + "\n", 1);
        printerHelper.printEqualsLine();
        // The single item is read as one object under SellOrder. The menu-list handler reads the
        // same key as an array.
        JSONObject curOrderJson = JsonParseUtils.getValue(data, "SellOrder", JSONObject.class);
        //套餐类型：1-单品;2-固定套餐; 3-子套；4-可调整套餐的主项；5-可调整套餐的配菜项 6-赠菜 ; 7-做法
        String fiOrderItemKind = JsonParseUtils.getString(curOrderJson, "fiOrderItemKind");
        //菜名数量
        String desNameString = JsonParseUtils.getString(curOrderJson, "fsSpecialNote");
        if (!TextUtils.isEmpty(desNameString)) {
            desNameString = "[" + desNameString + "]";
        }
        // The optional bracketed special note comes before the item name, exactly as on the make
        // ticket.
        desNameString += JsonParseUtils.getString(curOrderJson, "fsItemName");
        String item_state = JsonParseUtils.getString(curOrderJson, "SfiItemMakeState");
        printerHelper.printWrappedColumns(desNameString,
                QuantityFormatter.format(JsonParseUtils.getString(curOrderJson, "fdSaleQty"),
                        JsonParseUtils.getString(curOrderJson, "fsOrderUint")) + item_state, 2);
        printerHelper.printAlignedLine(1);

        // The parent-item line again appears only for kind 3 with a non-empty parentItemName.
        if (TextUtils.equals("3", fiOrderItemKind)) {
            String parentFsItemName = JsonParseUtils.getString(curOrderJson, "parentItemName");
            if (!TextUtils.isEmpty(parentFsItemName)) {
                printerHelper.printAlignedLine("-(属于)" + parentFsItemName, 2);
            }
        }
        //备注
        String Remark = JsonParseUtils.getValue(curOrderJson, "fsGeneralNote", String.class);
        if (!TextUtils.isEmpty(Remark)) {
            // Notes here pass 2, where the make ticket passes 1 for the same fields.
            printerHelper.printAlignedLine(Remark, 2);
        }
        String ingredientNotes = JsonParseUtils.getValue(curOrderJson, "ingredientNotes", String.class);
        if (!TextUtils.isEmpty(ingredientNotes)) {
            printerHelper.printAlignedLine(ingredientNotes, 2);
        }
        printerHelper.printDashLine();
        printerHelper.printAlignedLine(1);
        //下单与打印部门
        String title1 = "下单:" + JsonParseUtils.getValue(data, "fsCreateUserName", String.class);
        String title2 = "打印部门:" + JsonParseUtils.getValue(deptJson, "fsDeptName", String.class);
        // The footer matches the make ticket: the ordering user and department, then the print
        // time and the print number.
        printerHelper.printTwoColumn(title1, title2);
        printerHelper.printAlignedLine(1);
        String line = ResourceFormatter.getFormattedString(AppResources3.string.print_time, TimeUtils.now());
        String printtime = ResourceFormatter.getFormattedString(AppResources3.string.print_no, task.fiPrintNo);
        printerHelper.printTwoColumn(line, printtime);
        printerHelper.printAlignedLine(1);

        //打印条码
        String orderBarcode = JsonParseUtils.getValue(data, "barCode", String.class);
        // The barcode is printed only when present, as on the make ticket.
        if (!TextUtils.isEmpty(orderBarcode)) {
            printerHelper.printBarcodeLine(orderBarcode, 1);
            printerHelper.printAlignedLine(1);
        }
        //切纸
        printerHelper.printCutMarker();
        //蜂鸣声
        if (TextUtils.equals("1", JsonParseUtils.getValue(data, "beep", String.class))) {
            // The beep is added only for the string 1.
            printerHelper.printBeep();
        }
        // The single-item buffer is dispatched the same way as the full ticket.
        return PrintTaskDispatcher.dispatch(task, printerHelper.result, printer);
    }

    /**
     * Sends the single item as a TSC label no matter what the printer model is. It first copies
     * the normalised title reminder into the payload.
     */
    @BusMethod(name = "fastFoodorder/makesingleTSC")//打印单品
    public static PrintStatus buildMakeSingleItemTscTicket(JSONObject data, PrintTaskDBModel task, PrinterDevice printer) {
        // A null printer returns null without touching the payload.
        if (printer == null) {
            return null;
        }
        String remind = task.titleRemind;
        remind = TextUtils.isEmpty(remind) ? "" : (remind);
        // This writes into the caller's JSONObject, so the payload still carries titleRemind after
        // the call. The reminder is set before buildTscLabel reads data.
        data.put("titleRemind", remind);

        return PrintTaskDispatcher.dispatch(task, OrderCommandProcessor.buildTscLabel(data), printer);
    }

    /**
     * Prints a return ticket for one SellOrder item. The quantity comes from fdBackQty instead of
     * fdSaleQty, and the name is prefixed with [退]. There is no phone line, bill kind, head count,
     * barcode or beep.
     */
    @BusMethod(name = "fastFoodorder/void")//打印退单
    public static PrintStatus buildVoidOrderTicket(JSONObject data, PrintTaskDBModel task, PrinterDevice printer) {
        ReceiptPrinter printerHelper = new ReceiptPrinter(printer);

        JSONObject deptJson = JsonParseUtils.getValue(data, "Dept", JSONObject.class);
        String remind = task.titleRemind;
        remind = TextUtils.isEmpty(remind) ? "" : (remind);
        // This title uses a full-width dash between the department name and the return-ticket
        // suffix.
        String title = "${Dept.fsDeptName}－退菜单"
                .replace("${Dept.fsDeptName}", JsonParseUtils.getValue(deptJson, "fsDeptName", String.class));
        printerHelper.printTextLine(title + "-" + JsonParseUtils.getValue(data, "billSourceName", String.class) + remind);

        printerHelper.printNewLine();
        //单号和餐牌号
        JSONObject sell = JsonParseUtils.getValue(data, "Sell", JSONObject.class);
        String orderNo = JsonParseUtils.getValue(data, "mealNumber", String.class);
        String mark = "";
        // This is the same sell-number or meal-card branch as the make tickets, using the Sell
        // object read just above.
        if (TextUtils.isEmpty(orderNo)) {
            mark = "单号:" + JsonParseUtils.getValue(sell, "fssellno", String.class) + "\n";
            printerHelper.printLeftText(mark);
        } else {
            mark = "" + JsonParseUtils.getValue(sell, "fssellno", String.class);
            printerHelper.printOrderNoLine(mark, "牌号：", orderNo);
        }
        printerHelper.printEqualsLine();
        //菜名数量
        JSONObject order = JsonParseUtils.getValue(data, "SellOrder", JSONObject.class);
        String desNameString = JsonParseUtils.getValue(order, "fsItemName", String.class);
        String quantity = JsonParseUtils.getValue(order, "fdBackQty", String.class);
        String unit = JsonParseUtils.getValue(order, "fsOrderUint", String.class);
        // printColumns is used here instead of printWrappedColumns, and no make-state text is
        // added to the quantity.
        printerHelper.printColumns("[退]" + desNameString, QuantityFormatter.format(quantity, unit), 2);
        //备注
        {
            // The ingredient note is read from the top-level payload and fsNote from the item.
            // Each is followed by three spaces. With both present, for example A and B, the line
            // reads "A   B   ".
            StringBuilder remark = new StringBuilder();

            String ingredientNote = JsonParseUtils.getValue(data, "ingredientNote", String.class);
            if (!TextUtils.isEmpty(ingredientNote)) {
                remark.append(ingredientNote).append("   ");
            }

            String note = JsonParseUtils.getValue(order, "fsNote", String.class);
            if (!TextUtils.isEmpty(note)) {
                remark.append(note).append("   ");
            }
            // The remark line is printed only if at least one of the two parts was non-empty.
            if (remark.length() > 0) {
                printerHelper.printStyledLine(remark.toString() + "\n", 1, 0, 0);
            }
        }
        printerHelper.printBlankLine();
        printerHelper.printDashLine();
        //下单
        String title2 = "下单:" + JsonParseUtils.getValue(order, "fsCreateUserName", String.class);
        printerHelper.printLeftText(title2 + "\n");
        String line = ResourceFormatter.getFormattedString(AppResources3.string.print_time, TimeUtils.now());
        String printtime = ResourceFormatter.getFormattedString(AppResources3.string.print_no, task.fiPrintNo);
        // The footer has the print time and print number only. No department column is printed.
        printerHelper.printTwoColumn(line, printtime);
        printerHelper.printAlignedLine(1);

        //切纸
        printerHelper.printCutMarker();
        return PrintTaskDispatcher.dispatch(task, printerHelper.result, printer);
    }

    /**
     * Prints an ingredient-change ticket. Its title is the department name, a dash and the
     * payload's own title field, with no bill source or title reminder.
     */
    @BusMethod(name = "fastFoodorder/changeIngredient")//打印换料单
    public static PrintStatus buildChangeIngredientTicket(JSONObject data, PrintTaskDBModel task, PrinterDevice printer) {
        ReceiptPrinter printerHelper = new ReceiptPrinter(printer);

        JSONObject deptJson = JsonParseUtils.getValue(data, "Dept", JSONObject.class);
        String title = JsonParseUtils.getValue(deptJson, "fsDeptName", String.class);
        title = title + "-" + JsonParseUtils.getValue(data, "title", String.class);
        printerHelper.printTextLine(title);

        printerHelper.printNewLine();
        //单号和餐牌号
        JSONObject sell = JsonParseUtils.getValue(data, "Sell", JSONObject.class);
        String orderNo = JsonParseUtils.getValue(data, "mealNumber", String.class);
        String mark = "";
        if (TextUtils.isEmpty(orderNo)) {
            mark = "单号:" + JsonParseUtils.getValue(sell, "fssellno", String.class) + "\n";
            printerHelper.printLeftText(mark);
        } else {
            mark = "" + JsonParseUtils.getValue(sell, "fssellno", String.class);
            // The meal-card label here uses a half-width colon, while the other handlers use a
            // full-width one.
            printerHelper.printOrderNoLine(mark, "牌号:", orderNo);
        }
        printerHelper.printEqualsLine();

        //菜名 数量
        JSONArray ingredientItems = JsonParseUtils.getValue(data, "ingredientItems", JSONArray.class);
        // Each ingredient item prints as a name column and a formatted quantity-and-unit column.
        // Each row is exactly one unwrapped line, with no notes or spacers.
        for (int i = 0; i < ingredientItems.size(); i++) {
            JSONObject ingredientItem = ingredientItems.getJSONObject(i);
            String desNameString = JsonParseUtils.getValue(ingredientItem, "fsItemName", String.class);
            String quantity = JsonParseUtils.getValue(ingredientItem, "fdSaleQty", String.class);
            String unit = JsonParseUtils.getValue(ingredientItem, "fsOrderUint", String.class);
            printerHelper.printColumns(desNameString, QuantityFormatter.format(quantity, unit), 2);
        }
        printerHelper.printBlankLine();

        printerHelper.printDashLine();

        String line = ResourceFormatter.getFormattedString(AppResources3.string.print_time, TimeUtils.now());
        String printtime = ResourceFormatter.getFormattedString(AppResources3.string.print_no, task.fiPrintNo);
        // There is no ordering-user or department row before the time line on this ticket.
        printerHelper.printTwoColumn(line, printtime);
        printerHelper.printAlignedLine(1);

        //切纸
        printerHelper.printCutMarker();
        //蜂鸣声
        if (TextUtils.equals("1", JsonParseUtils.getValue(data, "beep", String.class))) {
            // The beep is appended after the cut marker, only when beep equals the string 1.
            printerHelper.printBeep();
        }
        return PrintTaskDispatcher.dispatch(task, printerHelper.result, printer);
    }

    /**
     * Prints the customer-side menu list. The printer parameter is named model. SellOrder is read
     * here as an array, and the ticket ends with the total from Sub.
     */
    @BusMethod(name = "fastFoodorder/menulist")//打印点菜单
    public static PrintStatus buildMenuListTicket(JSONObject data, PrintTaskDBModel task, PrinterDevice model) {
        // A null printer returns null before any helper is created.
        if (model == null) {
            return null;
        }
        ReceiptPrinter printerHelper = new ReceiptPrinter(model);

        String remind = task.titleRemind;
        remind = TextUtils.isEmpty(remind) ? "" : (remind);
        // The title starts with a fixed menu-list label instead of a department name, then adds
        // the bill source and the normalised reminder.
        String titlestring = "点菜单" + "-" + JsonParseUtils.getValue(data, "billSourceName", String.class) + remind;
        printerHelper.printTextLine(titlestring);
        printerHelper.printBlankLine();

        // 判断是否为外卖或者打包
        JSONObject sellInfo = JsonParseUtils.getValue(data, "Sell", JSONObject.class);
        String billKindName = "";
        String billKind = JsonParseUtils.getValue(sellInfo, "fiBillKind", String.class);
        // This makes the same null-to-empty replacement so the String switch below cannot throw.
        if (billKind == null) {
            billKind = "";
        }
        switch (billKind) {
            case "8":
                billKindName = "打包";
                break;
            case "9":
                billKindName = "外卖";
                break;
        }
        if (!TextUtils.isEmpty(billKindName)) {
            printerHelper.printLeftText(billKindName + "\n", 2);
        }
        //堂吃外带的标签
        String eatType = JsonParseUtils.getString(data, "eatType");
        if (!TextUtils.isEmpty(eatType)) {
            printerHelper.printLeftText(eatType + "\n", 2);
        }

        //单号和餐牌号
        String orderNo = JsonParseUtils.getValue(data, "mealNumber", String.class);
        String mark = "";
        // Apart from the Sell object it reads from, this is the same sell-number or meal-card
        // branch used by the other tickets.
        if (TextUtils.isEmpty(orderNo)) {
            mark = "单号:" + JsonParseUtils.getValue(sellInfo, "fssellno", String.class) + "\n";
            printerHelper.printLeftText(mark);
        } else {
            mark = "" + JsonParseUtils.getValue(sellInfo, "fssellno", String.class);
            printerHelper.printOrderNoLine(mark, "牌号：", orderNo);
        }

        // Two two-column rows follow: printing user and head count, then sell date and meal
        // period. Each field is concatenated as returned, so a missing one shows as null.
        printerHelper.printTwoColumn("点菜:" + JsonParseUtils.getValue(data, "PrintUser", String.class),
                "人数:" + JsonParseUtils.getValue(sellInfo, "fiCustSum", String.class));

        printerHelper.printTwoColumn("日期:" + JsonParseUtils.getValue(sellInfo, "fsSellDate", String.class),
                "餐段:" + JsonParseUtils.getValue(sellInfo, "fsMSectionName", String.class));

        printerHelper.printEqualsLine();

        // SellOrder is an array in this payload. Each entry prints its own name-and-quantity row,
        // its sub-items, its ingredients, its note and a spacer.
        JSONArray orders = JsonParseUtils.getValue(data, "SellOrder", JSONArray.class);
        for (int i = 0; i < orders.size(); i++) {
            JSONObject curOrder = orders.getJSONObject(i);
            String fsItemName = JsonParseUtils.getValue(curOrder, "fsItemName", String.class);
            String item_state = JsonParseUtils.getValue(curOrder, "SfiItemMakeState", String.class);
            printerHelper.printWrappedColumns(fsItemName, QuantityFormatter.format(JsonParseUtils.getValue(curOrder, "fdSaleQty", String.class),
                            JsonParseUtils.getValue(curOrder, "fsOrderUint", String.class)) + item_state,
                    2);

            // Set sub-items under SLIT print only when the array exists and is non-empty. Each
            // prints as a dash, the name, an asterisk and the raw quantity string, with no unit
            // formatting.
            JSONArray subItems = JsonParseUtils.getValue(curOrder, "SLIT", JSONArray.class);
            if (subItems != null && subItems.size() > 0) {
                for (int j = 0; j < subItems.size(); j++) {
                    JSONObject subitem = subItems.getJSONObject(j);
                    String subitemname = JsonParseUtils.getValue(subitem, "fsItemName", String.class);
                    String subitemnum = JsonParseUtils.getValue(subitem, "fdSaleQty", String.class);
                    printerHelper.printAlignedLine("-" + subitemname + "*" + subitemnum, 1);
                }
            }

            // Ingredients print like sub-items, except the quantity goes through QuantityFormatter
            // with its unit. For example, a row prints as -name*followed by the formatted quantity
            // and unit.
            JSONArray ingredientList = JsonParseUtils.getValue(curOrder, "ingredientList", JSONArray.class);
            if (ingredientList != null && ingredientList.size() > 0) {
                for (int j = 0; j < ingredientList.size(); j++) {
                    JSONObject ingredientItem = ingredientList.getJSONObject(j);
                    String subitemname = JsonParseUtils.getValue(ingredientItem, "fsItemName", String.class);
                    String subitemnum = JsonParseUtils.getValue(ingredientItem, "fdSaleQty", String.class);
                    String subUnit = JsonParseUtils.getValue(ingredientItem, "fsOrderUint", String.class);
                    printerHelper.printAlignedLine("-" + subitemname + "*" + QuantityFormatter.format(subitemnum, subUnit), 1);
                }
            }

            //如果有备注
            Integer kind = JsonParseUtils.getValue(curOrder, "fiOrderItemKind", Integer.class);
            // The kind is read as an Integer. The note prints when the kind is missing or anything
            // other than 4, so adjustable set main items (kind 4) never show fsNote, while kind 1
            // does.
            if (kind == null || 4 != kind) {
                String remark = JsonParseUtils.getValue(curOrder, "fsNote", String.class);
                if (!TextUtils.isEmpty(remark)) {
                    printerHelper.printNoteLine(remark, 1);
                }
            }
            // A spacer closes each order row after its sub-items, ingredients and note.
            printerHelper.printAlignedLine(1);
        }
        printerHelper.printDashLine();
        // The total is the Sub value printed as given, passed to printStyledLine with 2, 2, 0.
        printerHelper.printStyledLine("合计:" + JsonParseUtils.getValue(data, "Sub", String.class) + "\n",
                2, 2, 0);
        printerHelper.printAlignedLine(1);
        String line = ResourceFormatter.getFormattedString(AppResources3.string.print_time, TimeUtils.now());
        String printtime = ResourceFormatter.getFormattedString(AppResources3.string.print_no, task.fiPrintNo);
        // This is the same print-time and print-number footer as the other tickets, built when the
        // ticket is built.
        printerHelper.printTwoColumn(line, printtime);
        printerHelper.printAlignedLine(1);

        //切纸
        printerHelper.printCutMarker();

        // The menu-list buffer is dispatched to the printer passed in as model, and the resulting
        // status is returned.
        return PrintTaskDispatcher.dispatch(task, printerHelper.result, model);
    }

}
