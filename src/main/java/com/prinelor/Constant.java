/*
 * Gathers app-wide static state and the save and get methods for settings. Screens hand each other
 * the current clip, picture, download flags and billing results through the public static fields,
 * which last only as long as the process. The save and get methods write and read keys in one
 * private SharedPreferences file through getPrefs, with the chosen clip and theme models passing
 * through Gson as JSON. The timer name and value lists are index-aligned, and the saved timer
 * position is an index into both.
 */
package com.prinelor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;
import com.prinelor.models.audioListModel;
import com.prinelor.models.themeModel;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * State shared by the screens, plus the saved settings. Settings live in one SharedPreferences
 * file; the chosen clip and theme models are stored there as JSON.
 */
public class Constant {

    /**
     * Every key below lives in this one file; renaming the file or a key makes existing installs
     * read back the defaults.
     */
    private static final String PREFS_NAME = "call_settings";
    private static final String KEY_AUDIO_VIDEO = "audioVideoSelection";
    private static final String KEY_NAME_OR_NUMBER = "nameOrNumber";
    private static final String KEY_CONTACT_NUMBER = "contactNumber";
    private static final String KEY_TIMER_POSITION = "timerPosition";
    private static final String KEY_AUDIO_ID = "audioSelectionId";
    private static final String KEY_VIDEO_ID = "videoSelectionId";
    private static final String KEY_VIDEO_NAME = "videoSelectionName";
    private static final String KEY_AUDIO_MODEL = "audioModel";
    private static final String KEY_VIDEO_MODEL = "videoModel";
    private static final String KEY_THEME_MODEL = "themeModel";
    private static final String KEY_PURCHASED = "isPurchased";
    private static final String KEY_REVIEW = "isReviewGiven";
    private static final String KEY_SHARED = "isAppShared";
    /**
     * One Gson instance shared by saveJson and readJson; a Gson instance can be reused across
     * calls.
     */
    private static final Gson gson = new Gson();

    public static int audioVideoSelected = 0;
    // Delay before the call rings, in ms. Replaced by the saved timer choice.
    public static int callTimer = 3000;
    /**
     * These statics reset whenever the process restarts; only values written through the save
     * methods survive.
     */
    public static audioListModel currentModel;
    public static JSONArray fetchedJsonArray;
    public static audioListModel selectedAudioModel;
    public static audioListModel selectedVideoModel;
    public static String selectedSongName = "";
    public static String selectedSongToPlay = "";
    public static String lastSelectedCustomName = "";
    public static Bitmap lastSelectedBitmap;
    public static boolean isFromGalOrCam = false;
    public static boolean isDownloadComplete = false;
    public static boolean isDownloadingStart = false;

    // Billing state filled in by splash and payment
    public static ArrayList<String> inAppSkuList = new ArrayList<>();
    public static ArrayList<String> subscribeSkuList = new ArrayList<>();
    public static String inAppCurrency = "";
    public static String inAppSKUPrice = "";
    public static String subscribeWeeklyCurrency = "";
    public static String subscribeMonthlyCurrency = "";
    public static String subscribeSkuPriceWeekly = "";
    public static String subscribeSkuPriceMonthly = "";
    public static String weeklyTrialPeriod = "";
    public static String monthlyTrialPeriod = "";
    public static boolean isInAppPurchased = false;
    public static boolean isSubscribedWeekly = false;
    public static boolean isSubscribedMonthly = false;
    public static boolean isAllPurchaseDetailsGet = false;
    public static boolean isAsyncMethodFinished = false;
    public static boolean isBillingErrorHandled = false;

    // The timer choices: names and delays in ms, in the same order
    public static List<String> timerNamesList = Arrays.asList(
            "After 3 seconds", "After 5 seconds", "After 10 seconds", "After 30 seconds",
            "After 1 minute", "After 5 minutes", "After 10 minutes", "After 30 minutes",
            "After 1 hour");
    /**
     * Must stay the same length and order as timerNamesList: index 4 gives "After 1 minute" and
     * 60000 ms (60 × 1000), and the default callTimer of 3000 matches index 0.
     */
    public static List<Integer> timerValueList = Arrays.asList(
            3000, 5000, 10000, 30000, 60000, 300000, 600000, 1800000, 3600000);

