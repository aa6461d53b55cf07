/*
 * Static helpers for emptiness checks, price and phone validation, strike-through styling and
 * order status text.
 */
package unnamed;

import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.Collection;

/**
 * 常用判断与文本样式
 */
public class CommonUtils {

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }

    public static boolean isNotEmpty(Collection<?> list) {
        return list != null && !list.isEmpty();
    }

    /**
     * With no arguments the loop never runs and the result is true; the first null or empty entry
     * returns false.
     */
    public static boolean allNotEmpty(CharSequence... texts) {
        for (CharSequence text : texts) {
            if (TextUtils.isEmpty(text)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 金额：最多两位小数且不超出上限
     */
    public static boolean isValidPrice(String text) {
        // The decimal check runs first, so isOutOfRange only sees text that passed it.
        return ValidateUtil.isDecimal(text) && !ValidateUtil.isOutOfRange(text);
    }

    /**
     * 11 位手机号
     */
    public static boolean isValidPhone(String text) {
        // matches must cover the whole string: a 1 then exactly ten digits, e.g. "12345678901"
        // passes, while 12 digits or any space fails.
        return text != null && text.matches("1\\d{10}");
    }

    public static void setStrikeThrough(TextView view) {
        // Keeps the existing paint flags and adds strike-through plus anti-aliasing; invalidate
        // redraws the view with them.
        view.getPaint().setFlags(view.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        view.invalidate();
    }

    public static void clearStrikeThrough(TextView view) {
        // Clears only strike-through; the anti-aliasing added by setStrikeThrough stays on.
        view.getPaint().setFlags(view.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        view.invalidate();
    }

    /**
     * 订单状态的文字（3 已结账，4 反结账）
     */
    public static String getOrderStatusText(int orderStatus) {
        switch (orderStatus) {
            case 3:
                return "已结账";
            case 4:
                return "反结账";
            default:
                // Unknown codes fall back to the number itself, e.g. 5 shows as "5".
                return String.valueOf(orderStatus);
        }
    }
}
