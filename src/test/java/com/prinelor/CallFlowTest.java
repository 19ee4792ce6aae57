/*
 * Drives the call flow end to end under Robolectric. The main screen schedules a call,
 * call_mediator waits, and the incoming audio or video screen rings. Answering plays the saved
 * clip and hands back to call_mediator, after which the main screen's rate and share prompts are
 * checked. setUp resets the static flags in splash and Constant and writes a small file as the
 * saved clip, so every test starts alike. The shadow media player reports each source as a
 * 60-second clip and records each created player. Screens are reached by following the intent the
 * previous one started, and time passes only when idle advances the main looper's clock.
 */
package com.prinelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.prinelor.models.audioListModel;
import com.prinelor.models.themeModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class CallFlowTest {
    /**
     * The application context, whose preferences the activities built in these tests also read.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Every MediaPlayer created during a test, in creation order, so the last entry is the player
     * of the screen just opened.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    /**
     * Null until a test or scheduleCall builds it; kept so the rate and share checks can resume
     * the same main screen.
     */
    private ActivityController<MainActivity> main;
    private File clip;

    @Before
    public void setUp() throws Exception {
        // The flow keeps its state in static fields, which outlive activities and earlier tests in
        // the same process, so they are reset here.
        splash.isCallFinished = false;
        splash.isRateShareShown = false;
        Constant.callTimer = 3000;
        Constant.selectedVideoModel = null;
        Constant.lastSelectedCustomName = "";
        // MediaInfo(60000, 0) gives every source a 60000 ms duration and no preparation delay, so
        // a player can start as soon as it is prepared.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // The shadow player never decodes these three bytes; the file only gives the models a real
        // path to hand on as the data source.
        clip = new File(ctx.getFilesDir(), "videos/Mom.mp4");
        clip.getParentFile().mkdirs();
        Files.write(clip.toPath(), new byte[]{1, 2, 3});
        // These are the caller name and number the call screens are expected to show below.
        Constant.saveNameOrNumberFieldInPref(ctx, "Mom");
        Constant.saveContactNumberFieldInPref(ctx, "5550100");
        Constant.saveTimerSelectionPosition(ctx, 1);
    }

    @Test
    public void audioCallRingsPlaysEndsAndAsksForRatingThenShare() throws Exception {
        // A saved audio model and theme make the ring screen's intent carry the samsung tag and id
        // 1, as asserted next.
        Constant.saveAudioModelInPref(ctx, clipModel());
        Constant.saveThemeModelInPref(ctx, new themeModel(1, "SAMSUNG S22 - S22+", R.drawable.device_samsung_s22, "samsung"));
        receive_audio_call ring = scheduleCall(receive_audio_call.class, 5000);
        assertEquals("samsung", ring.getIntent().getStringExtra("themeTag"));
        assertEquals(1, ring.getIntent().getIntExtra("themeId", 0));
        assertEquals("Mom", text(ring, R.id.txtName));
        assertEquals("5550100", text(ring, R.id.txtNumber));

        // Answering starts afterAudioCallReceive. The proximity sensor is added before that screen
        // is built so the screen finds one when it sets up.
        ring.findViewById(R.id.img_call_up).performClick();
        AudioManager audio = ctx.getSystemService(AudioManager.class);
        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        shadowOf(ctx.getSystemService(SensorManager.class)).addSensor(proximity);
        ActivityController<afterAudioCallReceive> screen = follow(ring, afterAudioCallReceive.class);
        afterAudioCallReceive call = screen.get();
        // Answering switches audio to in-call mode; after the screen is destroyed the mode must be
        // back to normal.
        assertEquals(AudioManager.MODE_IN_CALL, audio.getMode());
        // the phone is held to the face: the screen's proximity lock is taken
        shadowOf(call.getSystemService(SensorManager.class)).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[]{0}).build());
        PowerManager.WakeLock proximityLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(proximityLock.isHeld());
        // The most recently created player belongs to the in-call screen, and its source must be
        // the saved clip's file URI.
        MediaPlayer player = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource(ctx, Uri.fromFile(clip)), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
        assertEquals("Mom", text(call, R.id.afterTextName));
        assertEquals("Mobile 5550100", text(call, R.id.txtNumber));
        // Once the window is visible, the chronometer ticks: 2500 ms from its base shows 00:02,
        // because it counts whole seconds.
        appVisible(call);
        idle(2500);
        assertEquals("00:02", text(call, R.id.chronometerTimer));

        // "Call ending.." and stopped playback follow at once. "Call ended" and finishing are
        // posted from a Timer thread, so they are polled with waitFor instead of idle.
        call.findViewById(R.id.img_callend).performClick();
        assertEquals("Call ending..", text(call, R.id.chronometerTimer));
        assertFalse(player.isPlaying());
        waitFor(() -> "Call ended".equals(text(call, R.id.chronometerTimer)));
        waitFor(call::isFinishing);
        // Pause, stop and destroy run the screen's teardown, which must release the wake lock and
        // restore audio routing, as checked next.
        screen.pause().stop().destroy();
        // the call is over: the lock is let go and the audio routing is as it was
        assertFalse(proximityLock.isHeld());
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
        assertFalse(audio.isSpeakerphoneOn());
        // call_mediator is reached with isFromCallingAct set. A double tap on its main layout
        // finishes it and sets splash.isCallFinished.
        call_mediator home = follow(call, call_mediator.class).get();
        assertTrue(home.getIntent().getBooleanExtra("isFromCallingAct", false));
        doubleTap(home.findViewById(R.id.callMediatorMainLayout));
        assertTrue(home.isFinishing());
        assertTrue(splash.isCallFinished);

        // Back on the main screen after a finished call, the rating prompt appears. Rate Me
        // records the review and starts an ACTION_VIEW intent.
        main.restart().resume();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("We love you!", shadowOf(ask).getTitle());
        Button rate = ask.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Rate Me", rate.getText());
        rate.performClick();
        // Runs the work the click posted before the review flag is read.
        idle(0);
        assertTrue(Constant.isReviewGiven(ctx));
        assertEquals(Intent.ACTION_VIEW, shadowOf(main.get()).getNextStartedActivity().getAction());
        // another finished call in the same session: no prompt
        splash.isCallFinished = true;
        main.pause().resume();
        // No new dialog was built: the latest one is still the rating dialog.
        assertSame(ask, ShadowAlertDialog.getLatestAlertDialog());
        // a finished call in a later session, review given: share
        splash.isRateShareShown = false;
        splash.isCallFinished = true;
        main.pause().resume();
        // With the review already given, the same prompt offers Share Now instead of Rate Me.
        AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("We love you!", shadowOf(share).getTitle());
        assertEquals("Share Now", share.getButton(DialogInterface.BUTTON_POSITIVE).getText());
    }

    @Test
    public void paidCustomNameRingsAtOnceAndCancelledDialogKeepsName() {
        // The app is marked as purchased before the main screen is built, so that screen starts in
        // the paid state.
        Constant.setPurchased(ctx, true);
        Constant.saveAudioModelInPref(ctx, clipModel());
        Constant.saveThemeModelInPref(ctx, new themeModel(1, "SAMSUNG S22 - S22+", R.drawable.device_samsung_s22, "samsung"));
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Clicking R.id.button closes the first name dialog without a new name. After the screen
        // resumes, the shown name is still Mom.
        customNameDialog().findViewById(R.id.button).performClick();
        main.pause().resume();
        assertEquals("Mom", text(main.get(), R.id.nameOrNumberTv));
        Dialog custom = customNameDialog();
        ((EditText) custom.findViewById(R.id.customNameEditText)).setText("Bob");
        custom.findViewById(R.id.button3).performClick();
        assertEquals("Bob", text(scheduleCall(receive_audio_call.class, 5000), R.id.txtName));
    }

    @Test
    public void videoCallPlaysClipWithCameraAndEnds() {
        // Selection id 1 puts the app in video mode, so the video model is read and scheduleCall
        // ends on receive_video_call.
        Constant.saveAudioVideoChecBoxSelectionId(ctx, 1);
        Constant.saveModelInPref(ctx, clipModel());
        // Camera permission is granted so the answered call can show its front-camera surface.
        shadowOf((Application) ctx).grantPermissions(Manifest.permission.CAMERA);
        receive_video_call ring = scheduleCall(receive_video_call.class, 5000);
        assertEquals(clip.getPath(), ring.getIntent().getStringExtra("videoUri"));
        assertEquals("Mom", text(ring, R.id.videoCall_CallerNameTv));

        // Answering gives the VideoView the clip's path, puts it in the START state and shows the
        // preview surface.
        ring.findViewById(R.id.video_call_accept_button).performClick();
        VideoView video = ring.findViewById(R.id.videView_call_fragment);
        assertEquals(clip.getPath(), shadowOf(video).getVideoPath());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        assertTrue(ring.findViewById(R.id.surfaceView).isShown());
        appVisible(ring);
        idle(2500);
        assertEquals("00:02", text(ring, R.id.videoCall_crono));

        // The end button hands over to call_mediator with isFromCallingAct set.
        ring.findViewById(R.id.endVideoCall_fab).performClick();
        assertTrue(follow(ring, call_mediator.class).get().getIntent().getBooleanExtra("isFromCallingAct", false));
    }

    @Test
    public void themeTagAndIdPickTheCallLayouts() {
        Constant.saveAudioModelInPref(ctx, clipModel());
        // Index i pairs each tag with a view its after-call layout shows and the background color
        // of its ring layout. nokia, the fourth tag, has no pair, and both its layouts stay empty.
        String[] tags = {"samsung", "xiaomi", "oppo", "nokia"};
        int[] afterIds = {R.id.afterTextName, R.id.xiaomiEleven_after_Call_name_textview, R.id.afterCallOppoMainLayout};
        int[] ringColors = {R.color.calls_in_samsung_s21, R.color.calls_in_xiaomi_11, R.color.calls_in_oppof11};
        for (int i = 0; i < tags.length; i++) {
            Constant.saveThemeModelInPref(ctx, new themeModel(1, tags[i], 0, tags[i]));
            // The after-call screen picks its layout from the saved theme, while the ring screen
            // picks it from the intent's themeTag and themeId.
            ViewGroup after = Robolectric.buildActivity(afterAudioCallReceive.class).setup().get().findViewById(R.id.mainLayout);
            Intent in = new Intent(ctx, receive_audio_call.class).putExtra("themeTag", tags[i]).putExtra("themeId", 1);
            ViewGroup ring = Robolectric.buildActivity(receive_audio_call.class, in).setup().get().findViewById(R.id.audioCallMainLayout);
            if (i == 3) {
                assertEquals(0, after.getChildCount());
                assertEquals(0, ring.getChildCount());
            } else {
                assertTrue(tags[i], after.findViewById(afterIds[i]).isShown());
                // The ring layout's first child must be filled with that tag's color resource.
                assertEquals(tags[i], ctx.getColor(ringColors[i]), ((ColorDrawable) ring.getChildAt(0).getBackground()).getColor());
            }
        }
        // a saved clip that can't be decoded: the call screen still opens, silent, and ends on a tap
        ShadowMediaPlayer.setMediaInfoProvider(ds -> null);
        Constant.saveThemeModelInPref(ctx, new themeModel(1, "samsung", 0, "samsung"));
        afterAudioCallReceive silent = Robolectric.buildActivity(afterAudioCallReceive.class).setup().get();
        silent.findViewById(R.id.img_callend).performClick();
        assertEquals("Call ending..", text(silent, R.id.chronometerTimer));
    }

    /**
     * Serves as both the audio and the video model in these tests. Its saved file path is the clip
     * written in setUp, which the call screens play.
     */
    private audioListModel clipModel() {
        return new audioListModel(1, "Mom", "http://127.0.0.1/Mom.mp4", clip.getPath(), "false",
                "http://127.0.0.1/Mom.png", ctx.getFilesDir() + "/images/Mom.png", true, false, true);
    }

    // Main screen name sheet -> "Custom Name" -> the name dialog.
    private Dialog customNameDialog() {
        main.get().findViewById(R.id.nameOrNumberTv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bottomSheetCustomNameLayout).performClick();
        // Lets the sheet's click post the dialog before it is taken as the latest one.
        idle(0);
        return ShadowDialog.getLatestDialog();
    }

    // Main screen (a new one unless the test made it) -> Schedule call -> interstitial flow -> call_mediator -> wait -> incoming call.
    private <T extends Activity> T scheduleCall(Class<T> incoming, int waitMs) {
        if (main == null) {
            main = Robolectric.buildActivity(MainActivity.class).setup();
        }
        // Two seconds on the looper clock lets the main screen's startup tasks run before Schedule
        // call is clicked.
        idle(2000);
        main.get().findViewById(R.id.schedule_call_button).performClick();
        idle(0);
        call_mediator wait = follow(main.get(), call_mediator.class).get();
        // Only call_mediator was started, and no dialog is left showing.
        assertNull(shadowOf(main.get()).getNextStartedActivity());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The main screen goes to the background, as it would behind call_mediator.
        main.pause().stop();
        // The incoming screen must start exactly when the wait ends. With waitMs 5000, nothing has
        // started at 4900 ms, and the incoming screen has started by 5000 ms.
        idle(waitMs - 100);
        assertNull(shadowOf(wait).getNextStartedActivity());
        idle(100);
        return follow(wait, incoming).get();
    }

    /**
     * Takes the next intent the activity started and checks its target class. It then builds and
     * sets up that activity from the same intent, so its extras arrive. A null pointer results if
     * nothing was started.
     */
    private static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup();
    }

    /**
     * Sends two down and up pairs at one point, each step 50 ms apart on the looper clock. Each
     * pair gets a fresh down time, so a gesture detector can see a double tap.
     */
    private static void doubleTap(View view) {
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < 2; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 50, 50, 0));
            idle(50);
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 50, 50, 0));
            idle(50);
            down = SystemClock.uptimeMillis();
        }
    }

    // The host's window manager shows the window (Robolectric leaves it hidden), so chronometers tick.
    private static void appVisible(Activity a) {
        ((ViewRootImpl) a.getWindow().getDecorView().getParent()).dispatchAppVisibility(true);
    }

    /**
     * Reads the text of a TextView found by id in the activity.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Moves the main looper's clock forward by ms and runs every task due by then; idle(0) runs
     * only tasks already due.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    // endCall's delays run on a java.util.Timer thread and post back to the main looper.
    private static void waitFor(BooleanSupplier cond) throws InterruptedException {
        // Checks up to 300 times, 20 ms apart (about six seconds), running due main-looper tasks
        // between checks, and fails if the condition still does not hold.
        for (int i = 0; i < 300 && !cond.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle(0);
        }
        assertTrue(cond.getAsBoolean());
    }
}
