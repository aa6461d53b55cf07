/*
 * Builds search abbreviations from Chinese text. Each Chinese character is converted with
 * PinyinCharUtils; ASCII characters from '0' up to code 128 are upper-cased and kept; a leading
 * character of any other kind becomes "#". getPinyinInitials appends the whole upper-cased
 * toPinyin result, while getPinyinFirstLetters keeps only its first character as returned. Any
 * exception stops the scan and returns what was built so far.
 */
package unnamed;

public class PinyinInitialUtils {
    public static String getPinyinInitials(String inputString) {
        char[] input = inputString.trim().toCharArray();
        String result = "";

        try {
            // Spaces and other symbols after the first position are dropped, so "a b" gives "AB".
            for (int i = 0; i < input.length; i++) {
                if (PinyinCharUtils.isChinese(input[i])) {
                    String temp = PinyinCharUtils.toPinyin(input[i]);
                    result += temp.toUpperCase();
                } else if (input[i] <= 128 && input[i] >= 48) {
                    // 如果不是中文，小于128大于48，则可能为字母，符号或者数字
                    result += Character.toString(input[i]).toUpperCase();
                } else if (i == 0) {
                    // 如果第一个字符非数字、中文（可能是符号等），则使用"#"
                    result += "#";
                }
            }
        } catch (Exception e) {
            Logger.logError(e.getMessage());
        }

        return result;
    }

    public static String getPinyinFirstLetters(String inputString) {
        char[] input = inputString.trim().toCharArray();
        String result = "";

        try {
            for (int i = 0; i < input.length; i++) {
                if (PinyinCharUtils.isChinese(input[i])) {
                    String temp = PinyinCharUtils.toPinyin(input[i]);
                    // 取拼音第一位
                    result += temp.charAt(0);
                } else if (input[i] <= 128 && input[i] >= 48) {
                    // 如果不是中文，小于128大于48，则可能为字母，符号或者数字
                    result += Character.toString(input[i]).toUpperCase();
                } else if (i == 0) {
                    // 如果第一个字符非数字、中文（可能是符号等），则使用"#"
                    result += "#";
                }
            }
        } catch (Exception e) {
            Logger.logError(e.getMessage());
        }

        return result;
    }
}
