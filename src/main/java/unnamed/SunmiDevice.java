package unnamed;

import android.os.Build;
import android.text.TextUtils;

public class SunmiDevice {
    public static boolean isSunmi(){
        // TextUtils.equals is null-safe, so a null manufacturer gives false.
        return TextUtils.equals("SUNMI",Build.MANUFACTURER);
    }

    public static boolean isSunmiT1(){
        // Needs both the manufacturer and the product name to match.
        return isSunmi()&&TextUtils.equals("SUNMI_T1",Build.PRODUCT);
    }
}
