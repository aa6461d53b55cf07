/*
 * Routes Observable notifications to three hooks. The exact strings "start" and "end" mark the
 * edges of a scan, any other non-null value is treated as a found IP, and null is ignored.
 */
package unnamed;

import java.util.Observable;
import java.util.Observer;

/**
 * 打印机 IP 扫描的观察者：PrinterEventHub 发出 "start"、"end" 或找到的 IP
 */
public abstract class SearchObserver implements Observer {

    @Override
    public void update(Observable observable, Object data) {
        if ("start".equals(data)) {
            onSearchStarted();
        } else if ("end".equals(data)) {
            onSearchFinished();
        } else if (data != null) {
            // String.valueOf turns non-string values into text, so an object's toString result is
            // passed on as the IP.
            onDeviceFound(String.valueOf(data));
        }
    }

    protected abstract void onSearchStarted();

    protected abstract void onSearchFinished();

    protected abstract void onDeviceFound(String ip);
}
