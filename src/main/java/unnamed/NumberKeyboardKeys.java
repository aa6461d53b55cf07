/*
 * Builds the twelve-key layouts for NumberKeyboard: digits 1 to 9 in order, then an action key, 0,
 * and a second action key. Every digit key carries 1 as its first argument. Each action key
 * carries its own value, and the action keys differ between the confirm layout and the decimal
 * layout.
 */
package unnamed;

import com.raldelor.android.pos.widget.NumberKeyboard;

import java.util.ArrayList;

public class NumberKeyboardKeys {

    public static ArrayList<NumberKeyboard.NumberItem> getNumberKeysWithConfirm() {
        ArrayList<NumberKeyboard.NumberItem> keys = new ArrayList<>();
        for (int i = 1; i < 10; i++) {
            keys.add(new NumberKeyboard.NumberItem(1, i + ""));
        }
        keys.add(new NumberKeyboard.NumberItem(2, "退格"));
        keys.add(new NumberKeyboard.NumberItem(1, "0"));
        keys.add(new NumberKeyboard.NumberItem(3, "确定"));
        return keys;
    }

    public static ArrayList<NumberKeyboard.NumberItem> getDecimalKeys() {
        ArrayList<NumberKeyboard.NumberItem> keys = new ArrayList<>();
        for (int i = 1; i < 10; i++) {
            keys.add(new NumberKeyboard.NumberItem(1, i + ""));
        }
        keys.add(new NumberKeyboard.NumberItem(5, "."));
        keys.add(new NumberKeyboard.NumberItem(1, "0"));
        keys.add(new NumberKeyboard.NumberItem(4, "清除"));
        return keys;
    }
}
