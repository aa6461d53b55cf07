/*
 * Applies a text color, a dp-based size and, optionally, centre alignment to a range of a
 * SpannableStringBuilder, and returns the same builder, or null for a null builder. The
 * inclusive-exclusive flags mean text inserted at start takes the style, while text at end does
 * not.
 */
package unnamed;

import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;

public class SpanStyler {
    public static SpannableStringBuilder applyTextStyle(SpannableStringBuilder builder, int textColor, int textSize, int start, int end) {
        if (builder == null) {
            return null;
        }
        return applyTextStyleWithAlignment(builder, textColor, textSize, start, end, false);
    }

    public static SpannableStringBuilder applyTextStyleWithAlignment(SpannableStringBuilder builder, int textColor, int textSize, int start, int end, boolean alignmentCenter) {
        if (builder == null) {
            return null;
        }
        builder.setSpan(new ForegroundColorSpan(textColor), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // textSize is read as dp, converted to pixels and truncated to an int.
        int textSizeInPx = (int) DisplayUtils.dpToPx(textSize);
        builder.setSpan(new AbsoluteSizeSpan(textSizeInPx), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        if (alignmentCenter) {
            builder.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
