/*
 * Draws text as black lines on a white bitmap of the given width, one row per line break.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

/** 把文字画成白底黑字的位图，供打印机按图片打印。 */
public class TextRenderer {

    public static Bitmap renderText(String text, int textSize, int width, Typeface typeface) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(textSize);
        paint.setTypeface(typeface);
        // Limit -1 keeps trailing empty lines, so "a\n" gives two rows, and null text gives one
        // empty row.
        String[] rows = (text == null ? "" : text).split("\n", -1);
        int lineHeight = textSize + 4;
        // Each row takes textSize + 4 pixels. For example, size 24 with two rows makes a bitmap 56
        // pixels tall, with baselines at 24 and 52.
        Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, rows.length) * lineHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (int i = 0; i < rows.length; i++) {
            // Text wider than width is cut off at the bitmap edge, not wrapped.
            canvas.drawText(rows[i], 0, (i + 1) * lineHeight - 4, paint);
        }
        return bitmap;
    }
}
