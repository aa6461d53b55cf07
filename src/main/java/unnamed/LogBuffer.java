/*
 * Collects log entries in memory and writes them to the database in batches through MwLog, then
 * decides whether to request an upload. addLog appends under the class lock and flushes once the
 * batch size is reached or the entry is urgent. It then compares the elapsed time since
 * lastUploadTime and the stored row count against the LogConfig thresholds. A static flag, changed
 * only by synchronized static methods, lets one caller at a time hold the upload lock.
 */
package unnamed;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

/**
 * 日志缓存,然后批量入库
 *
 */
public class LogBuffer {

    private static boolean uploading = false;

    public long lastUploadTime = 0L;

    private List<LogEntry> buffer;

    public LogBuffer() {
        buffer = new ArrayList<>(100);
    }

    /**
     * Returns true only to the caller that finds the flag false; every later caller gets false
     * until releaseUploadLock runs.
     */
    public static synchronized boolean tryAcquireUploadLock() {
        boolean result = !uploading;
        uploading = true;
        return result;
    }

    public static synchronized void releaseUploadLock() {
        uploading = false;
    }

    public void uploadBuffered() {
        synchronized (LogBuffer.class) {
            if (buffer != null && buffer.size() > 0) {
                if (MwLog.insertLogs(buffer)) {
                    buffer.clear();
                }
                setUploadState(false);
            }
        }
    }

    public void setUploadState(boolean isForce) {
        MwLog.scheduleUpload(isForce);
    }

    public void flushBuffer() {
        synchronized (LogBuffer.class) {
            if (MwLog.insertLogs(buffer)) {
                buffer.clear();
            } else if (buffer.size() > 100) {
                buffer.clear();
            }
        }
    }

    public void addLog(LogEntry newLog) {
        synchronized (LogBuffer.class) {//数据存入缓冲区
            try {
                buffer.add(newLog);
                if (buffer.size() >= LogConfig.batchSize || newLog.urgent) {
                    flushBuffer();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        int logCount = MwLog.getLogCount();
        long duration = SystemClock.elapsedRealtime() - lastUploadTime;//获取系统开机至今所经过的时间
        DebugLogger.debug("MWLog_Handler", "上送判断 条数[" + logCount + "],时间[" + duration / 1000 + "]");

        // && binds tighter than ||, so an urgent entry requests upload regardless of time or
        // count; otherwise the defaults need both 180000 ms elapsed and at least 20 stored rows.
        if (duration >= LogConfig.uploadIntervalMillis && logCount >= LogConfig.uploadCountThreshold || newLog.urgent) {
            setUploadState(newLog.urgent);
        }
    }
}
