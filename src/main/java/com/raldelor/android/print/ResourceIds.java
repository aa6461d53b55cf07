/*
 * Holds one integer resource id constant, nested under DeviceIds.
 */
package com.raldelor.android.print;

public final class ResourceIds {

    public static final class DeviceIds {

        public static final int devices = 2131820546;
    }
}
