/*
 * Shows a full-screen incoming audio call whose look comes from the theme tag and id passed as
 * intent extras. onCreate maps the pair to a layout resource, and setupIncomingLayout inflates it
 * into the main container, fills in the saved name, number and picture, and wires the answer and
 * decline buttons. Ringing is tied to visibility: onResume starts the looping ringtone only once a
 * layout is shown, while onPause, answer and decline all stop it through stopRinging. Both buttons
 * finish this activity after starting the next screen.
 */
package com.prinelor;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

/**
 * Incoming audio call, styled like the chosen phone. It rings until the call is answered
 * (afterAudioCallReceive) or declined (back to call_mediator).
 */
public class receive_audio_call extends AppCompatActivity {
    private static final String TAG = "receive_audio_call";

    private LinearLayout mainLayout;
    private MediaPlayer ringPlayer;
    /**
     * Set by setupIncomingLayout during onCreate, which runs before the first onResume reads it.
     */
    private boolean isLayoutShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_audio_call);
        // Immersive sticky hides the navigation bar and lets the layout draw under the system
        // bars, so the call fills the screen.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        mainLayout = findViewById(R.id.audioCallMainLayout);

        String tag = getIntent().getStringExtra("themeTag");
        int themeId = getIntent().getIntExtra("themeId", -1);
        // The tag picks the family and the id picks the layout, as in afterAudioCallReceive. An
        // unknown tag or id leaves the screen empty and silent.
        int layout = 0;
        // Switching on a null String throws NullPointerException, hence the empty-string
        // substitute; layout stays 0 as the no-match marker because no valid resource id is 0.
        switch (tag == null ? "" : tag) {
            case "samsung":
                // For example tag "samsung" with id 7 falls in 5 to 11 and gets samsung_s10, while
                // id 19 matches nothing and leaves layout at 0.
                if (themeId >= 1 && themeId <= 4) layout = R.layout.samsung_s21;
                else if (themeId >= 5 && themeId <= 11) layout = R.layout.samsung_s10;
                else if (themeId >= 12 && themeId <= 15) layout = R.layout.samsung_s9_j7;
                else if (themeId == 16) layout = R.layout.samsung_s7;
                else if (themeId == 17) layout = R.layout.samsung_s6;
                else if (themeId == 18) layout = R.layout.samsung_s5;
                break;
            case "xiaomi":
                if (themeId == 1) layout = R.layout.xiaomi_11;
                else if (themeId == 2 || themeId == 3) layout = R.layout.xiaomi_nine_ten;
                break;
            case "oppo":
                if (themeId == 1) layout = R.layout.oppof11;
                else if (themeId == 2) layout = R.layout.opporeno2;
                break;
            case "vivo":
                if (themeId == 1) layout = R.layout.vivo_v15;
                break;
            case "huawei":
                if (themeId == 1) layout = R.layout.huawei_emui_i4;
                else if (themeId == 2) layout = R.layout.huawei_emui_i8;
                break;
            case "lg":
                if (themeId >= 1 && themeId <= 3) layout = R.layout.lg_g6_q6_spririt;
                else if (themeId == 4 || themeId == 5) layout = R.layout.lg_g4_k8_k10;
                break;
            case "oneplus":
                // Id 1 here and "android" id 1 both reuse xiaomi_11, the same layout as "xiaomi"
                // id 1.
                if (themeId == 1) layout = R.layout.xiaomi_11;
                else if (themeId == 2) layout = R.layout.oneplus;
                break;
            case "android":
                if (themeId == 1) layout = R.layout.xiaomi_11;
                else if (themeId == 2 || themeId == 3) layout = R.layout.android_8_9;
                else if (themeId == 4 || themeId == 5) layout = R.layout.android_six_seven;
                break;
        }
        if (layout != 0) {
            setupIncomingLayout(layout);
        } else {
            Log.e(TAG, "no incoming layout for " + tag + " " + themeId);
        }
    }

    /**
     * All incoming layouts share their ids, so one method binds whichever was chosen.
     */
    private void setupIncomingLayout(int layout) {
        isLayoutShown = true;
        // With attachToRoot true, inflate returns mainLayout itself rather than the new child, so
        // the lookups below search the whole container.
        View incoming = getLayoutInflater().inflate(layout, mainLayout, true);
        // Every incoming layout must define these ids; a missing one makes findViewById return
        // null and the calls below throw.
        TextView nameText = incoming.findViewById(R.id.txtName);
        TextView numberText = incoming.findViewById(R.id.txtNumber);
        CircleImageView callingImage = incoming.findViewById(R.id.audio_call_circularIV);
        ImageView img_call_up = incoming.findViewById(R.id.img_call_up);
        ImageView img_call_end = incoming.findViewById(R.id.img_call_end);

        nameText.setText(Constant.getNameOrNumberFieldFromPref(this));
        numberText.setText(Constant.getContactNumberFieldFromPref(this));
        // Same picture file as afterAudioCallReceive; without it the layout's avatar stays.
        File profile = new File(getFilesDir() + File.separator + "Profile" + File.separator + "mProfile.jpg");
        if (profile.exists()) {
            callingImage.setImageURI(Uri.fromFile(profile));
        }

        img_call_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stopped before leaving so the ringtone does not carry on into the answered call
                // screen.
                stopRinging();
                startActivity(new Intent(receive_audio_call.this, afterAudioCallReceive.class));
                finish();
            }
        });
        img_call_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopRinging();
                // call_mediator gets the isFromCallingAct extra set to true, and finish removes
                // this screen so back does not return to it.
                Intent intent = new Intent(receive_audio_call.this, call_mediator.class);
                intent.putExtra("isFromCallingAct", true);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * The phone's own ringtone, looping; receive_video_call rings with it too. create returns
     * null when there is no ringtone to play, and then the call is silent.
     */
    static MediaPlayer startRinging(Context context) {
        // getActualDefaultRingtoneUri returns null when no ringtone is set; the fallback is the
        // settings URI that follows the default ringtone.
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE);
        if (ringtone == null) {
            ringtone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        }
        MediaPlayer player = MediaPlayer.create(context, ringtone);
        if (player == null) {
            Log.e(TAG, "no ringtone to play");
            return null;
        }
        // Looping keeps it ringing until stopRinging, however long the user waits.
        player.setLooping(true);
        player.start();
        return player;
    }

    private void stopRinging() {
        // The null check makes a second call harmless: answering stops the player, then finish
        // leads to onPause calling this again.
        if (ringPlayer != null) {
            ringPlayer.stop();
            ringPlayer.release();
            // Cleared so onResume starts a new player after a pause.
            ringPlayer = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rings while the call is on screen; leaving the screen silences it.
        if (isLayoutShown && ringPlayer == null) {
            // The null check keeps a second onResume from leaving an earlier player running
            // unreleased.
            ringPlayer = startRinging(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // release frees the player as well, so each return to this screen builds a fresh one in
        // onResume.
        stopRinging();
    }
}
