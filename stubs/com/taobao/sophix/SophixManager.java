// Stand-in for Alibaba's Sophix hot-patch SDK (SophixManager): the service that asks the cloud
// for a new patch and loads it. Here no patch server exists, so a query never finds a patch
// and nothing is loaded; killProcessSafely ends this process as the name says.
package com.taobao.sophix;

import android.os.Process;
import android.util.Log;

public class SophixManager {

    private static final SophixManager instance = new SophixManager();

    private SophixManager() {
    }

    public static SophixManager getInstance() {
        return instance;
    }

    /** Looks for a new patch; none is ever found, so nothing is loaded. */
    public void queryAndLoadNewPatch() {
        // Makes no request, unlike the Sophix SDK, which queries its patch server; only logs.
        Log.d("SophixManager", "queryAndLoadNewPatch: no new patch");
    }

    /** Ends the current process (the way a loaded patch takes effect on the next start). */
    public void killProcessSafely() {
        Process.killProcess(Process.myPid());
    }
}
