/*
 * Measures, pads, centers and wraps fixed-width receipt text. A character in code points 0 to 128
 * takes unitWidth and any other takes unitWidth times fontScale; measureWidth rounds a fraction
 * above 0.4 up. Padding and centering turn leftover width back into a space count by dividing by
 * unitWidth. splitByBytes cuts on GBK byte counts instead of measured width.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 排列文字相关“策略”函数
 */
public class TextLayout {

    public static String padRight(String content, int length, float fontScale) {
        return padRight(content, length, 1, fontScale);
    }

    /**
     * 指定行内容和填充长度，在右边填充空格
     *
     * @param content 行内容
     * @param length 总填充长度
     * @return 填充后的字符串
     */
    public static String padRight(String content, int length, int unitWidth, float fontScale) {
        StringBuilder rowBuilder = new StringBuilder(content);
        // Adds (length - width) / unitWidth spaces, each printed at unitWidth. Example: "AB" at
        // unit 2 measures 4, so length 8 adds 2 spaces. Content already at or over length is
        // returned unchanged.
        int contentWidth = measureWidth(content, fontScale, unitWidth);
        if (length > contentWidth) {
            int spaces = (length - contentWidth) / unitWidth;
            if (spaces > 0) {
                rowBuilder.append(String.format("%1$" + spaces + "s", ""));
            }
        }
        return rowBuilder.toString();
    }

    public static String padLeft(String content, int length, float fontScale) {
        return padLeft(content, length, 1, fontScale);
    }

    /**
     * 指定行内容和填充长度，在左边填充空格
     *
     * @param content 行内容
     * @param length 总填充长度
     * @return 填充后的字符串
     */
    public static String padLeft(String content, int length, int unitWidth, float fontScale) {
        StringBuilder rowBuilder = new StringBuilder(content);
        int contentWidth = measureWidth(content, fontScale, unitWidth);
        // Same arithmetic as padRight, but the spaces go in front, which right-aligns the content.
        if (length > contentWidth) {
            int spaces = (length - contentWidth) / unitWidth;
            if (spaces > 0) {
                String space = String.format("%1$" + spaces + "s", "");
                rowBuilder.insert(0, space);
            }
        }
        return rowBuilder.toString();
    }

    /**
     * 指定行内容和宽度，居中文字（不自动换行）
     *
     * @return 剧中后可直接打印的字符串
     */
    public static String centerText(String text, int contentWidth, float fontScale) {
        return centerLines(text, contentWidth, 1, false, " ", fontScale);
    }

