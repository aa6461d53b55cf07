/*
 * Runs a configuration-file check: it validates the shared Config values, checks the network and
 * storage, then asks VersionChecker2 for the latest version on a background thread and hands any
 * offered file to downloadApk. The Builder's values are copied into the static Config fields, so
 * all checkers share them and the last one built wins. The static checking flag is set by
 * tryStartChecking. It is cleared when a check fails, when no file is offered, or when downloadApk
 * begins. Results reach the caller through the ConfigurationPresenter, which also decides whether
 * a file on disk is valid.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public class ConfigurationChecker {
    public static final String TAG = ConfigurationChecker.class.getSimpleName();
    //配置文件检测标识
    private static volatile boolean checking = false;
    private ConfigurationPresenter presenter;

    /**
     * The builder's settings go into the static Config, which the version request and Logger2
     * read; only the presenter is kept per instance.
     */
    public ConfigurationChecker(Builder builder) {
        presenter = builder.presenter;
        Config.debug = builder.debug;
        Config.appId = builder.appId;
        Config.shopId = builder.shopId;
        Config.deviceId = builder.deviceId;
        Config.allowMobileDownload = builder.allowMobileDownload;
    }

    /**
     * 请求配置文件
     *
     * @return  表示当前是否有可用的配置文件
     */
    public boolean check(final Context context) {
        // Stays false on the parameter and storage branches, which never look at the local file.
        boolean usable = false;
        //检测传入参数
        if(!checkParams()){
            // A zero appId aborts before tryStartChecking, so the checking flag is left as it was.
            Logger2.logDebug("Check Params fail");
            if(presenter != null){
                presenter.onError();
            }
        }
        //配置文件检测请求
        else if (!tryStartChecking()) {
            // The flag is not cleared here because the running check still owns it; the caller
            // only learns whether a file from an earlier check is usable.
            Logger2.logDebug("Configuration Check is processing ...");
            usable = getApkFile(context) != null;
            if(presenter != null){
                presenter.onError();
            }
        }
        //检测是否有网络
        else if (!ConfigUtils.isNetworkAvailable(context)) {
            // tryStartChecking has just set the flag, so each bail-out after it must clear it or
            // later checks would be refused.
            checking = false;
            Logger2.logDebug("no net");
            usable = getApkFile(context) != null;
            if(presenter != null){
                presenter.onError();
            }
        }
        //检测是否拥有可用的存储空间
        else if (!ConfigUtils.canDownloadConfig(context)) {
            // Unlike the no-network branch, the local file is not consulted, so check returns
            // false.
            checking = false;
            Logger2.logError(TAG, "SDCard is not available");
            if(presenter != null){
                presenter.onError();
            }
        } else {
            // Already set by tryStartChecking; it stays set until the worker's callbacks or
            // downloadApk clear it.
            checking = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The installed version is the verCode of the last saved check response; with
                    // none saved it counts as 1, so any server version above 1 reports an update.
                    int currentVerCode;
                    VersionInfo info = ConfigUtils.loadCheckResponse(context);
                    if (info == null) {
                        currentVerCode = 1;
                    } else {
                        currentVerCode = info.verCode;
                    }
                    //请求配置文件
                    VersionChecker2.checkVersion(Config.appId, currentVerCode, Config.deviceId, Config.shopId, new RequestCallback<CheckResponse>() {
                        @Override
                        public void onSuccess(CheckResponse bean) {
                            Logger2.logDebug(TAG, "ConfigurationCheckRequest  success...");
                            //配置文件实际存在
                            if (bean.app != null && !TextUtils.isEmpty(bean.app.url)) {
                                // update is true only when the server's verCode is greater, e.g.
                                // saved 3 and served 4; an equal version still goes to
                                // downloadApk, which reuses a valid local file.
                                if (presenter != null) {
                                    //消息通知配置文件检测结束(存在可用配置文件)
                                    presenter.onCheckResult(bean.app.verCode > currentVerCode, bean.app);
                                }
                                //开始下载配置文件
                                downloadApk(context, bean.app);
                            }
                            //配置文件不存在
                            else {
                                if (presenter != null) {
                                    //消息通知配置文件检测结束(无可用配置文件)
                                    presenter.onCheckResult(false, null);
                                }
                                // downloadApk is not reached on this path, so the flag is cleared
                                // here.
                                checking = false;
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                            Logger2.logDebug(TAG, String.format("versionCheckRequest  failed error message:%s", TextUtils.isEmpty(msg) ? "" : msg));
                            // Clearing the flag lets a later call to check retry.
                            checking = false;
                            if(presenter != null){
                                presenter.onError();
                            }
                        }
                    });
                }
            }).start();
            // Evaluated right after the thread starts, without waiting for it, so the result
            // reflects only the file saved by an earlier check.
            File apk = getApkFile(context);
            //原始配置文件已下载至本地
            usable = apk != null;
        }
        return usable;
    }

    /**
     * 校验各参数合法性
     */
    private boolean checkParams() {
        boolean check = true;
        // appId is the only required value, and its default 0 means unset; an empty shopId or
        // deviceId is only logged.
        if (Config.appId == 0) {
            check = false;
            Logger2.logError("You must set AppID first");
        } else {
            if (TextUtils.isEmpty(Config.shopId)) {
                Logger2.logDebug("You may set ShopID");
            }
            if (TextUtils.isEmpty(Config.deviceId)) {
                Logger2.logDebug("You may set deviceId");
            }
        }
        return check;
    }

    /**
     * Test-and-set under the class lock: only the caller that found the flag clear gets true, and
     * the flag is left set in both cases.
     */
    private static synchronized boolean tryStartChecking() {
        boolean canCheck = !checking;
        checking = true;
        return canCheck;
    }

    /**
     * 获取存储在文件中的配置文件信息
     */
    public File getApkFile(Context context) {

        // Uses the version info saved after the last accepted download, so it returns null until
        // one download has been accepted or when the presenter rejects that file.
        return getFileIfValid(context, ConfigUtils.loadCheckResponse(context));
    }

    /**
     * 下载配置文件操作
     */
    private void downloadApk(final Context context, final VersionInfo info) {
        //下载配置文件，"正在配置时机"标识符重置
        checking = false;

        //配置文件下载缺乏网络接入条件返回
        if (!Config.allowMobileDownload && ConfigUtils.isMobileNetwork(context)) {
            // Returning here skips every presenter callback, so onFileDownloaded is not called for
            // this check.
            Logger2.logError(TAG, "Mobile net,will not download");
            return;
        }
        //配置文件下载完成后回调
        DownloadCallback callback = new DownloadCallback() {
            // Only a file the presenter accepts causes the version info to be saved, which is what
            // later getApkFile calls read, and is then passed to
            // ConfigDownloader.deleteOtherFiles; a rejected file is deleted and reported as null.
            @Override
            public void onDownloaded(File downloaded) {
                //判断下载的文件是否有效
                if (presenter != null && presenter.isFileValid(downloaded)) {
                    //保存版本信息
                    ConfigUtils.saveCheckResponse(context, info);
                    ConfigDownloader.deleteOtherFiles(context, downloaded);
                } else {
                    Logger2.logDebug("downloaded file is invalid");
                    downloaded.delete();
                    downloaded = null;
                }
                // The presenter receives the accepted file or null.
                if (presenter != null) {
                    presenter.onFileDownloaded(downloaded);
                }
            }
        };
        // A valid file already on disk for this verCode skips the download; the callback then
        // checks it again and re-saves the info.
        File file = getFileIfValid(context, info);
        //下载的原始配置文件已存在
        if (file != null) {
            Logger2.logDebug(TAG, "apk file already downloaded and is valid");
            callback.onDownloaded(file);
        }
        //下载原始配置文件
        else {
            // ConfigDownloader gets the url and verCode and reports through the same callback.
            ConfigDownloader.startDownload(context, info.url, info.verCode, callback);
        }
    }

    /**
     * 判断原始配置文件是否存在且有效
     */
    public File getFileIfValid(Context context, VersionInfo info) {
        // Returns null when info or context is null, when the presenter rejects the file at the
        // path for info.verCode, or when any step throws.
        File f = null;
        if (info != null && context != null) {
            try {
                String path = ConfigDownloader.getConfigPath(context, info.verCode);
                f = new File(path);
                if (!presenter.isFileValid(f)) {
                    f = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                f = null;
            }
        }
        return f;
    }

    /**
     * Collects settings before build; appId keeps its default 0 unless set, which makes check fail
     * its parameter test.
     */
    public static class Builder {
        private ConfigurationPresenter presenter;

        private boolean debug = false;
        private int appId = 0;
        private String shopId = "";
        private String deviceId = "";
        private boolean allowMobileDownload = true;

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setAppId(int appId) {
            this.appId = appId;
            return this;
        }

        public Builder setShopId(String shopId) {
            this.shopId = shopId;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setPresenter(ConfigurationPresenter presenter) {
            this.presenter = presenter;
            return this;
        }

        public ConfigurationChecker build() {
            // Without a presenter, build logs and returns null, so callers must check the result
            // before use.
            if (presenter == null) {
                Logger2.logError("You must implements {@link com.raldelor.android.configuration.core.IConfigurationPresenter} and #setPresenter(T presenter) before #build()");
                return null;
            }
            return new ConfigurationChecker(this);
        }
    }
}
