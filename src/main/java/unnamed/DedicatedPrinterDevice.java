package unnamed;

/**
 * 本机专用的打印设备（USB、串口），只能由插着它的这台机器打印。
 */
public abstract class DedicatedPrinterDevice extends DeviceConnection {
}
