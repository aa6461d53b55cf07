/*
 * Shows the system notification for incoming network orders, plays an alert sound and pushes the
 * pending-order count to the UI. showOrderNotify increments
 * NotifyDispatchService.pendingOrderCount and posts one notification under a fixed id, so each new
 * order replaces the previous one with an updated count. Tapping the notification starts
 * NotifyDispatchService with the latest order id. Sound playback runs on a TaskRunner background
 * task, and the soundPlaying flag ensures that a burst of orders queues at most one playback while
 * a sound is already in progress.
 */
package com.raldelor.android.pos.component.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.raldelor.android.drivenbus.DriverBus;
import com.raldelor.myd.xiaosan.R;

import unnamed.AppContext;
import unnamed.BackgroundTask;
import unnamed.DateUtils;
import unnamed.LogHelper;
import unnamed.NumberParser;
import unnamed.TaskRunner;

public class OrderNotifier {
    /**
     * Volatile so the value set by the background player thread is seen by the thread that calls
     * showOrderNotify.
     */
    private static volatile boolean soundPlaying = false;


    /**
     * 显示通知
     */
    public static void postNotification(int notifyID, String title, String content, PendingIntent pendingIntent) {
        // notify(notifyID, ...) replaces any notification already shown with the same id.
        // Auto-cancel removes the notification when tapped, and setOngoing(false) lets the user
        // swipe it away.
        long when = DateUtils.currentMillis();
        Context context = AppContext.getContext();
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
        notificationBuilder.setContentIntent(pendingIntent)
                .setWhen(when)
                .setOngoing(false)
                .setContentTitle(title)
                .setAutoCancel(true)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo_icon));


        // Content text is set only when non-empty, so a null or empty string leaves the
        // notification showing just the title.
        if (!TextUtils.isEmpty(content)) {
            notificationBuilder.setContentText(content);
        }

        // Lollipop and later get the separate drawable as the small status-bar icon, while older
        // versions reuse the launcher mipmap.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setSmallIcon(R.drawable.logo_small);
        } else {
            notificationBuilder.setSmallIcon(R.mipmap.logo_icon);
        }
        // Priority is set only from Jelly Bean on, matching the API level of
        // Notification.PRIORITY_DEFAULT.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            notificationBuilder.setPriority(Notification.PRIORITY_DEFAULT);
        }

        Notification notification = notificationBuilder.build();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notifyID, notification);
    }

    /**
     * 显示新的订单推送
     */
    public static void showOrderNotify(String orderID, int bizType) {


        LogHelper.logSimple("2400",
                "NotifySender showOrderNotify,[orderID,bizType,totalSize]=[" + orderID + "," + bizType + "," + NotifyDispatchService.pendingOrderCount + "]");
        Context context = AppContext.getContext();

        final Intent orderDetailIntent = new Intent(context, NotifyDispatchService.class);


        // Type 0 selects the network-order branch in NotifyDispatchService.processIntent. The
        // order id extra decides whether that branch jumps to the net-order tab.
        orderDetailIntent.putExtra("ENTER_TYPE_KEY", 0);
        orderDetailIntent.putExtra("KEY_ORDER_ID", orderID);
        orderDetailIntent.putExtra("KEY_ORDER_TYPE", bizType);

        // Incremented before posting so the text counts this order. Example: three orders arriving
        // before a tap show "已收到3条新订单。", and tapping resets the count to 0 in the service.
        NotifyDispatchService.pendingOrderCount++;
        // The same constant serves as the notification id and the PendingIntent request code.
        // FLAG_CANCEL_CURRENT drops the earlier PendingIntent, so a tap carries the extras of the
        // most recent order only.
        postNotification(154413227
                , "您有新的网络订单"
                , "已收到" + NotifyDispatchService.pendingOrderCount + "条新订单。"
                , PendingIntent.getService(context, 154413227
                        , orderDetailIntent
                        , PendingIntent.FLAG_CANCEL_CURRENT));                                                        //更新之前取消其他

        // The flag is set here, before the task is queued, so calls arriving while playback is
        // pending or running skip starting another sound. playSound clears it when it finishes or
        // fails.
        if (!soundPlaying) {
            //播放声音
            soundPlaying = true;
            TaskRunner.execute(new BackgroundTask() {
                @Override
                public Object call() {
                    try {
                        playSound();
                    } catch (Exception ex) {
                        LogHelper.logSimple("2400", "网络订单推送,音频播放失败\n" + NumberParser.formatException(ex));
                    }
                    return null;
                }
            });
        }

        // The UI update is wrapped so that a failure in a DriverBus receiver is only logged and
        // does not propagate to the code that delivered the push.
        try {
            DriverBus.notifyDriver("refreshnetordercount", NotifyDispatchService.pendingOrderCount);
        } catch (Exception ex) {
            ex.printStackTrace();
            LogHelper.logSimple("2400", "网络订单推送,更改网络订单数量UI异常 DriverBus.broadcast(\"refreshnetordercount\", NotifyDispatchService.notifyOrderList); \n" + NumberParser.formatException(ex));
        }
    }


    /**
     * Plays the order sound while holding the class lock, waiting at most 6 s in a busy loop. On
     * an exception, soundPlaying is reset to false, but the MediaPlayer is never released.
     */
    public static void playSound() {
        // Holding the class lock serialises playback, so two calls to playSound never play at the
        // same time.
        synchronized (OrderNotifier.class) {

            soundPlaying = true;
            MediaPlayer mp = new MediaPlayer();
            try {
                AssetFileDescriptor afd = AppContext.getContext().getAssets().openFd("notify_order.ogg");
                mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                mp.prepare();
                mp.start();
                final long start = SystemClock.elapsedRealtime();
                //等待六秒结束
                while (mp.isPlaying()) {
                    if (SystemClock.elapsedRealtime() - start > (1000 * 6)) {
                        LogHelper.logSimple("2400", "网络订单推送,音频播放超过6s");
                        break;
                    }
                }
                afd.close();
                // Clearing the flag after the wait lets the next order notification start a new
                // playback.
                soundPlaying = false;
            } catch (Exception ex) {
                soundPlaying = false;
                ex.printStackTrace();
            }
        }

    }

}
