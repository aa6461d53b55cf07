/*
 * Runs a diagnostics screen. The start button queues four InspectTask checks, and their results
 * are appended to a scrollable label. A second button starts a network printer search whose found
 * IPs are appended too, and a seek bar sets the music and system volume. The search observer is
 * added in onResume and removed in onStop, so found devices only reach the label while the screen
 * is visible; the search itself is stopped in onDestroy.
 */
package com.raldelor.android.pos.system;

import android.content.Context;
import android.media.AudioManager;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.raldelor.android.pos.base.BaseActivity;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.myd.xiaosan.R;

import unnamed.InspectCallback;
import unnamed.InspectException;
import unnamed.InspectTask;
import unnamed.Logger;
import unnamed.PrinterSearchManager;
import unnamed.SearchObserver;
import unnamed.TaskScheduler2;
import unnamed.ToastUtils;

public class InspectActivity extends BaseActivity {
    private Button startBtn;
    private TextView contentLabel;

    @Override
    protected void initData() {
        super.initData();
        setContentView(R.layout.activity_system_inspect);
        contentLabel = (TextView) findViewById(R.id.mInspectContentLabel);
        // Lets the label scroll once appended results grow past its height.
        contentLabel.setMovementMethod(ScrollingMovementMethod.getInstance());
        startBtn = (Button) findViewById(R.id.mInspectStartBtn);
        // The activity's own onClick handles this button, queueing the four checks.
        startBtn.setOnClickListener(this);
        findViewById(R.id.mInspectNetPrinterBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Progress and found IPs come back through netSearchCallback, and only while the
                // activity is between onResume and onStop.
                PrinterSearchManager.getInstance().startSearch();
            }
        });

        SeekBar mMusicSeekBar = (SeekBar) findViewById(R.id.seekBarMusic);
        final AudioManager mAudioManager = (AudioManager) InspectActivity.this.getSystemService(Context.AUDIO_SERVICE);
        // 获取手机当前最大的音乐
        int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        Log.d("inspect", max + "");
        // The range matches the device's music stream maximum and starts at the current music
        // volume, so each seek bar step maps to one volume step.
        mMusicSeekBar.setMax(max);// 设置音乐最大刻度
        mMusicSeekBar.setProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));// 设置当前刻度
        mMusicSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
                // 在当前刻度改变时触发
                final AudioManager mAudioManager = (AudioManager) InspectActivity.this.getSystemService(Context.AUDIO_SERVICE);
                Log.v("inspect", "mVoiceSeekBar max progress = " + arg1);
                // The same progress value is written to both the system and music streams; flag 0
                // asks for no volume UI or sound.
                mAudioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, arg1, 0);
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, arg1, 0);// 音乐音量
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        PrinterSearchManager.getInstance().addObserver2(netSearchCallback);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // After stopping, found devices are no longer shown, but the search keeps running until
        // onDestroy stops it.
        PrinterSearchManager.getInstance().removeObserver(netSearchCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PrinterSearchManager.getInstance().stopSearch();
    }

    @Override
    public void onClick(View v) {
        // Task ids 0 to 3 select the four checks, and each success appends one arrow line. The id
        // 0 task ignores errors, so its failure prints nothing, while the other three print the
        // exception message.
        InspectTask task_1 = new InspectTask(0);
        task_1.setCallback(new InspectCallback() {
            @Override
            public void onSuccess(String resStr) {
                contentLabel.append("-> " + resStr + "\n");
            }

            @Override
            public void onError(InspectException ex) {
            }
        });
        InspectTask task_2 = new InspectTask(1);
        task_2.setCallback(new InspectCallback() {
            @Override
            public void onSuccess(String resStr) {
                contentLabel.append("-> " + resStr + "\n");
            }

            @Override
            public void onError(InspectException ex) {
                contentLabel.append("-> " + ex.getMessage() + "\n");
            }
        });
        InspectTask task_3 = new InspectTask(2);
        task_3.setCallback(new InspectCallback() {
            @Override
            public void onSuccess(String resStr) {
                contentLabel.append("-> " + resStr + "\n");
            }

            @Override
            public void onError(InspectException ex) {
                contentLabel.append("-> " + ex.getMessage() + "\n");
            }
        });
        InspectTask task_4 = new InspectTask(3);
        task_4.setCallback(new InspectCallback() {
            @Override
            public void onSuccess(String resStr) {
                contentLabel.append("-> " + resStr + "\n");
            }

            @Override
            public void onError(InspectException ex) {
                contentLabel.append("-> " + ex.getMessage() + "\n");
            }
        });

        // Enqueued on the shared scheduler in order 0 to 3. Each click queues a fresh set, so
        // repeated clicks append repeated results.
        TaskScheduler2.getInstance().enqueue(task_1);
        TaskScheduler2.getInstance().enqueue(task_2);
        TaskScheduler2.getInstance().enqueue(task_3);
        TaskScheduler2.getInstance().enqueue(task_4);

    }


    /**
     * 搜索网络打印机结果
     */
    SearchObserver netSearchCallback = new SearchObserver() {
        // Closes the progress dialog opened in onSearchStarted and shows a done toast.
        @Override
        protected void onSearchFinished() {
            ToastUtils.show("搜索完毕");
            ProgressDialogs.dismissProgress(InspectActivity.this);
        }

        @Override
        protected void onSearchStarted() {
            ProgressDialogs.showProgress(InspectActivity.this, "搜索中...");
        }

        // Logs each found printer IP and appends it on its own line.
        @Override
        protected void onDeviceFound(String ip) {
            Logger.log("testSearchNetPrinter:" + ip);
            contentLabel.append("\n->ip:" + ip);

        }
    };

}
