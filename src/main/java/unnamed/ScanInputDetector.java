/*
 * Detects barcode-scanner input in an EditText by timing its text changes. Each change records a
 * timestamp and the text from the change start to the end. A delayed flush then looks for a run of
 * changes that fall within 20 ms, joins their text and passes it to the StringCallback. An empty
 * field or a pause over 100 ms restarts collection. The TextWatcher and the flush both run on the
 * main thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描枪输入检测工具
 */
public class ScanInputDetector {
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Buffer size at the last afterTextChanged; the flush quits if more changes arrived after it
     * was posted.
     */
    private int lastCount;
    private StringCallback listener = null;
    /**
     * Kept in step with chars, one entry per change; the flush requires both lists to have the
     * same size.
     */
    private List<Long> timestamps = new ArrayList<>();
    private List<CharSequence> chars = new ArrayList<>();

    private Runnable flushRunnable = new Runnable() {
        @Override
        public void run() {
            // Proceeds only with more than 4 changes, paired lists, more than 50 ms of quiet since
            // the last change, and no change since the post.
            if (chars.size() <= 4
                    || timestamps.size() != chars.size()
                    || SystemClock.elapsedRealtime() - lastChangeTime <= 50
                    || lastCount != chars.size()) {
                return;
            }

            // lastInTime moves only when the limit is exceeded, so a run must stay within 20 ms of
            // its first timestamp. Example: [0,5,10,40,45] gives 5 and 10 (run starts at 0), then
            // 40 > 20 ends it with scanEnd 2, so chars 0 to 2 are joined.
            long lastInTime = timestamps.get(0);
            long thisTime = 0;
            int scanStart = -1;
            int scanEnd = -1;
            for (int i = 1; i < timestamps.size(); i++) {
                thisTime = timestamps.get(i);
                // A gap over 20 ms breaks the burst; if a burst has started, it ends at the
                // previous index.
                if (thisTime - lastInTime > 20) {
                    lastInTime = thisTime;
                    if (scanStart >= 0) {
                        scanEnd = i - 1;
                        break;
                    }
                    continue;
                }

                if (i == 1) {
                    scanStart = 0;
                }
                if (scanStart < 0) {
                    scanStart = i;
                }
                // On the last index, an open run ends there.
                if (i == timestamps.size() - 1 && scanStart >= 0 && scanEnd < 0) {
                    scanEnd = i;
                }
            }

            if (scanStart >= 0 && scanEnd >= 0) {
                StringBuilder s = new StringBuilder();
                for (int i = scanStart; i <= scanEnd; i++) {
                    s.append(chars.get(i));
                }
                chars.clear();
                timestamps.clear();
                if (listener != null) {
                    listener.onString(s.toString());
                }
            }

            // Cleared whether or not a run was found, so the next detection starts from empty
            // buffers.
            timestamps.clear();
            chars.clear();
        }
    };


    public void setListener(StringCallback callback) {
        listener = callback;
    }

    private long lastChangeTime = 0;

    public void attach(EditText et) {
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // An empty field, or a pause of more than 100 ms since the last change, drops
                // everything collected so far.
                if (s.length() == 0) {
                    timestamps.clear();
                    chars.clear();
                } else if (SystemClock.elapsedRealtime() - lastChangeTime > 100) {
                    timestamps.clear();
                    chars.clear();
                }
                // The timestamp added here and the text piece added in onTextChanged keep the two
                // lists paired.
                timestamps.add(SystemClock.elapsedRealtime());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Logger.log("TextWatcher onTextChanged " + s + "," + start + "," + before + "," + count);
                // Stores the text from start to the end, not just the count new characters; e.g.
                // typing "c" after "ab" stores "c".
                chars.add(s.subSequence(start, s.length()));
                lastChangeTime = SystemClock.elapsedRealtime();
            }

            @Override
            public void afterTextChanged(Editable s) {
                Logger.log("TextWatcher afterTextChanged " + s);
                if (s.length() == 0) {
                    chars.clear();
                    timestamps.clear();
                } else {
                    lastCount = chars.size();
                    if (chars.size() > 4) {
                        // Earlier posts are not removed, so several flushes can be pending; each
                        // one rechecks its conditions when it runs.
                        handler.postDelayed(flushRunnable, 80);
                    }
                }
            }
        });

    }
}
