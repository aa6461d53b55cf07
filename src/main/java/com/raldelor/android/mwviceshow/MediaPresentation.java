/*
 * Drives a presentation on a secondary display that alternates between an image slideshow and a
 * video playlist, and lays order details over both. onCreate wires the views and scans
 * StorageConfig.appDir for jpg/png and mp4/avi files. It then fills a ViewFlipper with one
 * full-screen ImageView per image, or with a default drawable when there are none, and installs
 * the video listeners. Each finished flip-in animation advances imageIndex; after the last image
 * the flipper stops and videos play in order, and after the last video the completion listener
 * hands back to the slideshow. Public methods post their UI work through headView, so the views
 * are touched on the UI thread.
 */
package com.raldelor.android.mwviceshow;

import android.annotation.SuppressLint;
import android.app.Presentation;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;
import android.widget.ViewFlipper;

import com.raldelor.android.mwviceshow.sunmi.bean.DemoDataModel;
import com.raldelor.android.mwviceshow.ui.HeadView;
import com.raldelor.android.mwviceshow.ui.ListRowAdapter;
import com.raldelor.android.mwviceshow.ui.StatementView1;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class MediaPresentation extends Presentation {

    private ViewFlipper flipper;
    private VideoView videoView;

    /**
     * Counts completed flip-in animations in the current image round; it is reset to 0 when the
     * round ends and video takes over.
     */
    private int imageIndex = 0;
    /**
     * Replaced wholesale by loadMediaFiles; the initial empty lists only cover the time before
     * onCreate.
     */
    private List<String> imagePaths = new ArrayList<String>();
    /**
     * Position in videoPaths of the video now playing; the completion listener advances it, and it
     * is reset to 0 after the last video or on a playback error.
     */
    private int videoIndex = 0;
    private List<String> videoPaths = new ArrayList<String>();

    private View orderInfoLayout;
    private TextView titleView;
    private HeadView headView;
    private ListView listView;
    private StatementView1 statementView;

    private Context context;
    private ListRowAdapter rowAdapter;
    /**
     * Backing list shared with rowAdapter; bindRows refills it in place, so the adapter picks up
     * new rows without being recreated.
     */
    private ArrayList<ArrayList<String>> rows = new ArrayList<ArrayList<String>>();


    private DemoDataModel dataModel = null;

    public MediaPresentation(Context context, Display display) {
        super(context, display);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataModel = DemoDataModel.getInstance();
        setContentView(AppResources.LayoutRes.presentation_content);
        // Order matters: setupImageViews reads the paths loaded just before it and the flipper
        // found by initViews.
        initViews();
        loadMediaFiles();
        setupImageViews();
        setupVideoListeners();
    }

    private void initViews() {
        flipper = (ViewFlipper) findViewById(AppResources.IdRes.viewFlipper);
        videoView = (VideoView) findViewById(AppResources.IdRes.videoView);
        orderInfoLayout = findViewById(AppResources.IdRes.orderInfoLayout);
        titleView = (TextView) findViewById(AppResources.IdRes.tvTitle);
        headView = (HeadView) findViewById(AppResources.IdRes.hv);
        listView = (ListView) findViewById(AppResources.IdRes.lv);
        statementView = (StatementView1) findViewById(AppResources.IdRes.sv1);
        rowAdapter = new ListRowAdapter(context, rows);
        listView.setAdapter(rowAdapter);
    }

    private void loadMediaFiles() {
        imagePaths = FileUtils.listMatchingFiles(StorageConfig.appDir, "*.jpg", "*.png");
        videoPaths = FileUtils.listMatchingFiles(StorageConfig.appDir, "*.mp4", "*.avi");
    }

    private void setupImageViews() {
        if (null != imagePaths && imagePaths.size() > 0) {
            for (int i = 0; i < imagePaths.size(); i++) {
                // One full-screen view per image file; FIT_XY stretches the picture to the flipper
                // regardless of its aspect ratio.
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // The screen size is passed to the loader as the target size for decoding.
                Point size = new Point();
                size.x = ScreenUtils.getScreenWidth(context);
                size.y = ScreenUtils.getScreenHeight(context);

                BitmapLoader loader = BitmapLoader.getInstance();
                // The code handles both a bitmap returned at once and one delivered later through
                // the callback; both set it on the same ImageView.
                Bitmap bitmap = loader.load(imagePaths.get(i), size, new BitmapLoader.BitmapLoadCallback() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, String path) {
                        if (null != bitmap && null != imageView) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });

                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                }
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT
                        , RelativeLayout.LayoutParams.MATCH_PARENT);
                flipper.addView(imageView, params);
            }
        }
        // count is read before the fallback image is added, so it stays 0 when there are no
        // images, and the animation setup below then runs only if videos exist.
        int count = flipper.getChildCount();
        if (count == 0) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageDrawable(new DrawableProvider().getDrawable(getContext(), AppResources.DrawableRes.bg_default));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT
                    , RelativeLayout.LayoutParams.MATCH_PARENT);
            flipper.addView(imageView, params);
        }
        // Flipping is set up only when there is something to alternate with. For example, one
        // image and no video leaves a static picture, while one image and two videos flips every
        // 6000 ms and then hands over to video.
        if (count > 1 || videoPaths.size() > 0) {
            flipper.setFlipInterval(6000);
            flipper.setInAnimation(AnimationUtils.loadAnimation(context, AppResources.AnimRes.enter_in));
            flipper.setOutAnimation(AnimationUtils.loadAnimation(context, AppResources.AnimRes.enter_out));

            flipper.getInAnimation().setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Log.d("MwTv", "getInAnimation onAnimationEnd");
                    if (videoPaths.size() == 0) {
                        //无论如何都继续翻页
                    } else {
                        // Example with three images: flips 1, 2 and 3 raise imageIndex to 3, which
                        // equals the child count and ends the round.
                        imageIndex++;
                        try {
                            // after the last image, stop flipping and switch to the videos
                            if (imageIndex >= flipper.getChildCount()) {
                                Log.d("MwTv", "play image index" + imageIndex);
                                flipper.stopFlipping();
                                imageIndex = 0;
                                // An empty path makes startVideo fall back to the first video. The
                                // delay keeps the last image on screen for about one flip interval
                                // before video takes over.
                                playVideoDelayed("");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    private void setupVideoListeners() {
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer arg0) {
                // With two videos the index goes 0 to 1, which plays the second video, then 1 to
                // 2, which equals the size and returns to the slideshow.
                videoIndex++;
                Log.d("MwTv", "play video index" + videoIndex);
                if (videoIndex >= videoPaths.size()) {
                    videoIndex = 0;
                    // startSlideshow shows the flipper when images exist; otherwise it restarts
                    // the videos from the first entry.
                    startSlideshow();
                } else {
                    playVideo(getCurrentVideoPath());
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.d("MwTv", "onError," + what + "," + extra + "," + videoIndex);
                // Returning true marks the error as handled, so VideoView shows no error dialog
                // and no completion callback follows; playback is hidden, the playlist restarts
                // at the first video and the flipper shows again (the default image when there
                // are no images), handing back to the first video after its round.
                videoIndex = 0;
                try {
                    hideVideo();
                    showFlipper();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
    }

    private void bindJson(String json) {
        try {
            // Expects title, head, list and KVPList, read in that order; the first missing key
            // throws, so every later part keeps its previous content.
            JSONObject jsonObject = new JSONObject(json);
            String title = jsonObject.getString("title");
            titleView.setText(title);
            JSONObject headJson = jsonObject.getJSONObject("head");
            bindHead(headJson);

            JSONArray arr = jsonObject.getJSONArray("list");
            bindRows(arr);
            JSONArray KVPList = jsonObject.getJSONArray("KVPList");
            bindKvpList(KVPList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定 表头 UI
     *
     * @param valuesJson head value JSONObject
     */
    private void bindHead(JSONObject valuesJson) {
        // Header titles are the param2 to param5 values of the head object, in that order.
        ArrayList<String> titleList = dataModel.getValueListByJsonObjectHead(valuesJson);
        headView.setTitles(titleList);
    }

    /**
     * 绑定选菜 rows
     *
     * @param rowsJson rows value json
     */
    private void bindRows(JSONArray rowsJson) {
        // Old rows are dropped first; if an element fails to parse, the rows parsed before it are
        // kept and still shown.
        rows.clear();
        try {
            for (int i = 0; i < rowsJson.length(); i++) {
                JSONObject js = rowsJson.getJSONObject(i);
                // Rows use the same param2 to param5 reader as the header, so cells line up with
                // the header columns; a row missing any of those keys becomes an empty list.
                ArrayList<String> valueList = dataModel.getValueListByJsonObjectHead(js);

                rows.add(valueList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Selecting and scrolling to the end keeps the newest row in view.
        listView.setSelection(rows.size());
        listView.smoothScrollToPosition(rows.size());
        rowAdapter.notifyDataSetChanged();

    }

    /**
     * 绑定交易信息 UI
     *
     * @param kvpListJson kvp value json
     */
    private void bindKvpList(JSONArray kvpListJson) {
        // Each KVPList object becomes one list of its values, in the order in which its keys
        // iterate.
        List<ArrayList<String>> valueList = dataModel.getValueListByJsonArray(kvpListJson);
        if (null != valueList) {

            statementView.setRows(valueList);
            statementView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Switches back to the images on the UI thread. With no image files but some videos, it loops
     * the videos instead, starting again from the first.
     */
    public void startSlideshow() {
        if (imagePaths.size() > 0) {
            headView.post(new Runnable() {
                public void run() {
                    hideVideo();
                    showFlipper();
                }
            });
        } else if (videoPaths.size() > 0) {
            playVideo("");
        }
    }

    private void hideFlipper() {
        if (flipper != null) {
            flipper.setVisibility(View.GONE);
            // Flipping stops as well, so no flip animations or imageIndex updates run while a
            // video plays.
            flipper.stopFlipping();
        }
    }

    private void showFlipper() {
        if (flipper != null) {
            flipper.setVisibility(View.VISIBLE);
            if (flipper.getChildCount() > 0) {
                Log.d("MwTv", "startFlipper");
                flipper.startFlipping();
                // showNext advances at once instead of waiting a full interval for the first flip.
                flipper.showNext();
            }
        }
    }

    /**
     * Does nothing when there are no videos; an empty path plays the first video.
     */
    public void playVideo(final String path) {
        if (videoPaths.size() > 0) {
            headView.post(new Runnable() {
                public void run() {
                    hideFlipper();
                    startVideo(path);
                }
            });
        }
    }

    /**
     * With no videos it calls startSlideshow right away instead of waiting.
     */
    private void playVideoDelayed(final String path) {
        if (videoPaths.size() > 0) {
            headView.postDelayed(new Runnable() {
                public void run() {
                    hideFlipper();
                    startVideo(path);
                }
            }, 6000);
        } else {
            startSlideshow();
        }
    }

    private void hideVideo() {
        if (videoView != null) {
            videoView.setVisibility(View.GONE);
            // stopPlayback releases the current player, so the next startVideo must set a path
            // again.
            videoView.stopPlayback();
        }
    }

    private void startVideo(String path) {
        Log.d("MwTv", "startPlayVideo");
        videoView.setVisibility(View.VISIBLE);
        // A path is set and started only when nothing is playing, so calls made during playback
        // just keep the view visible.
        if (!videoPaths.isEmpty() && !videoView.isPlaying()) {
            if (TextUtils.isEmpty(path)) {
                videoView.setVideoPath(videoPaths.get(0));
            } else {
                videoView.setVideoPath(path);
            }
            videoView.start();
        }
    }

    public String getCurrentVideoPath() {
        String path = "";
        if (videoPaths.size() > 0) {
            // videoIndex stays in range because the completion listener resets it once it reaches
            // the size.
            path = videoPaths.get(videoIndex);
        }
        return path;
    }

    /**
     * Binds the JSON first and slides the panel in only if it is hidden; a visible panel is
     * refreshed in place without animation.
     */
    public void showOrderInfo(final String json) {
        headView.post(new Runnable() {
            public void run() {
                bindJson(json);
                if (orderInfoLayout.getVisibility() == View.GONE) {
                    orderInfoLayout.setVisibility(View.VISIBLE);
                    SlideAnimator.slideIn(orderInfoLayout);
                }
            }
        });
    }

    public void hideOrderInfo() {
        headView.post(new Runnable() {
            public void run() {
                // Acts only on a visible panel, so repeated calls do nothing.
                if (orderInfoLayout.getVisibility() == View.VISIBLE) {
                    SlideAnimator.slideOut(orderInfoLayout);
                    orderInfoLayout.setVisibility(View.GONE);
                }
            }
        });
    }
}
