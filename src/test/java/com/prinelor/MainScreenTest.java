/*
 * Robolectric tests of MainActivity's controls: the name bottom sheet, the contact field, the
 * profile picture menu, the audio/video radios, the banner row and the ordered checks behind the
 * schedule button. Each test builds a fresh activity through start(), which drains the main
 * looper. Results are read from preferences through Constant, from views, or from Robolectric's
 * shadow toasts and dialogs. Static fields in Constant and splash outlive any activity, so reset()
 * clears them before every test. Picture saving finishes only after the test polls for it, so
 * waitFor sleeps in real time while draining the looper.
 */
package com.prinelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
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
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.drjacky.imagepicker.ImagePickerActivity;
import com.prinelor.models.audioListModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Lets a test write preferences before any activity exists, so the activity reads them during
     * creation.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        Constant.lastSelectedCustomName = "";
        Constant.lastSelectedBitmap = null;
        Constant.audioVideoSelected = 0;
        splash.isCallFinished = false;
    }

    @Test
    public void nameSheetSetsAndSavesPresetAndOpensCustomNameDialog() {
        MainActivity a = start();
        // Choosing a preset row must both update the label and persist the name.
        sheet(a).findViewById(R.id.bottomSheetSanta).performClick();
        idle();
        assertEquals("Santa", text(a, R.id.nameOrNumberTv));
        assertEquals("Santa", Constant.getNameOrNumberFieldFromPref(a));
        // A fresh sheet is opened for the custom row, which must close that sheet before showing
        // its own name dialog.
        Dialog sheet = sheet(a);
        sheet.findViewById(R.id.bottomSheetCustomNameLayout).performClick();
        idle();
        assertFalse(sheet.isShowing());
        Dialog custom = ShadowDialog.getLatestDialog();
        assertTrue(custom.isShowing());
        assertNotNull(custom.findViewById(R.id.customNameEditText));
    }

    @Test
    public void contactNumberIsKeptOnDoneAndOnSchedule() {
        // With a name already saved, the schedule tap below gets past the name check and stops at
        // the time check.
        Constant.saveNameOrNumberFieldInPref(app, "Mom");
        MainActivity a = start();
        EditText contact = a.findViewById(R.id.contactNumberTv);
        contact.setText("5551234");
        // Done on the soft keyboard runs the field's editor action, which is what persists the
        // number here.
        contact.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("5551234", Constant.getContactNumberFieldFromPref(a));
        // This value is typed without Done, so it can only reach preferences through the schedule
        // tap.
        contact.setText("999");
        click(a, R.id.schedule_call_button);
        assertEquals("Select Time", ShadowToast.getTextOfLatestToast());
        assertEquals("999", Constant.getContactNumberFieldFromPref(a));
        // A second fresh activity must read the saved number back into its field.
        assertEquals("999", text(start(), R.id.contactNumberTv));
    }

    @Test
    public void paidPictureFromGalleryOrCameraIsSavedShownAndRemoved() throws Exception {
        // Paid, so a picked picture is kept rather than refused.
        Constant.setPurchased(app, true);
        MainActivity a = start();
        // Gallery and camera results both land in this one file, so each pick overwrites the
        // previous one.
        File saved = new File(a.getFilesDir(), "Profile/mProfile.jpg");
        pickFromGallery(a);
        // The file shows up only after later looper passes, so it is polled for.
        waitFor(saved::exists);
        // Width 6 identifies the 6x4 gallery PNG; the camera image below is 5x3.
        assertEquals(6, BitmapFactory.decodeFile(saved.getPath()).getWidth());
        ImageView picture = a.findViewById(R.id.circularImageView);
        assertEquals(6, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());

        // Camera: the picker screen hands the camera a Uri to write into, and the app that Uri.
        shadowOf(tapPicture(a)).clickOnItem(0);
        // Choosing Camera, at index 0, starts the picker screen for a result; its intent is reused
        // to build that screen.
        Intent pickerIntent = shadowOf(a).getNextStartedActivityForResult().intent;
        // With the permission already granted, the picker can go straight to the capture intent.
        shadowOf((Application) app).grantPermissions(Manifest.permission.CAMERA);
        Activity picker = Robolectric.buildActivity(ImagePickerActivity.class, pickerIntent).setup().get();
        Intent camera = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The capture intent names its target in EXTRA_OUTPUT, so the 5x3 JPEG is written into
        // that Uri.
        try (OutputStream out = app.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Bitmap.createBitmap(5, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The data is null because a capture given EXTRA_OUTPUT hands its image back through that
        // Uri.
        shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, null);
        assertTrue(picker.isFinishing());
        // The picker's result code and intent are passed back to MainActivity, completing the
        // round trip.
        shadowOf(a).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Width 5 means the camera image has replaced the gallery one.
        waitFor(() -> BitmapFactory.decodeFile(saved.getPath()).getWidth() == 5);
        assertEquals(5, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
        AlertDialog menu = tapPicture(a);
        // Once a picture is saved the menu grows from two items to three, and the third, at index
        // 2, removes it.
        assertEquals(3, menu.getListView().getAdapter().getCount());
        shadowOf(menu).clickOnItem(2);
        // Checked without waiting, so removal must delete the file before the click returns.
        assertFalse(saved.exists());
    }

    @Test
    public void unpaidPictureIsNotSavedAndAsksForPremium() throws Exception {
        // No purchase is stored, so this runs as unpaid.
        MainActivity a = start();
        pickFromGallery(a);
        // The null check covers the polls made before any alert dialog exists.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Get Premium".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        // Checked only after the premium dialog appears, so the save path has already run.
        assertFalse(new File(a.getFilesDir(), "Profile/mProfile.jpg").exists());
    }

    @Test
    public void modeRadiosSwitchSavedModeAndFields() {
        MainActivity a = start();
        // Video mode stores 1, hides the contact and theme fields and turns the video label white
        // while the audio label turns black.
        click(a, R.id.videoSelectionCheckBox);
        assertEquals(1, Constant.getAudioVideoChecBoxSelectionId(a));
        assertEquals(View.GONE, a.findViewById(R.id.contactNumberTv).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.selectThemeTextView).getVisibility());
        int white = a.getResources().getColor(R.color.white);
        assertEquals(white, ((TextView) a.findViewById(R.id.videoSelectionTextView)).getCurrentTextColor());
        assertEquals(a.getResources().getColor(R.color.black), ((TextView) a.findViewById(R.id.audioSelectionTextView)).getCurrentTextColor());
        // Back to audio mode: it stores 0 and shows the contact field again.
        click(a, R.id.audioSelectionCheckBox);
        assertEquals(0, Constant.getAudioVideoChecBoxSelectionId(a));
        assertEquals(View.VISIBLE, a.findViewById(R.id.contactNumberTv).getVisibility());
        assertEquals(white, ((TextView) a.findViewById(R.id.audioSelectionTextView)).getCurrentTextColor());
    }

    @Test
    public void unpaidSeesChartboostBannerAfterAdMobFailsAndPaidSeesNoBannerRow() {
        // Unpaid: the banner row shows, and after the looper runs the AdMob view ends GONE while
        // the Chartboost view is VISIBLE.
        MainActivity a = start();
        idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.llBanner).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.adViewHome).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.adChartboostHome).getVisibility());
        Constant.setPurchased(app, true);
        // Purchased before a new activity is built, so the whole banner row is hidden.
        assertEquals(View.GONE, start().findViewById(R.id.llBanner).getVisibility());
    }

    @Test
    public void scheduleChecksEachFieldInOrder() {
        MainActivity a = start();
        // With nothing set, the first check to fail is the name.
        click(a, R.id.schedule_call_button);
        assertEquals("Select Name", ShadowToast.getTextOfLatestToast());
        // The name is read when the activity is created, so it is saved first and a new activity
        // is built.
        Constant.saveNameOrNumberFieldInPref(app, "Police");
        a = start();
        assertToastOnSchedule(a, "Enter Contact Number");
        ((EditText) a.findViewById(R.id.contactNumberTv)).setText("123");
        // The typed contact is enough to pass its check without pressing Done.
        assertToastOnSchedule(a, "Select Time");
        // Saving timer position 0 passes the time check.
        Constant.saveTimerSelectionPosition(a, 0);
        assertToastOnSchedule(a, "Select Audio Clip");
        // A saved audio model passes the audio clip check, leaving the device as the next gap in
        // audio mode.
        Constant.saveAudioModelInPref(a, new audioListModel(1, "Hello", "http://x/a.mp4", "", "false", "", "", true, false, true));
        assertToastOnSchedule(a, "Select Device");
        // In video mode the final check becomes the video clip.
        click(a, R.id.videoSelectionCheckBox);
        assertToastOnSchedule(a, "Select Video Clip");
    }

    @Test
    public void nameSheetPremiumPathsWhenUnpaid() {
        MainActivity a = start();
        // Unpaid, the unknown-number row opens the premium dialog and leaves the name unset in
        // both the label and preferences.
        sheet(a).findViewById(R.id.bottomSheetUnknownNumberLayout).performClick();
        idle();
        AlertDialog first = purchaseDialog();
        assertEquals("", text(a, R.id.nameOrNumberTv));
        assertEquals("", Constant.getNameOrNumberFieldFromPref(a));
        sheet(a).findViewById(R.id.bottomSheetCustomNameLayout).performClick();
        idle();
        Dialog custom = ShadowDialog.getLatestDialog();
        // An empty custom name is rejected with a toast before any premium check.
        custom.findViewById(R.id.button3).performClick();
        assertEquals("Enter Name", ShadowToast.getTextOfLatestToast());
        ((EditText) custom.findViewById(R.id.customNameEditText)).setText("Bob");
        custom.findViewById(R.id.button3).performClick();
        idle();
        AlertDialog premium = purchaseDialog();
        // The second premium dialog must be new, not the first one still reported as the latest.
        assertNotSame(first, premium);
        assertEquals("", text(a, R.id.nameOrNumberTv));
        // The positive button starts the payment screen.
        premium.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(payment.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    private MainActivity start() {
        // Idling after setup runs anything the activity posted during creation.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return a;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void assertToastOnSchedule(Activity a, String toast) {
        // Clearing toasts first stops an earlier toast from satisfying the assertion.
        ShadowToast.reset();
        click(a, R.id.schedule_call_button);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private static Dialog sheet(Activity a) {
        // Tapping the name label opens the bottom sheet, which must be showing.
        click(a, R.id.nameOrNumberTv);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        return sheet;
    }

    private static AlertDialog purchaseDialog() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        assertEquals("Get Premium", shadowOf(d).getTitle().toString());
        return d;
    }

    private static AlertDialog tapPicture(Activity a) {
        click(a, R.id.circularImageView);
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Select Action", shadowOf(menu).getTitle().toString());
        return menu;
    }

    // Taps the picture, chooses Gallery and answers the picker with a 6x4 PNG.
    private static void pickFromGallery(Activity a) throws Exception {
        AlertDialog menu = tapPicture(a);
        // With no saved picture the menu has two items, and Gallery is index 1.
        assertEquals(2, menu.getListView().getAdapter().getCount());
        shadowOf(menu).clickOnItem(1);
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        File png = new File(a.getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the GET_CONTENT request with a file Uri to the 6x4 PNG in the cache directory.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 300 tries of 20 ms, about six seconds of real time, each followed by draining the
        // looper.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        // The final check turns a timeout into a failed assertion.
        assertTrue(done.getAsBoolean());
    }
}
