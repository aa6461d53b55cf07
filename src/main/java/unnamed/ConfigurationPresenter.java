/*
 * Callbacks through which the checker reports errors, check results and finished downloads, and
 * asks whether a file on disk is valid.
 */
package unnamed;

import java.io.File;

public interface ConfigurationPresenter {

    /**
     * 检测出错
     */
    void onError();

    /**
     * 配置文件检测结果
     */
    void onCheckResult(boolean update, VersionInfo info);

    /**
     * 判断上述配置文件是否有效
     */
    boolean isFileValid(File file);

    /**
     * 配置文件下载完成
     */
    void onFileDownloaded(File file);
}
