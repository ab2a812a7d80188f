package com.galdetec.saleassistant.activity.im;

import android.app.AlertDialog;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.Toast;

import com.galdetec.saleassistant.R;

import java.io.File;
import java.util.List;

import cn.meldetro.mix.BaseCameraActivity2;
import cn.meldetro.mix.PreviewConfig;

/**
 * 录制视频. Started for a result by ImChatActivity (request 23) and ImChooseVideoActivity (request
 * 1053). The camera is opened by the base class once the preview surface is ready; a recording is
 * at most MAX_DURATION long. When the user chooses to send it, the file is added to the media store
 * and its content Uri goes back as the "uri" extra with RESULT_OK (MediaScanListener).
 */
public class RecorderVideoActivity extends BaseCameraActivity2 implements View.OnClickListener,
        MediaRecorder.OnErrorListener, MediaRecorder.OnInfoListener {

    /** 最长录制时间 */
    private static final int MAX_DURATION = 30 * 1000;
    private static final int VIDEO_WIDTH = 640;
    private static final int VIDEO_HEIGHT = 480;

    /** The camera the base class opened, set in bindPreview; null while it is released. */
    volatile Camera camera;
    SurfaceHolder surfaceHolder;
    /** 录制的视频文件 */
    String videoPath;
    MediaScannerConnection scannerConnection;

    private PreviewConfig previewConfig;
    private MediaRecorder recorder;
    private Chronometer chronometer;
    private Button startButton;
    private Button stopButton;
    private boolean recording;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recorder_video);
        mSurfaceView = (SurfaceView) findViewById(R.id.surface_view);
        surfaceHolder = mSurfaceView.getHolder();
        // The base class follows the surface to open and release the camera.
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        chronometer = (Chronometer) findViewById(R.id.chronometer);
        startButton = (Button) findViewById(R.id.btn_recorder_start);
        stopButton = (Button) findViewById(R.id.btn_recorder_stop);
        startButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
        // Enabled once the camera is open (updateCameraUi).
        startButton.setEnabled(false);
    }

    @Override
    protected void onPause() {
        // A recording is cut short when the screen goes away, and the camera is released by the
        // base class.
        if (recording) {
            stopRecorder();
        }
        camera = null;
        startButton.setEnabled(false);
        super.onPause();
    }

    /**
     * A running recording is stopped before the base class lets the camera go.
     */
    @Override
    public void onBackPressed() {
        if (recording) {
            stopRecorder();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        releaseRecorder();
        super.onDestroy();
    }

    /**
     * Called on the camera thread while the camera is opened: portrait preview at the size that
     * fits the recording best, with continuous focus when the camera has it.
     */
    @Override
    protected void bindPreview(PreviewConfig config) {
        previewConfig = config;
        camera = config.getCamera();
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = config.getBestPreviewSize(VIDEO_WIDTH, VIDEO_HEIGHT);
        if (size != null) {
            parameters.setPreviewSize(size.width, size.height);
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
        camera.setParameters(parameters);
        camera.setDisplayOrientation(90);
    }

    /**
     * This screen never asks the base class to take a picture, so no picture arrives here.
     */
    @Override
    protected void savePicture(byte[] data) {
    }

    /**
     * The camera is open and previewing: recording may start.
     */
    @Override
    protected void updateCameraUi() {
        if (!recording) {
            startButton.setEnabled(true);
        }
    }

    @Override
    protected void onExitConfirmed() {
        if (recording) {
            stopRecorder();
        }
        finish();
    }

    /**
     * Focus is continuous while recording; no focus-then-capture is started here.
     */
    @Override
    protected void onFocusSuccess() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_recorder_start:
                startRecorder();
                break;
            case R.id.btn_recorder_stop:
                stopRecorder();
                if (videoPath != null) {
                    showSendDialog("是否发送？", new SendVideoClickListener(this), "重新录制",
                            new RetryPreviewClickListener(this));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the camera at once (it was released, e.g. while the screen was paused).
     */
    void openCamera() {
        if (previewConfig != null) {
            previewConfig.openNow();
        }
    }

    /**
     * 开始录制. Any earlier recording of this screen is replaced.
     */
    void startRecorder() {
        if (camera == null) {
            Toast.makeText(this, "相机未就绪", Toast.LENGTH_SHORT).show();
            return;
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        if (!dir.exists() && !dir.mkdirs()) {
            Toast.makeText(this, "无法保存视频", Toast.LENGTH_SHORT).show();
            return;
        }
        deleteVideo();
        videoPath = new File(dir, "VID_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        recorder = new MediaRecorder();
        try {
            camera.unlock();
            recorder.setCamera(camera);
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setVideoSize(VIDEO_WIDTH, VIDEO_HEIGHT);
            recorder.setVideoEncodingBitRate(1024 * 1024);
            recorder.setOrientationHint(90);
            recorder.setMaxDuration(MAX_DURATION);
            recorder.setOnErrorListener(this);
            recorder.setOnInfoListener(this);
            recorder.setPreviewDisplay(surfaceHolder.getSurface());
            recorder.setOutputFile(videoPath);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            releaseRecorder();
            deleteVideo();
            showRecordErrorDialog();
            return;
        }
        recording = true;
        startButton.setVisibility(View.GONE);
        stopButton.setVisibility(View.VISIBLE);
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer.start();
    }

    /**
     * 停止录制; the camera goes back to this screen.
     */
    private void stopRecorder() {
        if (recorder != null && recording) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // stopped right after start: no usable data was written
                deleteVideo();
            }
        }
        recording = false;
        releaseRecorder();
        chronometer.stop();
        stopButton.setVisibility(View.GONE);
        startButton.setVisibility(View.VISIBLE);
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.setOnErrorListener(null);
            recorder.setOnInfoListener(null);
            recorder.reset();
            recorder.release();
            recorder = null;
            if (camera != null) {
                try {
                    camera.lock();
                } catch (RuntimeException e) {
                }
            }
        }
    }

    private void deleteVideo() {
        if (videoPath != null) {
            new File(videoPath).delete();
            videoPath = null;
        }
    }

    /**
     * 发送视频: adds the file to the media store; MediaScanListener returns its Uri and closes.
     */
    void sendVideo() {
        if (videoPath == null || !new File(videoPath).exists()) {
            Toast.makeText(this, "请先录制视频", Toast.LENGTH_SHORT).show();
            return;
        }
        if (scannerConnection == null) {
            scannerConnection = new MediaScannerConnection(this, new MediaScanListener(this));
        }
        scannerConnection.connect();
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            stopRecorder();
            if (videoPath != null) {
                showSendDialog("已达到最长录制时间，是否发送？", new ConfirmSendVideoListener(this),
                        getString(R.string.cancel), new CancelFinishClickListener(this));
            }
        }
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        stopRecorder();
        deleteVideo();
        showRecordErrorDialog();
    }

    private void showRecordErrorDialog() {
        new AlertDialog.Builder(this)
                .setMessage("录制失败，是否重试？")
                .setPositiveButton("重试", new RetryPreviewClickListener(this))
                .setNegativeButton(R.string.cancel, new CancelFinishClickListener(this))
                .setCancelable(false)
                .show();
    }

    private void showSendDialog(String message, android.content.DialogInterface.OnClickListener sendListener,
            String otherText, android.content.DialogInterface.OnClickListener otherListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("发送", sendListener)
                .setNegativeButton(otherText, otherListener)
                .setCancelable(false)
                .show();
    }
}
