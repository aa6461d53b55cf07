package com.raldelor.myd.xiaosan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.drivenbus.DriverBusCore;
import com.raldelor.android.pos.businesscenter.component.keepalive.ServerService;
import com.raldelor.android.pos.connect.component.udp.pack.Pack;
import com.raldelor.android.pos.system.InspectActivity;
import com.raldelor.android.pos.waiter.basebean.WaiterRequest;
import com.raldelor.android.pos.waiter.basebean.WaiterResponse;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import standin.bizcenter.BizCenterStandIn;
import standin.bizcenter.DiscoveryRoutes;
import standin.cloud.CloudStandIn;
import unnamed.ApkDownloader;
import unnamed.HostReceiverHandler;
import unnamed.LogDatabase;
import unnamed.LogEntry;
import unnamed.LogFacade;
import unnamed.LogQuery;
import unnamed.LogUploader;
import unnamed.PreferenceStore;
import unnamed.RequestRouter;
import unnamed.ShopSession;
import unnamed.StateFlags;
import unnamed.UpgradeHintDialog;
import unnamed.UsbScaleConnector;
import unnamed.UsbSerialPort;

/**
 * Logs, diagnostics, upgrade, waiter handhelds, devices and station discovery, each run from where
 * the app starts it, with the stand-ins only.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemJobsTest {

    /** On a host station a network change wakes the local business center; the system creates its service. */
    private static void wakeTheHostsBusinessCenter() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric records a started service without running it. The intent is resolved to
        // check that it names ServerService, and then the service is created explicitly.
        Intent wake = shadowOf(app).getNextStartedService();
        assertEquals(ServerService.class.getName(), app.getPackageManager().resolveService(wake, 0).serviceInfo.name);
        Robolectric.buildService(ServerService.class, wake).create();
    }

    /** Lets the app's threads and the main looper run for about a second. */
    private static void settle() throws InterruptedException {
        // Fifteen rounds of 50 ms looper time plus a 20 ms real sleep give 750 ms of virtual time
        // and about 300 ms of wall time. Background threads get real time while posted callbacks
        // still run.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    private static boolean logged(String act) {
        // Compares bizLog exactly against each row LogQuery returns. It returns true on the first
        // match and false when none match.
        for (LogEntry row : LogQuery.queryLogsBefore("")) {
            if (act.equals(row.bizLog)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void onAHostTheWokenBusinessCenterKeepsTheOperationLogOfThePages() throws Exception {
        StateFlags.setFlag(true);
        Activity home = Walk.mainScreen();
        wakeTheHostsBusinessCenter();
        Walk.click(home, R.id.main_tab_settings);
        // 日志按批(LogConfig.batchSize)入库：再点几次，直到这次操作可查
        for (int i = 0; i < 5 && !logged("更多设置->点击了版本检测"); i++) {
            // The test clicks at most five times, settling after each click, and stops as soon as
            // the entry can be queried. The assertion below fails only if five rounds never store
            // it.
            Walk.click(home, R.id.rl_setting_version);
            settle();
        }
        assertTrue(logged("更多设置->点击了版本检测"));
    }

    @Test
    public void logRowsAreUploadedInTimeOrderAndDroppedAfterTheirAge() throws Exception {
        StateFlags.setFlag(true);
        Walk.loginPage();
        wakeTheHostsBusinessCenter();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        // One day is 86,400,000 ms. Multiplying by a long age keeps the arithmetic in long.
        long day = 24 * 3600 * 1000L;
        List<LogEntry> rows = new ArrayList<>();
        // Ages are inserted out of order (3, 1, 8 days) so that the upload query's ordering is
        // tested: oldest first gives age 8, then 3, then 1.
        for (long age : new long[]{3, 1, 8}) {
            LogEntry row = new LogEntry();
            row.bizType = 1;
            row.bizLog = "age " + age;
            row.logTime = format.format(new Date(System.currentTimeMillis() - age * day));
            rows.add(row);
        }
        LogDatabase db = LogDatabase.getInstance(RuntimeEnvironment.getApplication());
        // Clearing every existing row leaves only these three pending, which makes indexes 0 to 2
        // predictable.
        db.deleteLogs(db.queryLogs("select * from log"));
        assertTrue(LogFacade.insertLogs(rows));
        List<LogEntry> pending = db.queryLogsForUpload(false);
        assertEquals(Arrays.asList("age 8", "age 3", "age 1"), Arrays.asList(pending.get(0).bizLog, pending.get(1).bizLog, pending.get(2).bizLog));

        // 业务中心进程上传到云端(签名)，成功后标记已上传
        final AtomicBoolean uploaded = new AtomicBoolean();
        CloudStandIn.logs.clear();
        // subList(1, 2) holds only the age-3 row, so exactly one record should reach the cloud.
        new LogUploader(pending.subList(1, 2), new LogUploader.UploadCallback() {
            @Override
            public void onSuccess() {
                uploaded.set(true);
            }

            @Override
            public void onFailure() {
            }
        }).upload();
        // This is checked right after upload() returns, so the test expects the success callback
        // to have run by then.
        assertTrue(uploaded.get());
        assertEquals("age 3", CloudStandIn.logs.get(0).getString("bizLog"));
        assertEquals(Walk.SHOP, CloudStandIn.logs.get(0).getString("uploadShop"));
        db.markSynced(pending.subList(1, 2));

        // 超过2天的已上传日志及超过7天的全部日志被清理
        db.deleteExpiredLogs();
        List<String> left = new ArrayList<>();
        for (LogEntry row : db.queryLogs("select * from log order by logTime")) {
            left.add(row.bizLog);
        }
        // Tracing the expiry: age 8 is over seven days and goes; age 3 was marked uploaded and is
        // over two days, so it goes too; age 1 is neither and stays.
        assertEquals(Arrays.asList("age 1"), left);
    }

    @Test
    public void theSelfCheckShowsTheResultOfEachInspector() throws Exception {
        Walk.startStandIns();
        // The self-check page is started directly, with no login or main screen.
        InspectActivity page = Robolectric.buildActivity(InspectActivity.class).setup().get();
        Walk.click(page, R.id.mInspectStartBtn);
        TextView results = page.findViewById(R.id.mInspectContentLabel);
        // Inspectors report asynchronously, so the test waits for at least four result lines, in
        // the order network, software, hardware, system.
        Walk.await(() -> results.getText().toString().split("\n").length >= 4);
        String[] lines = results.getText().toString().split("\n");
        // 网络检测的外部地址经云端替身代理，不出本机
        assertEquals("-> 官网连接失败 携程连接失败 百度连接失败", lines[0].trim());
        assertTrue(lines[1].startsWith("-> 软件版本信息"));
        assertTrue(lines[2].startsWith("-> [")); // 硬件连接
        assertTrue(lines[3].startsWith("-> 型号:")); // 系统信息
    }

    @Test
    public void aNewerVersionOnTheCloudIsDownloadedAndOffered() throws Exception {
        // Storage must be mounted and writable before the check, since the package is written
        // there.
        storageReady();
        // the tablet is on Wi-Fi: packages are downloaded on Wi-Fi only
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Activity home = Walk.mainScreen();
        byte[] apk = "newer build".getBytes(StandardCharsets.UTF_8);
        // Version code 7 is above the installed code 1 that the check reports, so this release
        // should be downloaded and offered.
        CloudStandIn.addRelease(55, 7, "2.1.7", CloudStandIn.addFile("pos-7.apk", apk), false);
        Walk.click(home, R.id.main_tab_settings);
        Walk.click(home, R.id.rl_setting_version);
        Walk.await(() -> upgradeOffer() != null);
        Dialog offer = upgradeOffer();
        assertEquals("版本更新提示 2.1.7", ((TextView) offer.findViewById(R.id.tv_dialog_title)).getText().toString());
        // By the time the offer is showing, the package is expected to be on disk at
        // getApkPath(home, 7), byte for byte.
        assertTrue(Arrays.equals(apk, Files.readAllBytes(new File(ApkDownloader.getApkPath(home, 7)).toPath())));
    }

    @Test
    public void aVersionOlderThanTheInstalledOneIsIgnored() throws Exception {
        storageReady();
        Activity home = Walk.mainScreen();
        // Version code 0 is below the installed 1, so the cloud should not offer it.
        CloudStandIn.addRelease(55, 0, "0.9", CloudStandIn.addFile("pos-0.apk", new byte[]{1}), false);
        Walk.click(home, R.id.main_tab_settings);
        Walk.click(home, R.id.rl_setting_version);
        Walk.await(() -> !CloudStandIn.versionChecks.isEmpty());
        // With no positive sign to wait for, settling gives a late offer or download time to
        // appear before the test asserts its absence.
        settle();
        // 云端只给比所报版本(已安装的1)新的版本
        assertEquals("1", CloudStandIn.versionChecks.get(0).get("VerCode"));
        assertEquals(null, upgradeOffer());
        // Nothing is written for version code 0.
        assertFalse(new File(ApkDownloader.getApkPath(home, 0)).exists());
    }

    /** The tablet's storage, where upgrades are downloaded: mounted and writable by the app. */
    private static void storageReady() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Returns the first UpgradeHintDialog that is still showing. Null means no offer, which the
     * tests rely on.
     */
    private static Dialog upgradeOffer() {
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof UpgradeHintDialog && shown.isShowing()) {
                return shown;
            }
        }
        return null;
    }

    /**
     * Builds a getTables request with the given service and token and routes it in-process, with
     * no network.
     */
    private static WaiterResponse handheld(String service, String token) {
        WaiterRequest request = new WaiterRequest();
        request.Service = service;
        request.Name = "getTables";
        request.Token = token;
        return RequestRouter.handleRequest(request);
    }

    @Test
    public void handheldRequestsWithoutATokenOrBeforeTheShopOpensAreRefused() {
        ShopSession.businessStatus = 0;
        WaiterResponse refused = handheld("data.t", "0");
        // With businessStatus 0 and token "0", a data request comes back with status "2" and the
        // login-expired message.
        assertEquals("2", refused.Status);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.serr_login_expired), refused.Msg);

        ShopSession.businessStatus = 3;
        // With businessStatus 3, even a login.t request is refused with the not-yet-open message.
        assertEquals("门店尚未开始营业", handheld("login.t", "").Msg);
        // The status is a static shared by other tests, so it is put back.
        ShopSession.businessStatus = 0;
    }

    @Test
    public void theScaleOnTheSerialLineIsReadAsWeights() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UsbDevice scale = Shadow.newInstanceOf(UsbDevice.class);
        ReflectionHelpers.setField(scale, "mName", "/dev/bus/usb/001/002");
        // One CDC data interface is enough for the connector to treat the device as the serial
        // scale. The true argument below grants USB permission up front.
        ReflectionHelpers.setField(scale, "mInterfaces", new UsbInterface[]{new UsbInterface(0, 0, "cdc", UsbConstants.USB_CLASS_CDC_DATA, 0, 0)});
        shadowOf((UsbManager) app.getSystemService(Application.USB_SERVICE)).addOrUpdateUsbDevice(scale, true);
        final List<Object> weights = new ArrayList<>();
        final AtomicBoolean connected = new AtomicBoolean();
        UsbScaleConnector connector = new UsbScaleConnector(app, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                // Only messages with what 0 carry weights; other messages are ignored.
                if (msg.what == 0) {
                    weights.add(msg.obj);
                }
            }
        });
        connector.setConnectionCallback(new UsbScaleConnector.ConnectionCallback() {
            @Override
            public void onConnected() {
                connected.set(true);
            }

            @Override
            public void onDisconnected() {
            }
        });
        connector.start();
        // Bytes are fed only after the connection callback fires, so none are lost.
        Walk.await(connected::get);
        UsbSerialPort.feed("\n\r 01".getBytes(StandardCharsets.US_ASCII));
        // The reading arrives split across "\n\r 01" and "23 \n". Exactly one weight, "0123", must
        // come out, so chunks are joined, spaces and line breaks are dropped, and the leading
        // break yields no empty reading.
        UsbSerialPort.feed("23 \n".getBytes(StandardCharsets.US_ASCII));
        Walk.await(() -> !weights.isEmpty());
        assertEquals(Arrays.asList("0123"), weights);
        connector.stop();
    }

    @Test
    public void aSecondaryStationFindsItsHostFromTheBusinessCentersAnswer() throws Exception {
        Walk.startStandIns();
        // The stored shop id equals the shopid in the search pack, so the answer should be
        // accepted.
        PreferenceStore.put(104, Walk.SHOP);
        Walk.await(() -> DriverBusCore.getInstance().findDriver("hostreceiver") != null);
        // 副机的搜索包(SearchSender)，业务中心按门店应答主机地址，副机的主机监听收到后探测并记下
        Pack search = Pack.build();
        search.method = "search";
        search.value = new JSONObject().fluentPut("shopid", Walk.SHOP).toJSONString();
        // answerSearch produces the business center's reply to the search pack. Dispatching it
        // mimics the reply arriving over UDP.
        new HostReceiverHandler().dispatch(DiscoveryRoutes.answerSearch(JSON.toJSONString(search)));
        Walk.await(() -> "127.0.0.1".equals(PreferenceStore.get(801)));
        assertEquals("127.0.0.1", PreferenceStore.get(801));
    }

    @Test
    public void aUdpPackOfAnotherShopIsDropped() throws Exception {
        Walk.startStandIns();
        // The stored shop 7777 differs from the shop in the answer, so the pack should be dropped.
        PreferenceStore.put(104, "7777");
        Walk.await(() -> DriverBusCore.getInstance().findDriver("hostreceiver") != null);
        Pack search = Pack.build();
        search.method = "search";
        search.value = new JSONObject().fluentPut("shopid", Walk.SHOP).toJSONString();
        new HostReceiverHandler().dispatch(DiscoveryRoutes.answerSearch(JSON.toJSONString(search)));
        // There is nothing to wait for when a pack is dropped, so the test settles and then checks
        // that key 801 stayed empty.
        settle();
        assertEquals("", PreferenceStore.get(801));
    }
}
