/*
 * Static helpers for string and list emptiness, phone and price format checks, strike-through on a
 * TextView's paint, fixed labels for order status codes, and rejecting a fixed set of
 * six-character passwords. Null and zero length both count as empty in the isNotEmpty checks that
 * the others build on, and no method keeps state.
 */
package unnamed;

import android.graphics.Paint;
import android.widget.TextView;

import java.util.List;

public class MemberUtils {

    public static boolean isNotEmpty(String value) {
        return value != null && value.length() > 0;
    }

    /**
     * Stops at the first null or empty entry. With no arguments the loop never runs, so
     * allNotEmpty() returns true.
     */
    public static boolean allNotEmpty(String... value) {
        for (int i = 0; i < value.length; i++) {
            if (!isNotEmpty(value[i])) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotEmpty(List value) {
        return value != null && value.size() > 0;
    }

    /**
     * Only a leading "1" and a length of exactly 11 are tested, so "1" followed by any ten
     * characters passes; null fails through isNotEmpty.
     */
    public static boolean isValidPhone(String num) {
        return isNotEmpty(num) && num.startsWith("1") && num.length() == 11;
    }

    public static void setStrikeThrough(TextView textView) {
        // setFlags replaces every paint flag with just strike-through and anti-alias.
        textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        textView.getPaint().setAntiAlias(true);
    }

    public static void clearStrikeThrough(TextView textView) {
        // Zero clears all paint flags, not only strike-through, so anti-alias is switched back on
        // right after.
        textView.getPaint().setFlags(0);
        textView.getPaint().setAntiAlias(true);
    }

    public static boolean isValidPrice(String price) {
        // The integer part is 0 or one to six digits without a leading zero, followed by an
        // optional dot and up to two decimals: "12.5" and "3." match, but "012" and "1234567" do
        // not. A null price throws NullPointerException.
        return price.matches("^(([1-9]\\d{0,5})|0)(\\.\\d{0,2})?$");
    }

    public static String getOrderStatusText(int status) {
        // Status codes outside 0 to 6 fall through to default and return this empty string.
        String result = "";
        switch (status) {
            case 0:
                result = "待生成";
                break;
            case 1:
                result = "未結帳(一般、挂单)";
                break;
            case 2:
                result = "未結帳外送派出";
                break;
            case 3:
                result = "已結帳";
                break;
            case 4:
                result = "反結帳";
                break;
            case 5:
                result = "取消";
                break;
            case 6:
                result = "反结备份";
                break;
            default:
                break;
        }
        return result;
    }

    public static boolean isNotWeakPassword(String pwd) {
        // A switch on a null String throws NullPointerException, so pwd must be non-null.
        switch (pwd) {
            case "123456":
            case "111111":
            case "222222":
            case "333333":
            case "444444":
            case "555555":
            case "666666":
            case "777777":
            case "888888":
            case "999999":
            case "000000":
                // Eleven strings are rejected: 123456 and each digit repeated six times. Anything
                // else passes, including strings of other lengths.
                return false;
        }
        return true;
    }
}
