/*
 * Presenter for the configuration checker. It accepts a file only if it exists, is a regular file
 * and opens as a zip. It logs results and errors, and unpacks each downloaded file into the shared
 * configuration directory.
 */
package unnamed;

import java.io.File;

public class ConfigCheckCallback implements ConfigurationPresenter {
    @Override
    public boolean isFileValid(File file) {
        return file != null && file.exists() && file.isFile()
                && ZipUtils2.isValidZip(file.getAbsolutePath());
    }

    @Override
    public void onError() {
        Logger.log("配置检测失败");
    }

    @Override
    public void onCheckResult(boolean hasNew, VersionInfo info) {
        Logger.log("配置检测成功, 是否有新的配置[" + hasNew + "], ");
    }

    @Override
    public void onFileDownloaded(File file) {
        // A null download is ignored.
        if (file == null) {
            return;
        }
        String dir = ConfigDirs.getConfigDir(AppContext.getContext());
        FileUtils.prepareDir(dir);
        ZipUtils2.unzip(file.getAbsolutePath(), dir);
    }
}
