/*
 * Asks a server whether a newer version of the running app exists, downloads its APK and prompts
 * the user to install it. Builder gathers settings, and check() starts checkVersion, which takes a
 * process-wide flag so only one check runs at a time. The server is queried on a new thread while
 * the calling thread looks for an already downloaded newer APK. Server results are saved, reported
 * to the listener and passed to downloadApk. Dialogs always open on the main thread, and their
 * buttons lead to ignoring, downloading or installing the version.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.WindowManager;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateChecker {

	private final String logTag = "MWUpgrade";
	/**
	 * Static so the one-check-at-a-time rule spans every instance, and volatile because worker and
	 * main threads clear it.
	 */
	private static volatile boolean checking = false;
	private String title = "";
	private String confirmText = "";
	private String cancelText = "";
	private boolean ignorable;
	private boolean autoDownload = true;
	private boolean wifiOnlyDownload = true;
	private boolean skipCache = false;
	private UpdateCallback callback = null;
	private UpdateListener listener = null;
	private boolean installOnConfirm = false;
	private boolean dialogShowing = false;

	public static class Builder {
		private UpdateChecker checker = null;
		private Context context;
		private int appId = -1;
		private boolean cacheFallback = false;
		private String appKey = "";
		private String channel = "";

		private Builder() {
			this.checker = new UpdateChecker();
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public Builder setContext(Context context) {
			this.context = context;
			return this;
		}

		public Builder setCacheFallback(boolean cacheFallback) {
			this.cacheFallback = cacheFallback;
			return this;
		}

		public Builder setAppKey(String appKey) {
			this.appKey = appKey;
			return this;
		}

		public Builder setChannel(String channel) {
			this.channel = channel;
			return this;
		}
		
		public Builder setAppId(int appId) {
			this.appId = appId;
			return this;
		}
		
		public Builder setInstallOnConfirm(boolean installOnConfirm) {
			this.checker.installOnConfirm = installOnConfirm;
			return this;
		}

		/**
		 * Throws before any work when the context is missing or appId was never set, since appId
		 * starts at -1.
		 */
		public boolean check() {
			if (context == null) {
				throw new RuntimeException("context is null");
			}
			if (appId < 0) {
				throw new RuntimeException("appID cannot be smaller than 0");
			}
			return checker.checkVersion(context, appId, appKey, channel, cacheFallback);
		}

	}

	private boolean cacheShown = false;

	public static void setDebug(boolean isDebug) {
		DebugConfig.setEnabled(isDebug);
	}

	// returns true if no check was running; marks a check as running either way
	private static synchronized boolean tryLock() {
		boolean ret = !checking;
		checking = true;
		return ret;
	}

	private boolean checkVersion(final Context context, final int appId,
			final String appKey, final String channel,
			final boolean cacheFallback) {

		// Every early exit reports failure to the listener. The network and storage exits must
		// clear the flag just taken, or every later check would be refused.
		if (!tryLock()) {
			notifyFailure();
			UpgradeLog.debug(logTag, "versionCheck is  processing ...");
			return false;
		} else if (!StorageUtils.isNetworkAvailable(context)) {
			checking = false;
			notifyFailure();
			UpgradeLog.debug(logTag, "no net");
			return false;
		} else if(!StorageUtils.isSdCardAvailable(context)){
			checking = false;
			notifyFailure();
			UpgradeLog.error(logTag, "SDCard is not available");
			return false;
		}
		checking = true;
		// The server request runs off the calling thread. Its callbacks clear the flag either
		// directly or through downloadApk.
		new Thread(new Runnable() {

			@Override
			public void run() {
				final int currentVersion = StorageUtils.getVersionCode(context);
				VersionChecker.checkVersion(appId, currentVersion, appKey,
						channel, new ResultCallback<VersionResponse>() {

							@Override
							public void onSuccess(VersionResponse result) {
								UpgradeLog.debug(logTag, "versionCheckRequest  success...");
								StorageUtils.saveVersionInfo(context, result.app);
								// Reports no update when the server returns no app, no URL, or a
								// version no newer than the installed one. For example, with
								// installed 10, a server answer of 10 reports false, while 11 goes
								// on to download.
								if (result.app == null
										|| TextUtils.isEmpty(result.app.url)
										|| result.app.versionCode <= currentVersion) {
									notifyResult(false, null);
									checking = false;
								} else {
									notifyResult(result.app.versionCode > currentVersion, result.app);
									if (skipCache && !autoDownload) {
										showUpdateDialog(context, result.app);
									}
									downloadApk(context, result.app, false);
								}
							}

							@Override
							public void onFailure(String error) {
								UpgradeLog.debug(logTag, String.format("versionCheckRequest  failed error message:%s", TextUtils.isEmpty(error) ? "" : error));

								checking = false;

								// A failed request falls back to the cached APK, and failure is
								// reported only when the cache yields nothing.
								if (!skipCache && !useCachedVersion(context, cacheFallback)) {
									notifyFailure();
								}

							}
						});
			}
		}).start();

		// Runs on the calling thread while the request is in flight, so the listener can get one
		// result from the cache and another from the server. The method returns true only when a
		// cached newer APK was found.
		if (!skipCache) {
			cacheShown = this.useCachedVersion(context, cacheFallback);
			if (cacheShown)
				return true;
		}
		return false;
	}

	/**
	 * Offers the cached version only when it is not the ignored one, is newer than the installed
	 * one, and its APK file exists. For example, installed 12 with cached 13 and a file present
	 * returns true; the dialog opens only if cacheFallback is set.
	 */
	private boolean useCachedVersion(Context context, boolean cacheFallback) {
		boolean result = false;
		AppVersionInfo info = StorageUtils.getCachedVersionInfo(context);
		int currentVersion = StorageUtils.getVersionCode(context);
		int ignoredVersionCode = StorageUtils.getIgnoredVersion(context);
		if (info != null) {
			if (ignoredVersionCode == info.versionCode) {
				UpgradeLog.debug(logTag, "auto ignore version [" + info.versionCode +"]");
			} else if (currentVersion < info.versionCode) {
				File apkFile = StorageUtils.getApkFile(context, info);
				if (apkFile == null) {
					// no file or File broken
					UpgradeLog.error(logTag, "cached file invalid");
				} else {
					UpgradeLog.debug(logTag, "cached file valid");
					if (cacheFallback)
						showUpdateDialog(context, info);
					notifyResult(true, info);
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * Calls onResult(success, available, details). An available update without info still sends an
	 * empty JSON object, and nothing happens without a listener.
	 */
	private void notifyResult(boolean available, AppVersionInfo info) {
		if (listener != null) {
			if (available) {
				JSONObject json = new JSONObject();
				if (info != null) {
					try {
						json.put("code", info.versionCode);
						json.put("name", info.versionName);
						json.put("desc", info.description);
						json.put("size", info.size);
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				listener.onResult(true, true, json);
			} else {
				listener.onResult(true, false, new JSONObject());
			}
		}
	}
	
	private void notifyFailure(){
		if (listener != null) {
			listener.onResult(false, false, new JSONObject());
		}
	}

	/**
	 * Skips the download on mobile data when wifiOnlyDownload is set. It also skips when
	 * autoDownload is off, unless requireInstall is true.
	 */
	private void downloadApk(final Context context,final AppVersionInfo info, final boolean requireInstall) {
		// release the check lock
		checking = false;
		if (this.wifiOnlyDownload && StorageUtils.isMobileNetwork(context)) {
			UpgradeLog.error(logTag, "Mobile net,will not download");
		} else if (!this.autoDownload && !requireInstall) {
			UpgradeLog.error(logTag, "autoDownload false");
		} else {
			DownloadListener downloadListener = new DownloadListener() {
				@Override
				public void onDownloaded(File file) {
					ApkDownloader.deleteOtherApks(context, file);
					if(requireInstall) {
						UpgradeLog.error(logTag, "download success and start manaul install");
						installApk(context, info);
					} else if(!cacheShown && installOnConfirm) {
						showUpdateDialog(context, info);
					}
				}
			};
			// A valid local file is used directly, so onDownloaded runs synchronously on this
			// thread.
			File localFile = StorageUtils.getApkFile(context, info);
			if (localFile != null) {
				// File downloaded and valid
				UpgradeLog.debug(logTag, "apk file already downloaded and is valid");
				downloadListener.onDownloaded(localFile);
			} else {
				ApkDownloader.download(context, info.url, info.versionCode, downloadListener);
			}

		}
	}


	/*
	 * Show dialog,switch to Ui-Thread
	 */
	private void showUpdateDialog(final Context context, final AppVersionInfo info) {
		if (context != null) {
			// Dialogs must be built on the main thread, so calls from worker threads are posted to
			// its looper.
			if (Looper.myLooper() != Looper.getMainLooper()) {
				// switch to Ui-Thread
				Handler mainHandler = new Handler(Looper.getMainLooper());
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						showDialog(context, info);
					}
				});
			} else {
				showDialog(context, info);
			}
		}
	}

	private void showDialog(final Context context,final AppVersionInfo info) {
		// Allows one dialog at a time. The flag is touched only on the main thread because every
		// caller goes through showUpdateDialog.
		if(dialogShowing) return;
		dialogShowing = true;
		final UpgradeHintDialog dialog = new UpgradeHintDialog(context);
		String defPreTitle = "版本更新提示 ";
		String defCancelText = "关闭";
		String defaultConfrimText = "立即更新";
		String confirmTitle = defPreTitle + info.versionName;
		// Custom title and button texts win when set; otherwise the built-in defaults apply, with
		// the version name appended to the default title.
		String titleText = !TextUtils.isEmpty(this.title) ? this.title : confirmTitle;
		String cancelBtnText = !TextUtils.isEmpty(this.cancelText) ? this.cancelText : defCancelText;
		String confirmText = !TextUtils.isEmpty(this.confirmText) ? this.confirmText : defaultConfrimText;
		// A forced update gets an empty left text, which makes the dialog hide that button.
		String leftText = info.force > 0 ? "" : cancelBtnText;
		
		dialog.setup(titleText,
				info.description, leftText, confirmText,
				ignorable, new UpgradeHintDialog.ClickListener() {
					@Override
					public void onLeftClick(UpgradeHintDialog diag) {
						dialogShowing = false;
						UpgradeLog.error(logTag, "user choose deny");						
						diag.dismiss();
						checking = false;
						if(callback != null) {
							callback.onCancel();
						}
						// Stores the version as ignored when ignorable is set or the checkbox was
						// ticked, so useCachedVersion skips it later.
						if(ignorable || diag.noShowAgain) {
							UpgradeLog.error(logTag, "user choose ignore version");
							StorageUtils.ignoreVersion(context, info.versionCode);
						}
					}

					@Override
					public void onRightClick(UpgradeHintDialog diag) {
						dialogShowing = false;
						// With autoDownload off nothing has been downloaded yet, so the download
						// starts with requireInstall true and installs when done. Otherwise the
						// APK is expected on disk already.
						if (!autoDownload) {
							UpgradeLog.error(logTag, "user choose yes and start download");
							downloadApk(context, info, true);
						} else {
							UpgradeLog.error(logTag,"user choose yes and start install");
							installApk(context, info);
						}
						diag.dismiss();
						checking = false;
						if(callback != null) {
							callback.onConfirm();
						}
					}
				});

		// Forced updates cannot be dismissed with back or an outside touch.
		if (info.force > 0) {
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
		}
		
		if (dialog.getWindow() != null) {
			if (Build.VERSION.SDK_INT >= 23) {
				dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
			} else {
				dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			}
		}
		dialog.show();
	}

	/**
	 * Does nothing when the APK file is missing or invalid.
	 */
	private void installApk(Context context,AppVersionInfo info) {
		File localFile = StorageUtils.getApkFile(context, info);
		if(localFile != null){
			StorageUtils.installApk(context, localFile);
		}
	}
}
