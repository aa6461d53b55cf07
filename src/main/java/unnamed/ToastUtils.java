/*
 * Shows short, centered text toasts using the app-wide context. Calls from other threads are
 * reposted to the main looper and return null, so only main-thread calls get back the shown Toast.
 * The show, showRes, showToastRes and showText methods only forward to the two showToast
 * overloads.
 */
package unnamed;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {
    private static String lastMessage = "";
    private static Toast currentToast = null;

    public static Toast showToast(int resId) {
        Resources resources = AppContextHolder.getContext().getResources();
        // The resource is resolved on the calling thread, before any hop to the main thread.
        String text = resources.getString(resId);
        return showToast(text);
    }

    public static Toast showToast(String message) {
        Toast toast = null;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Off the main thread nothing is shown yet, so this caller gets null.
            postToMainThread(message);
        } else {
            toast = Toast.makeText(AppContextHolder.getContext(), message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
        return toast;
    }

    public static Toast show(int resId) {
        return showToast(resId);
    }

    public static Toast show(String message) {
        return showToast(message);
    }

    public static Toast showRes(int resId) {
        return showToast(resId);
    }

    public static Toast showToastRes(int resId) {
        return showToast(resId);
    }

    public static Toast showText(String message) {
        return showToast(message);
    }

    private static void postToMainThread(final String message) {

        // The thread is checked again, so a call made on the main thread shows the toast directly
        // instead of waiting for a post.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // This now runs on the main thread, so showToast's looper check passes and the
                    // toast is shown.
                    showToast(message);
                }
            });
        } else {
            showToast(message);
        }

    }
}
