/*
 * Shows a themed in-call screen that plays a saved audio clip through the earpiece as if a call
 * had been answered, then hands off to call_mediator once the call ends. onCreate builds a
 * proximity wake lock and calls initViews, which dispatches on the saved theme's tag and then its
 * id to one setup method. Each setup method inflates its layout into mainLayout, starts the clip
 * and a chronometer, fills in the caller's name and number, and wires an end-call tap to endCall.
 * endCall is reached either by that tap or by the clip finishing, runs only once, and finishes the
 * activity about two seconds later. The proximity listener is registered in onResume and removed
 * in onPause, and it holds the wake lock while something is near the screen; onDestroy puts back
 * the audio state and releases the player and the lock.
 */
package com.prinelor;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

public class afterAudioCallReceive extends AppCompatActivity implements
        SensorEventListener {

    /**
     * Created by setupMediaPlayer and null when the clip can't be created. onPause stops and
     * resets it, endCall stops it, and only onDestroy releases it and sets it back to null, so
     * every use checks for null first.
     */
    private MediaPlayer mediaPlayer;
    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;
    /**
     * Container that every theme layout is inflated into; initViews needs it to be found before
     * any setup method runs.
     */
    private LinearLayout mainLayout;

    /**
     * Proximity sensor that onResume registers this activity to listen to; onSensorChanged turns
     * its readings into acquiring or releasing the wake lock.
     */
    private Sensor mProximity;

    /**
     * Set only inside setupAudioPlayInEarPiece. onDestroy treats a non-null value as the sign that
     * the audio mode and speakerphone were changed and must be put back.
     */
    AudioManager audioManager;
    /**
     * Obtained in initViews during onCreate, so it is already set by the time onResume and onPause
     * use it.
     */
    private SensorManager mSensorManager;
    /**
     * Wake lock level read by reflection in onCreate; if the read fails it keeps the default 0,
     * and that 0 is what newWakeLock receives.
     */
    private int proximityLockFlag;
    /**
     * Audio mode found before this screen switched to in-call mode; onDestroy writes it back.
     */
    private int previousAudioMode;
    /**
     * Speakerphone state found before this screen changed it; onDestroy writes it back together
     * with the saved mode.
     */
    private boolean previousSpeakerphoneOn;
    /**
     * Set by the first endCall and never cleared, so a later tap or clip completion returns at
     * once and the handoff is scheduled only once.
     */
    private boolean isCallEnding;
    /**
     * Each of these fields receives the result of inflate with attachToRoot true, which returns
     * mainLayout itself rather than the inflated layout. The findViewById calls on them therefore
     * search the whole mainLayout tree, and setVisibility acts on mainLayout. Only the field for
     * the chosen theme is ever assigned.
     */
    private View oppoF11, oppoReno2;
    private View lg_G4_K8_K10, lg_G6_Q6_spirit, huaweiEmui4_Emui8;
    private View android8_9, android6_7, onePlus5T;
    private View xiaomiEleven, xiaomiNineTen;
    private View samsung_J3_S8_J3_A5, samsung_s10_m30, samsung_s5, samsung_s6, samsung_s7,samsung_s20_s21_s22;
    private View vivo_v15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The wake lock level is read by reflection from the public PowerManager field. Any
            // failure is swallowed, so the lock is still created, with level 0.
            Field field = PowerManager.class.getField("PROXIMITY_SCREEN_OFF_WAKE_LOCK");
            proximityLockFlag = field.getInt(null);
        } catch (Throwable ignored) {
        }
        // The power service has to be fetched before the wake lock can be built on the next step.
        powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // The lock is created once here, tagged with the class name, acquired or released in
        // onSensorChanged, and released in onDestroy if still held.
        wakeLock = powerManager.newWakeLock(proximityLockFlag, getLocalClassName());

        // The content view has to be set before initViews, because initViews looks up
        // R.id.mainLayout and inflates the theme layout into it.
        setContentView(R.layout.activity_after_audio_call_receive);
        initViews();
    }

    private void initViews() {

        // The sensor manager and proximity sensor are looked up once here and reused by onResume,
        // onPause and onSensorChanged.
        mSensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
        mProximity = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

        // Immersive sticky mode hides the navigation bar and lays the content out full screen
        // behind the system bars; a swipe brings the bars back only briefly.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        mainLayout = findViewById(R.id.mainLayout);


        // The theme tag picks a vendor dispatcher, and the theme id then picks the layout inside
        // that dispatcher. If the tag or the id matches no case, nothing is inflated, no clip
        // plays and no chronometer starts. The preference is read again for every getThemeId call.
        switch (Constant.getThemeModelFromPref(this).getTag()) {
            case "android":
                androidCasingId(Constant.getThemeModelFromPref(this).getThemeId());
                break;

            case "oppo":
                oppoCasingId(Constant.getThemeModelFromPref(this).getThemeId());
                break;

            case "vivo":
                vivoCasingId(Constant.getThemeModelFromPref(this).getThemeId());
                break;

            case "huawei":
                huaweiCasingId(Constant.getThemeModelFromPref(this).getThemeId());
                break;

            case "oneplus":
                oneplusCasingId(Constant.getThemeModelFromPref(this).getThemeId());
                break;

            case "samsung":
                samsungCasingId(Constant.getThemeModelFromPref(this).getThemeId());
                break;

            case "xiaomi":
                xiaomiCasingId(Constant.getThemeModelFromPref(this).getThemeId());
                break;

            case "lg":
                lgCasingId(Constant.getThemeModelFromPref(this).getThemeId());
                break;
        }
    }

    /**
     * Ids 1 and 2 both inflate the same after_call_oppo layout and differ only in which field
     * stores the result; any other id inflates nothing.
     */
    private void oppoCasingId(int themeId) {
        switch (themeId) {
            case 1:
                setupOppoF11();
                break;

            case 2:
                setupOppoReno2();
                break;
        }
    }

    /**
     * Only id 1 is handled, and it uses the vivo layout.
     */
    private void vivoCasingId(int themeId) {
        switch (themeId) {
            case 1:
                setupVivo();
                break;
        }
    }

    /**
     * Id 1 reuses the Xiaomi 11 layout, and id 2 uses the OnePlus layout.
     */
    private void oneplusCasingId(int themeId) {
        switch (themeId) {
            case 1:
                setUpXiaomiEleven();
                break;

            case 2:
                setupOnePlus5T();
                break;
        }
    }

    /**
     * Ids 1 to 3 share one LG layout and ids 4 to 5 share the other; any other id inflates
     * nothing.
     */
    private void lgCasingId(int themeId) {
        switch (themeId) {
            case 1:
            case 2:
            case 3:
                setup_G6_Q6_Spirit();
                break;

            case 4:
            case 5:
                setup_G4_K8_K10();
                break;
        }
    }

    /**
     * Ids 1 and 2 both use the single Huawei layout.
     */
    private void huaweiCasingId(int themeId) {
        switch (themeId) {
            case 1:
            case 2:
                setupHuaweiI4();
                break;
        }
    }

    /**
     * Id 1 reuses the Xiaomi 11 layout, ids 2 to 3 use the Android 8/9 layout, and ids 4 to 5 use
     * the Android 6/7 layout.
     */
    private void androidCasingId(int themeId) {
        switch (themeId) {
            case 1:
                setUpXiaomiEleven();
                break;
            case 2:
            case 3:
                setupAndroid_9_8();
                break;
            case 4:
            case 5:
                setupAndroid_7_6();
                break;
        }
    }

    /**
     * Id 1 uses the Xiaomi 11 layout, and ids 2 to 3 share the older Xiaomi layout.
     */
    private void xiaomiCasingId(int themeId) {
        switch (themeId) {
            case 1:
                setUpXiaomiEleven();
                break;
            case 2:
            case 3:
                setUpXiaomi();
                break;
        }
    }

    /**
     * The ids map onto six layouts in contiguous ranges: 1 to 4, 5 to 11, 12 to 15, and then 16,
     * 17 and 18 one each. For example, id 9 falls into the 5 to 11 range and gets the S10 layout,
     * while id 19 or 0 inflates nothing.
     */
    private void samsungCasingId(int themeId) {
        switch (themeId) {
            case 1:
            case 2:
            case 3:
            case 4:
                samsungS20_S21_S22_A53();
                break;
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                samsungS10_A50_A10_M10();
                break;
            case 12:
            case 13:
            case 14:
            case 15:
                setupSamsungS9J7();
                break;
            case 16:
                setupSamsungS7();
                break;
            case 17:
                setupSamsungS6();
                break;
            case 18:
                setupSamsungS5();
                break;
        }
    }

    /**
     * Builds the Samsung S2x screen. Unlike the other setups, it sets no profile image, picks a
     * background gradient from the theme id, and prefixes the number with "Mobile ".
     */
    private void samsungS20_S21_S22_A53() {
        samsung_s20_s21_s22 = getLayoutInflater().inflate(R.layout.after_call_samsung_s21, mainLayout, true);
        samsung_s20_s21_s22.setVisibility(View.VISIBLE);
        CircleImageView callingImage = samsung_s20_s21_s22.findViewById(R.id.imgCallingImage);
        ImageView speakerImage = samsung_s20_s21_s22.findViewById(R.id.img_speaker);
        ImageView img_callend = samsung_s20_s21_s22.findViewById(R.id.img_callend);
        TextView nameText = samsung_s20_s21_s22.findViewById(R.id.afterTextName);
        TextView numberText = samsung_s20_s21_s22.findViewById(R.id.txtNumber);
        Chronometer chronometerTimer = samsung_s20_s21_s22.findViewById(R.id.chronometerTimer);
        LinearLayout speakerLayout = samsung_s20_s21_s22.findViewById(R.id.ll_sp);
        // The main layout is the view whose background is swapped to match the theme id.
        LinearLayout mainLl = samsung_s20_s21_s22.findViewById(R.id.samsung_main_ll);

        // The theme id is read again because the dispatcher passes none. The dispatcher sends only
        // ids 1 to 4 here: 2 gives the S21 gradient, 3 the S20 gradient, 4 the A53 gradient, and 1
        // falls through to the S22 gradient in the else branch.
        int themeId = Constant.getThemeModelFromPref(afterAudioCallReceive.this).getThemeId();
        if(themeId==2)
        {
            mainLl.setBackground(ContextCompat.getDrawable(this, R.drawable.galaxy_s21_gradient));
        }
        else if(themeId==3)
        {
            mainLl.setBackground(ContextCompat.getDrawable(this, R.drawable.galaxy_s20_gradient));

        }
        else if(themeId==4)
        {
            mainLl.setBackground(ContextCompat.getDrawable(this, R.drawable.galaxy_a53_gradient));

        }
        else
        {
            mainLl.setBackground(ContextCompat.getDrawable(this, R.drawable.galaxy_s22_gradient));

        }

        // The clip starts before the chronometer. The completion listener is bound to this
        // chronometer and end image, so when the clip finishes, endCall updates the views of this
        // layout.
        setupMediaPlayer(chronometerTimer, img_callend);

        // Setting the base to the current elapsed realtime makes the chronometer start at 00:00
        // and count up from this moment.
        chronometerTimer.setBase(SystemClock.elapsedRealtime());
        chronometerTimer.start();


        nameText.setText(Constant.getNameOrNumberFieldFromPref(this));
        // The number is shown after the literal word "Mobile " only in this theme; the other
        // themes show the bare number.
        numberText.setText("Mobile " + Constant.getContactNumberFieldFromPref(this));
        // Tapping the end image runs the same endCall path that clip completion uses.
        img_callend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                endCall(chronometerTimer, img_callend);
            }
        });

    }

    /**
     * Builds the Samsung S5 screen. Here the end-call tap is taken on the ll_end container rather
     * than on the image.
     */
    private void setupSamsungS5() {
        samsung_s5 = getLayoutInflater().inflate(R.layout.after_call_samsungs5_, mainLayout, true);
        samsung_s5.setVisibility(View.VISIBLE);
        CircleImageView callingImage = samsung_s5.findViewById(R.id.imgCallingImage);
        ImageView speakerImage = samsung_s5.findViewById(R.id.img_speaker);
        ImageView img_callend = samsung_s5.findViewById(R.id.img_callend);
        TextView nameText = samsung_s5.findViewById(R.id.txtName);
        TextView numberText = samsung_s5.findViewById(R.id.txtNumber);
        Chronometer chronometerTimer = samsung_s5.findViewById(R.id.chronometerTimer);
        LinearLayout speakerLayout = samsung_s5.findViewById(R.id.ll_sp);
        LinearLayout ll_end = samsung_s5.findViewById(R.id.ll_end);
        // setupMediaPlayer also switches audio to in-call mode before the clip plays.
        setupMediaPlayer(chronometerTimer, img_callend);

        chronometerTimer.setBase(SystemClock.elapsedRealtime());
        chronometerTimer.start();

        // The caller image is replaced only when a profile photo exists at the fixed app-private
        // path. Otherwise the layout's own image stays. Computing the path also creates the
        // Profile directory if it is missing.
        if (new File(getAudioImageProfileFilename()).exists()) {
            callingImage.setImageURI(Uri.parse(getAudioImageProfileFilename()));
        }
        nameText.setText(Constant.getNameOrNumberFieldFromPref(this));
        numberText.setText(Constant.getContactNumberFieldFromPref(this));
        // endCall disables img_callend, so the container disables itself after the first tap to
        // stop further taps from reaching endCall.
        ll_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                endCall(chronometerTimer, img_callend);
                ll_end.setClickable(false);
                ll_end.setFocusable(false);
                ll_end.setFocusableInTouchMode(false);
            }
        });

    }

    /**
     * Builds the Samsung S6 screen the same way as the S5 one, with the end tap on the ll_end
     * container.
     */
    private void setupSamsungS6() {
        samsung_s6 = getLayoutInflater().inflate(R.layout.after_call_samsungs6_, mainLayout, true);
        samsung_s6.setVisibility(View.VISIBLE);
        CircleImageView callingImage = samsung_s6.findViewById(R.id.imgCallingImage);
        ImageView speakerImage = samsung_s6.findViewById(R.id.img_speaker);
        ImageView img_callend = samsung_s6.findViewById(R.id.img_callend);
        TextView nameText = samsung_s6.findViewById(R.id.txtName);
        TextView numberText = samsung_s6.findViewById(R.id.txtNumber);
        Chronometer chronometerTimer = samsung_s6.findViewById(R.id.chronometerTimer);
        LinearLayout speakerLayout = samsung_s6.findViewById(R.id.ll_sp);
        LinearLayout ll_end = samsung_s6.findViewById(R.id.ll_end);
        setupMediaPlayer(chronometerTimer, img_callend);

        chronometerTimer.setBase(SystemClock.elapsedRealtime());
        chronometerTimer.start();
        if (new File(getAudioImageProfileFilename()).exists()) {
            callingImage.setImageURI(Uri.parse(getAudioImageProfileFilename()));
        }
        nameText.setText(Constant.getNameOrNumberFieldFromPref(this));
        numberText.setText(Constant.getContactNumberFieldFromPref(this));
        // After the first tap the container turns off its own click and focus; endCall only turns
        // off the image.
        ll_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                endCall(chronometerTimer, img_callend);
                ll_end.setClickable(false);
                ll_end.setFocusable(false);
                ll_end.setFocusableInTouchMode(false);
            }
        });

    }


    /**
     * Builds the Samsung S7 screen, with the end tap on the image itself.
     */
    private void setupSamsungS7() {
        samsung_s7 = getLayoutInflater().inflate(R.layout.after_call_samsungs7_, mainLayout, true);
        samsung_s7.setVisibility(View.VISIBLE);
        CircleImageView callingImage = samsung_s7.findViewById(R.id.imgCallingImage);
        ImageView speakerImage = samsung_s7.findViewById(R.id.img_speaker);
        ImageView img_callend = samsung_s7.findViewById(R.id.img_callend);
        TextView nameText = samsung_s7.findViewById(R.id.txtName);
        TextView numberText = samsung_s7.findViewById(R.id.txtNumber);
        Chronometer chronometerTimer = samsung_s7.findViewById(R.id.chronometerTimer);
        LinearLayout speakerLayout = samsung_s7.findViewById(R.id.ll_sp);
        setupMediaPlayer(chronometerTimer, img_callend);

        chronometerTimer.setBase(SystemClock.elapsedRealtime());
        chronometerTimer.start();
        if (new File(getAudioImageProfileFilename()).exists()) {
            callingImage.setImageURI(Uri.parse(getAudioImageProfileFilename()));
        }
        nameText.setText(Constant.getNameOrNumberFieldFromPref(this));
        numberText.setText(Constant.getContactNumberFieldFromPref(this));
        img_callend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                endCall(chronometerTimer, img_callend);
            }
        });

    }

    /**
     * Builds the screen for Samsung ids 12 to 15, with the end tap on the image.
     */
    private void setupSamsungS9J7() {
        samsung_J3_S8_J3_A5 = getLayoutInflater().inflate(R.layout.after_call_samsungs9_j7_, mainLayout, true);
        samsung_J3_S8_J3_A5.setVisibility(View.VISIBLE);
        CircleImageView callingImage = samsung_J3_S8_J3_A5.findViewById(R.id.imgCallingImage);
        ImageView speakerImage = samsung_J3_S8_J3_A5.findViewById(R.id.img_speaker);
        ImageView img_callend = samsung_J3_S8_J3_A5.findViewById(R.id.img_callend);
        TextView nameText = samsung_J3_S8_J3_A5.findViewById(R.id.txtName);
        TextView numberText = samsung_J3_S8_J3_A5.findViewById(R.id.txtNumber);
        Chronometer chronometerTimer = samsung_J3_S8_J3_A5.findViewById(R.id.chronometerTimer);
        LinearLayout speakerLayout = samsung_J3_S8_J3_A5.findViewById(R.id.ll_sp);
        // The audio setup runs before the chronometer, so the count and the clip start within the
        // same call.
        setupMediaPlayer(chronometerTimer, img_callend);
        chronometerTimer.setBase(SystemClock.elapsedRealtime());
        chronometerTimer.start();
        if (new File(getAudioImageProfileFilename()).exists()) {
            callingImage.setImageURI(Uri.parse(getAudioImageProfileFilename()));
        }
        nameText.setText(Constant.getNameOrNumberFieldFromPref(this));
        numberText.setText(Constant.getContactNumberFieldFromPref(this));
        img_callend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                endCall(chronometerTimer, img_callend);
            }
        });
    }

    /**
     * Builds the Android 8/9 screen used by Android ids 2 and 3.
     */
    private void setupAndroid_9_8() {
        android8_9 = getLayoutInflater().inflate(R.layout.after_call_android_8_9, mainLayout, true);
        android8_9.setVisibility(View.VISIBLE);
        CircleImageView callingImage = android8_9.findViewById(R.id.imgCallingImage);
        ImageView speakerImage = android8_9.findViewById(R.id.img_speaker);
        ImageView img_callend = android8_9.findViewById(R.id.img_callend);
        TextView nameText = android8_9.findViewById(R.id.txtName);
        TextView numberText = android8_9.findViewById(R.id.txtNumber);
        Chronometer chronometerTimer = android8_9.findViewById(R.id.chronometerTimer);
        LinearLayout speakerLayout = android8_9.findViewById(R.id.ll_sp);
        setupMediaPlayer(chronometerTimer, img_callend);
        chronometerTimer.setBase(SystemClock.elapsedRealtime());
        chronometerTimer.start();
        if (new File(getAudioImageProfileFilename()).exists()) {
            callingImage.setImageURI(Uri.parse(getAudioImageProfileFilename()));
        }
        nameText.setText(Constant.getNameOrNumberFieldFromPref(this));
        numberText.setText(Constant.getContactNumberFieldFromPref(this));
        img_callend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                endCall(chronometerTimer, img_callend);
            }
        });
    }

    /**
     * Builds the Android 6/7 screen used by Android ids 4 and 5.
     */
    private void setupAndroid_7_6() {
        android6_7 = getLayoutInflater().inflate(R.layout.after_call_android_six_seven, mainLayout, true);
        android6_7.setVisibility(View.VISIBLE);
        CircleImageView callingImage = android6_7.findViewById(R.id.imgCallingImage);
        ImageView speakerImage = android6_7.findViewById(R.id.img_speaker);
        ImageView img_callend = android6_7.findViewById(R.id.img_callend);
        TextView nameText = android6_7.findViewById(R.id.txtName);
        TextView numberText = android6_7.findViewById(R.id.txtNumber);
        Chronometer chronometerTimer = android6_7.findViewById(R.id.chronometerTimer);
        setupMediaPlayer(chronometerTimer, img_callend);
        chronometerTimer.setBase(SystemClock.elapsedRealtime());
        chronometerTimer.start();
        if (new File(getAudioImageProfileFilename()).exists()) {
            callingImage.setImageURI(Uri.parse(getAudioImageProfileFilename()));
        }
        nameText.setText(Constant.getNameOrNumberFieldFromPref(this));
        numberText.setText(Constant.getContactNumberFieldFromPref(this));
        img_callend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                endCall(chronometerTimer, img_callend);
            }
        });
    }

    /**
     * Builds the Huawei screen, which is shared by Huawei ids 1 and 2.
     */
    private void setupHuaweiI4() {
        huaweiEmui4_Emui8 = getLayoutInflater().inflate(R.layout.after_call_huawei_i4_i8, mainLayout, true);
        huaweiEmui4_Emui8.setVisibility(View.VISIBLE);
        CircleImageView callingImage = huaweiEmui4_Emui8.findViewById(R.id.imgCallingImage);
        ImageView speakerImage = huaweiEmui4_Emui8.findViewById(R.id.img_speaker);
        ImageView img_callend = huaweiEmui4_Emui8.findViewById(R.id.img_callend);
        TextView nameText = huaweiEmui4_Emui8.findViewById(R.id.txtName);
        TextView numberText = huaweiEmui4_Emui8.findViewById(R.id.txtNumber);
        Chronometer chronometerTimer = huaweiEmui4_Emui8.findViewById(R.id.chronometerTimer);
        setupMediaPlayer(chronometerTimer, img_callend);
        chronometerTimer.setBase(SystemClock.elapsedRealtime());
        chronometerTimer.start();
        if (new File(getAudioImageProfileFilename()).exists()) {
            callingImage.setImageURI(Uri.parse(getAudioImageProfileFilename()));
        }
        nameText.setText(Constant.getNameOrNumberFieldFromPref(this));
        numberText.setText(Constant.getContactNumberFieldFromPref(this));
        img_callend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                endCall(chronometerTimer, img_callend);
            }
        });
    }

    /**
     * Builds the LG screen for ids 4 and 5, with the end tap on the ll_end container.
     */
    private void setup_G4_K8_K10() {
        lg_G4_K8_K10 = getLayoutInflater().inflate(R.layout.after_call_lg_g4_k8_k10, mainLayout, true);
        lg_G4_K8_K10.setVisibility(View.VISIBLE);
        CircleImageView callingImage = lg_G4_K8_K10.findViewById(R.id.imgCallingImage);
        ImageView speakerImage = lg_G4_K8_K10.findViewById(R.id.img_speaker);
        ImageView img_callend = lg_G4_K8_K10.findViewById(R.id.img_callend);
        TextView nameText = lg_G4_K8_K10.findViewById(R.id.txtName);
        TextView numberText = lg_G4_K8_K10.findViewById(R.id.txtNumber);
        Chronometer chronometerTimer = lg_G4_K8_K10.findViewById(R.id.chronometerTimer);
        LinearLayout speakerLayout = lg_G4_K8_K10.findViewById(R.id.ll_sp);
        LinearLayout ll_end = lg_G4_K8_K10.findViewById(R.id.ll_end);
        setupMediaPlayer(chronometerTimer, img_callend);
        chronometerTimer.setBase(SystemClock.elapsedRealtime());
        chronometerTimer.start();
        if (new File(getAudioImageProfileFilename()).exists()) {
            callingImage.setImageURI(Uri.parse(getAudioImageProfileFilename()));
        }
        nameText.setText(Constant.getNameOrNumberFieldFromPref(this));
        numberText.setText(Constant.getContactNumberFieldFromPref(this));
        // The container is disabled after its first tap, in the same way as in the S5, S6, G6 and
        // vivo setups.
        ll_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                endCall(chronometerTimer, img_callend);
                ll_end.setClickable(false);
                ll_end.setFocusable(false);
                ll_end.setFocusableInTouchMode(false);
            }
        });
    }

    /**
     * Builds the LG screen for ids 1 to 3, with the end tap on the ll_end container.
     */
    private void setup_G6_Q6_Spirit() {
        lg_G6_Q6_spirit = getLayoutInflater().inflate(R.layout.after_call_lg_g6_q6_spirit, mainLayout, true);
        lg_G6_Q6_spirit.setVisibility(View.VISIBLE);
        CircleImageView callingImage = lg_G6_Q6_spirit.findViewById(R.id.imgCallingImage);
        ImageView speakerImage = lg_G6_Q6_spirit.findViewById(R.id.img_speaker);
        ImageView img_callend = lg_G6_Q6_spirit.findViewById(R.id.img_callend);
        TextView nameText = lg_G6_Q6_spirit.findViewById(R.id.txtName);
        TextView numberText = lg_G6_Q6_spirit.findViewById(R.id.txtNumber);
        Chronometer chronometerTimer = lg_G6_Q6_spirit.findViewById(R.id.chronometerTimer);
        LinearLayout speakerLayout = lg_G6_Q6_spirit.findViewById(R.id.ll_sp);
        LinearLayout ll_end = lg_G6_Q6_spirit.findViewById(R.id.ll_end);
        setupMediaPlayer(chronometerTimer, img_callend);
        chronometerTimer.setBase(SystemClock.elapsedRealtime());
        chronometerTimer.start();
        if (new File(getAudioImageProfileFilename()).exists()) {
            callingImage.setImageURI(Uri.parse(getAudioImageProfileFilename()));
        }
        nameText.setText(Constant.getNameOrNumberFieldFromPref(this));
        numberText.setText(Constant.getContactNumberFieldFromPref(this));
        ll_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                endCall(chronometerTimer, img_callend);
                ll_end.setClickable(false);
                ll_end.setFocusable(false);
                ll_end.setFocusableInTouchMode(false);
            }
        });
    }

    /**
     * Builds the OnePlus screen for OnePlus id 2.
     */
    private void setupOnePlus5T() {
        onePlus5T = getLayoutInflater().inflate(R.layout.after_call_oneplus_5t, mainLayout, true);
        onePlus5T.setVisibility(View.VISIBLE);
        CircleImageView callingImage = onePlus5T.findViewById(R.id.imgCallingImage);
        ImageView speakerImage = onePlus5T.findViewById(R.id.img_speaker);
        ImageView img_callend = onePlus5T.findViewById(R.id.img_callend);
        TextView nameText = onePlus5T.findViewById(R.id.txtName);
        TextView numberText = onePlus5T.findViewById(R.id.txtNumber);
        Chronometer chronometerTimer = onePlus5T.findViewById(R.id.chronometerTimer);
        LinearLayout speakerLayout = onePlus5T.findViewById(R.id.ll_sp);
        setupMediaPlayer(chronometerTimer, img_callend);
        chronometerTimer.setBase(SystemClock.elapsedRealtime());
        chronometerTimer.start();
        if (new File(getAudioImageProfileFilename()).exists()) {
            callingImage.setImageURI(Uri.parse(getAudioImageProfileFilename()));
        }
        nameText.setText(Constant.getNameOrNumberFieldFromPref(this));
        numberText.setText(Constant.getContactNumberFieldFromPref(this));
        img_callend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                endCall(chronometerTimer, img_callend);
            }
        });
    }

    /**
     * Builds the Oppo screen for id 2, from the same layout that setupOppoF11 uses.
     */
    private void setupOppoReno2() {
        oppoReno2 = getLayoutInflater().inflate(R.layout.after_call_oppo, mainLayout, true);
        oppoReno2.setVisibility(View.VISIBLE);
        CircleImageView callingImage = oppoReno2.findViewById(R.id.imgCallingImage);
        ImageView speakerImage = oppoReno2.findViewById(R.id.img_speaker);
        ImageView img_callend = oppoReno2.findViewById(R.id.img_callend);
        TextView nameText = oppoReno2.findViewById(R.id.txtName);
        TextView numberText = oppoReno2.findViewById(R.id.txtNumber);
        Chronometer chronometerTimer = oppoReno2.findViewById(R.id.chronometerTimer);
        LinearLayout speakerLayout = oppoReno2.findViewById(R.id.ll_sp);
        LinearLayout mainLl = oppoReno2.findViewById(R.id.afterCallOppoMainLayout);
        setupMediaPlayer(chronometerTimer, img_callend);
        chronometerTimer.setBase(SystemClock.elapsedRealtime());
        chronometerTimer.start();
        if (new File(getAudioImageProfileFilename()).exists()) {
            callingImage.setImageURI(Uri.parse(getAudioImageProfileFilename()));
        }
        nameText.setText(Constant.getNameOrNumberFieldFromPref(this));
        numberText.setText(Constant.getContactNumberFieldFromPref(this));
        img_callend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                endCall(chronometerTimer, img_callend);
            }
        });
    }

    /**
     * Builds the Oppo screen for id 1. It inflates after_call_oppo, the same layout as
     * setupOppoReno2, so the two ids look the same.
     */
    private void setupOppoF11() {
        oppoF11 = getLayoutInflater().inflate(R.layout.after_call_oppo, mainLayout, true);
        oppoF11.setVisibility(View.VISIBLE);
        CircleImageView callingImage = oppoF11.findViewById(R.id.imgCallingImage);
        ImageView speakerImage = oppoF11.findViewById(R.id.img_speaker);
        ImageView img_callend = oppoF11.findViewById(R.id.img_callend);
        TextView nameText = oppoF11.findViewById(R.id.txtName);
        TextView numberText = oppoF11.findViewById(R.id.txtNumber);
        Chronometer chronometerTimer = oppoF11.findViewById(R.id.chronometerTimer);
        LinearLayout speakerLayout = oppoF11.findViewById(R.id.ll_sp);
        LinearLayout mainLl = oppoF11.findViewById(R.id.afterCallOppoMainLayout);
        setupMediaPlayer(chronometerTimer, img_callend);
        chronometerTimer.setBase(SystemClock.elapsedRealtime());
        chronometerTimer.start();
        if (new File(getAudioImageProfileFilename()).exists()) {
            callingImage.setImageURI(Uri.parse(getAudioImageProfileFilename()));
        }
        nameText.setText(Constant.getNameOrNumberFieldFromPref(this));
        numberText.setText(Constant.getContactNumberFieldFromPref(this));
        img_callend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                endCall(chronometerTimer, img_callend);
            }
        });
    }

    /**
     * Builds the vivo screen, with the end tap on the ll_end container.
     */
    private void setupVivo() {
        vivo_v15 = getLayoutInflater().inflate(R.layout.after_call_vivo_, mainLayout, true);
        vivo_v15.setVisibility(View.VISIBLE);
        CircleImageView callingImage = vivo_v15.findViewById(R.id.imgCallingImage);
        ImageView speakerImage = vivo_v15.findViewById(R.id.img_speaker);
        ImageView img_callend = vivo_v15.findViewById(R.id.img_callend);
        TextView nameText = vivo_v15.findViewById(R.id.txtName);
        TextView numberText = vivo_v15.findViewById(R.id.txtNumber);
        Chronometer chronometerTimer = vivo_v15.findViewById(R.id.chronometerTimer);
        LinearLayout speakerLayout = vivo_v15.findViewById(R.id.ll_sp);
        LinearLayout ll_end = vivo_v15.findViewById(R.id.ll_end);
        setupMediaPlayer(chronometerTimer, img_callend);
        chronometerTimer.setBase(SystemClock.elapsedRealtime());
        chronometerTimer.start();
        if (new File(getAudioImageProfileFilename()).exists()) {
            callingImage.setImageURI(Uri.parse(getAudioImageProfileFilename()));
        }
        nameText.setText(Constant.getNameOrNumberFieldFromPref(this));
        numberText.setText(Constant.getContactNumberFieldFromPref(this));
        ll_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                endCall(chronometerTimer, img_callend);
                ll_end.setClickable(false);
                ll_end.setFocusable(false);
                ll_end.setFocusableInTouchMode(false);
            }
        });
    }

    /**
     * Builds the Xiaomi 11 screen, which is also reached from Android id 1 and OnePlus id 1. This
     * layout uses its own view ids and has no number field, so only the name is filled in.
     */
    private void setUpXiaomiEleven() {
        xiaomiEleven = getLayoutInflater().inflate(R.layout.after_call_xiaomi_11, mainLayout, true);
        xiaomiEleven.setVisibility(View.VISIBLE);
        CircleImageView callingImage = xiaomiEleven.findViewById(R.id.xiaomiEleven_circular_imageview);
        ImageView img_callend = xiaomiEleven.findViewById(R.id.xiaomiEleven_after_Call_end_Call);
        TextView nameText = xiaomiEleven.findViewById(R.id.xiaomiEleven_after_Call_name_textview);
        Chronometer chronometerTimer = xiaomiEleven.findViewById(R.id.xiaomiEleven_after_Call_chronometer);
        setupMediaPlayer(chronometerTimer, img_callend);
        chronometerTimer.setBase(SystemClock.elapsedRealtime());
        chronometerTimer.start();
        if (new File(getAudioImageProfileFilename()).exists()) {
            callingImage.setImageURI(Uri.parse(getAudioImageProfileFilename()));
        }
        nameText.setText(Constant.getNameOrNumberFieldFromPref(this));
        img_callend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                endCall(chronometerTimer, img_callend);
            }
        });
    }

    /**
     * Builds the older Xiaomi screen for Xiaomi ids 2 and 3; its name field uses the afterTextName
     * id.
     */
    private void setUpXiaomi() {
        xiaomiNineTen = getLayoutInflater().inflate(R.layout.after_call_xiomi, mainLayout, true);
        xiaomiNineTen.setVisibility(View.VISIBLE);
        CircleImageView callingImage = xiaomiNineTen.findViewById(R.id.imgCallingImage);
        ImageView speakerImage = xiaomiNineTen.findViewById(R.id.img_speaker);
        ImageView img_callend = xiaomiNineTen.findViewById(R.id.img_callend);
        TextView nameText = xiaomiNineTen.findViewById(R.id.afterTextName);
        TextView numberText = xiaomiNineTen.findViewById(R.id.txtNumber);
        Chronometer chronometerTimer = xiaomiNineTen.findViewById(R.id.chronometerTimer);
        setupMediaPlayer(chronometerTimer, img_callend);

        chronometerTimer.setBase(SystemClock.elapsedRealtime());
        chronometerTimer.start();
        if (new File(getAudioImageProfileFilename()).exists()) {
            callingImage.setImageURI(Uri.parse(getAudioImageProfileFilename()));
        }
        nameText.setText(Constant.getNameOrNumberFieldFromPref(this));
        numberText.setText(Constant.getContactNumberFieldFromPref(this));
        img_callend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                endCall(chronometerTimer, img_callend);
            }
        });

    }

    /**
     * Builds the screen for Samsung ids 5 to 11; its name field uses the afterTextName id.
     */
    private void samsungS10_A50_A10_M10() {
        samsung_s10_m30 = getLayoutInflater().inflate(R.layout.after_call_samsungs10_m30_, mainLayout, true);
        samsung_s10_m30.setVisibility(View.VISIBLE);
        CircleImageView callingImage = samsung_s10_m30.findViewById(R.id.imgCallingImage);
        ImageView speakerImage = samsung_s10_m30.findViewById(R.id.img_speaker);
        ImageView img_callend = samsung_s10_m30.findViewById(R.id.img_callend);
        TextView nameText = samsung_s10_m30.findViewById(R.id.afterTextName);
        TextView numberText = samsung_s10_m30.findViewById(R.id.txtNumber);
        Chronometer chronometerTimer = samsung_s10_m30.findViewById(R.id.chronometerTimer);
        LinearLayout speakerLayout = samsung_s10_m30.findViewById(R.id.ll_sp);
        setupMediaPlayer(chronometerTimer, img_callend);

        chronometerTimer.setBase(SystemClock.elapsedRealtime());
        chronometerTimer.start();
        if (new File(getAudioImageProfileFilename()).exists()) {
            callingImage.setImageURI(Uri.parse(getAudioImageProfileFilename()));
        }
        nameText.setText(Constant.getNameOrNumberFieldFromPref(this));
        numberText.setText(Constant.getContactNumberFieldFromPref(this));
        img_callend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                endCall(chronometerTimer, img_callend);
            }
        });
    }

    /**
     * Routes audio to the earpiece, creates a player for the file path stored in the saved audio
     * preference, and starts it at once. Completion stops and resets the player and then ends the
     * call through endCall. Each setup method calls this exactly once.
     */
    private void setupMediaPlayer(Chronometer chronometerTimer, ImageView img_callend) {
        // Audio routing has to be set before the player is created and started, so the clip plays
        // in call mode from its first sample.
        setupAudioPlayInEarPiece(getApplicationContext(), false);
        mediaPlayer = MediaPlayer.create(afterAudioCallReceive.this, Uri.fromFile(new File(Constant.getAudioModelFromPref(afterAudioCallReceive.this).getSongSavedFilePath())));
        // create returns null when the saved clip is gone or can't be decoded. The call then runs
        // silent until the user ends it.
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.start();

        // The listener receives the player that finished, so it works on mp rather than on the
        // field. endCall then checks the field again before stopping.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.stop();
                mp.reset();
                endCall(chronometerTimer, img_callend);
            }
        });

    }

    /**
     * Saves the current mode and speakerphone state into fields, then switches to in-call mode
     * with the speakerphone set from isSpeaker. Any exception is printed and swallowed, so the
     * screen carries on with whatever routing the system was left in.
     */
    private void setupAudioPlayInEarPiece(Context applicationContext, boolean isSpeaker) {
        try {
            audioManager = (AudioManager) applicationContext.getSystemService(Context.AUDIO_SERVICE);
            // Switches the audio mode to in-call, then sets the speakerphone from isSpeaker. The
            // only caller passes false. onDestroy puts back the mode and speakerphone kept here.
            previousAudioMode = audioManager.getMode();
            previousSpeakerphoneOn = audioManager.isSpeakerphoneOn();
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            // The voice-call volume is read before the speakerphone switch and written back
            // afterwards unchanged. Flag 0 means no volume panel is shown.
            int volume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
            audioManager.setSpeakerphoneOn(isSpeaker);
            audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, volume, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Freezes the on-screen call, stops audio, and after two one-second steps starts call_mediator
     * and finishes. The chronometer and view come from whichever setup method built the screen,
     * and the view passed is always that layout's end image.
     */
    private void endCall(Chronometer chronometerTimer, ImageView view) {
        // A call ends once, whichever of a tap or the end of the audio comes first.
        if (isCallEnding) {
            return;
        }
        isCallEnding = true;
        // Only the passed image is disabled here. Setups that take taps on a container disable
        // that container themselves.
        view.setClickable(false);
        view.setFocusable(false);
        view.setFocusableInTouchMode(false);
        chronometerTimer.stop();
        // The chronometer is reused as a status label. Stopping it first keeps it from overwriting
        // the text on its next tick, and 15sp is set so the message fits.
        chronometerTimer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        chronometerTimer.setText("Call ending..");
        // The player may be null if the clip failed to load, and it is no longer playing when
        // completion triggered this call, so it is stopped only when both checks pass.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
        // Timer tasks run on the Timer's own background thread, so every view change and the
        // activity start go through runOnUiThread.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        chronometerTimer.setText("Call ended");
                    }
                });

                // The second step is queued on the same Timer from inside the first task. This is
                // allowed because the timer is cancelled only after its last task. Example:
                // tapping at t=0 shows "Call ended" at about 1s and starts call_mediator at about
                // 2s.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The isFromCallingAct extra is set to true for call_mediator.
                                // finish removes this screen from the back stack once the next
                                // activity is started.
                                Intent intent = new Intent(afterAudioCallReceive.this, call_mediator.class);
                                intent.putExtra("isFromCallingAct", true);
                                afterAudioCallReceive.this.startActivity(intent);
                                afterAudioCallReceive.this.finish();
                            }
                        });
                        // The last task has run, so the Timer's thread ends here.
                        timer.cancel();
                    }
                }, 1000L);
            }
        }, 1000L);
    }


    @Override
    protected void onDestroy() {
        // Cleanup runs in a fixed order: audio routing first, then the player, then the wake lock.
        // If no theme matched, audioManager and mediaPlayer are both null and only the wake lock
        // check runs.
        super.onDestroy();
        if (audioManager != null) {
            // Puts back the audio mode and speakerphone that setupAudioPlayInEarPiece found.
            audioManager.setMode(previousAudioMode);
            audioManager.setSpeakerphoneOn(previousSpeakerphoneOn);
            audioManager = null;
        }
        // Only this method releases the player. onPause and endCall only stop and reset it.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // The proximity lock may still be held when the call ends near the face.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    /**
     * The body is empty, so back never finishes this screen; the screen leaves only through
     * endCall's handoff to call_mediator.
     */
    @Override
    public void onBackPressed() {
        // back button is disabled on this screen
    }

    /**
     * Unregistering the listener here keeps the wake lock from being toggled while the screen is
     * hidden. The clip is also stopped and reset, and onResume does not restart it, so a paused
     * call stays silent and no completion will end it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mSensorManager.unregisterListener(this);
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
    }

    /**
     * The listener is registered on every resume, paired with the unregister in onPause, and
     * readings arrive at the normal sensor rate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mSensorManager.registerListener(this, mProximity, SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * Builds the profile photo path as filesDir/Profile/mProfile.jpg, creating the Profile
     * directory the first time. The result of mkdir is ignored. Each setup method calls this
     * twice, once to check the file and once to load it.
     */
    private String getAudioImageProfileFilename() {
        File file = new File(getFilesDir() + File.separator + "Profile");
        if (!file.exists()) {
            file.mkdir();
        }
        return file.getAbsolutePath() + File.separator + "mProfile.jpg";
    }


    @Override
    public void onSensorChanged(SensorEvent event) {
        // values[0] is the proximity distance in centimetres, and any reading under 10 counts as
        // near. Example: a reading of 0.0 acquires the lock, and 10.0 or more releases it. The
        // isHeld checks keep each acquire matched by one release, because the lock counts
        // references by default.
        if (event.values[0] < 10.0F) {
            //near to screen
            if (!wakeLock.isHeld()) {
                wakeLock.acquire();
            }
        } else if (wakeLock.isHeld()) {
            //far away from screen
            wakeLock.release();
        }
    }

    /**
     * Accuracy changes are ignored; only the distance reading matters here.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
