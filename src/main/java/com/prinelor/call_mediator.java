/*
 * Shows a full-screen, gesture-driven waiting screen that runs in one of two modes, chosen by the
 * "isFromCallingAct" extra. When the extra is false, callHandler waits Constant.callTimer
 * milliseconds, then opens the audio or video receive screen based on a stored selection and
 * closes itself. When it is true, a double tap closes the screen and sets splash.isCallFinished,
 * while single taps and back presses only show a hint. All touches on the layout are routed
 * through one GestureDetector.
 */
package com.prinelor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.snackbar.Snackbar;
import com.prinelor.models.audioListModel;

public class call_mediator extends AppCompatActivity {
    /**
     * Read once in onCreate, with false as the default, and consulted by every gesture, the back
     * press and the timer setup.
     */
    boolean isFromCallingActivity;
    ConstraintLayout main_layout;
    TextView guidance_tv;
    GestureDetector gestureDetector;
    Handler callHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_mediator);
        // Hides the navigation bar, and sticky immersive mode lets swiped-in bars disappear again
        // on their own.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        main_layout = findViewById(R.id.callMediatorMainLayout);
        guidance_tv = findViewById(R.id.call_mediator_guidance_tv);
        isFromCallingActivity = getIntent().getBooleanExtra("isFromCallingAct", false);

        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A single tap shows the guidance text for 1500 ms; this uses a new Handler, not
                // callHandler, so onDestroy does not cancel it.
                if (!isFromCallingActivity) {
                    guidance_tv.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            guidance_tv.setVisibility(View.GONE);
                        }
                    }, 1500);
                } else {
                    Snackbar.make(call_mediator.this, main_layout, "Double Tap to go home.", Snackbar.LENGTH_SHORT).show();
                }
                return super.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (isFromCallingActivity) {
                    finish();
                    // finish() only schedules the close, so this flag is still set after it.
                    splash.isCallFinished = true;
                }
                return super.onDoubleTap(e);
            }
        });

        main_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                // Consuming every touch gives the detector the full down/up sequence it needs to
                // tell single taps from double taps.
                return true;
            }
        });

        if (!isFromCallingActivity) {
            callHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    // A selection id of 0 takes the audio path; any other id takes the video path
                    // with Constant.selectedVideoModel.
                    if (Constant.getAudioVideoChecBoxSelectionId(call_mediator.this) == 0) {
                        moveToAudioCallReceiveActivity();
                    } else {
                        moveToVideoCallReceiveActivity(Constant.selectedVideoModel);
                    }

                }
            }, Constant.callTimer);
        }
    }

    private void moveToVideoCallReceiveActivity(audioListModel selectedVideoModel) {
        Intent intent = new Intent(this, receive_video_call.class);
        // A null model still starts the video screen, just without the "videoUri" extra.
        if (selectedVideoModel != null) {
            intent.putExtra("videoUri", selectedVideoModel.getSongSavedFilePath());
        }
        startActivity(intent);
        finish();
    }

    private void moveToAudioCallReceiveActivity() {
        Intent intent = new Intent(call_mediator.this, receive_audio_call.class);
        // Passes the incoming source extra on unchanged, so it is null if this screen never
        // received it.
        intent.putExtra("audioVideoSource", getIntent().getStringExtra("audioVideoSource"));
        intent.putExtra("themeTag", Constant.getThemeModelFromPref(call_mediator.this).getTag());
        intent.putExtra("themeId", Constant.getThemeModelFromPref(call_mediator.this).getThemeId());
        startActivity(intent);
        finish();
    }


    @Override
    protected void onDestroy() {
        // A wait that has not rung yet ends with this screen, so a recreated screen rings only once.
        callHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        if (isFromCallingActivity) {
            Snackbar.make(call_mediator.this, main_layout, "Double Tap to go home.", Snackbar.LENGTH_SHORT).show();
        }
    }

}
