/*
 * Sends the secondary display a command to play video, first uploading video.mp4 from external
 * storage when no id for it is cached. The id is kept in ObjectCache under cacheKey, so later
 * send() calls reuse it and skip the upload.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.raldelor.android.mwviceshow.sunmi.data.DataModel;
import com.raldelor.android.mwviceshow.sunmi.data.UPacketFactory;
import com.raldelor.android.mwviceshow.sunmi.ds.DSKernel;
import com.raldelor.android.mwviceshow.sunmi.ds.callback.ISendCallback;

/**
 * <p>
 * Description: 发送Video视频
 */

public class VideoSender {
    private Context context;
    private DSKernel kernel;
    private String json;
    private String cacheKey;
    private long fileId;

    public VideoSender(Context context, DSKernel kernel, String json, String cacheKey) {
        this.context = context;
        this.kernel = kernel;
        this.json = json;
        this.cacheKey = cacheKey;
    }

    /**
     * 发送
     */
    public void send() {
        fileId = ObjectCache.getLong2(context, cacheKey);
        // -1 means nothing is cached; any other id is reused as it is.
        if (fileId != -1) {
            sendCommand(json);
        } else {
            fileId = kernel.sendFile(DSKernel.getDSDPackageName(),
                    Environment.getExternalStorageDirectory().getPath() + "/video.mp4", new ISendCallback() {
                        @Override
                        public void onSendProcess(long total, long current) {
                        }

                        // Caches the fileId field, which holds the value sendFile returned rather
                        // than an id from the callback, then sends the command.
                        @Override
                        public void onSendSuccess(long processTime) {
                            //视频发送结束，向副屏发送指令
                            ObjectCache.putLong(context, cacheKey, fileId);
                            sendCommand(json);
                        }

                        // On failure nothing is cached, so the next send() tries the upload again.
                        @Override
                        public void onSendFail(int errorCode, String errorMsg) {

                        }
                    });
        }
    }

    /**
     * 发送指令到副屏
     */
    private void sendCommand(String json) {
        String videoData;
        // null or "" gives a VIDEO packet with an empty payload; otherwise json is wrapped as
        // SHOW_VIDEO_LIST, and fileId goes along as the file reference.
        if (TextUtils.isEmpty(json)) {
            videoData = UPacketFactory.createJson(DataModel.VIDEO, "");
        } else {
            videoData = UPacketFactory.createJson(DataModel.SHOW_VIDEO_LIST, json);
        }
        kernel.sendCMD(DSKernel.getDSDPackageName(), videoData, fileId, null);
    }
}
