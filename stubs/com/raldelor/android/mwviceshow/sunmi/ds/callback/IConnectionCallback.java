// Stand-in for the Sunmi dual-screen SDK's IConnectionCallback: told when the link to the
// second screen is lost or when one of its stages (ConnState) is up.
package com.raldelor.android.mwviceshow.sunmi.ds.callback;

import unnamed.ConnState;

public interface IConnectionCallback {

    void onDisConnect();

    void onConnected(ConnState state);
}
