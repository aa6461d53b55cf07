/*
 * A wireless printer that reuses SocketPrinter's TCP connection; printerClass only records the
 * configured type.
 */
package unnamed;

import android.content.Context;

/**
 * 无线打印机：与网口打印机一样连接 host 的 9100 端口；printerClass 记录配置的通信方式。
 */
public class WifiPrinter extends SocketPrinter {

    public int printerClass = 0;

    public WifiPrinter(Context context) {
        port = 9100;
    }
}
