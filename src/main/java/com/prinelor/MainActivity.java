/*
 * Drives the screen where the user sets up a call before call_mediator is started: audio or video
 * mode, caller name, timer, clip, device theme, contact number and a profile picture. Each choice
 * is written through Constant's preference helpers as it is made, and onResume calls
 * getAndSetDataInViews to rebuild the views from those preferences. Pressing the schedule button
 * validates the fields for the current mode, then either goes straight to call_mediator for
 * purchased users or passes through an interstitial, trying AdMob first and Chartboost second,
 * with the ad callbacks leading on to call_mediator. Banner ads follow the same order, and the
 * Chartboost banner is shown only after the AdMob banner fails to load. Static fields on Constant
 * and splash carry state between screens, such as a custom name or picked bitmap waiting on a
 * purchase, and whether a review or share prompt is due.
 */
package com.prinelor;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostBanner;
import com.chartboost.sdk.ChartboostBannerListener;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Events.ChartboostCacheError;
import com.chartboost.sdk.Events.ChartboostCacheEvent;
import com.chartboost.sdk.Events.ChartboostClickError;
import com.chartboost.sdk.Events.ChartboostClickEvent;
import com.chartboost.sdk.Events.ChartboostShowError;
import com.chartboost.sdk.Events.ChartboostShowEvent;
import com.chartboost.sdk.Model.CBError;
import com.chartboost.sdk.Privacy.model.CCPA;
import com.chartboost.sdk.Privacy.model.GDPR;
import com.github.drjacky.imagepicker.ImagePicker;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.jaouan.compoundlayout.RadioLayout;
import com.jaouan.compoundlayout.RadioLayoutGroup;
import com.prinelor.Advertisement.Advertise;
import com.prinelor.loader.loader;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.ForwardToSettingsCallback;
import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.request.ForwardScope;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Registered as the listener of chartboostBanner in initViews, so the three onAd* methods at the
 * end of the class receive that banner's cache, show and click events; interstitial events go to
 * delegateInit instead.
 */
public class MainActivity extends AppCompatActivity implements ChartboostBannerListener {
    private static final String TAG = "MainActivity";
    
    RadioLayout audioCheckBoxLayout;
    RadioLayout videoCheckBoxLayout;
    TextView audioSelectionTv;
    TextView videoSelectionTv;
    TextView nameOrNumTv;
    TextView timerTv;
    TextView selectClipTv;
    ImageView setting_page;
    Button schedule_call_button;
    private File videoDirectory;
    CircleImageView circleImageView;
    RadioLayoutGroup radioLayoutGroup;
    TextView selectThemes;
    LinearLayout ll_banner_main_layout;
    /**
     * Both banner views come from the layout in initViews; mAdView is the first choice, and
     * chartboostBanner is only cached and shown from mAdView's load-failure callback.
     */
    private ChartboostBanner chartboostBanner = null;
    private AdView mAdView = null;
    /**
     * Blocking progress dialog shown while an interstitial loads; a new one is created on each
     * startAdvertisementLoader call, and it is dismissed once an ad is on screen or the Chartboost
     * load fails.
     */
    private loader mLoader;
    /**
     * Holds the loaded AdMob interstitial from onAdLoaded until it is dismissed or fails to show,
     * when it is reset to null; showInterstitial checks it for null.
     */
    InterstitialAd mInterstitialAd;
    private File profileDirectory;

    /**
     * All four launchers are registered in registerActivityResultLaunchers at the end of onCreate;
     * the click handlers that launch them only run after that.
     */
    ActivityResultLauncher<Intent> audioSelectActivityLauncher;
    ActivityResultLauncher<Intent> timerActivityResultLauncher;
    ActivityResultLauncher<Intent> cameraGalleryResultLauncher;

    ActivityResultLauncher<Intent> themeActivityLauncher;
    /**
     * Time of the last accepted schedule request in SystemClock.elapsedRealtime milliseconds, used
     * as a one-second debounce: with a request accepted at 5000, a tap at 5600 gives 600 < 1000
     * and is dropped, while one at 6100 passes and resets it. Audio mode checks it in the click
     * handler, video mode in the permission callback.
     */
    private long mLastClickTime = 0;
    /**
     * Folder under the app's files directory where video thumbnails are read as <selected video
     * name>.png when video mode is switched on.
     */
    private File imageDirectory;
    EditText contactTv;
    /**
     * Receives Chartboost interstitial events once set in initChartboostMain; it is the Chartboost
     * half of the interstitial flow started by loadChartBoostInterStitial, dismissing the loader
     * and opening call_mediator so the schedule request still completes when that ad fails to load
     * or is closed.
     */
    private ChartboostDelegate delegateInit = new ChartboostDelegate() {
        public void didInitialize() {
            super.didInitialize();
            // Once the SDK has started, the stored GDPR consent is read back and logged.
            MainActivity.this.displayGDPRConsentInLogs();
        }

        public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
            super.didFailToLoadInterstitial(location, error);
            Log.e("123", error.toString());
            // A Chartboost load failure is the last fallback after AdMob, so the loader is cleared
            // and the user is sent on without an ad.
            MainActivity.this.dismissAdvertisementLoader();
            MainActivity.this.moveToCallMediatorActivity();
        }

        public void didCloseInterstitial(String location) {
            super.didCloseInterstitial(location);
            Log.e("123", "    Closed");
            // Closing the ad is the point where the flow continues to call_mediator; completion
            // alone does not navigate.
            MainActivity.this.moveToCallMediatorActivity();
        }

        public void didCompleteInterstitial(String location) {
            super.didCompleteInterstitial(location);
            Log.e("123", "    Complete");
        }

