/*
 * Keeps one shared connection to the secondary display and routes order and checkout data to it as
 * an image list or a video. attach() must run first, because connect(), the cache checks and the
 * senders all use the stored context. Once the display service reports a connection, ids cached
 * under "SHOW_IMGS_LIST_DATA_ID" and "VIDEO_CACHE" are checked and reset when their file is gone,
 * which makes ImageListSender and VideoSender, given those same keys, upload again. Every public
 * send path does nothing unless kernel exists and is connected.
 */
package unnamed;

import android.content.Context;

import com.raldelor.android.mwviceshow.sunmi.data.UPacketFactory;
import com.raldelor.android.mwviceshow.sunmi.ds.DSKernel;
import com.raldelor.android.mwviceshow.sunmi.ds.callback.ICheckFileCallback;
import com.raldelor.android.mwviceshow.sunmi.ds.callback.IConnectionCallback;
import com.raldelor.android.mwviceshow.sunmi.ds.data.DataPacket;
import com.raldelor.android.pos.base.PosSession;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Description:副屏通讯控制类
 */

public class ShowController {
    //context
    private Context context;

    //单例
    private static final ShowController instance = new ShowController();

    /**
     * Package-private and replaced by connect() whenever it is null or disconnected; each sender
     * checks isConnected() before using it.
     */
    DSKernel kernel;

    /**
     * Private, so getInstance() returns the single instance that is created eagerly.
     */
    private ShowController() {

    }

    /**
     * 初始化上下文
     */
    public void attach(Context context) {
        this.context = context;
        // A valid host guid triggers connect(); otherwise a kernel that is already connected just
        // gets the welcome text again.
        if (DeviceRegistry.isValidGuid(PosSession.getInstance().hostGuid)) {
            connect();
        } else if (kernel != null && kernel.isConnected()) {
            sendWelcomeText();
        }
    }

    /*
     *  获取实例
     */
    public static ShowController getInstance() {
        return instance;
    }

    /**
     * 连接当前的客显
     */
    public void connect() {
        // Skips reconnecting when a live kernel exists, so repeated attach() calls don't open a
        // second connection.
        if (kernel == null || !kernel.isConnected()) {
            kernel = DSKernel.newInstance();
            kernel.init(context, new IConnectionCallback() {
                @Override
                public void onDisConnect() {
                }

                @Override
                public void onConnected(ConnState connState) {
                    switch (connState) {
                        case AIDL_CONN:
                            Logger.info("与本地service的连接畅通");
                            break;
                        case VICE_SERVICE_CONN:
                            Logger.info("与副屏service连接畅通");

                            //当连接建立后首先检查缓存文件是否存在
                            long fileid = ObjectCache.getLong2(context, "SHOW_IMGS_LIST_DATA_ID");
                            // Both ids are checked on each VICE_SERVICE_CONN, and -1 means nothing
                            // was cached for that key.
                            if (fileid != -1) {
                                checkCachedFile(fileid, "SHOW_IMGS_LIST_DATA_ID");
                            }

                            fileid = ObjectCache.getLong2(context, "VIDEO_CACHE");
                            if (fileid != -1) {
                                checkCachedFile(fileid, "VIDEO_CACHE");
                            }
                            break;
                        case VICE_APP_CONN:
                            Logger.info("与副屏app连接畅通");
                            break;
                    }
                }
            });
        }
    }

    /**
     * 发送欢迎语
     */
    public void sendWelcomeText() {
        if (kernel != null && kernel.isConnected()) {
            JSONObject object = new JSONObject();
            try {
                object.put("title", " ");
                object.put("content", "欢迎光临");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            DataPacket packet = UPacketFactory.buildShowText(DSKernel.getDSDPackageName(), object.toString(), null);
            kernel.sendData(packet);
        }
    }

    /**
     * 根据配置以图片轮播或视频方式展示订单信息
     */
    public void showImageData(DishOrderSession order) {
        if (kernel != null && kernel.isConnected()) {
            String json = CustomerDisplayData.buildOrderDisplayJson(order);

            // An enabled customer display selects the image list; otherwise the same json goes out
            // as a video command.
            if (CustomerDisplayData.isCustomerDisplayEnabled()) {
                sendImageList(json);
            } else {
                sendVideo(json);
            }
        }
    }

    /**
     * 根据配置以图片轮播或视频方式展示结帐信息
     */
    public void showVideoData(CheckoutData data) {
        // Same routing as showImageData, except that the json comes from buildPaymentDisplayJson.
        if (kernel != null && kernel.isConnected()) {
            String json = CustomerDisplayData.buildPaymentDisplayJson(data);

            if (CustomerDisplayData.isCustomerDisplayEnabled()) {
                sendImageList(json);
            } else {
                sendVideo(json);
            }
        }
    }

    /**
     * 发送图片轮播消息
     */
    public void sendImageList(String json) {
        if (kernel != null && kernel.isConnected()) {
            new ImageListSender(context, kernel, json, "SHOW_IMGS_LIST_DATA_ID").send();
        }
    }

    /**
     * 发送视频消息
     */
    public void sendVideo(String json) {
        if (kernel != null && kernel.isConnected()) {
            new VideoSender(context, kernel, json, "VIDEO_CACHE").send();
        }
    }

    /**
     * 检查文件是否存在
     */
    private void checkCachedFile(long fileid, final String dataType) {
        kernel.checkFileExist(fileid, new ICheckFileCallback() {
            @Override
            public void onResult(boolean b) {
                // false means the cached file is gone, so only this key is reset to -1 and the
                // next send uploads it again.
                if (!b) {
                    ObjectCache.putLong(context, dataType, -1);
                    Logger.info(dataType + "  " + "文件存在 缓存图片");
                } else {
                    Logger.info(dataType + "  " + "文件存在");
                }
            }

            @Override
            public void onCheckFail() {
                Logger.info(dataType + "  " + "文件不存在");
                // A failed check clears the whole ObjectCache, not only the entry for dataType.
                ObjectCache.clearCache(context);
            }
        });
    }
}
