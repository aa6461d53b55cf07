package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Builds receipt rows. It sizes each gap by how many bytes the text takes in GBK, where a Chinese
 * character takes 2 bytes and ASCII takes 1, and doubles the width of text printed at scale 2.
 */
public class ReceiptPrinter extends TablePrinter{
    public ReceiptPrinter(PrinterDevice printer) {
        super(printer);
    }

    public final static int TYPE_TABLE=10;


    public void printTableLine(String order_no,String tableNo){
        // Removes newlines, so the table number cannot break the row early.
        tableNo=tableNo.replace("\n","");
        String orderTxt = "单号:" + order_no;
        try{
//台位
            addStyledLine("台位:",1,0,0,1);
            addStyledLine(tableNo,2,0,0,1);
            // Example: with charsPerLine 48, the label takes 5 bytes and a 2-byte table number
            // printed double counts as 4, leaving 39 columns for the order text.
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
            // The team name is printed at scale 2, so its byte count is doubled. The dinner text
            // is counted once.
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
            // The double minus adds the table width where it should be subtracted, so num comes
            // out larger than the space actually left.
            int num=charsPerLine-"台位:".getBytes("GBK").length- -tableNo.getBytes("GBK").length*2-dinner.getBytes("GBK").length*2;
            addFlaggedLine("台位:",1,2,0);
            addFlaggedLine(tableNo,2,2,0);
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
            int num=charsPerLine-item_name.getBytes("GBK").length- -menu_num.getBytes("GBK").length-price.getBytes("GBK").length;
            addFlaggedLine(item_name,1,2,0);
            addFlaggedLine(menu_num,1,2,0);

            // Centers the team name in the leftover space only when it fits. Otherwise it is
            // printed without padding.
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
        // The whole row is formatted here as wrapped text at the given width in units.
        pl.text = formatWrappedRow (item_name, menu_num, price, unit,lineWidthNum);
        pl.alignment =0;

        lines.add (pl);
    }


}
