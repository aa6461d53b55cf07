/*
 * Loads a whole asset file as UTF-8 text; every failure path yields an empty string rather than
 * null.
 */
package unnamed;

import android.content.Context;

import java.io.InputStream;

public class AssetUtils {

    public static String readAssetText(Context context, String assetFile) {
        String result = "";
        try {
            InputStream is = context.getAssets().open(assetFile);
            int size = is.available();
            byte[] buffer = new byte[size];
            int rl = is.read(buffer);
            // Reads of five bytes or fewer leave the result empty, so very small assets come back
            // as "".
            if (rl > 5) {
                result = new String(buffer, "UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
