package com.prinelor;

import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Incoming video call. It rings until answered or declined; answering plays the saved clip as the
 * caller, shows the front camera in a small view and runs a call timer. The clip's end, the end
 * button or declining hands over to call_mediator.
 */
public class receive_video_call extends AppCompatActivity {
    private static final String TAG = "receive_video_call";

    private MediaPlayer ringPlayer;
    private Camera camera;
    private boolean isCallAnswered;
    private String videoUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_video_call);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // The saved clip's path; absent when call_mediator had no video model.
        videoUri = getIntent().getStringExtra("videoUri");

        TextView callerNameTv = findViewById(R.id.videoCall_CallerNameTv);
        callerNameTv.setText(Constant.getNameOrNumberFieldFromPref(this));
        findViewById(R.id.video_call_accept_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                answerCall();
            }
        });
        findViewById(R.id.video_call_decline_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                endCall();
            }
        });
    }

    private void answerCall() {
        isCallAnswered = true;
        stopRinging();
        findViewById(R.id.linearLayout_accept_decline_video).setVisibility(View.GONE);
        FrameLayout frame = findViewById(R.id.frame_receive_video_call);
        View inCall = getLayoutInflater().inflate(R.layout.fragment_receive_video_in_call, frame, true);

        VideoView videoView = inCall.findViewById(R.id.videView_call_fragment);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                endCall();
            }
        });
        if (videoUri != null) {
            videoView.setVideoPath(videoUri);
            videoView.start();
        } else {
            Log.e(TAG, "no clip to play");
        }

        Chronometer chronometer = inCall.findViewById(R.id.videoCall_crono);
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer.start();

        // The front camera is opened when the small preview's surface exists and released when it
        // goes away, so leaving the screen frees the camera.
        SurfaceView surfaceView = inCall.findViewById(R.id.surfaceView);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                openFrontCamera(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                releaseCamera();
            }
        });

        inCall.findViewById(R.id.endVideoCall_fab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                endCall();
            }
        });
    }

    private void openFrontCamera(SurfaceHolder holder) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                try {
                    camera = Camera.open(i);
                    // The front camera is mirrored, so its rotation is turned the other way.
                    int degrees = getWindowManager().getDefaultDisplay().getRotation() * 90;
                    camera.setDisplayOrientation((360 - (info.orientation + degrees) % 360) % 360);
                    camera.setPreviewDisplay(holder);
                    camera.startPreview();
                } catch (Exception e) {
                    // No usable camera: the call goes on without the preview.
                    Log.e(TAG, "front camera preview failed: " + e);
                    releaseCamera();
                }
                return;
            }
        }
        Log.e(TAG, "no front camera");
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void endCall() {
        // The clip's end and the end button may both arrive; only the first one counts.
        if (isFinishing()) {
            return;
        }
        stopRinging();
        releaseCamera();
        Intent intent = new Intent(receive_video_call.this, call_mediator.class);
        intent.putExtra("isFromCallingAct", true);
        startActivity(intent);
        finish();
    }

    private void stopRinging() {
        if (ringPlayer != null) {
            ringPlayer.stop();
            ringPlayer.release();
            ringPlayer = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rings only while the call waits for an answer and is on screen.
        if (!isCallAnswered && ringPlayer == null) {
            ringPlayer = receive_audio_call.startRinging(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopRinging();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseCamera();
    }
}
