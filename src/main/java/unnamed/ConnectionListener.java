/*
 * Interface with three callbacks for a connection's opening, each incoming text message and its
 * closing.
 */
package unnamed;

/**
 * Callback set for one connection, with open, each received message as a String, and close.
 */
public interface ConnectionListener {
    void onOpen();

    void onMessage(String data);

    void onClose();
}
