/*
 * InputFilter that builds the text as it would look after the edit and cancels the edit when that
 * text is not a plain decimal within the limits.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

import java.math.BigDecimal;

/**
 * 只允许输入不超过 max 且最多 decimals 位小数的数字（默认 0~10 一位小数）
 */
public class DecimalInputFilter implements InputFilter {

    private final BigDecimal max;
    private final int decimals;

    public DecimalInputFilter() {
        this(BigDecimal.TEN, 1);
    }

    protected DecimalInputFilter(BigDecimal max, int decimals) {
        this.max = max;
        this.decimals = decimals;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Puts source into dest's replaced range; for example dest "9." with "5" typed at the end
        // gives "9.5".
        String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length());
        if (result.isEmpty()) {
            // Lets a deletion that empties the field through.
            return null;
        }
        // A digit is required before the point, so ".5" fails while "9." passes; with the
        // defaults, "10.5" fails for exceeding 10.
        if (!result.matches("\\d+(\\.\\d{0," + decimals + "})?") || new BigDecimal(result).compareTo(max) > 0) {
            // Returning the replaced slice of dest keeps the old text, while null accepts the
            // edit.
            return dest.subSequence(dstart, dend);
        }
        return null;
    }
}
