/*
 * Records video into the path from the intent using the Camera and MediaRecorder APIs. The preview
 * surface's callbacks open and release the camera, and the record button toggles between
 * startRecording and stopRecording. The recording flag links those two methods to onPause. The
 * camera is passed to the recorder by unlocking it and taken back with lock when the recorder is
 * released. releaseCamera always releases the recorder before the camera.
 */
package com.lanbedex.dm.framework.ui.activities;

import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.utils.LogUtil;

import java.io.File;
import java.io.IOException;

/**
 * In-app video recorder. It records into the file named by the "videoOutputFile" extra; stopping
 * the recording ends the screen with RESULT_OK, leaving it any other way cancels.
 */
public class CameraActivity extends BaseActivity implements SurfaceHolder.Callback {

    private static final String TAG = CameraActivity.class.getSimpleName();
    /**
     * Must hold a file path. If it is missing, new File(null) throws NullPointerException, which
     * the catch in startRecording turns into a toast.
     */
    public static final String VIDEO_OUTPUT_FILE = "videoOutputFile";

    private Camera camera;
    private MediaRecorder recorder;
    private SurfaceHolder surfaceHolder;
    private ImageButton recordButton;
    /**
     * True only between a successful recorder.start() and stopRecording or onPause.
     */
    private boolean recording;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_camera;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final SurfaceView preview = findViewById(R.id.camera_preview);
        surfaceHolder = preview.getHolder();
        surfaceHolder.addCallback(this);

        recordButton = findViewById(R.id.camera_record);
        recordButton.setOnClickListener(v -> {
            if (recording) {
                stopRecording();
            } else {
                startRecording();
            }
        });
    }

    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        try {
            // Camera.open() returns null when there is no back-facing camera. The null then fails
            // on setPreviewDisplay, and the catch closes the screen.
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (final Exception e) {
            LogUtil.error(TAG, "Failed to open the camera", e);
            Toast.makeText(this, R.string.error_camera_permissions, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {
        // The preview keeps its size.
    }

    @Override
    public void surfaceDestroyed(final SurfaceHolder holder) {
        releaseCamera();
    }

    private void startRecording() {
        // Without an open camera, for example after surfaceCreated failed, a tap does nothing.
        if (camera == null) {
            return;
        }
        final String outputFile = getIntent().getStringExtra(VIDEO_OUTPUT_FILE);
        try {
            // Unlocking lets MediaRecorder take over the camera, and releaseRecorder locks it
            // again.
            camera.unlock();
            recorder = new MediaRecorder();
            recorder.setCamera(camera);
            // MediaRecorder's state machine needs the sources set before setProfile and the output
            // file and preview set after it, with prepare coming last before start.
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH));
            recorder.setOutputFile(new File(outputFile).getAbsolutePath());
            recorder.setPreviewDisplay(surfaceHolder.getSurface());
            recorder.prepare();
            recorder.start();
            recording = true;
            recordButton.setImageResource(android.R.drawable.ic_media_pause);
        } catch (final IOException | RuntimeException e) {
            LogUtil.error(TAG, "Failed to start recording", e);
            // A failure resets and releases any recorder already created and relocks the camera,
            // so the screen stays open for another try.
            releaseRecorder();
            Toast.makeText(this, R.string.error_camera_permissions, Toast.LENGTH_LONG).show();
        }
    }

    private void stopRecording() {
        // Cleared before finish so that onPause, which runs once the activity finishes, does not
        // overwrite the result with RESULT_CANCELED.
        recording = false;
        try {
            recorder.stop();
            setResult(RESULT_OK);
        } catch (final RuntimeException e) {
            // A stop straight after the start leaves no usable video.
            LogUtil.error(TAG, "Failed to stop recording", e);
            setResult(RESULT_CANCELED);
        }
        releaseRecorder();
        finish();
    }

    @Override
    protected void onPause() {
        // A recording cut off by leaving the screen is not kept.
        if (recording) {
            recording = false;
            releaseRecorder();
            setResult(RESULT_CANCELED);
            finish();
        }
        super.onPause();
    }

    private void releaseRecorder() {
        if (recorder != null) {
            // reset comes before release, and the field is nulled so that later calls skip it.
            recorder.reset();
            recorder.release();
            recorder = null;
            if (camera != null) {
                camera.lock();
            }
        }
    }

    private void releaseCamera() {
        releaseRecorder();
        if (camera != null) {
            // The preview is stopped before release, and the field is nulled so a later tap finds
            // no camera and returns.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
