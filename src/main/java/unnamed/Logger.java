/*
 * Formats log calls into one text line with an optional stack trace, then sends it to logcat and,
 * on a single background thread, to a daily file under LogConfig's directory. The public methods
 * differ only in level and tag and all end in write; configure swaps the config, which each call
 * reads once.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 应用日志：按 LogConfig 输出到控制台和日志文件（每天一个文件，超过上限时换新文件）
 */
public class Logger {

    private static final String TAG = "Logger";
    private static LogConfig config = new LogConfig("", "");
    /**
     * One daemon thread writes the files in submission order, so lines keep their sequence and the
     * thread never keeps the process alive.
     */
    private static final ExecutorService writer = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "logger");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static void configure(LogConfig logConfig) {
        // A null config is ignored and the previous one stays.
        if (logConfig != null) {
            config = logConfig;
        }
    }

    public static void log(Object msg) {
        write(Log.INFO, TAG, msg, null);
    }

    public static void log(String tag, Object msg) {
        write(Log.INFO, tag, msg, null);
    }

    public static void logWithTag(String tag, Object msg) {
        write(Log.INFO, tag, msg, null);
    }

    public static void info(Object msg) {
        write(Log.INFO, TAG, msg, null);
    }

    public static void info(String tag, Object msg) {
        write(Log.INFO, tag, msg, null);
    }

    public static void logInfo(Object msg) {
        write(Log.INFO, TAG, msg, null);
    }

    public static void d(Object msg) {
        write(Log.DEBUG, TAG, msg, null);
    }

    public static void error(Object msg) {
        write(Log.ERROR, TAG, msg, null);
    }

    public static void error(String msg, Throwable e) {
        write(Log.ERROR, TAG, msg, e);
    }

    public static void logError(Object msg) {
        write(Log.ERROR, TAG, msg, null);
    }

    public static void logError(String msg, Throwable e) {
        write(Log.ERROR, TAG, msg, e);
    }

    public static void logException(Throwable e) {
        write(Log.ERROR, TAG, null, e);
    }

    public static void logException(String msg, Throwable e) {
        write(Log.ERROR, TAG, msg, e);
    }

    private static void write(final int level, String tag, Object msg, Throwable e) {
        // A Throwable passed as the message is treated as the exception, so log(e) prints its
        // stack trace.
        if (msg instanceof Throwable && e == null) {
            e = (Throwable) msg;
            msg = null;
        }
        final String text = (msg == null ? "" : String.valueOf(msg)) + (e == null ? "" : "\n" + stackTrace(e));
        final String safeTag = TextUtils.isEmpty(tag) ? TAG : tag;
        // Read once, so console and file output use the same config even if configure runs in the
        // meantime.
        final LogConfig current = config;
        if (current.enabledConsole) {
            Log.println(level, safeTag, text);
        }
        if (current.fileEnabled) {
            // Taken on the caller's thread, so file lines carry the time of the call rather than
            // the time of the write.
            final Date now = new Date();
            writer.execute(new Runnable() {
                @Override
                public void run() {
                    appendToFile(current, now, level, safeTag, text);
                }
            });
        }
    }

    private static String stackTrace(Throwable e) {
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    private static void appendToFile(LogConfig current, Date now, int level, String tag, String text) {
        try {
            // An empty dir falls back to a log folder in the app's files directory.
            File dir = TextUtils.isEmpty(current.dir) ? new File(AppContext.getContext().getFilesDir(), "log") : new File(current.dir);
            if (!dir.exists() && !dir.mkdirs()) {
                return;
            }
            String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(now);
            File file = new File(dir, day + ".log");
            // Rolls over while the file exceeds maxFileSize megabytes: with 5, once <day>.log
            // passes 5,242,880 bytes, <day>_1.log is tried, then <day>_2.log; a missing file has
            // length 0 and is used.
            for (int i = 1; file.length() > current.maxFileSize * 1024L * 1024L; i++) {
                file = new File(dir, day + "_" + i + ".log");
            }
            FileWriter out = new FileWriter(file, true);
            try {
                // Level letter: Log.VERBOSE 2 through Log.ERROR 6 map to V, D, I, W and E, and
                // anything outside is clamped, so ASSERT 7 prints E.
                out.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now) + " "
                        + "VDIWE".charAt(Math.max(0, Math.min(4, level - Log.VERBOSE))) + "/" + tag
                        + " [" + current.symbol + "] " + text + "\n");
            } finally {
                out.close();
            }
        } catch (Exception ex) {
            // Failures go only to logcat, never through write, so a broken file cannot feed more
            // file writes.
            Log.w(TAG, "write log file failed: " + ex);
        }
    }
}
