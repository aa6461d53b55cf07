/*
 * Builds an ordered list of PrintLine entries for a receipt, one entry per add call, pushed onto
 * the public lines list. The constructor takes the column count and the width factor for non-ASCII
 * text from the device, and text builders lay rows out with TextLayout using those two values.
 * When compact is set, most text builders force the width unit to 1. Key-value and two-column
 * builders also store their left column width in contentWidth, which later calls read.
 */
package unnamed;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class LinePrinter {
    /**
     * Line width in single-width units; every layout and padding call measures against it. For
     * example, 48 fits 48 ASCII characters at unit width 1, or 24 at unit width 2.
     */
    public int charsPerLine = 48;
    public List<PrintLine> lines = new ArrayList<PrintLine>();
    /**
     * Multiplier for characters outside code points 0 to 128 when TextLayout measures text, so at
     * 2.0 a CJK character takes two columns.
     */
    public float fontScale = 2.0f;
    /**
     * Left column width from the last key-value, two-column or table row. TablePrinter's item
     * methods wrap against it, so their output depends on which row was added before them.
     */
    public int contentWidth;
    public boolean compact = false;

    /**
     * A null device keeps the defaults of 48 columns, scale 2.0 and non-compact. The device's
     * protocolCode becomes the column count directly.
     */
    public LinePrinter(PrinterDevice conn) {
        if (conn != null) {
            setCharsPerLine(conn.protocolCode);
            if (conn.isStarModel()) {
                fontScale = 1.8f;
                compact = true;
            } else if (conn.isSpecialCode()) {
                fontScale = 1.5f;
            } else {
                fontScale = 2.0f;
            }
        }
    }

    private void setCharsPerLine(int protocolCode) {
        charsPerLine = protocolCode;
    }

    /**
     * 添加一个切纸标记
     */
    public void addCutMarker() {
        PrintLine marker = new PrintLine();
        marker.lineType = 13;
        lines.add(marker);
    }

    public void addFeedMarker() {
        PrintLine marker = new PrintLine();
        marker.lineType = 14;
        lines.add(marker);
    }

    /**
     * 添加一个横向虚线，长度充满一行
     */
    public void addDashLine() {
        // A new char array is zero-filled, so replacing NUL with '-' gives exactly charsPerLine
        // dashes: 48 gives 48 dashes plus a newline.
        char[] dash = new char[charsPerLine];
        String dashLine = new String(dash).replace('\0', '-').concat("\n");
        PrintLine myLine = new PrintLine();
        myLine.lineType = 10;
        myLine.text = dashLine;
        lines.add(myLine);
    }

    /**
     * 添加一个横向等号线，长度充满一行
     */
    public void addEqualsLine() {
        char[] dash = new char[charsPerLine];
        String dashLine = new String(dash).replace('\0', '=').concat("\n");
        PrintLine myLine = new PrintLine();
        myLine.lineType = 10;
        myLine.separatorStyle = -1;
        myLine.text = dashLine;
        lines.add(myLine);
    }

    public void addBlankLine() {
        addFeedLines(1);
    }

    /**
     * Only the count of lines to feed is recorded, in feedCount; no text is generated.
     */
    public void addFeedLines(int lineNum) {
        PrintLine l = new PrintLine();
        l.lineType = 15;
        l.feedCount = lineNum;
        l.widthUnits = 0;
        lines.add(l);
    }

    public void addNewLine() {
        PrintLine l = new PrintLine();
        l.lineType = 10;
        l.text = "\n";
        l.widthUnits = 0;
        lines.add(l);
    }

    public void addTextLine(String text) {
        addAlignedTextLine(text, 2, 1);
    }

    public void addImage(Bitmap bmp) {
        if (bmp != null) {
            PrintLine myLine = new PrintLine();
            myLine.lineType = 11;
            myLine.alignment = 1;
            myLine.image = bmp;
            lines.add(myLine);
        }
    }

    /**
     * 添加一行两端用短横线填充的文字，例如：-------本行内容-------
     *
     * @param text 要添加的行的文字
     */
    public void addDashFilledLine(String text) {
        addPaddedLine(text, 1, 0, "-");
    }

    /**
     * 添加一行剧中间的文字，两边空格填满（如果可以的话）
     *
     * @param text 要添加的行内容
     */
    public void addSpaceFilledLine(String text) {
        addPaddedLine(text, 1, 0, " ");
    }

    /**
     * 添加一行剧中间的文字（字号不能太大，否则容不下）
     *
     * @param text 要添加的行的文字
     */
    public void addSpacedLine(String text, int unitWidth) {
        addPaddedLine(text, unitWidth, 0, " ");
    }

    /**
     * 添加文本行，对齐
     *
     * @param text 要添加的行的文字
     */
    public void addAlignedTextLine(String text, int unitWidth, int alignment) {
        addPaddedLine(text, unitWidth, alignment, " ");
    }

    /**
     * Centers text across charsPerLine, filling both sides of the last wrapped line with sep and
     * ending every wrapped line with a newline. Example: 48 columns, unitWidth 1, sep "-", text
     * TOTAL: (48 - 5) / 2 gives 21 dashes each side. At unitWidth 2 the text measures 10, so (48 -
     * 10) / 2 / 2 gives 9 fill characters each side.
     */
    public void addPaddedLine(String text, int unitWidth, int alignment, String sep) {
        PrintLine myLine = new PrintLine();
        if (compact) {
            unitWidth = 1;
        }
        myLine.lineType = 10;
        // Centering is already in the text, so the entry's alignment is 0, and the alignment
        // argument is carried in feedCount instead.
        myLine.alignment = 0;
        myLine.widthUnits = unitWidth;
        myLine.text = TextLayout.centerLines(text, charsPerLine, myLine.widthUnits, true, sep, fontScale);
        myLine.feedCount = alignment;
        lines.add(myLine);
    }

    /**
     * 添加两个内容，分别居左、居右
     *
     * @param left 左起一列内容
     * @param right 右起一列内容
     */
    public void addKeyValueLine(String left, String right) {
        addKeyValueLine(left, right, 1);
    }

    /**
     * Add text row with two columns (left and right aligned).
     *
     * @param left The text on the left side.
     * @param right The text on the right side.
     */
    public void addKeyValueLine(String left, String right, int unitWidth) {
        addWrappedKeyValueLine(left, right, unitWidth, 0);
    }

    /**
     * Add text row with two columns (left and right aligned).
     *
     * @param left The text on the left side.
     * @param right The text on the right side.
     */
    public void addWrappedKeyValueLine(String left, String right, int unitWidth, int alignment) {
        if (compact) {
            unitWidth = 1;
        }
        StringBuilder rowText = new StringBuilder();
        if (unitWidth <= 0) {
            unitWidth = 1;
        }

        String[] c1Lines = { left };
        // The right column is its text width plus two spaces of gap, and the left column gets the
        // rest. Example: 48 columns, unitWidth 1, right "12.50" gives 5 + 2 = 7, leaving 41 for
        // the wrapped left text.
        int cWidth2 = TextLayout.measureWidth(right, fontScale, unitWidth) + 2;
        int cWidth1 = charsPerLine - cWidth2;
        contentWidth = cWidth1;

        // If wrapping throws, the left text stays as one unwrapped line.
        try {
            c1Lines = TextLayout.wrapWords(cWidth1, left, unitWidth, fontScale);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        int line1Count = c1Lines.length;

        for (int i = 0; i < line1Count; i++) {
            String c1Line = c1Lines[i];
            // Only the first wrapped line carries the right value, right-aligned in its column.
            if (i == 0) {
                c1Line = TextLayout.padRight(c1Line, cWidth1, unitWidth, fontScale);
                String c2Line = TextLayout.padLeft(right, cWidth2, unitWidth, fontScale);
                rowText.append(c1Line).append(c2Line);
            } else {
                c1Line = TextLayout.padRight(c1Line, cWidth2, unitWidth, fontScale);
                rowText.append(c1Line);
            }

            // A multi-line row ends each line with a newline. A single-line or empty row gets one
            // newline after the loop. Either way the text ends with exactly one trailing newline.
            if (line1Count > 1) {
                rowText.append("\n");
            }
        }

        if (line1Count <= 1) {
            rowText.append("\n");
        }

        PrintLine myLine = new PrintLine();
        myLine.lineType = 10;
        myLine.alignment = 0;
        // As in addPaddedLine, the alignment argument goes into feedCount and the entry's
        // alignment is fixed at 0.
        myLine.feedCount = alignment;
        myLine.widthUnits = unitWidth;
        myLine.text = rowText.toString();
        lines.add(myLine);
    }

    /**
     * 添加文本行
     *
     * @param text 文本内容
     */
    public void addFlaggedLine(String text, int unitWidth, int alignment, int dividerPosition) {
        addStyledLine(text, unitWidth, alignment, dividerPosition, 0);
    }

    /**
     * Stores the text as given, with no wrapping or padding; dividerPosition goes into feedCount
     * and style into lineSpacing.
     */
    public void addStyledLine(String text, int unitWidth, int alignment, int dividerPosition, int style) {
        if (compact) {
            unitWidth = 1;
        }
        PrintLine myLine = new PrintLine();
        myLine.lineType = 10;
        myLine.alignment = alignment;
        myLine.widthUnits = unitWidth;
        myLine.text = text;
        myLine.feedCount = dividerPosition;
        myLine.lineSpacing = style;
        lines.add(myLine);
    }

    public void addDividerLine() {
        PrintLine myLine = new PrintLine();
        myLine.lineType = 18;
        lines.add(myLine);
    }

    /**
     * 添加一行反色文字
     *
     * @param text 要添加的行的文字
     */
    public void addInvertedLine(String text, int alignment) {
        PrintLine myLine = new PrintLine();
        myLine.alignment = alignment;
        myLine.setInvertedText(text);
        lines.add(myLine);
    }

    /**
     * 添加一行大号文字
     *
     * @param text 要添加的行的文字
     */
    public void addLargeLine(String text, int alignment) {
        PrintLine myLine = new PrintLine();
        myLine.alignment = alignment;
        myLine.setLargeText(text);
        lines.add(myLine);
    }

    /**
     * 添加一行左对齐文字
     *
     * @param text 要添加的行的文字
     */
    public void addLeftText(String text) {
        addFlaggedLine(text, 1, 0, 0);
    }

    /**
     * 添加一行指定字宽的文字
     *
     * @param text 要添加的行的文字
     */
    public void addAlignedText(String text, int unitWidth) {
        addFlaggedLine(text, unitWidth, 0, 0);
    }

    /**
     * Lays out line1 as a left column and line2 as a right-aligned column, wrapping both and
     * emitting as many rows as the longer one needs. Null inputs count as empty.
     */
    public void addWrappedColumns(String line1, String line2, int unitWidth) {
        if (compact) {
            unitWidth = 1;
        }
        StringBuilder rowText = new StringBuilder();
        List<String> c1Lines;
        List<String> c2Lines;
        int c1Width = 0;
        int c2Width = 0;
        if (unitWidth <= 0) {
            unitWidth = 1;
        }

        if (line1 == null) {
            line1 = "";
        }
        if (line2 == null) {
            line2 = "";
        }

        // A right value wider than ten units is wrapped to eight units in a column of 8 *
        // unitWidth + 2; otherwise it stays on one line in a column of its width plus two.
        // Example: unitWidth 1, line2 "12345678901" measures 11, so it becomes "12345678" and
        // "901" in a 10-wide column, leaving 38 of 48 for line1. Here c1Lines holds line2 and
        // c2Lines holds line1.
        if (TextLayout.measureWidth(line2, fontScale, unitWidth) > unitWidth * 10) {
            int cWidth1 = unitWidth * 8 + 2;
            c2Width = cWidth1;
            c1Width = cWidth1 - 2;

            c1Lines = wrapText(line2, c1Width, unitWidth);

        } else {
            c1Lines = new ArrayList<String>();
            c1Lines.add(line2);

            int cWidth1 = TextLayout.measureWidth(line2, fontScale, unitWidth);
            c2Width = cWidth1 + 2;
        }

        contentWidth = charsPerLine - c2Width;

        c2Lines = wrapText(line1, contentWidth, unitWidth);

        // A column that has run out of lines is padded with blanks, so the right column stays
        // aligned.
        int totalLines = c2Lines.size() > c1Lines.size() ? c2Lines.size() : c1Lines.size();

        for (int i = 0; i < totalLines; i++) {
            String content1 = "";
            String content2 = "";

            if (i < c2Lines.size()) {
                content1 = c2Lines.get(i);
            }
            content1 = TextLayout.padRight(content1, contentWidth, unitWidth, fontScale);

            if (i < c1Lines.size()) {
                content2 = c1Lines.get(i);
            }

            content2 = TextLayout.padLeft(content2, c2Width, unitWidth, fontScale);
            rowText.append(content1).append(content2);
            rowText.append("\n");
        }

        PrintLine myLine = new PrintLine();
        myLine.lineType = 10;
        myLine.alignment = 0;
        myLine.widthUnits = unitWidth;
        myLine.text = rowText.toString();
        lines.add(myLine);
    }

    /**
     * Wraps by character, not by word: each character is measured against the width left on the
     * current line, and if it does not fit, the line so far is emitted and a new one starts.
     * Example: width 8 at unitWidth 1 turns "12345678901" into "12345678" and "901".
     */
    private List<String> wrapText(String text, int width, int unitWidth) {
        List<String> data = new ArrayList<String>();
        char[] str = text.toCharArray();
        StringBuilder sb = new StringBuilder();
        try {
            for (char ch : str) {
                // remain length
                int remain = width - TextLayout.measureWidth(sb.toString(), fontScale, unitWidth);

                // char length
                float w = TextLayout.measureChar(ch, fontScale, unitWidth);
                if (w > remain) {
                    data.add(sb.toString());
                    sb.delete(0, sb.length());
                }
                sb.append(ch);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The last partial line is kept only if it is non-empty, so empty text gives an empty
        // list.
        if (!TextUtils.isEmpty(sb.toString())) {
            data.add(sb.toString());
        }
        return data;
    }
}
