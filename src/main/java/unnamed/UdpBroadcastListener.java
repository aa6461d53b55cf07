/*
 * Shared listener on port 45303, whose datagrams the receive loop routes to UdpPushPublisher; its
 * empty onSocketError starts no automatic retry after failures.
 */
package unnamed;

public class UdpBroadcastListener extends UdpMulticastListener {
    private static final UdpBroadcastListener INSTANCE = new UdpBroadcastListener();

    public static UdpBroadcastListener getInstance() {
        return INSTANCE;
    }

    private UdpBroadcastListener() {
        configure();
    }

    @Override
    void configure() {
        setPort(45303);
    }

    @Override
    void onSocketError() {
    }
}
