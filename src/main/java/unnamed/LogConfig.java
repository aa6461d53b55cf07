/*
 * Holds static thresholds for batching and upload timing that the whole logger reads, plus
 * per-instance file and console settings with chainable setters.
 */
package unnamed;

public class LogConfig {

    /**
     * 缓存条数达到[uploadCountThreshold],并且符合上传间隔时间,则进行上传
     */
    public static int uploadCountThreshold = 20;

    /**
     * 每次入库的日志最大条数,0代表立即入库
     */
    public static int batchSize = 5;

    /**
     * 经过一段时间,有时候缓存条数没有达到[uploadCountThreshold]但是少量的缓存日志也需要上传
     */
    public static long uploadIntervalMillis = 1000 * 60 * 3L;

    /**
     * Chooses between the test and production endpoint when LogUploader.refreshBaseUrl runs.
     */
    public static boolean debugMode = true;

    /**
     * Logger 的配置：日志目录（空时用应用 files/log）、设备标识、单个文件上限（MB）、是否输出控制台与文件
     */
    public String dir;
    public String symbol;
    public int maxFileSize = 10;
    public boolean enabledConsole = true;
    public boolean fileEnabled = false;

    public LogConfig(String dir, String symbol) {
        this.dir = dir;
        this.symbol = symbol;
    }

    /**
     * Each setter returns this, so calls chain, e.g. new LogConfig(dir,
     * symbol).setMaxFileSize(5).setFileEnabled(true).
     */
    public LogConfig setMaxFileSize(int maxFileSize) {
        this.maxFileSize = maxFileSize;
        return this;
    }

    public LogConfig setEnabledConsole(boolean enabledConsole) {
        this.enabledConsole = enabledConsole;
        return this;
    }

    public LogConfig setFileEnabled(boolean fileEnabled) {
        this.fileEnabled = fileEnabled;
        return this;
    }
}
