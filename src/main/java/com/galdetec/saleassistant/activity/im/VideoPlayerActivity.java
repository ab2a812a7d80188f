/*
 * Plays a local video file with overlay controls. initActivityView checks the path from the
 * "videoPath" extra, binds the views and screen metrics, then initPlayer attaches the prepared,
 * completion and touch listeners. The seek, volume and brightness methods scale a finger distance
 * against the screen size. The top and bottom bars are hidden five seconds after they are shown;
 * brightness is restored on pause, and on destroy the progress timer and pending handler work are
 * dropped.
 */
package com.galdetec.saleassistant.activity.im;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galdetec.android.common.utils.FileUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.ActivityBase;
import com.galdetec.videoplayerlibrary.BrightnessUtils;
import com.galdetec.videoplayerlibrary.FullScreenVideoView;
import com.galdetec.videoplayerlibrary.ScreenUtils;
import com.galdetec.videoplayerlibrary.VolumeToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class VideoPlayerActivity extends ActivityBase implements View.OnClickListener {

    /**
     * Built during construction with this activity, and attached to the seek bar in
     * initActivityView.
     */
    private SeekBar.OnSeekBarChangeListener seekListener = new PlayerSeekBarListener(this);

    @SuppressLint("HandlerLeak")
    Handler hideHandler = new PlaybackHandler(this);
    /**
     * toggleControls posts this to hideHandler with a 5000 ms delay each time the bars are shown.
     */
    Runnable hideRunnable = new HideControlsRunnable(this);
    FullScreenVideoView videoView;
    SeekBar seekBar;
    TextView playTimeText;
    TextView totalTimeText;
    ImageView playButton;
    View topLayout;
    View bottomLayout;
    boolean controlsVisible = true;
    private TextView backText;
    private String videoPath;
    /**
     * Kept so onDestroy can cancel its progress timer; it stays null if the activity finishes
     * before initPlayer runs.
     */
    private PlayerPreparedListener preparedListener;


    /**
     * 音量调节组件
     */
    private VolumeToast volumeIndicator;

    /**
     * 原来的亮度
     */
    private int originalBrightness;

    /**
     * 水平方向上的最大移动距离
     */
    float screenWidth;

    /**
     * 垂直方向上的最大移动距离
     */
    private float screenHeight;

    float touchStartX;

    float touchStartY;

    int lastPosition;

    int lastVolume;


    private AudioManager audioManager;


    /**
     * Set once in initActivityView to 18 dp converted to pixels.
     */
    int marginPx;

    /**
     * Static forwarders that call formatTime and seekBackward on the given activity.
     */
    static String formatTimeFor(VideoPlayerActivity activity, long milliseconds) {
        return activity.formatTime(milliseconds);
    }

    static void seekBackwardFor(VideoPlayerActivity activity, float progress) {
        activity.seekBackward(progress);
    }

    @Override
    public void initActivityView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_video_player);

        // Precondition: the starting intent carries extras. If the path does not name an existing
        // file, a toast is shown and the activity finishes before any view or player setup.
        videoPath = getIntent().getExtras().getString("videoPath");

        if (!FileUtils.checkFilePathExists(videoPath)) {
            toaster.showToast("视频不存在");
            finish();
            // Returning here skips initPlayer, which is why preparedListener can be null in
            // onDestroy.
            return;
        }

        volumeIndicator = new VolumeToast(this);
        videoView = (FullScreenVideoView) findViewById(R.id.videoView);
        playTimeText = (TextView) findViewById(R.id.tv_play_time);
        totalTimeText = (TextView) findViewById(R.id.tv_total_time);
        playButton = (ImageView) findViewById(R.id.iv_play_btn);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        topLayout = findViewById(R.id.top_layout);
        bottomLayout = findViewById(R.id.bottom_layout);

        backText = (TextView) findViewById(R.id.tv_back);

        seekBar.setOnSeekBarChangeListener(seekListener);
        backText.setOnClickListener(this);
        playButton.setOnClickListener(this);

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);


        // Read before any swipe changes the brightness, and restored in onPause.
        originalBrightness = BrightnessUtils.getLightness(this);
        screenWidth = ScreenUtils.getWidthInPx(this);
        screenHeight = ScreenUtils.getHeightInPx(this);

        marginPx = ScreenUtils.dip2px(this, 18);
        initPlayer();
    }


    @Override
    public void handleTitleBarMenuClickEvent(View v) {

    }

    /**
     * 快退指定时长
     */
    void seekBackward(float progress) {
        // A swipe across the full screen width moves by the whole duration. Example: a width of
        // 1080 px, a swipe of 270 px and a duration of 60000 ms give a delta of 15000, so from
        // 30000 the seek goes to 15000 and the bar is set to 15000 * 100 / 60000 = 25.
        int delta = (int) (progress / screenWidth * videoView.getDuration());
        int position = videoView.getCurrentPosition() - delta;
        videoView.seekTo(position);

        // The bar is set in percent of the duration, and both it and the label are updated from
        // the computed position right away.
        seekBar.setProgress(position * 100 / videoView.getDuration());
        playTimeText.setText(formatTime(position));
    }

    /**
     * 快进指定时长
     */
    final void seekForward(float progress) {
        // Same scaling with the delta added, so the example above lands at 45000 ms and 75
        // percent.
        int delta = (int) (progress / screenWidth * videoView.getDuration());
        int position = videoView.getCurrentPosition() + delta;
        videoView.seekTo(position);

        seekBar.setProgress(position * 100 / videoView.getDuration());
        playTimeText.setText(formatTime(position));
    }

    /**
     * 减小音量
     */
    final void decreaseVolume(float progress) {
        int streamMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Three times the ratio of swipe to screen height, so a swipe over a third of the height
        // covers the whole stream range. Example: a maximum of 15, a height of 1920 and a swipe of
        // 640 give a delta of 15.
        int delta = (int) (progress / screenHeight * streamMax * 3);
        // Clamped at 0, and the indicator shows the result as an integer percentage: 7 of 15 shows
        // 46.
        volume = Math.max(volume - delta, 0);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);

        int percentage = 100 * volume / streamMax;

        // 展示悬浮提示
        volumeIndicator.show(percentage);
    }

    /**
     * 增大音量
     */
    final void increaseVolume(float progress) {
        int streamMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int delta = (int) (progress / screenHeight * streamMax * 3);
        // Clamped at the stream maximum; flags of 0 show no system volume UI, so only the custom
        // indicator appears.
        volume = Math.min(volume + delta, streamMax);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);

        int percentage = 100 * volume / streamMax;

        // 展示悬浮提示
        volumeIndicator.show(percentage);
    }

    /**
     * 减少亮度
     */
    final void decreaseBrightness(float progress) {
        // Uses a 0 to 255 scale with the same factor of three. With a height of 1920, a 320 px
        // swipe gives a delta of 127, which is subtracted from the current lightness.
        int delta = (int) (progress / screenHeight * 255 * 3);

        BrightnessUtils.setLightness(this, BrightnessUtils.getLightness(this) - delta);
    }

    /**
     * 提高亮度
     */
    final void increaseBrightness(float progress) {
        int delta = (int) (progress / screenHeight * 255 * 3);

        BrightnessUtils.setLightness(this, BrightnessUtils.getLightness(this) + delta);
    }


    /**
     * 初始化videoView
     */
    private void initPlayer() {
        videoView.setVideoPath(videoPath);
        videoView.requestFocus();

        preparedListener = new PlayerPreparedListener(this);
        videoView.setOnPreparedListener(preparedListener);

        videoView.setOnCompletionListener(new PlayerCompletionListener(this));

        // touchListener is set by its field initialiser during construction, so it already exists
        // when this runs.
        videoView.setOnTouchListener(touchListener);
    }

    private View.OnTouchListener touchListener = new PlayerTouchListener(this);


    /**
     * 毫秒转化成具体的时间
     */
    @SuppressLint("SimpleDateFormat")
    String formatTime(long milliseconds) {
        // Formats in UTC so the local offset is not added to the epoch-based Date; 125000 ms gives
        // "02:05". Hours are not part of the pattern.
        SimpleDateFormat format = new SimpleDateFormat("mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(milliseconds));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.iv_play_btn:
                // Chooses pause or start from the player's current state and swaps the button
                // image to match.
                if (videoView.isPlaying()) {
                    videoView.pause();
                    playButton.setImageResource(R.drawable.video_btn_down);
                } else {
                    videoView.start();
                    playButton.setImageResource(R.drawable.video_btn_on);
                }
                break;
            default:
                break;
        }
    }


    final void toggleControls() {
        // The top bar's visibility alone decides the direction for both bars. When hiding,
        // visibility is not changed here, and each leave animation reports to its own listener.
        if (topLayout.getVisibility() == View.VISIBLE) {
            topLayout.clearAnimation();
            Animation outAnim = AnimationUtils.loadAnimation(this, R.anim.option_leave_from_top);
            outAnim.setAnimationListener(new TopBarHideListener(this));
            topLayout.startAnimation(outAnim);

            bottomLayout.clearAnimation();
            Animation inAnim = AnimationUtils.loadAnimation(this, R.anim.option_leave_from_bottom);
            inAnim.setAnimationListener(new BottomBarHideListener(this));
            bottomLayout.startAnimation(inAnim);

        } else {
            topLayout.setVisibility(View.VISIBLE);
            topLayout.clearAnimation();
            Animation inAnim = AnimationUtils.loadAnimation(this, R.anim.option_entry_from_top);
            topLayout.startAnimation(inAnim);

            bottomLayout.setVisibility(View.VISIBLE);
            bottomLayout.clearAnimation();
            Animation outAnim = AnimationUtils.loadAnimation(this, R.anim.option_entry_from_bottom);
            bottomLayout.startAnimation(outAnim);

            // Any earlier hide is cancelled first, so only one is pending and it fires 5000 ms
            // after the latest showing.
            hideHandler.removeCallbacks(hideRunnable);
            hideHandler.postDelayed(hideRunnable, 5000);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // Reads the orientation from the current resources before the super call. In landscape the
        // width metric goes to screenHeight and the height metric to screenWidth; other
        // orientation values leave both unchanged.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenHeight = ScreenUtils.getWidthInPx(this);
            screenWidth = ScreenUtils.getHeightInPx(this);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            screenWidth = ScreenUtils.getWidthInPx(this);
            screenHeight = ScreenUtils.getHeightInPx(this);
        }

        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Restores the brightness captured at start, so swipe changes do not stay once this screen
        // leaves the foreground.
        BrightnessUtils.setLightness(this, originalBrightness);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (preparedListener != null) {
            preparedListener.cancelProgressTimer();
        }

        hideHandler.removeMessages(0);
        // Passing null removes every pending message and posted runnable, hideRunnable included,
        // so none runs after destruction.
        hideHandler.removeCallbacksAndMessages(null);
    }
}
