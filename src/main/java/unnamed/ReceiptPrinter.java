/*
 * Builds printed layouts as a list of PrintLine entries on top of TablePrinter and exposes that
 * list as result. Most methods are one-line public wrappers over TablePrinter's add* methods. The
 * multi-column methods measure text in GBK bytes, subtract those widths from charsPerLine, and pad
 * or center one part into the space that is left, so that the row fills one printed line. Parts
 * added with a unit width of 2 are counted twice in that sum.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class ReceiptPrinter extends TablePrinter{
    public ReceiptPrinter(PrinterDevice printer) {
        super(printer);
    }

    /**
     * Line type assigned to the rows that addTextItem builds.
     */
    public final static int TYPE_TABLE=10;


    public void printTableLine(String order_no,String tableNo){
        // Newlines are removed so the table number stays on one row and the width sum below
        // matches what is printed.
        tableNo=tableNo.replace("\n","");
        String orderTxt = "单号:" + order_no;
        try{
//台位
            addStyledLine("台位:",1,0,0,1);
            addStyledLine(tableNo,2,0,0,1);
            // "台位:" is 5 GBK bytes (two 2-byte characters plus a colon), and tableNo is doubled
            // because it is added at width 2; with charsPerLine 32 and tableNo "A12", num = 32 - 5
            // - 6 = 21.
            int num=charsPerLine-"台位:".getBytes("GBK").length-tableNo.getBytes("GBK").length*2;
            String orderLine= TextLayout.padLeft(orderTxt,num,fontScale)+"\n";
            addFlaggedLine(orderLine,1,2,0);


        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
    }


    public void printThreeColumn(String tableNo,String dinner,String team_name){
        team_name=team_name.replace("\n","");
        try{
            // dinner is added at width 1 and team_name at width 2, so only team_name is doubled;
            // with charsPerLine 32, dinner "4" and team_name "A1", num = 32 - 1 - 4 = 27, and
            // tableNo is padded to that width.
            int num=charsPerLine-dinner.getBytes("GBK").length-team_name.getBytes("GBK").length*2;
            String orderLine= TextLayout.padRight(tableNo,num,fontScale);
            addLeftText(orderLine);
            addFlaggedLine(dinner,1,2,0);
            addFlaggedLine(team_name+"\n",2,2,0);

        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
    }



    public void printOrderNoLine(String tableNo,String dinner,String team_name){
        String orderTxt = "单号:" + tableNo;
        try{
            int num=charsPerLine-dinner.getBytes("GBK").length-team_name.getBytes("GBK").length*2;
            String orderLine= TextLayout.padRight(orderTxt,num,fontScale);
            addLeftText(orderLine);
            addFlaggedLine(dinner,1,2,0);
            addFlaggedLine(team_name+"\n",2,2,0);

        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
    }


    public void printFourColumn(String tableNo1,String tableNo2,String dinner,String team_name){
        // The two parts are joined before padding, so together they take the width that dinner and
        // team_name leave.
        String tableNo=tableNo1+tableNo2;

        try{
            int num=charsPerLine-dinner.getBytes("GBK").length-team_name.getBytes("GBK").length*2;
            String orderLine= TextLayout.padRight(tableNo,num,fontScale);
            addLeftText(orderLine);
            addFlaggedLine(dinner,1,2,0);
            addFlaggedLine(team_name+"\n",2,2,0);

        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
    }

    public void printDinerLine(String tableNo,String dinner){
        String orderTxt = "餐段:" + tableNo;
        try{
            // "人数:" is 5 GBK bytes at width 1, and dinner is doubled for its width-2 line.
            int num=charsPerLine-"人数:".getBytes("GBK").length-dinner.getBytes("GBK").length*2;
            String orderLine= TextLayout.padRight(orderTxt,num,fontScale);
            addLeftText(orderLine);
            addFlaggedLine("人数:",1,2,0);
            addFlaggedLine(dinner+"\n",2,2,0);

        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
    }


    public void printSplitLine(String tableNo,String dinner,String team_name){

        try{
            // The table width is subtracted along with the label and dinner widths, so num is
            // the space actually left.
            int num=charsPerLine-"台位:".getBytes("GBK").length-tableNo.getBytes("GBK").length*2-dinner.getBytes("GBK").length*2;
            addFlaggedLine("台位:",1,2,0);
            addFlaggedLine(tableNo,2,2,0);
            // team_name is centered in the remaining width only when it is strictly shorter than
            // that width; otherwise it is added as a plain width-1 line with no centering.
            if (num>team_name.getBytes("GBK").length){
                String orderLine= TextLayout.centerLines(team_name,num,1,true," ",fontScale);
                addLeftText(orderLine);
            }else{
                addFlaggedLine(team_name,1,2,0);
            }
            addFlaggedLine(dinner+"\n",2,2,0);

        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
    }

    public void printItemLine(String item_name,String menu_num,String price,String team_name) {

        try {
            // All three parts go out at width 1, so none is doubled, and the leftover width is
            // used to center team_name between menu_num and price.
            int num=charsPerLine-item_name.getBytes("GBK").length-menu_num.getBytes("GBK").length-price.getBytes("GBK").length;
            addFlaggedLine(item_name,1,2,0);
            addFlaggedLine(menu_num,1,2,0);

            if (num>team_name.getBytes("GBK").length){
                String orderLine= TextLayout.centerLines(team_name,num,1,true," ",fontScale);
                addLeftText(orderLine);
            }else{
                addFlaggedLine(team_name,1,2,0);
            }

            addFlaggedLine(price+"\n",1,2,0);

        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
    }


    public void addTextItem(String item_name, String menu_num, String price, String unit,int lineWidthNum) {
        PrintLine pl = new PrintLine ();
        pl.lineType = TYPE_TABLE;
        pl.widthUnits=lineWidthNum;
        pl.imageMode= PrintLine.MODE_FULL_WIDTH;
        // formatWrappedRow lays the four fields out for lineWidthNum; the row is marked full width
        // and left aligned (alignment 0).
        pl.text = formatWrappedRow (item_name, menu_num, price, unit,lineWidthNum);
        pl.alignment =0;

        lines.add (pl);
    }


    /**
     * 排好的行(即 lines)，交给 PrintTaskDispatcher 打印
     */
    public final List<PrintLine> result = lines;

    /**
     * From here on, each print* method forwards to one TablePrinter add* call with the same
     * arguments.
     */
    public void printTextLine(String text) {
        addTextLine(text);
    }

    public void printBlankLine() {
        addBlankLine();
    }

    public void printNewLine() {
        addNewLine();
    }

    public void printEqualsLine() {
        addEqualsLine();
    }

    public void printDashLine() {
        addDashLine();
    }

    public void printCutMarker() {
        addCutMarker();
    }

    public void printStyledLine(String text, int unitWidth, int alignment, int dividerPosition) {
        addFlaggedLine(text, unitWidth, alignment, dividerPosition);
    }

    public void printLeftText(String text) {
        addLeftText(text);
    }

    /**
     * This overload, which takes a width, calls addAlignedText rather than addLeftText.
     */
    public void printLeftText(String text, int unitWidth) {
        addAlignedText(text, unitWidth);
    }

    public void printTwoColumn(String left, String right) {
        addKeyValueLine(left, right);
    }

    public void printColumns(String left, String right, int unitWidth) {
        addKeyValueLine(left, right, unitWidth);
    }

    public void printWrappedColumns(String left, String right, int unitWidth) {
        addWrappedColumns(left, right, unitWidth);
    }

    /**
     * 菜品下的附属行(所属套餐、备注、配料)，缩进对齐到上一行菜名
     */
    public void printAlignedLine(String text, int unitWidth) {
        addIndentedItem(text, unitWidth);
    }

    /**
     * 走纸 lineNum 行
     */
    public void printAlignedLine(int lineNum) {
        // Java picks this overload for a single int argument, so printAlignedLine(3) feeds paper
        // instead of adding text.
        addFeedLines(lineNum);
    }

    /**
     * 菜品备注，以"-"开头缩进
     */
    public void printNoteLine(String text, int unitWidth) {
        addSubItem(text, unitWidth);
    }

    /**
     * 条码行(CODE128)，alignment 0 左 1 中 2 右
     */
    public void printBarcodeLine(String code, int alignment) {
        PrintLine pl = new PrintLine();
        // Only the type, alignment and text are set; the other fields keep whatever new
        // PrintLine() gives them.
        pl.lineType = 19;
        pl.alignment = alignment;
        pl.text = code;
        lines.add(pl);
    }

    /**
     * 蜂鸣提示
     */
    public void printBeep() {
        PrintLine pl = new PrintLine();
        // Carries no text; the type on its own marks the row.
        pl.lineType = 17;
        lines.add(pl);
    }
}
