/*
 * A button that counts down a number of seconds on an AsyncTask, reporting each remaining second
 * and the end to a TimeChangeListener. start is ignored while the button is disabled. With a
 * listener set, start disables the button for the run, and the finish callback enables it again.
 * stop, which also runs on detach, re-enables the button and cancels the task with interruption.
 */
package com.raldelor.android.pos.widget;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

public class TimeButton extends AppCompatButton {
    private TimeChangeListener listener;
    private CountDownTask countDownTask;
    private int totalSeconds;
    /**
     * Shared between the UI thread and the task's background loop, which decrements it once per
     * second.
     */
    private int remainingSeconds;

    public TimeButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TimeButton(Context context) {
        super(context);
        initView();
    }

    private void initView() {

    }

    public void setOnTimeChangedListener(TimeChangeListener timeChangedListener) {
        this.listener = timeChangedListener;
    }

    public void start() {
        start(60);
    }

    /**
     * 开始倒计时(单位: 秒)
     */
    public void start(int seconds) {
        // Because a run with a listener disables the button, a second start during a countdown is
        // ignored.
        if (!isEnabled()) {
            return;
        }
        this.totalSeconds = seconds;
        this.remainingSeconds = totalSeconds;
        if (listener != null) {
            setEnabled(false);
        }
        countDownTask = new CountDownTask();
        countDownTask.execute(seconds);
    }

    public void stop() {
        this.setEnabled(true);
        if (this.countDownTask != null) {
            this.countDownTask.cancel(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    public interface TimeChangeListener {
        void onTick(int seconds);

        void onFinish();
    }

    public class CountDownTask extends AsyncTask<Integer, Integer, Integer> {

        @Override
        protected Integer doInBackground(Integer... params) {
            return countDown(params);
        }

        @Override
        protected void onPostExecute(Integer secondsLeft) {
            onCountdownFinished(secondsLeft);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            onCountdownTick(values);
        }

        protected Integer countDown(Integer... params) {
            try {
                // Progress is published before each sleep, so start(3) reports 2 at once, then 1
                // and 0 a second apart, and finishes about three seconds after starting.
                for (int i = 0; i < totalSeconds; i++) {
                    remainingSeconds--;
                    publishProgress(remainingSeconds);
                    Thread.sleep(1000);
                }

            } catch (InterruptedException e) {
                // A stop interrupts the sleep and the loop ends here; AsyncTask then calls
                // onCancelled rather than onPostExecute, so onFinish is not reported.
                e.printStackTrace();
            }
            // The result is always null; onFinish takes no value.
            return null;
        }

        protected void onCountdownFinished(Integer secondsLeft) {
            if (listener != null) {
                setEnabled(true);
                listener.onFinish();
            }
            super.onPostExecute(secondsLeft);
        }

        protected void onCountdownTick(Integer... values) {
            if (listener != null) {
                listener.onTick(values[0]);
            }
            super.onProgressUpdate(values);
        }
    }
}