    private static SharedPreferences getPrefs(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app; looking it up on every call costs
        // little because the platform caches SharedPreferences instances by name.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isDeviceOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, and the null check
        // turns that into false; only a connected network is tested, not whether a server can be
        // reached.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void showPurchaseDialog(Context context) {
        // context must be an Activity: the dialog needs its window, and starting payment from a
        // non-activity context without a new-task flag throws.
        new AlertDialog.Builder(context).setTitle("Get Premium")
                .setMessage("This feature is available in the premium version. Unlock all features?")
                .setPositiveButton("Get Premium", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(context, payment.class);
                        intent.putExtra("isFromOfferSide", true);
                        context.startActivity(intent);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    // 0 audio, 1 video
    public static void saveAudioVideoChecBoxSelectionId(Context context, int id) {
        // apply writes to disk in the background but updates the in-memory copy at once, so a get
        // that follows on any screen already sees the new value.
        getPrefs(context).edit().putInt(KEY_AUDIO_VIDEO, id).apply();
    }

    public static int getAudioVideoChecBoxSelectionId(Context context) {
        // Defaults to 0, which is audio, until the user picks otherwise.
        return getPrefs(context).getInt(KEY_AUDIO_VIDEO, 0);
    }

    public static void saveNameOrNumberFieldInPref(Context context, String name) {
        getPrefs(context).edit().putString(KEY_NAME_OR_NUMBER, name).apply();
    }

    public static String getNameOrNumberFieldFromPref(Context context) {
        // Empty string rather than null when nothing was saved, so callers can pass the result
        // straight to setText.
        return getPrefs(context).getString(KEY_NAME_OR_NUMBER, "");
    }

    public static void saveContactNumberFieldInPref(Context context, String number) {
        getPrefs(context).edit().putString(KEY_CONTACT_NUMBER, number).apply();
    }

    public static String getContactNumberFieldFromPref(Context context) {
        return getPrefs(context).getString(KEY_CONTACT_NUMBER, "");
    }

    // 0-based index into timerNamesList / timerValueList, -1 for none
    public static void saveTimerSelectionPosition(Context context, int position) {
        getPrefs(context).edit().putInt(KEY_TIMER_POSITION, position).apply();
    }

    public static int getTimerSelectionPosition(Context context) {
        // With nothing saved, -1 matches no list row, so the timer list shows no selection.
        return getPrefs(context).getInt(KEY_TIMER_POSITION, -1);
    }

    public static void saveAudioSelectionId(Context context, int id) {
        getPrefs(context).edit().putInt(KEY_AUDIO_ID, id).apply();
    }

    public static int getAudioSelectionId(Context context) {
        // -1 when no audio has been chosen, so a real id must never be -1.
        return getPrefs(context).getInt(KEY_AUDIO_ID, -1);
    }

    public static void saveSelectedVideoId(Context context, int id) {
        getPrefs(context).edit().putInt(KEY_VIDEO_ID, id).apply();
    }

    public static int getSelectedVideoId(Context context) {
        // Same -1 default as the audio id.
        return getPrefs(context).getInt(KEY_VIDEO_ID, -1);
    }

    public static void saveSelectedVideoName(Context context, String name) {
        getPrefs(context).edit().putString(KEY_VIDEO_NAME, name).apply();
    }

    public static String getSelectedVideoName(Context context) {
        return getPrefs(context).getString(KEY_VIDEO_NAME, "");
    }

    // The chosen models are kept as JSON; a missing one reads back as null.
    private static void saveJson(Context context, String key, Object model) {
        // Gson stores the model's fields by name, so renaming a field in the model class makes
        // previously saved JSON read back with that field at its default.
        getPrefs(context).edit().putString(key, gson.toJson(model)).apply();
    }

    private static <T> T readJson(Context context, String key, Class<T> type) {
        // A null default is what lets a never-saved key be told apart from a saved one.
        String json = getPrefs(context).getString(key, null);
        return json == null ? null : gson.fromJson(json, type);
    }

    public static void saveAudioModelInPref(Context context, audioListModel model) {
        saveJson(context, KEY_AUDIO_MODEL, model);
    }

    public static audioListModel getAudioModelFromPref(Context context) {
        return readJson(context, KEY_AUDIO_MODEL, audioListModel.class);
    }

    // The video model. The call screen reads selectedVideoModel, so keep it in step.
    public static void saveModelInPref(Context context, audioListModel model) {
        saveJson(context, KEY_VIDEO_MODEL, model);
        selectedVideoModel = model;
    }

    public static audioListModel getModelFromPref(Context context) {
        // Gson builds a new object here, separate from the instance held in selectedVideoModel.
        return readJson(context, KEY_VIDEO_MODEL, audioListModel.class);
    }

    public static void saveThemeModelInPref(Context context, themeModel model) {
        saveJson(context, KEY_THEME_MODEL, model);
    }

    public static themeModel getThemeModelFromPref(Context context) {
        // Returns null until a theme is first saved, and themeRecyclerViewAdapter then marks no
        // card.
        return readJson(context, KEY_THEME_MODEL, themeModel.class);
    }

    public static void setPurchased(Context context, boolean purchased) {
        // Only the stored flag changes here; isInAppPurchased and the subscription statics above
        // are separate and untouched.
        getPrefs(context).edit().putBoolean(KEY_PURCHASED, purchased).apply();
    }

    public static boolean isPurchased(Context context) {
        return getPrefs(context).getBoolean(KEY_PURCHASED, false);
    }

    public static void setReviewPref(Context context, boolean given) {
        getPrefs(context).edit().putBoolean(KEY_REVIEW, given).apply();
    }

    public static boolean isReviewGiven(Context context) {
        return getPrefs(context).getBoolean(KEY_REVIEW, false);
    }

    public static void setSharingPref(Context context, boolean shared) {
        getPrefs(context).edit().putBoolean(KEY_SHARED, shared).apply();
    }

    public static boolean isAppShared(Context context) {
        return getPrefs(context).getBoolean(KEY_SHARED, false);
    }
}
