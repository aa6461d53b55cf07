/*
 * Turns raw bytes from a USB scale into a weight string and loads the scale settings from the
 * server. collectFrame accumulates chunks in a FrameBuffer until it is full and then yields the
 * whole frame. parseScaleData scans that frame using a USBEleConfig's start flag, group length,
 * offset and target length. The configs and the unit conversion multiple both come from the server
 * config JSON under myd.device.scale, read by loadScaleConfigs and loadTransRate. resetBuffer
 * resets the shared buffer.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.mwscale.utils.FrameBuffer;
import com.raldelor.android.mwscale.utils.USBEleConfig;
import com.raldelor.android.pos.base.BaseActivity2;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.connect.business.setting.GetConfigArrayResponse;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.myd.xiaosan.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ScaleDataReader {

    /**
     * Shared across calls: whatever collectFrame has gathered persists until a flush or
     * resetBuffer.
     */
    FrameBuffer parser = new FrameBuffer();
    //收到的电子称整帧数据
    public byte[] lastFrame = null;

    /**
     * Returns null on each call made while the buffer is below capacity, and those bytes are
     * appended. The first call made once it has reached capacity returns the flushed frame instead
     * and also stores it in lastFrame.
     */
    public byte[] collectFrame(byte[] src) {
        byte[] frame = null;
        if (parser.size() < parser.capacity) {
            //收集期间
            parser.append(src);
        } else {
            Log.d("buffer", parser.toString());
            //收集完毕
            frame = parser.flush();
            lastFrame = frame;
        }
        return frame;
    }

    /**
     * Collection starts at the first byte equal to startflag and then takes every following byte,
     * so a later start flag is just another byte. Once grouplength bytes are held, offset and
     * targetlength pick a slice, which is decoded with the platform charset and trimmed. Example:
     * startflag S, grouplength 8, offset 1, targetlength 6 and input xxS123456Z return 123456. If
     * no start flag is seen or the input ends first, the result is empty.
     */
    public String parseScaleData(byte[] byteData, USBEleConfig USBEleConfig) {
        List<Byte> dest = new ArrayList<>();
        dest.clear();
        boolean start = false;
        for (int byteIdx = 0; byteIdx < byteData.length; byteIdx++) {
            // 从起始标志开始收集，满一组后截取目标内容
            if (byteData[byteIdx] == USBEleConfig.startflag) {
                start = true;
            }
            if (start) {
                dest.add(byteData[byteIdx]);
            }
            if (dest.size() == USBEleConfig.grouplength) {
                Log.d("usbdata00", new String(toByteArray(dest)).trim() + "---->" + dest.size());
                // offset plus targetlength must not exceed grouplength, or the String constructor
                // throws.
                String content = new String(toByteArray(dest), USBEleConfig.offset, (USBEleConfig.targetlength)).trim();
                Log.d("usbdata11", content + "---->" + dest.size());
                return content;
            }
        }
        return "";
    }

    //List<Byte> 转 byte[]
    private byte[] toByteArray(List<Byte> list) {
        byte[] byteArray = null;
        if (list != null && list.size() >= 0) {
            byteArray = new byte[list.size()];
            Iterator<Byte> iterator = list.iterator();
            int i = 0;
            while (iterator.hasNext()) {
                byteArray[i++] = iterator.next();
            }
        }
        return byteArray;
    }

    public void resetBuffer() {
        parser.reset();
    }

    /**
     * 加载电子秤配置
     */
    public void loadScaleConfigs(final BaseActivity2 activity, final ResultCallback5<List<USBEleConfig>> callback) {
        ProgressDialogs.show(activity, R.string.message_please_wait);
        ServerApi.getConfigArray("", new SocketCallback<GetConfigArrayResponse>() {
            @Override
            public void onResponse(SocketResponse<GetConfigArrayResponse> result) {
                // Dismissed first in the callback, so the dialog closes on success and on error
                // alike.
                ProgressDialogs.dismiss(activity);
                if (result.code == 0) {
                    // An empty config detail gives a null result; missing JSON keys along the path
                    // throw.
                    if (!TextUtils.isEmpty(result.data.configDetail)) {
                        Logger.log(result.data.configDetail);
                        JSONObject scales = JSON.parseObject(result.data.configDetail).getJSONObject("myd")
                                .getJSONObject("device")
                                .getJSONObject("scale");
                        String parses = scales.getJSONArray("parse").toJSONString();

                        // Each element of the parse array becomes one USBEleConfig, with fastjson
                        // mapping fields by name.
                        List<USBEleConfig> scaleConfigs = JSON.parseArray(parses, USBEleConfig.class);

                        if (scaleConfigs != null && !scaleConfigs.isEmpty() && scaleConfigs.get(0) != null) {
                            Logger.log(scaleConfigs.get(0).toString());
                        }
                        // The list may be null or empty here, so callers must check it. On a
                        // non-zero code the callback is not called at all; only a toast is shown.
                        callback.onResult(scaleConfigs);
                    } else {
                        callback.onResult(null);
                    }
                } else {
                    ToastUtils.showToast(result.message);
                }
            }
        });
    }

    /**
     * 加载汇率(当前称的重量单位和当前商品的计量单位计算倍数)
     */
    public static void loadTransRate(final BaseActivity2 activity, final String fsOrderUint, final ResultCallback5<Double> callback) {
        // Unlike loadScaleConfigs, every path calls the callback, falling back to 500.0 on an
        // error code, an empty config or a missing rule array.
        ProgressDialogs.show(activity, R.string.message_please_wait);
        ServerApi.getConfigArray("", new SocketCallback<GetConfigArrayResponse>() {
            @Override
            public void onResponse(SocketResponse<GetConfigArrayResponse> result) {
                ProgressDialogs.dismiss(activity);
                Double transcount = 500.0; //默认转换倍数
                if (result.code == 0) {
                    // With an empty config detail on success the default rate is returned.
                    if (!TextUtils.isEmpty(result.data.configDetail)) {
                        Logger.log(result.data.configDetail);
                        JSONObject scales = JSON.parseObject(result.data.configDetail).getJSONObject("myd")
                                .getJSONObject("device")
                                .getJSONObject("scale");

                        JSONArray rules = scales.getJSONArray("rule");
                        if (rules == null) {
                            callback.onResult(transcount);
                            return;
                        }
                        // The first rule whose name equals fsOrderUint wins; with no match the
                        // default stays. Its transCount must parse as a double.
                        for (int i = 0; i < rules.size(); i++) {
                            JSONObject rule = rules.getJSONObject(i);
                            String name = rule.getString("name");
                            String trans = rule.getString("transCount");
                            Logger.log("转换单位name-->" + name + "     转换规则--->" + trans);
                            if (TextUtils.equals(name, fsOrderUint)) {
                                transcount = Double.valueOf(trans);
                                break;
                            }
                        }
                        // Zero or negative rates fall back to the default: a matching rule with
                        // transCount 0 yields 500.0, one with 2.5 yields 2.5.
                        transcount = (transcount > 0) ? transcount : 500.0;
                        callback.onResult(transcount);
                    } else {
                        callback.onResult(transcount);
                    }

                } else {
                    callback.onResult(transcount);
                    ToastUtils.showToast(result.message);
                }
            }
        });
    }
}
