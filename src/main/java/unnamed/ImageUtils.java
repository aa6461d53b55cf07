package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class ImageUtils {

    /** Converts a color bitmap to grayscale by desaturating all pixels. */
    public static Bitmap toGrayscale(Bitmap src) {
        int h = src.getHeight();
        // RGB_565 keeps no alpha, so transparent source pixels do not stay transparent.
        Bitmap gray = Bitmap.createBitmap(src.getWidth(), h, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(gray);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        // Saturation 0 maps every pixel to gray.
        cm.setSaturation(0.0f);
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        canvas.drawBitmap(src, 0.0f, 0.0f, paint);
        return gray;
    }

    /**
     * Converts a color bitmap to grayscale on a 530 px wide canvas,
     * drawn so that its right edge lies at x = 265.
     */
    public static Bitmap toGrayscaleCentered(Bitmap src) {
        int h = src.getHeight();
        int w = src.getWidth();
        // Width is fixed at 530 whatever the source width; the height follows the source.
        Bitmap gray = Bitmap.createBitmap(530, h, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(gray);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0.0f);
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        // The left edge is at 265 - w, so sources wider than 265 px are clipped on the left.
        canvas.drawBitmap(src, 265 - w, 0.0f, paint);
        return gray;
    }
}
