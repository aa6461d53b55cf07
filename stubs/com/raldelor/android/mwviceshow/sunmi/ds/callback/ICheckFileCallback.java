// Stand-in for the Sunmi dual-screen SDK's ICheckFileCallback: the answer to whether a file id
// sent earlier is still stored on the second screen, or that the check could not be made.
package com.raldelor.android.mwviceshow.sunmi.ds.callback;

public interface ICheckFileCallback {

    void onResult(boolean exists);

    void onCheckFail();
}