        public void didDisplayInterstitial(String location) {
            super.didDisplayInterstitial(location);
            Log.e("123", "    display");
            // The loader is removed as soon as the ad covers the screen rather than when it
            // closes.
            MainActivity.this.dismissAdvertisementLoader();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Lets the layout extend behind the status bar.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // Must run first: every listener below dereferences the view fields that initViews fills
        // in.
        initViews();
        // The clip label opens audio_listing in both modes; its result is handled by
        // audioSelectActivityLauncher.
        this.selectClipTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MainActivity.this.moveToAudioListing();
                // Taps on other controls hide the contact field's cursor; only a tap on that
                // field, handled in initViews, shows it again.
                MainActivity.this.contactTv.setCursorVisible(false);
            }
        });
        this.setting_page.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MainActivity.this.moveToSettingPage();
                MainActivity.this.contactTv.setCursorVisible(false);
            }
        });
        this.timerTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MainActivity.this.moveToTimerActivity();
                MainActivity.this.contactTv.setCursorVisible(false);
            }
        });
        // Switching mode restyles both tabs, stores the choice as 0 for audio or 1 for video
        // through Constant, and swaps the round image and clip label to that mode's saved
        // selection.
        this.radioLayoutGroup.setOnCheckedChangeListener(new RadioLayoutGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioLayoutGroup group, int checkedId) {
                MainActivity.this.contactTv.setCursorVisible(false);
                // The checked id is compared with each tab's view id; any other id changes
                // nothing.
                if (group.getCheckedRadioLayoutId() == MainActivity.this.audioCheckBoxLayout.getId()) {
                    MainActivity.this.audioSelectionTv.setTextColor(MainActivity.this.getResources().getColor(R.color.white));
                    MainActivity.this.audioSelectionTv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.mic_white, 0, 0, 0);
                    MainActivity.this.selectClipTv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.main_recording_icon, 0, 0, 0);
                    Constant.saveAudioVideoChecBoxSelectionId(MainActivity.this, 0);
                    MainActivity.this.videoSelectionTv.setTextColor(MainActivity.this.getResources().getColor(R.color.black));
                    MainActivity.this.videoSelectionTv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.video_black, 0, 0, 0);
                    // Constant.audioVideoSelected holds the same 0 or 1 in a static field
                    // alongside the saved preference.
                    Constant.audioVideoSelected = 0;
                    Constant.saveAudioVideoChecBoxSelectionId(MainActivity.this, 0);
                    // getFilename also creates the Profile folder when it is missing, so this
                    // check can add that folder as a side effect; with no saved picture the
                    // default avatar is shown.
                    if (new File(MainActivity.this.getFilename()).exists()) {
                        MainActivity.this.circleImageView.setImageURI(Uri.fromFile(new File(MainActivity.this.getFilename())));
                    } else {
                        MainActivity.this.circleImageView.setImageResource(R.drawable.avtar);
                    }
                    // The audio model is fetched once for the null check and again for its name;
                    // with none saved the label is cleared, so the schedule validation sees it
                    // empty.
                    if (Constant.getAudioModelFromPref(MainActivity.this) != null) {
                        MainActivity.this.selectClipTv.setText(Constant.getAudioModelFromPref(MainActivity.this).getSongName());
                    } else {
                        MainActivity.this.selectClipTv.setText("");
                    }
                    // Audio mode uses the theme and contact fields; video mode hides both, and its
                    // validation never reads them.
                    MainActivity.this.selectThemes.setVisibility(View.VISIBLE);
                    MainActivity.this.contactTv.setVisibility(View.VISIBLE);
                } else if (group.getCheckedRadioLayoutId() == MainActivity.this.videoCheckBoxLayout.getId()) {
                    MainActivity.this.videoSelectionTv.setTextColor(MainActivity.this.getResources().getColor(R.color.white));
                    MainActivity.this.videoSelectionTv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.video_white, 0, 0, 0);
                    MainActivity.this.selectClipTv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.main_video_icon, 0, 0, 0);
                    Constant.audioVideoSelected = 1;
                    MainActivity.this.audioSelectionTv.setTextColor(MainActivity.this.getResources().getColor(R.color.black));
                    MainActivity.this.audioSelectionTv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.mic_black, 0, 0, 0);
                    Constant.saveAudioVideoChecBoxSelectionId(MainActivity.this, 1);
                    // A selected video id other than -1 means a video has been chosen; its
                    // thumbnail is loaded from imageDirectory by name, with the avatar as
                    // placeholder while Glide loads.
                    if (Constant.getSelectedVideoId(MainActivity.this) != -1) {
                        Glide.with(MainActivity.this).asBitmap().load(MainActivity.this.imageDirectory.getAbsolutePath() + File.separator + Constant.getSelectedVideoName(MainActivity.this) + ".png").placeholder(R.drawable.avtar).into(MainActivity.this.circleImageView);
                        MainActivity.this.selectClipTv.setText(Constant.getModelFromPref(MainActivity.this).getSongName());
                    } else {
                        MainActivity.this.circleImageView.setImageResource(R.drawable.avtar);
                        MainActivity.this.selectClipTv.setText("");
                    }
                    MainActivity.this.selectThemes.setVisibility(View.GONE);
                    MainActivity.this.contactTv.setVisibility(View.GONE);
                }
            }
        });
        // Validation runs in a fixed order and stops at the first missing field with a toast:
        // name, then for audio mode contact number, time, clip and device theme; for video mode
        // time and clip, followed by the camera permission request.
        this.schedule_call_button.setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View v) {
                MainActivity.this.contactTv.setCursorVisible(false);
                if (!MainActivity.this.nameOrNumTv.getText().toString().isEmpty()) {
                    if (Constant.getAudioVideoChecBoxSelectionId(MainActivity.this) == 0) {
                        if (!MainActivity.this.contactTv.getText().toString().isEmpty()) {
                            // Time counts as missing only when the saved timer position is -1 and
                            // the label is also empty; either one being set lets the check pass.
                            if (Constant.getTimerSelectionPosition(MainActivity.this) == -1 && MainActivity.this.timerTv.getText().toString().isEmpty()) {
                                Toast.makeText(MainActivity.this, "Select Time", Toast.LENGTH_SHORT).show();

                            }  else if (MainActivity.this.selectClipTv.getText().toString().isEmpty() && Constant.getAudioModelFromPref(MainActivity.this) == null) {
                                Toast.makeText(MainActivity.this, "Select Audio Clip", Toast.LENGTH_SHORT).show();
                            } else if (MainActivity.this.selectThemes.getText().toString().isEmpty() && Constant.getThemeModelFromPref(MainActivity.this) == null) {
                                Toast.makeText(MainActivity.this, "Select Device", Toast.LENGTH_SHORT).show();
                            } else if (SystemClock.elapsedRealtime() - MainActivity.this.mLastClickTime < 1000) {
                                // Ignore repeated taps within one second
                                return;
                            } else {
                                // The time is stamped only after all checks pass, so a rejected
                                // tap does not start the one-second window.
                                MainActivity.this.mLastClickTime = SystemClock.elapsedRealtime();
                                // An empty song URL on the saved audio model sends the user to the
                                // not-downloaded dialog instead of the ad and call flow.
                                if (!Constant.getAudioModelFromPref(MainActivity.this).getSongUrl().isEmpty()) {
                                    MainActivity.this.showAdMobFullScreen();
                                } else {
                                    MainActivity.this.showDownloadVideoFirstDialog();
                                }
                            }
                        } else {
                            Toast.makeText(MainActivity.this, "Enter Contact Number", Toast.LENGTH_SHORT).show();

                        }
                    } else if (Constant.getTimerSelectionPosition(MainActivity.this) == -1
                            && MainActivity.this.timerTv.getText().toString().isEmpty()) {
                        Toast.makeText(MainActivity.this, "Select Time", Toast.LENGTH_SHORT).show();

                    } else if (MainActivity.this.selectClipTv.getText().toString().isEmpty() && Constant.getModelFromPref(MainActivity.this) == null) {
                        Toast.makeText(MainActivity.this, "Select Video Clip", Toast.LENGTH_SHORT).show();

                    } else {
                        // Video mode needs the camera permission; the URL check, debounce and ad
                        // flow continue in askForPermission's callback.
                        MainActivity.this.askForPermission();
                    }
                    // Reached on every path with a non-empty name, including ones that stopped at
                    // a toast, so whatever is in the contact field is saved, even in video mode.
                    Constant.saveContactNumberFieldInPref(MainActivity.this, MainActivity.this.contactTv.getText().toString());
                } else {
                    Toast.makeText(MainActivity.this, "Select Name", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Opens a bottom sheet of names: the four presets apply at once, while the custom name and
        // unknown number options are gated by purchase.
        this.nameOrNumTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                MainActivity.this.contactTv.setCursorVisible(false);
                final Dialog bottomSheetDialog = new Dialog(MainActivity.this, R.style.SheetDialog);
                bottomSheetDialog.setContentView(R.layout.bottomsheet_name_or_number_layout);
                // Not cancelable, so the sheet closes only through one of its options or the
                // cancel button.
                bottomSheetDialog.setCancelable(false);
                // A full-width sheet pinned to the bottom.
                bottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                bottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
                final TextView santa = bottomSheetDialog.findViewById(R.id.bottomSheetSanta);
                final TextView police = bottomSheetDialog.findViewById(R.id.bottomSheetPolice);
                final TextView mom = bottomSheetDialog.findViewById(R.id.bottomSheetMom);
                final TextView dad = bottomSheetDialog.findViewById(R.id.bottomSheetDad);
                final TextView customName = bottomSheetDialog.findViewById(R.id.bottomSheetCustomName);
                LinearLayout customNameLayout = bottomSheetDialog.findViewById(R.id.bottomSheetCustomNameLayout);
                final TextView unknownNumber = bottomSheetDialog.findViewById(R.id.bottomSheetUnknownNumber);
                LinearLayout unknownNumberLayout = bottomSheetDialog.findViewById(R.id.bottomSheetUnknownNumberLayout);
                Button cancelBtn = bottomSheetDialog.findViewById(R.id.bottomSheetCancelButton);
                ImageView numLockImage = bottomSheetDialog.findViewById(R.id.bottomsheetlockimagenum);
                ImageView nameLockImage = bottomSheetDialog.findViewById(R.id.bottomsheetlockimagename);
                // Purchased users see no lock icons on the two paid options.
                if (Constant.isPurchased(MainActivity.this)) {
                    nameLockImage.setVisibility(View.GONE);
                    numLockImage.setVisibility(View.GONE);
                }
                santa.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // Clearing the pending custom name keeps getAndSetDataInViews from
                        // replacing this preset with an earlier paid choice on the next resume.
                        Constant.lastSelectedCustomName = "";
                        String santaTxt = santa.getText().toString();
                        MainActivity.this.nameOrNumTv.setText(santaTxt);
                        Constant.saveNameOrNumberFieldInPref(MainActivity.this, santaTxt);
                        bottomSheetDialog.dismiss();
                    }
                });
                police.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        String policeTxt = police.getText().toString();
                        Constant.lastSelectedCustomName = "";
                        MainActivity.this.nameOrNumTv.setText(policeTxt);
                        Constant.saveNameOrNumberFieldInPref(MainActivity.this, policeTxt);
                        bottomSheetDialog.dismiss();
                    }
                });
                mom.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        String momTxt = mom.getText().toString();
                        Constant.lastSelectedCustomName = "";

                        MainActivity.this.nameOrNumTv.setText(momTxt);
                        Constant.saveNameOrNumberFieldInPref(MainActivity.this, momTxt);
                        bottomSheetDialog.dismiss();
                    }
                });
                dad.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        String dadTxt = dad.getText().toString();
                        Constant.lastSelectedCustomName = "";

                        MainActivity.this.nameOrNumTv.setText(dadTxt);
                        Constant.saveNameOrNumberFieldInPref(MainActivity.this, dadTxt);
                        bottomSheetDialog.dismiss();
                    }
                });
                // The custom name dialog opens after this sheet is dismissed, so only one of them
                // is on screen.
                customNameLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        bottomSheetDialog.dismiss();
                        MainActivity.this.alertDialogForCustomName();
                    }
                });
                unknownNumberLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        String unknownNumInString = unknownNumber.getText().toString();
                        // The text is stored as the pending custom name before the purchase check,
                        // so if a purchase is recorded, getAndSetDataInViews applies it on the
                        // next resume.
                        Constant.lastSelectedCustomName = unknownNumInString;
                        if (Constant.isPurchased(MainActivity.this)) {
                            MainActivity.this.nameOrNumTv.setText(unknownNumInString);
                            Constant.saveNameOrNumberFieldInPref(MainActivity.this, unknownNumInString);
                        } else {
                            Constant.showPurchaseDialog(MainActivity.this);
                        }
                        bottomSheetDialog.dismiss();
                    }
                });
                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        bottomSheetDialog.dismiss();
                    }
                });
                bottomSheetDialog.show();
            }
        });
        // In audio mode the avatar opens a picture chooser; in video mode it opens audio_listing,
        // like the clip label.
        this.circleImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MainActivity.this.contactTv.setCursorVisible(false);
                if (Constant.getAudioVideoChecBoxSelectionId(MainActivity.this) == 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    // The Remove Image entry is offered only when a saved picture exists; the
                    // which index matches the position in the items array: 0 camera, 1 gallery, 2
                    // remove.
                    if (new File(MainActivity.this.getFilename()).exists()) {
                        builder.setTitle("Select Action").setItems(new String[]{"Camera", "Gallery", "Remove Image"}, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {
                                    MainActivity.this.openCameraToCaptureImage();
                                } else if (which == 1) {
                                    MainActivity.this.openGalleryToPickImage();
                                } else if (which == 2) {
                                    MainActivity.this.removeImage();
                                }
                            }
                        });
                    } else {
                        builder.setTitle("Select Action").setItems(new String[]{"Camera", "Gallery"}, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {
                                    MainActivity.this.openCameraToCaptureImage();
                                } else if (which == 1) {
                                    MainActivity.this.openGalleryToPickImage();
                                }
                            }
                        });
                    }
                    builder.create().show();
                } else if (Constant.getAudioVideoChecBoxSelectionId(MainActivity.this) == 1) {
                    MainActivity.this.moveToAudioListing();
                }
            }
        });
        this.selectThemes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MainActivity.this.contactTv.setCursorVisible(false);
                MainActivity.this.moveToThemesActivity();
            }
        });
        // Only the Done action is handled; returning false for any other action leaves it to the
        // default editor handling.
        this.contactTv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                if (actionId != EditorInfo.IME_ACTION_DONE) {
                    return false;
                }
                MainActivity.this.contactTv.setCursorVisible(false);
                InputMethodManager inputManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                // An empty number is not saved here, so clearing the field and pressing Done keeps
                // the old saved number; the schedule click saves the field's text on every path
                // with a name.
                if (!MainActivity.this.contactTv.getText().toString().isEmpty()) {
                    Constant.saveContactNumberFieldInPref(MainActivity.this, MainActivity.this.contactTv.getText().toString());
                }
                return true;
            }
        });
        // Registration happens while onCreate runs, before the activity is started.
        registerActivityResultLaunchers();
    }
    
    /**
     * Resets to the avatar only when the delete succeeds; a failed delete leaves the view as it
     * is.
     */
    private void removeImage() {
        if (new File(getFilename()).exists() && new File(getFilename()).delete()) {
            this.circleImageView.setImageResource(R.drawable.avtar);

        }
    }
    
    /**
     * Requests the camera permission through PermissionX; a permanently denied permission brings a
     * dialog pointing to the system settings.
     */
    private void askForPermission() {
        PermissionX.init(this).permissions(Manifest.permission.CAMERA).onForwardToSettings(new ForwardToSettingsCallback() {
            public void onForwardToSettings(ForwardScope scope, List<String> list) {
                scope.showForwardToSettingsDialog(list, "You need to allow necessary permissions in Settings manually", "OK", "Cancel");
            }
        }).request(new RequestCallback() {
            public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                if (allGranted) {
                    // Uses the video model's song URL: an empty one shows the not-downloaded
                    // dialog, otherwise the same one-second debounce as audio mode guards the ad
                    // flow.
                    if (!Constant.getModelFromPref(MainActivity.this).getSongUrl().isEmpty()) {
                        if (SystemClock.elapsedRealtime() - MainActivity.this.mLastClickTime < 1000) {
                            return;
                        }
                        MainActivity.this.mLastClickTime = SystemClock.elapsedRealtime();
                        MainActivity.this.showAdMobFullScreen();
                        return;
                    }
                    MainActivity.this.showDownloadVideoFirstDialog();
                    return;
                }
                Toast.makeText(MainActivity.this, "Permissions are denied.", Toast.LENGTH_LONG).show();
            }
        });
    }
    
    /**
     * The chosen theme name comes back through themeActivityLauncher.
     */
    private void moveToThemesActivity() {
        Intent intent = new Intent(this, user_themes.class);
        this.themeActivityLauncher.launch(intent);

    }
    
    /**
     * Rebuilds the screen from saved preferences on every onResume, so choices made in other
     * activities or dialogs appear when the user returns. Mode-specific views are set first, then
     * name, timer, contact and theme, each only when something is saved.
     */
    private void getAndSetDataInViews() {
        if (Constant.getAudioVideoChecBoxSelectionId(this) == 0) {
            this.audioCheckBoxLayout.setChecked(true);
            this.audioSelectionTv.setTextColor(getResources().getColor(R.color.white));
            this.audioSelectionTv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.mic_white, 0, 0, 0);
            this.selectClipTv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.main_recording_icon, 0, 0, 0);
            this.videoSelectionTv.setTextColor(getResources().getColor(R.color.black));
            this.videoSelectionTv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.video_black, 0, 0, 0);
            this.selectThemes.setVisibility(View.VISIBLE);
            this.contactTv.setVisibility(View.VISIBLE);
            if (Constant.getAudioModelFromPref(this) != null) {
                this.selectClipTv.setText(Constant.getAudioModelFromPref(this).getSongName());
            }
            // For purchased users, a bitmap picked before buying and still held in
            // Constant.lastSelectedBitmap is written and shown now, then cleared; their saved
            // picture itself is loaded in initViews.
            if (Constant.isPurchased(this)) {

                if (Constant.getAudioVideoChecBoxSelectionId(this) == 0) {
                    if (Constant.lastSelectedBitmap != null) {
                        saveImageFile(Constant.lastSelectedBitmap);
                        Constant.lastSelectedBitmap = null;
                    }
                }
            } else if (new File(getFilename()).exists()) {
                this.circleImageView.setImageURI(Uri.fromFile(new File(getFilename())));
            }
        } else if (Constant.getAudioVideoChecBoxSelectionId(this) == 1) {
            this.videoCheckBoxLayout.setChecked(true);
            this.videoSelectionTv.setTextColor(getResources().getColor(R.color.white));
            this.videoSelectionTv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.video_white, 0, 0, 0);
            this.selectClipTv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.main_video_icon, 0, 0, 0);

            this.audioSelectionTv.setTextColor(getResources().getColor(R.color.black));
            this.audioSelectionTv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.mic_black, 0, 0, 0);
            // The thumbnail is loaded only when the video file itself exists; the disk cache is
            // skipped, so a thumbnail rewritten at the same path is read fresh.
            if (Constant.getModelFromPref(this) != null) {
                this.selectClipTv.setText(Constant.getModelFromPref(this).getSongName());
                if (new File(Constant.getModelFromPref(this).getSongSavedFilePath()).exists()) {
                    Glide.with(this).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.avtar).load(new File(Constant.getModelFromPref(this).getSongSavedThumbnailFilePath())).into(this.circleImageView);
                }
            }
            this.selectThemes.setVisibility(View.GONE);
            this.contactTv.setVisibility(View.GONE);
        }
        // Applies a custom name or unknown number that was chosen before purchasing, once the
        // purchase is recorded.
        if (Constant.isPurchased(this) && !Constant.lastSelectedCustomName.isEmpty()) {
            this.nameOrNumTv.setText(Constant.lastSelectedCustomName);
            Constant.saveNameOrNumberFieldInPref(this, Constant.lastSelectedCustomName);
        }
        // The saved position indexes both timer lists: a position of 2 shows timerNamesList.get(2)
        // and sets Constant.callTimer to timerValueList.get(2); -1 means no timer chosen and
        // leaves both alone.
        if (Constant.getTimerSelectionPosition(this) != -1) {
            this.timerTv.setText(Constant.timerNamesList.get(Constant.getTimerSelectionPosition(this)));
            Constant.callTimer = Constant.timerValueList.get(Constant.getTimerSelectionPosition(this));
        }
        // A saved name overrides the label; right after the pending name is saved above, both hold
        // the same text.
        if (!Constant.getNameOrNumberFieldFromPref(this).isEmpty()) {
            this.nameOrNumTv.setText(Constant.getNameOrNumberFieldFromPref(this));
        }
        if (!Constant.getContactNumberFieldFromPref(this).isEmpty()) {
            this.contactTv.setText(Constant.getContactNumberFieldFromPref(this));
        }
        if (Constant.getThemeModelFromPref(this) != null) {
            this.selectThemes.setText(Constant.getThemeModelFromPref(this).getThemeName());
        }
    }
    
    /**
     * Looks up the views, starts the Mobile Ads SDK and, only for users who have not purchased,
     * sets up the AdMob banner and Chartboost; purchased users get the banner container hidden.
     */
    private void initViews() {
        // Both folders live in the app's private files directory; they are only path objects and
        // are not created here.
        this.videoDirectory = new File(getFilesDir() + File.separator + "videos");
        this.imageDirectory = new File(getFilesDir() + File.separator + "images");
        this.audioCheckBoxLayout = findViewById(R.id.audioSelectionCheckBox);
        this.videoCheckBoxLayout = findViewById(R.id.videoSelectionCheckBox);
        this.audioSelectionTv = findViewById(R.id.audioSelectionTextView);
        this.videoSelectionTv = findViewById(R.id.videoSelectionTextView);
        this.nameOrNumTv = findViewById(R.id.nameOrNumberTv);
        this.timerTv = findViewById(R.id.timerTextView);
        this.selectClipTv = findViewById(R.id.audioVideoTextView);
        this.setting_page = findViewById(R.id.setting_iv);
        this.schedule_call_button = findViewById(R.id.schedule_call_button);
        this.circleImageView = findViewById(R.id.circularImageView);
        this.radioLayoutGroup = findViewById(R.id.radioLayoutGroup);
        this.selectThemes = findViewById(R.id.selectThemeTextView);
        this.contactTv = findViewById(R.id.contactNumberTv);
        this.mAdView = findViewById(R.id.adViewHome);
        this.ll_banner_main_layout = findViewById(R.id.llBanner);
        this.chartboostBanner = findViewById(R.id.adChartboostHome);
        // Banner events come back to this activity's onAd* methods.
        this.chartboostBanner.setListener(this);
        // Initialization only logs its status; the banner request in initAdMob does not wait for
        // it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Log.d(MainActivity.TAG, "onInitializationComplete: " + initializationStatus);
            }
        });
        if (!Constant.isPurchased(this)) {
            initAdMob();
            initChartboostMain();
        } else {
            this.ll_banner_main_layout.setVisibility(View.GONE);
        }
        // The cursor is shown only after the user taps the field, and hidden again by taps
        // elsewhere.
        this.contactTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MainActivity.this.contactTv.setCursorVisible(true);
            }
        });
        // Purchased users in audio mode get their saved picture loaded here; getAndSetDataInViews
        // only loads the file for users who have not purchased.
        if (Constant.isPurchased(this) && Constant.getAudioVideoChecBoxSelectionId(this) == 0 && new File(getFilename()).exists()) {
            Glide.with(this).asBitmap().load(new File(getFilename())).into(this.circleImageView);

        }
    }
    
    /**
     * Reads the GDPR consent stored in Chartboost and logs which kind it is; a failed read or cast
     * is logged and treated as not set.
     */
    private void displayGDPRConsentInLogs() {
        GDPR gdpr = null;
        try {
            gdpr = (GDPR) Chartboost.getDataUseConsent(this, "gdpr");
        } catch (Exception e) {
            Log.e("Chartboost", "Cannot parse consent to GDPR: " + e.toString());
        }
        if (gdpr != null) {
            // The consent is compared by its string value against the two known kinds; anything
            // else is logged as invalid.
            String consentValue = (String) gdpr.getConsent();
            if (GDPR.GDPR_CONSENT.BEHAVIORAL.getValue().equals(consentValue)) {
                Log.e("Chartboost", "GDPR is BEHAVIORAL");
            } else if (GDPR.GDPR_CONSENT.NON_BEHAVIORAL.getValue().equals(consentValue)) {
                Log.e("Chartboost", "GDPR is NON_BEHAVIORAL");
            } else {
                Log.e("Chartboost", "GDPR is INVALID CONSENT");
            }
        } else {
            Log.e("Chartboost", "GDPR is not set");
        }
    }

    /**
     * Sets behavioral GDPR consent and CCPA opt-in, then the delegate, before starting the SDK
     * with the app id and signature from resources, so the delegate is in place for didInitialize.
     */
    private void initChartboostMain() {
        Chartboost.addDataUseConsent(this, new GDPR(GDPR.GDPR_CONSENT.BEHAVIORAL));
        Chartboost.addDataUseConsent(this, (new CCPA(CCPA.CCPA_CONSENT.OPT_IN_SALE)));
        Chartboost.setDelegate(delegateInit);
        Chartboost.startWithAppId(getApplicationContext(), getResources().getString(R.string.appId), getResources().getString(R.string.appSignature));
    }
    
    private void registerActivityResultLaunchers() {
        // Each launcher acts only on RESULT_OK; a cancelled activity leaves the current views
        // unchanged, apart from the camera and gallery flag below.
        this.timerActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            
            public void onActivityResult(ActivityResult result) {
                // Only the label is updated here. The timer position and Constant.callTimer are
                // restored from prefs in getAndSetDataInViews.
                if (result.getResultCode() == RESULT_OK) {
                    MainActivity.this.timerTv.setText(result.getData().getStringExtra("name"));
                }
            }
        });
        this.audioSelectActivityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == RESULT_OK) {
                    // The selected source is stored in Constant.selectedSongToPlay; in video mode
                    // the returned image URI and the saved video name replace the avatar and
                    // label, and the method returns before the audio branch.
                    Constant.selectedSongToPlay = result.getData().getStringExtra("audioSource");
                    String audioImage = result.getData().getStringExtra("audioImage");
                    if (Constant.getAudioVideoChecBoxSelectionId(MainActivity.this) == 1) {
                        MainActivity.this.circleImageView.setImageURI(Uri.parse(audioImage));
                        MainActivity.this.selectClipTv.setText(Constant.getSelectedVideoName(MainActivity.this));
                        return;
                    }
                    // In audio mode only the label changes, taken from the saved audio model.
                    MainActivity.this.selectClipTv.setText(Constant.getAudioModelFromPref(MainActivity.this).getSongName());
                }
            }
        });

        this.cameraGalleryResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            
            public void onActivityResult(ActivityResult result) {
                // Set for every result, cancelled or not, before the result code is checked.
                Constant.isFromGalOrCam = true;
                if (result.getResultCode() == RESULT_OK) {
                    // Glide decodes the picked image URI into a bitmap; the listener decides what
                    // is shown.
                    Glide.with(MainActivity.this).asBitmap().load(result.getData().getData()).placeholder(R.drawable.avtar).addListener(new RequestListener<Bitmap>() {
                        
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            Log.d(MainActivity.TAG, "onLoadFailed: " + e);
                            // Returning false lets Glide handle the failure itself on the target.
                            return false;
                        }
                        
                        // Returning true stops Glide from setting the bitmap on circleImageView,
                        // so the picture appears only through saveImageFile: at once for purchased
                        // users, or after a purchase, when getAndSetDataInViews finds the bitmap
                        // kept in Constant.lastSelectedBitmap.
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            Constant.lastSelectedBitmap = resource;
                            if (Constant.isPurchased(MainActivity.this)) {
                                MainActivity.this.saveImageFile(Constant.lastSelectedBitmap);
                                Constant.lastSelectedBitmap = null;
                            } else {
                                Constant.showPurchaseDialog(MainActivity.this);
                            }
                            return true;
                        }
                    }).into(MainActivity.this.circleImageView);
                } else if (result.getResultCode() == ImagePicker.RESULT_ERROR) {
                    // The picker reports its own errors with a separate result code; its message
                    // is shown as a toast.
                    Toast.makeText(MainActivity.this, ImagePicker.Companion.getError(result.getData()), Toast.LENGTH_SHORT).show();
                }
            }
        });
        this.themeActivityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == RESULT_OK) {
                    // Only the label is set here; the schedule validation also accepts a theme
                    // model read from preferences.
                    String themeName = result.getData().getStringExtra("selectedThemeName");
                    MainActivity.this.selectThemes.setText(themeName);
                    Toast.makeText(MainActivity.this, themeName + " is selected", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    
    /**
     * Shows Constant.lastSelectedBitmap rather than the argument, so callers pass that same bitmap
     * and clear the static only after this returns, as both callers do. The file at getFilename is
     * then overwritten in PNG format; the quality of 50 has no effect for PNG, which is lossless.
     */
    private void saveImageFile(Bitmap bitmap) {
        this.circleImageView.setImageBitmap(Constant.lastSelectedBitmap);
        String filename = getFilename();
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(filename, false);
            bitmap.compress(Bitmap.CompressFormat.PNG, 50, fileOutputStream);
            fileOutputStream.close();
        } catch (IOException e) {
            // A write failure is only printed; the view already shows the new bitmap.
            e.printStackTrace();
        }
    }
    
    /**
     * Returns the one fixed profile picture path under the Profile folder in the app's files
     * directory, creating the folder first when it is missing; the result of mkdir is not checked.
     */
    private String getFilename() {
        File file = new File(getFilesDir() + File.separator + "Profile");
        if (!file.exists()) {
            file.mkdir();
        }
        return file.getAbsolutePath() + File.separator + "mProfile.jpg";
    }
    
    /**
     * Both pickers return an oval-cropped image capped at 512 by 512 through the shared camera and
     * gallery launcher.
     */
    private void openGalleryToPickImage() {
        this.cameraGalleryResultLauncher.launch(ImagePicker.Companion.with(this).crop().cropOval().maxResultSize(512, 512, true).galleryOnly().createIntent());
    }

    private void openCameraToCaptureImage() {
        this.cameraGalleryResultLauncher.launch(ImagePicker.Companion.with(this).crop().cropOval().maxResultSize(512, 512, true).cameraOnly().createIntent());
    }
    
    /**
     * Asks for a custom caller name in a non-cancelable dialog with a transparent window
     * background, so only the layout's own shape is visible.
     */
    private void alertDialogForCustomName() {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_name_dialog_view);
        dialog.getWindow().getDecorView().setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
        final EditText editText = dialog.findViewById(R.id.customNameEditText);
        Button okButton = dialog.findViewById(R.id.button3);
        Button cancelButton = dialog.findViewById(R.id.button);
        ImageView saveButtonImage = dialog.findViewById(R.id.save_button_drawable);
        // The save button's lock image is hidden for purchased users.
        if (Constant.isPurchased(this)) {
            saveButtonImage.setVisibility(View.GONE);
        }
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (!editText.getText().toString().isEmpty()) {
                    // The name is kept as pending before the purchase check; unpurchased users get
                    // the purchase dialog, and getAndSetDataInViews applies the name once a
                    // purchase is recorded.
                    Constant.lastSelectedCustomName = editText.getText().toString();
                    if (Constant.isPurchased(MainActivity.this)) {
                        MainActivity.this.nameOrNumTv.setText(editText.getText().toString());
                        Constant.saveNameOrNumberFieldInPref(MainActivity.this, editText.getText().toString());
                        dialog.dismiss();
                    } else {
                        dialog.dismiss();
                        Constant.showPurchaseDialog(MainActivity.this);
                    }
                } else {
                    Toast.makeText(MainActivity.this, "Enter Name", Toast.LENGTH_SHORT).show();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    
    private void moveToAudioListing() {
        Intent intent = new Intent(this, audio_listing.class);
        this.audioSelectActivityLauncher.launch(intent);
    }
    
    /**
     * The end point of the schedule flow, reached directly, after the test dialog, or from an ad
     * callback.
     */
    private void moveToCallMediatorActivity() {
        startActivity(new Intent(this, call_mediator.class));
    }
    
    private void moveToTimerActivity() {
        this.timerActivityResultLauncher.launch(new Intent(this, timer.class));
    }
    
    private void moveToSettingPage() {
        startActivity(new Intent(this, setting.class));
    }
    
    /**
     * Refreshes views from preferences, then resumes or destroys the AdMob banner by purchase
     * state, so a purchase made since the last resume removes the banner.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getAndSetDataInViews();
        if (!Constant.isPurchased(this)) {
            if (this.mAdView != null) {
                this.mAdView.resume();
                this.ll_banner_main_layout.setVisibility(View.VISIBLE);
            }
        } else {
            if (this.mAdView != null) {
                this.mAdView.destroy();
                this.ll_banner_main_layout.setVisibility(View.GONE);
            }
        }
        // splash.isCallFinished is reset before prompting, so the prompt runs once per finished
        // call; the review prompt comes first, the share prompt only once a review has been given,
        // and neither while splash.isRateShareShown is set.
        if (splash.isCallFinished) {
            splash.isCallFinished = false;
            if (!Constant.isReviewGiven(this)) {
                if (!splash.isRateShareShown) {
                    askForReview();
                }
            } else if (!Constant.isAppShared(this) && !splash.isRateShareShown) {
                askForSharing();
            }
        }
    }
    
    /**
     * Sets up the layout's AdMob banner with a listener and requests an ad; when loading fails,
     * the banner is replaced by the Chartboost banner.
     */
    private void initAdMob() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getResources().getString(R.string.banner_home_footer));
        this.mAdView.setAdListener(new AdListener() {
            public void onAdClicked() {
                super.onAdClicked();
                Log.d(MainActivity.TAG, "onAdClicked: AdClicked");
            }

            public void onAdClosed() {
                super.onAdClosed();
                Log.d(MainActivity.TAG, "onAdClicked: AdClosed");
            }

            // On failure the AdMob view is destroyed and hidden, and the Chartboost banner is
            // cached, made visible and shown one second later.
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.d(MainActivity.TAG, "onAdClicked: AdFailedToLoad");
                if (MainActivity.this.mAdView != null) {
                    MainActivity.this.mAdView.destroy();
                }
                MainActivity.this.mAdView.setVisibility(View.GONE);
                MainActivity.this.chartboostBanner.cache();
                MainActivity.this.chartboostBanner.setVisibility(View.VISIBLE);
                MainActivity.this.showChartboostBanner();

            }

            public void onAdImpression() {
                super.onAdImpression();
                Log.d(MainActivity.TAG, "onAdClicked: AdImpression");
            }

            public void onAdLoaded() {
                super.onAdLoaded();
                Log.d(MainActivity.TAG, "onAdClicked: AdLoaded");
            }

            public void onAdOpened() {
                super.onAdOpened();
                Log.d(MainActivity.TAG, "onAdClicked: AdOpened");
            }
        });
        this.mAdView.loadAd(adRequest);
    }

    /**
     * Posts the show one second later on the current thread's looper, after cache() was requested
     * in the AdMob failure callback; the null check runs when the delay ends.
     */
    private void showChartboostBanner() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (MainActivity.this.chartboostBanner != null) {
                    Log.d(TAG, "showChartboostBanner: "+MainActivity.this.chartboostBanner.isCached());
                    MainActivity.this.chartboostBanner.show();
                }
            }
        }, 1000);
    }

    /**
     * Non-cancelable, so the user cannot dismiss it while an interstitial loads; its transparent
     * window background leaves only the layout's own content visible.
     */
    private void startAdvertisementLoader() {
        this.mLoader = new loader(this);
        this.mLoader.setCancelable(false);
        this.mLoader.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.mLoader.show();
    }

    private void dismissAdvertisementLoader() {
        if (this.mLoader != null && this.mLoader.isShowing()) {
            this.mLoader.dismiss();
        }
    }

    /**
     * Three paths lead to call_mediator: purchased users go straight there, test mode shows a
     * placeholder dialog first, and otherwise an AdMob interstitial is loaded behind the loader,
     * falling back to Chartboost when AdMob fails to load or show.
     */
    private void showAdMobFullScreen() {
        if (!Constant.isPurchased(this)) {
            if (!Advertise.isTestModeOn) {
                startAdvertisementLoader();
                AdRequest adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(this, getResources().getString(R.string.interstitial_full_screen), adRequest, new InterstitialAdLoadCallback() {
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        Log.i(MainActivity.TAG, loadAdError.getMessage());
                        MainActivity.this.mInterstitialAd = null;
                        Log.d(MainActivity.TAG, "onAdFailedToLoad: " + String.format("domain: %s, code: %d, message: %s", loadAdError.getDomain(), loadAdError.getCode(), loadAdError.getMessage()));
                        // The loader stays up; delegateInit dismisses it when the Chartboost ad
                        // displays or fails to load.
                        MainActivity.this.loadChartBoostInterStitial();
                    }

                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);

                        MainActivity.this.mInterstitialAd = interstitialAd;
                        Log.i(MainActivity.TAG, "onAdLoaded");
                        // The ad is shown as soon as it loads; the callback set next handles
                        // dismissal and show failure.
                        MainActivity.this.showInterstitial();
                        MainActivity.this.mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            public void onAdDismissedFullScreenContent() {
                                MainActivity.this.mInterstitialAd = null;
                                Log.d("TAG", "The ad was dismissed.");
                                // Dismissal is where the user moves on to the call screen.
                                MainActivity.this.moveToCallMediatorActivity();
                            }

                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                MainActivity.this.mInterstitialAd = null;
                                Log.d("TAG", "The ad failed to show.");
                                // A show failure falls back to Chartboost just like a load
                                // failure.
                                MainActivity.this.loadChartBoostInterStitial();
                            }

                            public void onAdShowedFullScreenContent() {
                                Log.d("TAG", "The ad was shown.");
                                MainActivity.this.dismissAdvertisementLoader();
                            }
                        });
                    }
                });
                // Returning here keeps the test and purchased paths from running after the load
                // request.
                return;
            }
            new AlertDialog.Builder(this).setTitle("Advertisement").setMessage("Interstitial Advertise will be shown here..").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    MainActivity.this.moveToCallMediatorActivity();
                }
            }).create().show();
            return;
        }
        moveToCallMediatorActivity();
    }

    /**
     * Requests and shows the Chartboost interstitial at the Default location in one step; the
     * outcome arrives in delegateInit, which dismisses the loader and continues to call_mediator.
     */
    private void loadChartBoostInterStitial() {
        Chartboost.cacheInterstitial("Default");
        Chartboost.showInterstitial("Default");
    }

    private void showInterstitial() {
        if (this.mInterstitialAd != null) {
            this.mInterstitialAd.show(this);
        }
    }

    /**
     * Share prompt: Cancel marks the prompt as shown so onResume stops asking, and Share Now
     * records the share in preferences before handing over to setting.shareApp.
     */
    private void askForSharing() {
        new AlertDialog.Builder(this).setCancelable(false).setTitle("We love you!").setMessage("Your simple share will move an inch closer towards our dream. Please share and support us.").setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                splash.isRateShareShown = true;
            }
        }).setPositiveButton("Share Now", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Constant.setSharingPref(MainActivity.this, true);
                setting.shareApp(MainActivity.this);
            }
        }).create().show();
    }

    /**
     * Shown when the saved clip's song URL is empty; it only informs and does not navigate.
     */
    private void showDownloadVideoFirstDialog() {
        new AlertDialog.Builder(this).setTitle("Video Unavailable").setMessage("Selected Video not Downloaded. Download it first").setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    protected void onPause() {
        // The banner is paused before the superclass call and resumed in onResume.
        if (this.mAdView != null) {
            this.mAdView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases both banner views when the activity ends.
        if (this.mAdView != null) {
            this.mAdView.destroy();
        }
        if (this.chartboostBanner != null) {
            this.chartboostBanner.detachBanner();
        }
        super.onDestroy();
    }

    /**
     * Review prompt: both buttons set splash.isRateShareShown so onResume skips further prompts,
     * and Rate Me also records the review in preferences before setting.rateUs runs.
     */
    private void askForReview() {
        new AlertDialog.Builder(this).setCancelable(false).setTitle("We love you!").setMessage("If you feel we have done a good job then please rate us.").setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                splash.isRateShareShown = true;
            }
        }).setPositiveButton("Rate Me", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Constant.setReviewPref(MainActivity.this, true);
                splash.isRateShareShown = true;
                setting.rateUs(MainActivity.this);
            }
        }).create().show();
    }

    /**
     * The three ChartboostBannerListener callbacks only log; a non-null error argument means that
     * step failed, and its code is logged.
     */
    public void onAdCached(ChartboostCacheEvent chartboostCacheEvent, ChartboostCacheError chartboostCacheError) {
        if (chartboostCacheError != null) {
            Log.e("vv", "Banner cached error: " + chartboostCacheError.code);
        } else {
            Log.e("vv", "Banner cached");
        }
    }

    public void onAdShown(ChartboostShowEvent chartboostShowEvent, ChartboostShowError chartboostShowError) {
        if (chartboostShowError != null) {
            Log.e("vv", "Banner shown error: " + chartboostShowError.code);
        } else {
            Log.e("vv", "Banner shown for location: " + chartboostShowEvent.location);
        }
    }

    public void onAdClicked(ChartboostClickEvent chartboostClickEvent, ChartboostClickError chartboostClickError) {
        if (chartboostClickError != null) {
            Log.e("vv", "Banner clicked error: " + chartboostClickError.code);
        } else {
            Log.e("vv", "Banner clicked");
        }
    }
}
