/*
 * Runs once at process start: keeps the Application in a static field and copies the package's
 * versionName and versionCode into AppInfo. It then sets up the client and print-task databases
 * before handing off to AppInitializer, so both databases exist before the app starts; a missing
 * package entry only leaves the version fields unchanged.
 */
package com.raldelor.android.pos.base;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The app's Application: it keeps itself in {@link #instance}, notes the version in AppInfo, opens
 * the client and print-task databases and starts the app through AppInitializer.
 */
public class DinnerApplication extends Application {

    public static DinnerApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            AppInfo.version = info.versionName;
            AppInfo.buildVersion = String.valueOf(info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ClientDbInit.init(this);
        PrintTaskDbInit.init(this);
        AppInitializer.start(this);
    }
}
