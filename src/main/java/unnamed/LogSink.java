/*
 * Declares a receiver for lists of log entries, plus a readiness check.
 */
package unnamed;

import java.util.List;

/**
 * 日志监听接口
 */
public interface LogSink {

    void send(List<LogEntry> sinkData);

    boolean canSend();
}
