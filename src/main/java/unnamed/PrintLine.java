package unnamed;

import android.graphics.Bitmap;

import java.io.Serializable;

public class PrintLine implements Serializable {

    public static final long serialVersionUID = 8607945962987886031L;

    /**
     * These are the values for imageMode.
     */
    public static int MODE_PLAIN = 0;
    public static int MODE_FULL_WIDTH = 1;

    public static int WIDTH_NORMAL = 20;
    public static int WIDTH_WIDE = 21;

    public int lineSpacing = 0;

    public Bitmap image = null;

    public boolean highlighted = false;

    /**
     * Unset fields keep -1. The add methods set lineType and only the fields that line type uses.
     */
    public int lineType = -1;
    public int heightScale = -1;

    public int widthUnits = -1;

    // text
    public String text = null;

    public int alignment = -1;

    public int feedCount = -1;

    public int separatorStyle = -1;

    /*
     * image mode, PrintLine.MODE_FULL_WIDTH or PrintLine.MODE_PLAIN
     */
    public int imageMode = -1;

    public boolean doubleHeight = false;

    /*
     * label (TSC) lines: align 0 left, 1 center, 2 right; feedLineCount moves the next line down
     * (or up when negative) when hasFeedLines is set; height adds extra space below the line
     */
    public int align = -1;

    public boolean hasFeedLines = false;

    public int feedLineCount = 0;

    public int height = 0;

    /**
     * The text setters also set lineType and fix the alignment at 1.
     */
    public void setInvertedText(String text) {
        this.text = text;
        lineType = 16;
        alignment = 1;
    }

    public void setLargeText(String text) {
        this.text = text;
        lineType = 12;
        alignment = 1;
    }
}