    public static String centerLines(String text, int contentWidth, int unitWidth, boolean appendNewLine, String separator, float fontScale) {
        StringBuilder builder = new StringBuilder();
        try {
            // Only the last wrapped line is centered; earlier lines are emitted as wrapped, each
            // followed by a newline only when appendNewLine is set.
            String[] wrapedLine = wrapWords(contentWidth, text, unitWidth, fontScale);
            for (int i = 0; i < wrapedLine.length; i++) {
                if (i == wrapedLine.length - 1) {
                    StringBuilder sbSide = new StringBuilder();
                    int length = (contentWidth - measureWidth(wrapedLine[i], fontScale, unitWidth)) / 2 / unitWidth;
                    // Formatting right-aligns separator in a field of length spaces, and replacing
                    // the spaces turns a one-character separator into length copies: 3 and "-"
                    // give "---". A length of 0 gives no fill.
                    String side = (length == 0 ? "" : String.format("%1$" + length + "s", separator)).replace(" ", separator);
                    builder.append(sbSide.append(side).append(wrapedLine[i]).append(side));
                } else {
                    builder.append(wrapedLine[i]);
                }

                if (appendNewLine) {
                    builder.append("\n");
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return builder.toString();
    }

    /**
     * 将行内容按字节截成长度相等的子串数组
     *
     * @return 子串数组
     */
    public static ArrayList<String> splitByBytes(String text, int maxBytesPerLine, float fontScale) {
        int contentLength = text.length();
        byte[] encodedBytes = text.getBytes();
        try {
            // The byte count comes from the GBK encoding itself.
            encodedBytes = text.getBytes("GBK");
            contentLength = encodedBytes.length;// gb2312编码一个全角占两个字节
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // A line holds at most maxBytesPerLine GBK bytes, where a CJK character takes two.
        int maxLines = (contentLength + maxBytesPerLine - 1) / maxBytesPerLine;
        ArrayList<String> result = new ArrayList<String>(maxLines);

        for (int start = 0; start < contentLength; ) {
            byte[] temp_bytes = new byte[maxBytesPerLine];

            // 不在行尾拆开双字节字符
            int count = 0;
            while (start + count < contentLength) {
                // A byte of 0x81 or more with a byte after it starts a two-byte character, so both
                // bytes are counted together. The loop stops before a pair would overrun the line.
                int step = ((encodedBytes[start + count] & 0xFF) >= 0x81 && start + count + 1 < contentLength) ? 2 : 1;
                if (count + step > maxBytesPerLine) {
                    break;
                }
                count += step;
            }
            // When not even one character fits, as with a two-byte character and a limit of 1,
            // bytes are taken anyway so start always advances.
            if (count == 0) {
                count = Math.min(maxBytesPerLine, contentLength - start);
            }

            for (int i = 0; i < maxBytesPerLine; i++) {
                if (i < count) {
                    temp_bytes[i] = encodedBytes[start + i];
                }
            }

            String tempString = null;
            // 末尾字节为空时补一个空格
            if (temp_bytes[maxBytesPerLine - 1] == 0) {
                temp_bytes[maxBytesPerLine - 1] = (byte) ' ';
            }
            try {
                tempString = new String(temp_bytes, "GBK");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            result.add(tempString);
            start += count;
        }
        return result;
    }

    public static int ceilInt(double x) {
        // Rounds up to the next integer: 11 / 8 = 1.375 gives 2, and 0 gives 0.
        return (int) Math.ceil(x / 5.0 * 5);
    }

    public static String[] wrapWords(int contentWidth, String text, int unitWidth, float fontScale) throws UnsupportedEncodingException {
        if (unitWidth <= 0) {
            unitWidth = 1;
        }
        StringBuilder rowBuilder = new StringBuilder();
        // Runs of two or more whitespace characters become one space, then words are split on
        // single spaces.
        String replaced = text.replaceAll("\\s{2,}", " ");
        List<String> words = Arrays.asList(replaced.split(" "));
        int remains = 0;
        for (String word : words) {
            // A word too wide for a line starts a new line and is broken between characters
            // wherever the running width passes contentWidth.
            if (TextLayout.measureWidth(word, fontScale, unitWidth) > contentWidth) {
                if (rowBuilder.length() != 0) {
                    rowBuilder.append("\n");
                }
                char[] chars = word.toCharArray();
                float wordWidth = 0.0F;
                for (char ch : chars) {
                    wordWidth += measureChar(ch, fontScale, unitWidth);
                    if (wordWidth <= contentWidth) {
                        rowBuilder.append(ch);
                    } else {
                        rowBuilder.append("\n").append(ch);
                        wordWidth = measureChar(ch, fontScale, unitWidth);
                    }
                }
                rowBuilder.append(" ");
                remains = (int) (wordWidth + 1.0F);
            } else {
                // remains is the width used on the current line, counting one unit per trailing
                // space. A fitting word is appended with a space unless it is the last word; an
                // overflowing word replaces the trailing space with a newline. Example: width 10
                // and "ab cdef ghij" give "ab cdef" and "ghij ".
                remains += measureWidth(word, fontScale, unitWidth);
                if (remains <= contentWidth) {
                    if (words.indexOf(word) == words.size() - 1) {
                        rowBuilder.append(word);
                    } else {
                        rowBuilder.append(word).append(" ");
                        remains = remains + 1;
                    }
                } else {
                    rowBuilder.deleteCharAt(rowBuilder.length() - 1);
                    rowBuilder.append("\n").append(word).append(" ");
                    remains = measureWidth(word, fontScale, unitWidth) + 1;
                }
            }
        }
        // Splitting drops trailing empty strings; empty text returns one empty line.
        return rowBuilder.toString().split("\n");
    }

    public static int measureWidth(String s, float fontScale, int unitWidth) {
        float width = 0;
        for (int i = 0; i < s.length(); i++) {
            int cp = s.codePointAt(i);
            // 0 - 128 为英文字符（半角字符、字母、符号）、数字的编码范围
            if (cp >= 0 && cp <= 128) {
                width += unitWidth;
            } else {
                // 其他文字按 fontScale 倍计宽
                width += unitWidth * fontScale;
            }
        }
        // Example at unit 1: one CJK character at scale 1.8 is 1.8, rounded to 2; three are 5.4,
        // rounded to 5.
        int temp = (int) width;
        if (width - temp > 0.4) {
            temp = temp + 1;
        }
        return temp;
    }

    public static float measureChar(char c, float fontScale, int unitWidth) {
        float width = 0;
        if (c >= 0 && c <= 128) {
            width = width + unitWidth;
        } else {
            // 其他文字按 fontScale 倍计宽
            width = width + unitWidth * fontScale;
        }
        // Unrounded single-character width, so wrapping loops sum fractional widths.
        return width;
    }
}
