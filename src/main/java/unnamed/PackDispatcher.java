/*
 * Parses JSON text into a Pack, moves the filtering onto a TaskRunner background task, and passes
 * accepted method and value pairs to the subclass's deliver. Only two heads get through: the TV
 * head with method tvbroadip, and Pack.HeadUniq subject to a shop ID match.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.raldelor.android.pos.connect.component.udp.pack.Pack;

public abstract class PackDispatcher {

    public PackDispatcher() {

    }

    /**
     * 解析Pack对象，并在异步线程中分发
     */
    public void dispatch(String packContent) {
        Pack pack = null;
        // Malformed JSON only prints the error; pack stays null and nothing is submitted.
        try {
            pack = JSON.parseObject(packContent, Pack.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (pack != null) {
            final Pack target = pack;
            TaskRunner.submit(new BackgroundTask() {
                @Override
                public Object execute() {
                    handlePack(target);
                    return null;
                }
            });
        }
    }

    /**
     * 在线程池中分发Pack
     */
    private void handlePack(Pack pack) {
        if (pack == null || TextUtils.isEmpty(pack.head) || TextUtils.isEmpty(pack.method)) {
            return;
        }

        //TV
        if (TextUtils.equals(pack.head, "com.raldelor.android.tv")) {
            //电视端设置IP
            if (TextUtils.equals(pack.method, "tvbroadip")) {
                deliver(pack.method, pack.value);
            }
        } else if (TextUtils.equals(pack.head, Pack.HeadUniq)) {
            //处理门店隔离
            String shopIDLocal = PreferenceStore.getString(104);

            // A pack is dropped only when both IDs are present and differ: local "A" with pack "B"
            // is skipped, while a pack without a shopID reaches every shop.
            if (TextUtils.isEmpty(shopIDLocal) || TextUtils.isEmpty(pack.shopID) || TextUtils.equals(shopIDLocal, pack.shopID)) {
                //在本地未登录时或没有门店ID时门店隔离为false
                deliver(pack.method, pack.value);
            }
        }
    }

    public abstract void deliver(String method, String value);
}
