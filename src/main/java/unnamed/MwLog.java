/*
 * Collects logs and uploads them. addLog builds a LogEntry on the caller's thread and posts it as
 * message 999 to a Handler on a background HandlerThread started by init; that thread formats the
 * time, turns non-string traces into JSON with fastjson and adds the entry to a LogBuffer. Upload
 * requests go through scheduleUpload as message 998 to the same thread, which flushes the buffer
 * and then lets uploadLogs read pending rows from LogDatabase and hand them to a LogSink
 * interceptor or a LogUploader. All state is static: init must run first, and release closes the
 * database and drops the buffer so init can run again.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.alibaba.fastjson.JSON;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * MwLog 日志收集工具类
 */
class MwLog {
    /**
     * Set by init and reset by release, so a fresh full init can run after release.
     */
    private static boolean initialized = false;//是否已经初始化
    /**
     * Assigned on the HandlerThread once its looper is ready, so it is still null for a short time
     * after init returns; addLog and scheduleUpload check for that.
     */
    private static Handler handler = null;
    private static LogBuffer uploadState;
    private static LogDatabase dbHelper;
    /**
     * When it is set and its canSend returns true, it receives the pending logs instead of
     * LogUploader.
     */
    private static LogSink interceptor = null;
    /**
     * When non-empty, only the process with this name uploads through LogUploader; interceptor
     * sends happen earlier in uploadLogs and are not limited by it.
     */
    private static String uploadProcess = "";
    private static String currentProcess = "";
    /**
     * When non-empty and equal to the current process name, each upload request in this process
     * pushes the next upload back a day.
     */
    private static String skipProcess = "";
    /**
     * Used only in the handler's message 999 case, so only that single thread touches it.
     */
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.SIMPLIFIED_CHINESE);
    /**
     * Elapsed realtime of the last expired-log cleanup; 0 means none has run yet, so the first
     * cleanup happens at once.
     */
    private static volatile long lastCleanTime = 0;

    private MwLog() {
    }


    /**
     * 开启、禁用数据收集SDK测试模式
     */
    protected static void setDebugEnabled(boolean enable) {
        // debugMode is set before refreshBaseUrl runs, so that call sees the new mode.
        LogConfig.debugMode = enable;
        LogUploader.refreshBaseUrl();
        DebugLogger.debugEnabled = enable;
    }

    /**
     * 设置当前上传人的基本信息
     *
     * @param shopId  公司号
     * @param shopName 公司名
     * @param brandId 品牌号
     * @param hostId  主机号
     */
    public static void setAppInfo(String shopId, String shopName, String brandId, String hostId) {
        SdkInfo.shopId = shopId;
        SdkInfo.shopName = shopName;
        SdkInfo.brandId = brandId;
        SdkInfo.hostId = hostId;
        // Must follow init: dbHelper is null before init and after release, and this line would
        // then throw NullPointerException.
        dbHelper.saveShopInfo(shopId, brandId, hostId, SdkInfo.screen, SdkInfo.waiterId);
    }


    /**
     * 初始化SDK
     *
     * @param shopId 公司号
     * @param shopName 公司名
     * @param brandId 品牌号
     * @param hostId  主机号
     */
    public static void init(Context context, String shopId, String shopName, String brandId, String hostId, String waiterId, int appVersion) {
        if (context == null) {
            throw new NullPointerException("context is null");
        }

        // 保证MWLog被初始化一次
        synchronized (MwLog.class) {
            // Setup is skipped only when init has already run and both shopId and hostId are
            // non-empty. A repeat call with either one empty runs the full setup again, including
            // a new HandlerThread whose Handler replaces handler once its looper is ready.
            if (initialized && !TextUtils.isEmpty(shopId) && !TextUtils.isEmpty(hostId)) {
                return;
            } else {
                initialized = true;
            }
        }

        String screen = getScreenSize(context);//获取当前设备分辨率 格式[800,1280]

        SdkInfo.clientType = appVersion;
        SdkInfo.shopId = shopId;
        SdkInfo.shopName = shopName;
        SdkInfo.brandId = brandId;
        SdkInfo.hostId = hostId;
        SdkInfo.waiterId = waiterId;
        SdkInfo.screen = screen;
        currentProcess = getProcessName(context);
        dbHelper = LogDatabase.getInstance(context);//得到日志存储的数据库帮助类对象

        // Kept across repeat init calls; only release sets it back to null.
        if (uploadState == null) {
            uploadState = new LogBuffer();
        }

        // 将店铺信息等写入或更新
        dbHelper.saveShopInfo(shopId, brandId, hostId, screen, waiterId);

        //创建处理器线程
        new HandlerThread("MWLog") {
            // Runs on the new thread, so the Handler binds to this thread's looper and both
            // message kinds are handled one at a time, off the main thread.
            protected void onLooperPrepared() {
                this.setPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                super.onLooperPrepared();
                //定义一个Handler添加日志、上传
                handler = new Handler(Looper.myLooper()) {
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);

                        switch (msg.what) {
                            case 999:
                                if (msg.obj != null && msg.obj instanceof LogEntry) {
                                    LogEntry log = (LogEntry) msg.obj;
                                    // logTime still holds the epoch-millisecond string set in
                                    // addLog; it is replaced by the "yyyy-MM-dd HH:mm:ss.SSS" form
                                    // before buffering.
                                    Date date = new Date(Long.valueOf(log.logTime));
                                    log.logTime = timeFormat.format(date);
                                    // Strings pass through unchanged, and null stays null, which
                                    // toContentValues then skips; any other object is stored as
                                    // JSON text instead of its toString.
                                    if (log.bizTrace != null && !(log.bizTrace instanceof String)){
                                        log.bizTrace = JSON.toJSONString(log.bizTrace);
                                    }
                                    if (log.bizTrace2 != null && !(log.bizTrace2 instanceof String)){
                                        log.bizTrace2 = JSON.toJSONString(log.bizTrace2);
                                    }
                                    // The field is read once into a local, so a concurrent release
                                    // that nulls it cannot cause a NullPointerException between
                                    // the check and the call; after release the entry is dropped.
                                    LogBuffer state = uploadState;
                                    if (state != null) {
                                        state.addLog(log);
                                    }

                                }
                                break;
                            case 998:
                                // Flushing first means flushBuffer runs before uploadLogs queries
                                // the database. arg1 is 1 only for scheduleUpload(true); the
                                // delayed 998 messages sent from the upload callbacks carry 0.
                                resetUploadState();//重置缓存状态，一切重头再来
                                uploadLogs(msg.arg1 == 1/*强制上传，不区分紧急重要日志*/);
                                break;
                        }
                    }
                };
            }

        }.start();
    }

    private static String getScreenSize(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return "[" + displayMetrics.widthPixels + "," + displayMetrics.heightPixels + "]";
    }

    /**
     * [操作日志采集接口]
     *
     * @param bizType  业务类型
     * @param bizCode  操作模块编码
     * @param bizLog   操作日志说明
     * @param bizTrace 操作日志对象
     */
    public static void addLog(int bizType, String bizCode, String bizLog, Object bizTrace, Object bizTrace2, String waiterId, String waiterName, String sellNo, String tableId, boolean urgent) {
        DebugLogger.d("MWLog_In", "addLog " + bizLog);

        // dbHelper is null before init and after release; in that case the entry is dropped with
        // an error log.
        if (dbHelper == null) {//dbHelper不为空，表示已经初始化好了
            DebugLogger.e("MWLog_In", "please call MwLog.init ");
            return;
        }
        LogEntry log = new LogEntry();//新建一个日志记录对象
        log.bizLog = bizLog;//操作日志说明
        log.logTime = String.valueOf(System.currentTimeMillis());//日志的发生时间

        log.waiterId = waiterId;//操作人员的id
        log.waiterName = waiterName;//操作人员名字

        log.bizType = bizType;//操作业务的类型
        log.bizCode = bizCode;//操作模块编码

        log.sellNo = sellNo; //当前账单的单号
        log.tableId = tableId; //当前账单的桌号

        log.urgent = urgent; //是否紧急日志

        log.bizTrace = bizTrace; //操作日志对象
        log.bizTrace2 = bizTrace2;

        // Only hostId is copied from SdkInfo here; the other shop fields keep their empty
        // defaults.
        log.hostId = SdkInfo.hostId;
        //构造一个消息对象，发给logHandler线程中实现的Handler对象处理
        Message msg = Message.obtain();
        msg.what = 999;
        msg.obj = log;

        // If the looper thread is not ready yet, delivery is retried once, 10 seconds later, on
        // the main looper; if handler is still null at that point, the entry is lost.
        if (handler != null) {
            handler.sendMessage(msg);//交给处理线程加入缓存
        } else {//处理线程尚未就绪时，10秒后再尝试投递
            Handler logHandler = new Handler(Looper.getMainLooper());
            logHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (handler != null)
                        handler.sendMessage(msg);
                }
            }, 10 * 1000);
        }
    }

    /**
     * 将指定数据批量插入DB
     *
     * @param logs 待插入的日志内容
     * @return true - 插入成功 false - 插入失败
     */
    protected static boolean insertLogs(List<LogEntry> logs) {
        if (dbHelper != null) {
            return dbHelper.saveLogs(logs);
        } else {
            return false;
        }
    }

    /**
     * 查询获取当前待上传日志数量
     */
    protected static int getLogCount() {
        if (dbHelper == null) {
            return 0;
        } else {
            return dbHelper.getUnsyncedCount();
        }
    }


    /**
     * 检测是否满足上传条件，安排上传操作
     *
     * @param force 是否强制上传
     */
    protected static void scheduleUpload(boolean force) {
        if (dbHelper == null) {
            DebugLogger.d("MWLog_In", "logDBUtil is NUll please call MwLog.init");
            return;
        }
        if (uploadState == null) {
            DebugLogger.d("MWLog_In", "logHandler is NUll please call MwLog.init");
            return;
        }
        // Like the checks above, handler is checked, so a call before the looper thread is
        // ready is skipped.
        Handler h = handler;
        if (h == null) {
            DebugLogger.d("MWLog_In", "handler is NUll please call MwLog.init");
            return;
        }
        // arg1 carries force as 1 or 0, and handleMessage passes msg.arg1 == 1 on to uploadLogs.
        h.sendMessage(h.obtainMessage(998, force ? 1 : 0, 0));
    }


    /**
     * 重置缓存上传状态
     */
    protected static void resetUploadState() {
        if (uploadState != null)
            uploadState.flushBuffer();
    }

    /**
     * 上传日志文件
     */
    private static void uploadLogs(boolean force) {
        // Runs on the handler thread; without both a shop id and a host id, nothing is uploaded.
        if (MwLog.uploadState == null || TextUtils.isEmpty(SdkInfo.shopId) || TextUtils.isEmpty(SdkInfo.hostId)) {
            return;
        }

        if (!TextUtils.isEmpty(skipProcess) && TextUtils.equals(currentProcess, skipProcess)) {
            // Moves lastUploadTime 24 hours ahead, so the future-time test below rejects every
            // request in this process for about a day after the most recent one.
            MwLog.uploadState.lastUploadTime = SystemClock.elapsedRealtime() + 1000 * 60 * 60 * 24;
            return;
        }

        if (MwLog.uploadState.lastUploadTime == 0) {
            synchronized (MwLog.class) {
                // Rechecked inside the lock so that only one caller sets the start time. On this
                // first request, the 10-second test just below then returns, because the elapsed
                // time is 0.
                if (MwLog.uploadState.lastUploadTime == 0) {
                    MwLog.uploadState.lastUploadTime = SystemClock.elapsedRealtime();
                }
            }
        }
        // 10秒内只能发起一次定时任务上传
        if (MwLog.uploadState.lastUploadTime > SystemClock.elapsedRealtime() || (SystemClock.elapsedRealtime() - MwLog.uploadState.lastUploadTime < 1000 * 10)) {
            return;
        }
        // The lock is static in LogBuffer. Each return below releases it, and on the LogUploader
        // path the success and failure callbacks release it.
        if (!LogBuffer.tryAcquireUploadLock()) {
            DebugLogger.d("MWLog_In", "正在上送日志");
            return;
        }
        final List<LogEntry> logs = new ArrayList<>();

        // 如果有拦截器，走拦截器
        if (interceptor != null) {
            DebugLogger.d("MWLog_In", "start inteceptor ! ");
            if (interceptor.canSend()) {
                logs.addAll(dbHelper.queryLogsForUpload(force));
                // An empty result falls through to the normal path, which queries again at the
                // next step.
                if (!logs.isEmpty()) {
                    interceptor.send(logs);
                    LogBuffer.releaseUploadLock();
                    MwLog.uploadState.lastUploadTime = SystemClock.elapsedRealtime();
                    return;
                }
            }
        }

        // 指定进程直接比较
        if (!TextUtils.isEmpty(uploadProcess)) {
            // The lock is released before returning, because only the named process uploads.
            if (!TextUtils.equals(currentProcess, uploadProcess)) {
                LogBuffer.releaseUploadLock();
                return;
            }
        }
        if (logs.isEmpty()) logs.addAll(dbHelper.queryLogsForUpload(force));

        if (logs.size() == 0) {
            LogBuffer.releaseUploadLock();
            return;
        }
        DebugLogger.d("MWLog_In", "start upload ! ");
        LogUploader u = new LogUploader(logs, new LogUploader.UploadCallback() {
            @Override
            public void onSuccess() {
                if (MwLog.uploadState != null) {
                    DebugLogger.d("MWLog_In", "upload success ! ");
                    MwLog.uploadState.lastUploadTime = SystemClock.elapsedRealtime();
                }
                if (dbHelper != null) {
                    dbHelper.markSynced(logs);
                }
                LogBuffer.releaseUploadLock();
                // Cleanup runs at most every three hours, and only after a successful upload.
                cleanOldLogs();
                // 成功后 重新一次定时上传。
                handler.removeMessages(998);
                // While at least uploadCountThreshold rows are still pending, the next upload
                // comes in 180,000 ms (3 minutes); otherwise in 420,000 ms (7 minutes). The
                // removeMessages call before this keeps only one scheduled 998.
                if (MwLog.getLogCount() >= LogConfig.uploadCountThreshold) {
                    handler.sendEmptyMessageDelayed(998, 180000L);
                } else {
                    handler.sendEmptyMessageDelayed(998, 420000L);
                }
            }

            @Override
            public void onFailure() {
                if (MwLog.uploadState != null) {
                    // Backdating by 180 seconds means the 10-second window no longer blocks the
                    // next request, even one made right after the failure.
                    MwLog.uploadState.lastUploadTime = SystemClock.elapsedRealtime() - 180000L;
                }
                // 失败后 重新一次定时上传。
                handler.removeMessages(998);
                handler.sendEmptyMessageDelayed(998, 180000L);
                LogBuffer.releaseUploadLock();
                DebugLogger.e("MWLog_In", "upload failed ! ");
            }
        });
        // 开始上传日志
        u.upload();
    }

    /**
     * 释放资源
     */
    public static void release() {
        // Buffered entries are passed to uploadBuffered before the buffer is dropped and the
        // database closed; resetting initialized afterwards lets a later init run the full setup.
        if (uploadState != null) uploadState.uploadBuffered();
        uploadState = null;
        closeDb();
        synchronized (MwLog.class) {
            initialized = false;
        }
    }

    /**
     * 关闭数据库
     */
    protected static void closeDb() {
        if (dbHelper != null) {
            dbHelper.close();
        }
        dbHelper = null;
    }

    /**
     * 发起一次上传数据
     */
    public static void upload() {
        // force = true reaches uploadLogs as arg1 1 and is passed on to the database query.
        MwLog.scheduleUpload(true);
    }

    /**
     * 设置拦截器
     */
    public static void setInterceptor(LogSink inteceptor) {
        MwLog.interceptor = inteceptor;
    }

    public static boolean saveLogs(List<LogEntry> logs) {
        // Returns false for a null or empty list or before init; otherwise returns the database's
        // insert result.
        if (logs != null && logs.size() > 0 && dbHelper != null) {
            return dbHelper.insertLogs(logs);
        }
        return false;
    }

    public static boolean deleteLogs(List<LogEntry> logs) {
        // Unlike the other methods here, it does not check dbHelper, so calling it before init
        // throws NullPointerException. A result of -1 from the database gives false.
        return dbHelper.deleteLogs(logs) != -1;
    }

    public static List<LogEntry> queryLogs(String sql) {
        List<LogEntry> logs;
        if (dbHelper != null) {
            if (TextUtils.isEmpty(sql)) {
                // By default, returns the 50 newest rows: logTime is stored as fixed-width
                // "yyyy-MM-dd HH:mm:ss.SSS" text, which sorts in time order, so desc puts the
                // newest first.
                sql = "select * from log " +
                        "order by logTime desc limit 50";
            }
            logs = dbHelper.queryLogs(sql);
        } else {
            logs = new ArrayList<>();
        }
        return logs;
    }


    /**
     * 设置上传触发进程
     */
    protected static void setUploadProcess(String process) {
        MwLog.uploadProcess = process;
    }

    /**
     * 设置忽略进程
     */
    protected static void setSkipProcess(String skipProcess) {
        MwLog.skipProcess = skipProcess;
    }

    private static void cleanOldLogs() {
        long currentTime = SystemClock.elapsedRealtime();
        // 每三个小时处理一次
        if (lastCleanTime == 0 || currentTime - lastCleanTime > 3 * 3600 * 1000) {
            lastCleanTime = SystemClock.elapsedRealtime();
            if (dbHelper != null)
                dbHelper.deleteExpiredLogs();
        }
    }

    /**
     * 获取当前进程名
     */
    public static String getProcessName(Context context) {
        if (context == null) return "";
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = manager.getRunningAppProcesses();
        if (runningAppProcesses == null) {
            return "";
        }
        for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
            // Finds this process by pid; returns "" when the list is null or holds no match.
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return "";
    }

}
