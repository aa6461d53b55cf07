// Stand-in for the Sunmi dual-screen SDK's connection states, reported through
// IConnectionCallback.onConnected: the link to the local SDK service, to the second screen's
// service, and to the app on the second screen.
package unnamed;

public enum ConnState {
    AIDL_CONN,
    VICE_SERVICE_CONN,
    VICE_APP_CONN
}
