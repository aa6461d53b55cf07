/*
 * Uploads every .jpg and .png found in ViceShowPaths.IMAGE_DIR to the secondary display through
 * DSKernel, then sends a command telling it to show an image list. The upload id from the
 * completion callback is stored in ObjectCache under cacheKey, so later send() calls find it, skip
 * the upload and send only the command. fileId carries the id from send() into sendCommand().
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.raldelor.android.mwviceshow.FileFinder;
import com.raldelor.android.mwviceshow.ViceShowPaths;
import com.raldelor.android.mwviceshow.sunmi.data.DataModel;
import com.raldelor.android.mwviceshow.sunmi.data.UPacketFactory;
import com.raldelor.android.mwviceshow.sunmi.ds.DSKernel;
import com.raldelor.android.mwviceshow.sunmi.ds.callback.ISendFilesCallback;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Description:发送imglist信息到副屏
 */

public class ImageListSender {
    private Context context;
    private DSKernel kernel;
    private String json;
    private String cacheKey;
    /**
     * Set in send(), from the cache or from the return value of sendFiles, and read by
     * sendCommand() as the file reference attached to the command.
     */
    private long fileId;

    public ImageListSender(Context context, DSKernel kernel, String json, String cacheKey) {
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
        // -1 means no upload is cached under cacheKey; any other value skips straight to the
        // command.
        if (fileId != -1) {
            sendCommand(json);
            return;
        }

        //文件集合
        List<String> filePath = FileFinder.findFiles(ViceShowPaths.IMAGE_DIR, "*.jpg", "*.png");

        //获取此次的文件id
        fileId = kernel.sendFiles(DSKernel.getDSDPackageName(), json, filePath, new ISendFilesCallback() {
            // Only full success caches dataId; the other callbacks leave the cache unchanged, so
            // the next send() repeats the upload.
            @Override
            public void onAllSendSuccess(long dataId) {
                //图片发送结束，向副屏发送指令
                ObjectCache.putLong(context, cacheKey, dataId);
                sendCommand(json);
            }

            @Override
            public void onSendFileFaile(String path, int errorCode, final String errorMsg) {

            }

            @Override
            public void onSendSuccess(String path, long processTime) {

            }

            @Override
            public void onSendProcess(String object, long totalSize, long currentSize) {

            }

            @Override
            public void onSendFaile(int errorCode, final String errorMsg) {

            }
        });
    }

    /**
     * 发送指令到副屏
     */
    private void sendCommand(String json) {
        String imageData;
        // TextUtils.isEmpty is true for null or "", so both cases produce an IMAGES packet whose
        // payload is {"rotation_time":6000}; any other json is wrapped unchanged as
        // SHOW_IMGS_LIST.
        if (TextUtils.isEmpty(json)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("rotation_time", 6000);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            imageData = UPacketFactory.createJson(DataModel.IMAGES, jsonObject.toString());
        } else {
            imageData = UPacketFactory.createJson(DataModel.SHOW_IMGS_LIST, json);
        }
        kernel.sendCMD(DSKernel.getDSDPackageName(), imageData, fileId, null);
    }
}
