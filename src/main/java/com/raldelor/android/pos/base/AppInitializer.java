/*
 * Runs app startup only in the main process. It configures file logging first so later steps can
 * log, then loads the session config, then starts driver loading and the UDP listener on their own
 * background threads, and then sets up push, the update checker's debug flag, topic subscription
 * and the patch check. The two threads run alongside the rest, so nothing after them may assume
 * drivers are loaded or UDP is listening.
 */
package com.raldelor.android.pos.base;

import android.content.Context;
import android.text.TextUtils;

import com.raldelor.android.drivenbus.DriverBus;
import com.raldelor.android.pos.business.localpush.PushClientReceiver;
import com.raldelor.myd.xiaosan.R;

import unnamed.AppException;
import unnamed.BackgroundTask;
import unnamed.BackgroundThread;
import unnamed.DatabaseCleaner;
import unnamed.DeviceSymbolHelper;
import unnamed.LogConfig;
import unnamed.Logger;
import unnamed.PreferenceStore;
import unnamed.ProcessUtil;
import unnamed.PushManager;
import unnamed.StateFlags;
import unnamed.TaskRunner;
import unnamed.UdpConfig;
import unnamed.UdpRetryListener;
import unnamed.UpdateChecker;

public class AppInitializer {

    public static void start(final Context context) {

        // Any other process returns with nothing started, so these services start once, in the
        // main process.
        if (!ProcessUtil.isMainProcess(context)) {
            return;
        }

        // 配置并初始化Logger
        LogConfig logConfig = new LogConfig("", DeviceSymbolHelper.getSymbol());
        // Console output is on only when isModeTrainOrNormal is false; file output is on in every
        // mode.
        logConfig.setMaxFileSize(120).setEnabledConsole(!PosMode.isModeTrainOrNormal());
        logConfig.setFileEnabled(true);
        Logger.configure(logConfig);


        PosSession.getInstance().initConfig();

        startDriverInit(context);

        // 启动UDP
        new BackgroundThread(new Runnable() {
            @Override
            public void run() {
                UdpRetryListener.startListening().start();
            }
        }).start();

        //启动PUSH
        PushManager.getInstance().init(context);

        UpdateChecker.setDebug(PosMode.isModeTrainOrNormal());

        //订阅Push频道
        loadPushTopic();

        //补丁检测
        PatchManager.schedulePatchCheck();

    }

    private static void startDriverInit(final Context context) {
        new BackgroundThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The two arrays load in this order; because both share one try, an
                    // AppException from the first skips the second and is only printed.
                    DriverBus.initDrivers(context.getResources().getStringArray(R.array.drive_path));
                    DriverBus.initDrivers(context.getResources().getStringArray(R.array.drive_bind_path));
                } catch (AppException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 读取存储的频道，有有效频道时启动推送
     */
    public static void loadPushTopic() {
        // The value stored under key 801 goes into the static UdpConfig.defaultName, and an empty
        // value leaves push unstarted.
        UdpConfig.defaultName = PreferenceStore.getString(801);
        //如果没有配置，或没有有效频道，则不连接
        if (StateFlags.isConfigured() && !TextUtils.isEmpty(UdpConfig.defaultName)) {
            startPush();
        }
    }

    /**
     * 启动推送，订阅指定频道
     */
    public static void startPush() {

        // Checked again because startPush is public and can be called without loadPushTopic's
        // guard.
        if (!StateFlags.isConfigured()) {
            return;
        }

        TaskRunner.run(new BackgroundTask() {
            @Override
            public Object execute() {
                // The pending topic from key 802 is set on the receiver before subscribing, and
                // the channel is read from key 801 again rather than taken from
                // UdpConfig.defaultName.
                PushClientReceiver.getInstance().setPendingTopic(PreferenceStore.getString(802));
                PushManager.getInstance().subscribe(PreferenceStore.getString(801), DatabaseCleaner.port, PushClientReceiver.getInstance());
                return null;
            }
        });
    }
}
