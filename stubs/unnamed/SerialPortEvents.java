// Stand-in for the USB serial library's listener interfaces (scale connection): told when a
// port opens or closes and when bytes arrive from the device.
package unnamed;

public final class SerialPortEvents {

    private SerialPortEvents() {
    }

    public interface OpenListener {
        void onOpen(boolean state);
    }

    public interface CloseListener {
        void onClose(boolean state);
    }

    public interface DataListener {
        void onData(byte[] buffer);
    }
}
