/*
 * Finds a supported USB serial scale, gets permission for it, opens it on a background thread at
 * fixed line settings, and turns the incoming bytes into weight strings sent to a Handler. A
 * broadcast receiver handles permission results, attach and detach events. Each DeviceThread adds
 * its port to a shared list, and data callbacks are routed to one of three modes: raw bytes, text
 * matched by a pattern, or fixed-length frames described by a config. Call setConnectionCallback
 * before start, and call stop only after start. All port and reader lists are guarded by a lock on
 * the class object, so the lock is shared by every instance.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.raldelor.android.mwscale.utils.FrameBuffer;
import com.raldelor.android.mwscale.utils.USBEleConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UsbScaleConnector {

    /**
     * Ports created by reader threads, closed and emptied by closeAll and releaseDevice under the
     * class lock.
     */
    private List<UsbSerialPort> ports = new ArrayList<>();
    /**
     * One reader thread per opened device, matched to a device by getDevice when it is detached.
     */
    private List<DeviceThread> readers = new ArrayList<>();
    private Context context;
    private UsbManager usbManager;
    private Handler handler;
    private ConnectionCallback listener;
    private String deviceName;
    public UsbScaleConnector(Context context, Handler handler) {

        this.context = context;
        this.handler = handler;
        usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
    }



    /**
     * Permission results come back under the same custom action that openOrRequestPermission puts
     * in its PendingIntent. listener is used without a null check, so a callback must be set
     * before events arrive.
     */
    private final BroadcastReceiver usbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            if (intent.getAction().equals("com.android.example.USB_PERMISSION")) {
                if (intent.getExtras().getBoolean(UsbManager.EXTRA_PERMISSION_GRANTED)) {
                    tryOpenDevice(usbDevice);
                } else {
                    listener.onDisconnected();
                }
            } else if (intent.getAction().equals(UsbManager.ACTION_USB_DEVICE_ATTACHED)) {
                tryOpenDevice(usbDevice);
            } else if (intent.getAction().equals(UsbManager.ACTION_USB_DEVICE_DETACHED)) {
                releaseDevice(usbDevice);
                listener.onDisconnected();
            }
        }
    };

    private SerialPortEvents.OpenListener openListener = new SerialPortEvents.OpenListener(){
        @Override
        public void onOpen(boolean state) {
            if(handler!=null){
                Message msg = handler.obtainMessage(1);
                msg.sendToTarget();
            }
        }
    };

    private SerialPortEvents.CloseListener closeListener = new SerialPortEvents.CloseListener(){
        @Override
        public void onClose(boolean state) {
            if(handler!=null){
                Message msg = handler.obtainMessage(2);
                msg.sendToTarget();
            }
        }
    };

    /**
     * Raw mode wins over the other two: chunks go out unparsed as message 4. With no config the
     * bytes are read as text, otherwise as frames.
     */
    private SerialPortEvents.DataListener dataListener = new SerialPortEvents.DataListener(){
        @Override
        public void onData(byte[] buffer) {
            if(rawMode){
                Message msg = handler.obtainMessage(4,buffer);
                msg.sendToTarget();
                return;
            }
            if(config==null){
                parseWeightText(buffer);
                return;
            }
            parseFrames(buffer);
        }
    };

    /**
     * Chunks are appended to textBuffer until a reading appears, so a reading split across chunks
     * is still found. For "\n\r 1234 " the match trimmed gives "1234", and "\n\r01250\r" gives
     * "01250". After a match the whole buffer is cleared, including text after the match; with no
     * match it keeps growing.
     */
    private void parseWeightText(byte[] data) {

        try {
            textBuffer.append(new String(data, "UTF-8"));
            String finalbuff = textBuffer.toString();
            String regex = "\\n\\r((\\s[0-9]{4})|([0-9]{5}))\\s+";
            Pattern pattern = Pattern.compile(regex);
            Matcher m = pattern.matcher(finalbuff);
            if (m.find()) {
                if (handler != null) {
                    Message msg = handler.obtainMessage(0, m.group().trim());
                    msg.sendToTarget();
                }
                textBuffer.setLength(0);
            }
        } catch (Exception e) {
            // Decoding errors are caught here, so a bad chunk is only logged.
            e.printStackTrace();
        }
    }

    public void start()
    {
        registerUsbReceiver();
        // Ports and threads left from an earlier start are closed before opening again.
        closeAll();
        if(TextUtils.isEmpty(deviceName)){
            scanDevices();
        }
        else{
            UsbDevice device = UsbDeviceFinder.findDevice(context,deviceName);
            // If the named device is absent or unsupported, it falls back to the first supported
            // device in the system list.
            if(!tryOpenDevice(device)){
                scanDevices();
            }
        }


    }

    public void setDeviceName(String s)
    {
        deviceName = s;
    }

    public void stop()
    {
        closeAll();
        // unregisterReceiver throws if the receiver was never registered, so this needs a prior
        // start.
        context.unregisterReceiver(usbReceiver);
    }

    /**
     * Only the first port and the first thread matching the device are removed. The break right
     * after each remove stops the for-each from stepping its iterator after the list has changed.
     */
    private void releaseDevice(UsbDevice device) {
        if (device != null) {
            synchronized (UsbScaleConnector.class) {
                for (UsbSerialPort port : ports) {
                    if (port != null && port.getDevice().equals(device)) {
                        ports.remove(port);
                        port.close();
                        break;
                    }
                }
                for (DeviceThread thread : readers) {
                    if (thread.getDevice().equals(device)) {
                        thread.interrupt();
                        readers.remove(thread);
                        break;
                    }
                }
            }
        }
    }


    public void closeAll() {
        synchronized (UsbScaleConnector.class) {
            for (UsbSerialPort port : ports) {
                if (port != null) {
                    port.close();
                }
            }
            ports.clear();
            for (DeviceThread thread : readers) {
                Log.d("USBScale","loop call stop");
                thread.interrupt();
            }
            readers.clear();
        }
    }

    public void setConnectionCallback(ConnectionCallback callback) {
        this.listener = callback;
    }

    private void registerUsbReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.android.example.USB_PERMISSION");
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        context.registerReceiver(usbReceiver, filter);
    }

    /**
     * Stops at the first supported device, so at most one device is opened or asked for permission
     * per scan.
     */
    private void scanDevices() {

        HashMap<String, UsbDevice> devices = usbManager.getDeviceList();
        if (!devices.isEmpty()) {
            for (Map.Entry<String, UsbDevice> item : devices.entrySet()) {
                UsbDevice usbDevice = item.getValue();
                if(tryOpenDevice(usbDevice)){
                    break;
                }
            }
        }
    }


    /**
     * Returns true once the device is supported, whether it was opened or only asked for
     * permission. The caller's search stops either way.
     */
    private boolean tryOpenDevice(UsbDevice usbDevice) {
        synchronized (UsbScaleConnector.class) {
            if (UsbSerialPort.isSupported(usbDevice)) {
                Log.d("USBSupport","loop found " + usbDevice.getProductId() + "," +usbDevice.getVendorId());
                // Runs under the class lock, which also covers readers.add in the method below.
                openOrRequestPermission(usbDevice);
                return true;
            }
        }
        return false;
    }

    private void openOrRequestPermission(UsbDevice usbDevice) {
        if (usbManager.hasPermission(usbDevice)) {
            UsbDeviceConnection connection = usbManager.openDevice(usbDevice);
            DeviceThread thread = new DeviceThread(usbDevice, connection);
            thread.start();
            readers.add(thread);
        } else {
            // The permission reply arrives asynchronously in usbReceiver, which calls
            // tryOpenDevice again if permission was granted.
            PendingIntent pending = PendingIntent.getBroadcast(context, 0, new Intent("com.android.example.USB_PERMISSION"), 0);
            usbManager.requestPermission(usbDevice, pending);
        }
    }

    private void addPort(UsbSerialPort port) {
        synchronized (UsbScaleConnector.class) {
            ports.add(port);
        }
    }

    /**
     * Opens one device off the main thread. Connection callbacks are invoked on this thread, not
     * on the Handler's thread.
     */
    private class DeviceThread extends Thread {
        private UsbDevice device = null;
        private UsbDeviceConnection connection;

        public DeviceThread(UsbDevice device, UsbDeviceConnection connection) {
            this.device = device;
            this.connection = connection;
        }

        @Override
        public void run() {
            UsbSerialPort port = null;
            // A new ThreadLocal replaces the shared field each time a reader starts, seeded with
            // an empty FrameBuffer for this thread.
            buffers = new ThreadLocal<>();
            buffers.set(new FrameBuffer());
            try {
                port = UsbSerialPort.createPort(device, connection);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (port != null) {
                    // The port is listed before opening, so closeAll and releaseDevice can close
                    // it even if open fails.
                    addPort(port);
                    if (port.open()) {
                        Log.d("usb","open right");
                        Log.d("USBWeight"," build success" + port.getDevice().getProductId() + "," +port.getDevice().getVendorId());
                        // serial line settings of the scale
                        port.setBaudRate(9600);
                        // Eight data bits and one stop bit at 9600 baud. Parity and flow control
                        // are both set to 0.
                        port.setDataBits(8);
                        port.setStopBits(1);
                        port.setParity(0);
                        port.setFlowControl(0);
                        // Listeners are attached only after a successful open and configuration,
                        // so no data is parsed from a port that failed to open.
                        port.setDataListener(dataListener);
                        port.setOpenListener(openListener);
                        port.setCloseListener(closeListener);
                        listener.onConnected();
                    } else {
                        Log.d("Serial","Serial port could not be opened, maybe an I/O " +
                                "error or if CDC driver was chosen, it does" +
                                " not really fit");
                        listener.onDisconnected();
                    }
                } else {
                    Log.d("USBWeight"," build fail" + device.getProductId() + "," +device.getVendorId());
                    listener.onDisconnected();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception while opening or configuring is reported as a disconnect.
                listener.onDisconnected();
            }
        }

        public UsbDevice getDevice() {
            return device;
        }
    }


    public interface ConnectionCallback {
        void onConnected();

        void onDisconnected();
    }


    /**
     * Chunks are appended until the buffer reaches its capacity. Then the contents are flushed and
     * scanned from the first startflag byte, and collection stops once grouplength bytes are
     * gathered. Example: with grouplength 10 and startflag at index 3, bytes 3 to 12 form the
     * frame. With offset 2 and targetlength 6, the frame's bytes 2 to 7 become the trimmed weight
     * string. A full buffer without a complete frame sends nothing, and the buffer is reset in
     * both cases.
     */
    private void parseFrames(byte[] buffer)
    {
        FrameBuffer buf = getBuffer();
        if(buf.size()>=buf.capacity){
            byte[] b = buf.flush();
            List<Byte> exp =new ArrayList<>();
            boolean isStart = false;
            exp.clear();
            for(int i=0;i<b.length;i++){
                if(b[i]==config.startflag){
                    isStart = true;
                }
                if(isStart){
                    exp.add(b[i]);
                }
                if(exp.size()==config.grouplength){
                    byte[] finalresult = toByteArray(exp);
                    String result = new String(finalresult,config.offset,config.targetlength);
                    result = result.trim();
                    Message msg = handler.obtainMessage(0,result);
                    msg.sendToTarget();
                    break;
                }
            }
            buf.reset();
        }
        else{
            buf.append(buffer);
        }
    }
    private ThreadLocal<FrameBuffer> buffers = null;

    /**
     * Creates a buffer lazily when the calling thread has none in the current ThreadLocal.
     */
    private FrameBuffer getBuffer()
    {
        FrameBuffer b = buffers.get();
        if(b==null){
            b = new FrameBuffer();
            buffers.set(b);
        }
        return b;
    }

    /**
     * Holds text across chunks for parseWeightText.
     */
    StringBuilder textBuffer = new StringBuilder();

    /**
     * Unboxes each Byte in list order. A null list gives null, and an empty list gives an empty
     * array.
     */
    public byte[] toByteArray(List<Byte> list) {

        if (null == list || list.size() < 0)

            return null;
        byte[] byteArray = new byte[list.size()];

        int i = 0;
        for (Byte b : list) {
            byteArray[i++] = b;
        }
        return byteArray;
    }

    /**
     * When null, data is parsed as text. When set, it supplies the frame's start flag, length,
     * offset and target length.
     */
    private USBEleConfig config;
    public void setConfig(USBEleConfig config)
    {
        this.config = config;
    }

    public boolean rawMode = false;
    public void setRawMode(boolean raw)
    {
        rawMode = raw;
    }
}
