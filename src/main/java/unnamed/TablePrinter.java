/*
 * Adds table rows to the line builder: a left-aligned description column followed by up to three
 * right-aligned columns, whose widths come from shared static fields. Row formatters set
 * contentWidth to charsPerLine minus the other columns. The item methods then wrap indented text
 * against that width, so an item should follow the row it belongs to. On 32 or 33 column paper one
 * column is dropped. formatWrappedRow also wraps every cell and emits as many lines as the tallest
 * cell needs.
 */
package unnamed;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class TablePrinter extends LinePrinter {
    /**
     * These are public statics, so changing them affects every TablePrinter. Widths are in
     * single-width units, and gapWidth is the space formatWrappedRow puts between columns.
     */
    public static int gapWidth = 1;

    public static int column1Width = 8;
    public static int column2Width = 8;
    public static int column3Width = 8;

    public TablePrinter(PrinterDevice conn) {
        super(conn);
    }

    /*
     * 打印表格每行四栏内容，第一栏左对齐，其余右对齐
     * @param line1 第一列内容，左对齐
     * @param line2 第二列内容，右对齐
     * @param line3 第三列内容，右对齐
     * @param line4 第四列内容，右对齐
     */
    public String formatRow(String line1, String line2, String line3, String line4) {
        StringBuilder rowText = new StringBuilder();

        // On 48 columns the description gets 48 - 24 = 24 units. On 32 or 33 the line2 column is
        // left out and the description gets 32 - 16 = 16. Cells are padded but never truncated, so
        // long text pushes later columns right.
        contentWidth = charsPerLine - column1Width - column2Width - column3Width;
        if (this.charsPerLine == 32 || this.charsPerLine == 33) {
            contentWidth = charsPerLine - column2Width - column3Width;
        }

        String content1 = TextLayout.padRight(line1, contentWidth, fontScale);
        String content1_1 = TextLayout.padLeft(line2, column1Width, fontScale);
        String content2 = TextLayout.padLeft(line3, column2Width, fontScale);
        String content3 = TextLayout.padLeft(line4, column3Width, fontScale);

        if (this.charsPerLine == 32 || this.charsPerLine == 33) {
            rowText.append(content1).append(content2).append(content3).append("\n");
        } else {
            rowText.append(content1).append(content1_1).append(content2).append(content3).append("\n");
        }

        return rowText.toString();
    }

    /*
     * 打印表格每行的内容，第一栏左对齐，其余右对齐
     * @param left 第一列内容
     * @param mid1 第二列内容
     * @param mid2 第三列内容
     * @param right 第四列内容
     */
    public String formatWrappedRow(String left, String mid1, String mid2, String right, int unitWidth) {
        StringBuilder rowText = new StringBuilder();

        // Every argument is trimmed, so none may be null.
        String line1 = left.trim();
        String line1_1 = mid1.trim();
        String line2 = mid2.trim();
        String line3 = right.trim();

        // Wide units survive only on 48-column paper without compact; every other case lays out at
        // unit width 1.
        if (unitWidth > 1) {
            if (charsPerLine == 48) {
                if (compact) {
                    unitWidth = 1;
                }
            } else {
                unitWidth = 1;
            }
        }
        int cWidth1 = column1Width;
        int cWidth2 = column2Width;
        int cWidth3 = column3Width;

        // The mid1 column is dropped when it is empty or the paper is not 48 wide. On 48 columns
        // its 8 units go to the next column, which becomes 16.
        if (TextUtils.isEmpty(line1_1) || charsPerLine != 48) {
            if (TextUtils.isEmpty(line1_1) && charsPerLine == 48) {
                cWidth2 = cWidth2 + cWidth1;
            }
            cWidth1 = 0;
        }

        // Gaps are subtracted too: two with three columns, three with four. Example: 48 columns
        // with all four filled gives 48 - 24 - 3 = 21; with mid1 empty it gives 48 - 8 - 16 - 2 =
        // 22.
        contentWidth = charsPerLine - cWidth3 - cWidth2 - cWidth1;
        contentWidth = contentWidth - (cWidth1 == 0 ? 2 : 3) * gapWidth;

        String[] c1Lines = { line1 };
        try {
            c1Lines = TextLayout.wrapWords(contentWidth, line1, unitWidth, fontScale);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        int line1Count = c1Lines.length;

        int line1_1Count = 1;

        ArrayList<String> c2Lines = null;
        if (cWidth1 > 0) {
            // The line count is the character count divided by how many characters fit the column,
            // rounded up. The value is left-padded to fill whole lines, then cut into column-wide
            // byte chunks, so short text lands right-aligned on the last line.
            line1_1Count = TextLayout.ceilInt(line1_1.length() / (cWidth1 * 1.0 / unitWidth));
            line1_1 = TextLayout.padLeft(line1_1, line1_1Count * cWidth1, unitWidth, fontScale);

            if (!TextUtils.isEmpty(line1_1)) {
                c2Lines = TextLayout.splitByBytes(line1_1, cWidth1 / unitWidth, fontScale);
            }
        }

        // This divides by the column width over unitWidth, like the second column.
        // An empty value gives 0 lines, so that cell prints blank on every row.
        int line2Count = TextLayout.ceilInt(line2.length() / (cWidth2 * 1.0 / unitWidth));
        // Example: mid2 "12345678901" in width 8 at unit 1 needs 2 lines. Padding to 16 adds 5
        // leading spaces, and the split gives "     123" and "45678901".
        line2 = TextLayout.padLeft(line2, line2Count * cWidth2, unitWidth, fontScale);
        ArrayList<String> c3Lines = TextLayout.splitByBytes(line2, cWidth2 / unitWidth, fontScale);

        int line3Count = TextLayout.ceilInt(line3.length() / (cWidth3 * 1.0 / unitWidth));
        line3 = TextLayout.padLeft(line3, line3Count * cWidth3, unitWidth, fontScale);
        ArrayList<String> c4Lines = TextLayout.splitByBytes(line3, cWidth3 / unitWidth, fontScale);

        String content = null;
        // Cells shorter than the tallest print blank padding on the remaining rows.
        for (int i = 0; i < Math.max(Math.max(line1Count, line1_1Count), Math.max(line2Count, line3Count)); i++) {
            if (i < line1Count) {
                content = c1Lines[i];
                rowText.append(TextLayout.padRight(content, contentWidth, unitWidth, fontScale));
            } else {
                rowText.append(TextLayout.padRight(" ", contentWidth, unitWidth, fontScale));
            }

            // The gap after the description is only inserted at unit width 1.
            if (unitWidth == 1) {
                rowText.append(TextLayout.padRight(" ", gapWidth, fontScale));
            }

            if (cWidth1 != 0) {
                if (i < line1_1Count) {
                    content = c2Lines.get(i);
                    rowText.append(TextLayout.padLeft(content, cWidth1, unitWidth, fontScale));
                } else {
                    rowText.append(TextLayout.padLeft(" ", cWidth1, unitWidth, fontScale));
                }
                rowText.append(TextLayout.padRight(" ", gapWidth, fontScale));
            }

            if (i < line2Count) {
                content = c3Lines.get(i);
                rowText.append(TextLayout.padLeft(content, cWidth2, unitWidth, fontScale));
            } else {
                rowText.append(TextLayout.padLeft(" ", cWidth2, unitWidth, fontScale));
            }

            rowText.append(TextLayout.padRight(" ", gapWidth, fontScale));

            if (i < line3Count) {
                content = c4Lines.get(i);
                rowText.append(TextLayout.padLeft(content, cWidth3, unitWidth, fontScale));
            } else {
                rowText.append(TextLayout.padLeft(" ", cWidth3, unitWidth, fontScale));
            }

            rowText.append("\n");
        }

        return rowText.toString();
    }

    /**
     * 添加每行的内容，第一栏左对齐，其余右对齐，并在其后添加一条虚线
     *
     * @param line1 第一列内容
     * @param line1_1 第二列内容
     * @param line2 第三列内容
     * @param line3 第四列内容
     */
    public void addRow(String line1, String line1_1, String line2, String line3) {
        PrintLine myLine = new PrintLine();
        myLine.lineType = 10;
        myLine.text = formatRow(line1, line1_1, line2, line3);
        lines.add(myLine);
        // Every row is followed by a full-width dash line.
        addDashLine();
    }

    /**
     * 添加每行的内容，第一栏左对齐，其余右对齐
     *
     * @param line1 第一列内容
     * @param mid1 第二列内容
     * @param mid2 第三列内容
     * @param line2 第四列内容
     */
    public void addSizedRow(String line1, String mid1, String mid2, String line2, int unitWidth) {
        PrintLine myLine = new PrintLine();
        if (compact) {
            unitWidth = 1;
        }
        myLine.lineType = 10;
        myLine.widthUnits = unitWidth;
        myLine.imageMode = PrintLine.MODE_FULL_WIDTH;
        myLine.feedCount = 0;
        myLine.text = formatWrappedRow(line1, mid1, mid2, line2, unitWidth);
        myLine.alignment = 0;
        lines.add(myLine);
    }

    public void addSubItem(String text, int unitWidth) {
        PrintLine myLine = new PrintLine();
        if (compact) {
            unitWidth = 1;
        }
        myLine.lineType = 10;
        myLine.widthUnits = unitWidth;

        StringBuilder rowText = new StringBuilder();
        try {
            // Wraps at two less than the contentWidth left by the last table row, always at unit
            // width 1. The first line is prefixed with "  -" and each continuation with three
            // spaces, so continuations line up after the dash.
            String[] wrappedLines = TextLayout.wrapWords(contentWidth - 2, text, 1, fontScale);
            rowText.append("  -");
            for (int i = 0; i < wrappedLines.length; i++) {
                String content = wrappedLines[i];
                if (i != 0) {
                    rowText.append("   ");
                }
                rowText.append(content).append("\n");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        myLine.text = rowText.toString();
        myLine.alignment = 0;
        lines.add(myLine);
    }

    public void addIndentedItem(String text, int unitWidth) {
        PrintLine myLine = new PrintLine();
        myLine.lineType = 10;
        myLine.widthUnits = compact ? 1 : unitWidth;

        StringBuilder rowText = new StringBuilder();
        try {
            String[] wrappedLines = TextLayout.wrapWords(contentWidth - 2, text, 1, fontScale);
            // Wraps like addSubItem, but the first line starts with two spaces instead of a dash.
            rowText.append("  ");
            for (int i = 0; i < wrappedLines.length; i++) {
                String content = wrappedLines[i];
                if (i != 0) {
                    rowText.append("   ");
                }
                rowText.append(content).append("\n");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        myLine.text = rowText.toString();
        myLine.alignment = 0;
        lines.add(myLine);
    }

    public void addThreeColumnRow(String text1, String text2, String text3) {
        StringBuilder rowText = new StringBuilder();
        // Integer division sizes the columns: 48 gives 32, 6 and the remaining 10. On 32 or 33
        // columns text2 is left out, and text3 takes 32 - 20 = 12. All three columns are
        // right-aligned.
        int c1Width = charsPerLine / 3 * 2;
        int c2Width = charsPerLine / 8;

        rowText.append(TextLayout.padLeft(text1, c1Width, fontScale));
        if (charsPerLine != 32 && charsPerLine != 33) {
            rowText.append(TextLayout.padLeft(text2, c2Width, fontScale));
        } else {
            c2Width = 0;
        }

        rowText.append(TextLayout.padLeft(text3, charsPerLine - c1Width - c2Width, fontScale));

        PrintLine pl = new PrintLine();
        pl.lineType = 10;
        pl.widthUnits = 1;
        pl.imageMode = PrintLine.MODE_FULL_WIDTH;
        pl.alignment = 0;
        pl.text = rowText.toString() + "\n";
        lines.add(pl);
    }
}
