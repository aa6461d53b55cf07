/*
 * Searches for network printers by probing port 9100 on addresses near the device's own IPv4
 * address, spread across ten PortScanThreads. The constructor builds the address lists, startScan
 * launches the threads, and each thread reports back through the listener methods. Events go to
 * the Handler, which republishes "start", each found address and "end" through PrinterEventHub on
 * the Handler's thread. status becomes running on start, cancel on stopScan, and finish when every
 * thread is done or there was nothing to scan.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class PrinterIpScanTask implements PortScanThread.PortScanListener {
    public int status;
    private volatile PortScanThread[] scanThreads;
    /**
     * Holds the addresses in the other third-octet subnets; fourIps holds the device's own subnet,
     * which each thread scans first.
     */
    private ArrayList<String> threeIps = new ArrayList<>();
    private ArrayList<String> fourIps = new ArrayList<>();
    private final String localIp;

    /**
     * Created without a Looper argument, so it binds to the Looper of the thread constructing the
     * task and delivers events there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                PrinterEventHub.getInstance().notifyEvent(msg.obj);
            }
        }
    };

    public PrinterIpScanTask() {

        // For a.b.c.d, fourIps gets a.b.c.1 to a.b.c.255 (255 entries). threeIps gets a.b.x.1 to
        // a.b.x.255 for every x from 1 to 255 except c, which is 254 times 255 = 64770 entries. An
        // empty local IP leaves both lists empty.
        localIp = DeviceInfo.getLocalIp();
        if (!TextUtils.isEmpty(localIp)) {
            String[] diff = localIp.split("\\.");
            String localSegment = diff[0] + "." + diff[1];
            Logger.log("-----------开始" + System.currentTimeMillis());
            addFourIps(localSegment, "" + diff[2]);
            for (int i = 1; i <= 255; i++) {
                // The exclusion compares text, so it matches only when the third octet is written
                // without leading zeros.
                if (!diff[2].equals("" + i)) {
                    addThreeIps(localSegment, "" + i);
                }
            }
            Logger.log("-----------结束" + threeIps.size()+","+System.currentTimeMillis());
        }
    }

    public void addThreeIps(String localSegment, String suffix) {

        for (int i = 1; i <= 255; i++) {
            threeIps.add(localSegment + "." + suffix + "." + i);
        }
    }

    public void addFourIps(String localSegment, String suffix) {

        for (int i = 1; i <= 255; i++) {
            fourIps.add(localSegment + "." + suffix + "." + i);
        }
    }

    public void startScan() {
        // With no local address there is nothing to probe, so the task finishes at once but still
        // posts "end" for observers.
        if (ListUtils.isNullOrEmpty(threeIps)) {
            status = STATUS_FINISH;
            Logger.logWithTag("PrinterConnectTask", "can't get loop threeIps");
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = "end";
            handler.sendMessage(msg);
        } else {
            status = STATUS_RUNNING;
            startThreads();
        }
    }

    private void startThreads() {

        scanThreads = new PortScanThread[10];
        // Each thread takes a tenth of each list, and the last also takes the remainder. With
        // 64770 and 255 entries the steps are 6477 and 25, so threads 0 to 8 get 25 + 6477
        // addresses and thread 9 gets 30 + 6477.
        int step3 = threeIps.size() / 10;
        int step4 = fourIps.size() / 10;
        for (int i = 0; i < 10; i++) {
            int start3 = i * step3;
            int end3 = (i + 1) * step3;
            if (i == 9) {
                end3 = threeIps.size();
            }

            int start4 = i * step4;
            int end4 = (i + 1) * step4;
            if (i == 9) {
                end4 = fourIps.size();
            }
            List<String> diff = threeIps.subList(start3, end3);
            // The thread's own-subnet slice is placed first, so nearby addresses are probed before
            // the wider range.
            List<String> configuration = new ArrayList<>();
            configuration.addAll(fourIps.subList(start4, end4));
            configuration.addAll(diff);
            Logger.logWithTag("PrinterConnectTask", "4start-end:" + start4 + "-" + end4);
            Logger.logWithTag("PrinterConnectTask", "3start-end:" + start3 + "-" + end3);
            scanThreads[i] = new PortScanThread(i, configuration, 9100);
            scanThreads[i].setListener(this);
            scanThreads[i].start();
        }

        // "start" is posted only after all ten threads were launched, so found-address events may
        // reach the Handler before it.
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = "start";
        handler.sendMessage(msg);
    }

    public void stopScan() {
        if (scanThreads != null) {
            for (int i = 0; i < scanThreads.length; i++) {
                // Clearing the listener means threads that later check it send no more callbacks,
                // so a stop is not followed by an "end" event from them.
                scanThreads[i].running = false;
                scanThreads[i].setListener(null);
            }
            status = STATUS_CANCEL;
            Logger.logWithTag("PrinterConnectTask", "stop 搜索打印机任务已经停止"
            );
        }
    }

    @Override
    public synchronized void onScanFinished(int threadIndex) {
        for (int i = 0; i < 10; i++) {
            if (scanThreads[i].running)
                return;
        }
        status = STATUS_FINISH;
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = "end";
        handler.sendMessage(msg);
        Logger.logWithTag("PrinterConnectTask", "onConnectCompleted 搜索打印机任务执行完成");
    }

    @Override
    public synchronized void onIpFound(int threadId, String ip) {
        Logger.logWithTag("PrinterConnectTask", threadId + " ip:" + ip + " success");

        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = ip;
        handler.sendMessage(msg);
    }

    @Override
    public synchronized void onIpFailed(int threadId, String ip, String info) {
        Logger.logWithTag("PrinterConnectTask", threadId + " ip:" + ip + " failure:" + info);
    }

    /**
     * These are the values held in status. A fresh task already reads 0, the running value, until
     * startScan sets it.
     */
    public static final int STATUS_RUNNING = 0;
    public static final int STATUS_CANCEL = 1;
    public static final int STATUS_FINISH = 2;
}
