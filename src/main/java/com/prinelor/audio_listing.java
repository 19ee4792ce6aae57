/*
 * Shows a two-column grid of clips listed in a JSON array and lets each clip be previewed or
 * downloaded to app storage. The array comes from Constant.fetchedJsonArray when it is set,
 * otherwise from the Remote Config key audioData. Every onResume rebuilds the model list:
 * updateDataWithJsonArray checks which videos and thumbnails are already in files/videos and
 * files/images. downloadImagesFromUrl and saveImageFileInDirectory then fetch the missing
 * thumbnails one by one, passing control between a worker thread and the UI thread, with the
 * static counter and imageThread tracking the chain. Video downloads run through DownloadImpl and
 * share state through Constant.currentModel, isDownloadingStart and isDownloadComplete, which
 * onResume and onDestroy read; unless a purchase is recorded, an AdMob banner loads first and a
 * Chartboost banner replaces it on failure.
 */
package com.prinelor;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostBanner;
import com.chartboost.sdk.ChartboostBannerListener;
import com.chartboost.sdk.Events.ChartboostCacheError;
import com.chartboost.sdk.Events.ChartboostCacheEvent;
import com.chartboost.sdk.Events.ChartboostClickError;
import com.chartboost.sdk.Events.ChartboostClickEvent;
import com.chartboost.sdk.Events.ChartboostShowError;
import com.chartboost.sdk.Events.ChartboostShowEvent;
import com.chartboost.sdk.Privacy.model.CCPA;
import com.chartboost.sdk.Privacy.model.GDPR;
import com.download.library.DownloadImpl;
import com.download.library.DownloadListenerAdapter;
import com.download.library.Extra;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.prinelor.Adapters.audioListAdapter;
import com.prinelor.InterFaces.videoPlayInterFace;
import com.prinelor.fragments.video_player;
import com.prinelor.models.audioListModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Grid taps reach this activity as showVideoPreview and downloadFile through videoPlayInterFace,
 * and the Chartboost banner reports its cache, show and click results to the three listener
 * methods at the end.
 */
public class audio_listing extends AppCompatActivity implements videoPlayInterFace, ChartboostBannerListener {

    /**
     * Log tag for the AdMob callbacks; the download and Chartboost callbacks log under other tags.
     */
    private static final String TAG = "audio_listing";

    ImageView back;
    TextView titleTextView;
    RecyclerView audioListRv;
    RelativeLayout advertiseLayout;
    LinearLayout ll_banner_audioListing_layout;

    audioListAdapter adapter;
    private ArrayList<audioListModel> audioListModelArrayList;
    private File videoDirectory, imageDirectory, profileDirectory;
    JSONArray myJsonArray = new JSONArray();
    /**
     * progressDialog serves both data loading and downloads, while resumeProgressDialog is only
     * for the notice raised in onResume about a pending download, so the two can be closed
     * separately.
     */
    private ProgressDialog progressDialog, resumeProgressDialog;
    FirebaseRemoteConfig firebaseRemoteConfig;
    /**
     * Index of the thumbnail the chain is working on; being static, it is shared by every instance
     * of this screen, and each list rebuild resets it to 0.
     */
    static int counter;
    /**
     * Thread running the current thumbnail fetch; saveImageFileInDirectory compares itself against
     * it to tell whether its result still belongs to the live chain.
     */
    Thread imageThread;
    Runnable runnable;
    /**
     * Scratch paths rebuilt for each JSON entry and overwritten by the next, so code that runs
     * later must copy the value first, as the fetch runnable does.
     */
    private File savedImageFile, savedVideoFile;
    private final long cacheExpiration = 0;
    /**
     * Container for the preview fragment, made visible by showVideoPreview.
     */
    public static FrameLayout frameLayout;

    boolean isVideoDownloadCompleted = false;
    boolean isVideoDownloadStarted = false;


    /**
     * AdMob is tried first; the Chartboost banner is shown only after an AdMob load failure.
     */
    private ChartboostBanner audioListingChartBoostBanner=null;
    private AdView audioListingAdView=null;
    InterstitialAd audioListingInterstitialAd;

    /**
     * Back simply finishes the screen; the list itself is filled in onResume, which runs after
     * onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_listing);
        // initViews must run before the listener below because it assigns back; it also builds the
        // adapter that onResume relies on.
        initViews();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViews() {

        // Lets the layout extend behind the status bar while keeping insets stable.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // Created once and handed to the adapter in updateRv; later rebuilds clear and refill this
        // same instance, so the adapter always sees the current rows.
        audioListModelArrayList = new ArrayList<>();
        back = findViewById(R.id.audio_listing_back_image);
        progressDialog = new ProgressDialog(this);
        resumeProgressDialog = new ProgressDialog(this);
        audioListRv = findViewById(R.id.audioListRecyclerView);

        // Clips are stored as videos/<name>.mp4 and thumbnails as images/<name>.png in app-private
        // storage; downloadFile and onDestroy build the same video path from the clip name.
        videoDirectory = new File(getFilesDir() + File.separator + "videos");
        imageDirectory = new File(getFilesDir() + File.separator + "images");

        // Needs audioListRv and the list from the lines above.
        updateRv();
        frameLayout = findViewById(R.id.frame_layout_videoPlay);
        titleTextView = findViewById(R.id.audioListingTitleTextView);


        audioListingAdView=findViewById(R.id.adViewAudioListing);
        ll_banner_audioListing_layout=findViewById(R.id.llBanner_audioListing);

        audioListingChartBoostBanner=findViewById(R.id.adChartboostAudioListing);
        audioListingChartBoostBanner.setListener(this);
        // The completion result is ignored; the banner request is issued without waiting for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });


        // With a purchase recorded, neither ad SDK is started and the banner container is hidden.
        if (!Constant.isPurchased(this)){
            initAdMobAudioListing();
            initChartboostAudioListing();
        }else {
            ll_banner_audioListing_layout.setVisibility(View.GONE);
        }

    }


    private void initChartboostAudioListing() {

        // Consent for GDPR and CCPA is recorded before the SDK is started with the app id and
        // signature from resources.
        Chartboost.addDataUseConsent(this, new GDPR (GDPR.GDPR_CONSENT.BEHAVIORAL));
        Chartboost.addDataUseConsent(this, new CCPA (CCPA.CCPA_CONSENT.OPT_IN_SALE));
        Chartboost.startWithAppId(getApplicationContext(),
                getResources().getString(R.string.appId),
                getResources().getString(R.string.appSignature));

    }

    /**
     * The banner is loaded once, at creation; onResume later only resumes or destroys it.
     */
    private void initAdMobAudioListing() {
        AdRequest adRequest = new AdRequest.Builder().build();

        AdView admobBanner = new AdView(this);
        admobBanner.setAdSize(AdSize.BANNER);
        admobBanner.setAdUnitId(getResources().getString(R.string.banner_home_footer));
        // Only a load failure changes the UI; the other callbacks just log.
        audioListingAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Log.d(TAG, "onAdClicked: AdClicked");
            }

            @SuppressLint("LongLogTag")
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Log.d(TAG, "onAdClicked: AdClosed");
            }

            @SuppressLint("LongLogTag")
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.d(TAG, "onAdClicked: AdFailedToLoad");
                if (audioListingAdView != null) {
                    audioListingAdView.destroy();
                }
                // On failure the AdMob view is hidden and the Chartboost banner takes its slot:
                // cache() is requested now and show() follows a second later.
                audioListingAdView.setVisibility(View.GONE);
                audioListingChartBoostBanner.setVisibility(View.VISIBLE);
                audioListingChartBoostBanner.cache();
                showChartboostBanneraudioList();


            }

            @SuppressLint("LongLogTag")
            @Override
            public void onAdImpression() {
                super.onAdImpression();
                Log.d(TAG, "onAdClicked: AdImpression");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.d(TAG, "onAdClicked: AdLoaded");
            }

            @SuppressLint("LongLogTag")
            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Log.d(TAG, "onAdClicked: AdOpened");
            }
        });

        audioListingAdView.loadAd(adRequest);
    }

    private void showChartboostBanneraudioList() {
        // The no-argument Handler binds to the looper of the calling thread, so the delayed show()
        // runs on that thread.
        Handler handler =new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // The null check covers the one-second wait; isCached is only logged, and show()
                // is called either way.
                if (audioListingChartBoostBanner != null) {
                    Log.d(TAG, "showChartboostBanner: "+audioListingChartBoostBanner.isCached());
                    audioListingChartBoostBanner.show();
                }
            }
        },1000);

    }

    private void updateRv() {
        adapter = new audioListAdapter(this, audioListModelArrayList, this);
        // Lays the clips out in two columns.
        audioListRv.setLayoutManager(new GridLayoutManager(this, 2));
        audioListRv.setHasFixedSize(true);
        audioListRv.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Constant holds download state across screens: a current model with a download started
        // but not complete means one is still pending, so the resume spinner is raised; onProgress
        // relabels it and onResult closes it.
        if (Constant.currentModel != null && Constant.isDownloadingStart && !Constant.isDownloadComplete) {
            Toast.makeText(audio_listing.this, "Download Resumes", Toast.LENGTH_SHORT).show();
            startResumeProgressLoader("Download Resumed");
        }
        // Selection id 0 gives the audio title; any other id gives the video title.
        if (Constant.getAudioVideoChecBoxSelectionId(this) == 0) {
            titleTextView.setText("Audio Clip");
        } else {
            titleTextView.setText("Video Clip");
        }


        // The list is rebuilt on every resume, from the array Constant already holds when there is
        // one, otherwise from Remote Config behind a spinner.
        if (Constant.fetchedJsonArray != null) {
            updateDataWithJsonArray(Constant.fetchedJsonArray);

        } else {
            fetchDataFromFireBase();
        }
        // Purchase state is checked again on every resume, so a purchase made while away drops the
        // banner here.
        if (!Constant.isPurchased(this)){

            if (audioListingAdView != null) {
                audioListingAdView.resume();
                ll_banner_audioListing_layout.setVisibility(View.VISIBLE);
            }

        }else {

            if (audioListingAdView != null) {
                audioListingAdView.destroy();
                ll_banner_audioListing_layout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * The spinner shown first is either closed at the end of the thumbnail chain after
     * updateDataWithJsonArray, or closed before one of the two dialogs.
     */
    private void fetchDataFromFireBase() {
        startLoaderForProcess("Getting Data..");
        // fetchAndActivate makes the fetched values active before getString reads audioData; the
        // listener is tied to this activity, so it is dropped once the activity stops.
        firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        firebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        // A successful task whose audioData cannot be parsed leads to the no-data
                        // dialog, which closes the screen; a failed task leads to the retry
                        // dialog.
                        if (task.isSuccessful()) {
                            String jsonString = firebaseRemoteConfig.getString("audioData");
                            try {
                                JSONArray jsonArray = new JSONArray(jsonString);
                                updateDataWithJsonArray(jsonArray);

                            } catch (JSONException e) {
                                e.printStackTrace();
                                stopLoader();
                                showNoDataFoundDialog();
                            }

                        } else {
                            stopLoader();
                            showErrorDialog();
                        }
                    }
                });
    }

    private void showErrorDialog() {
        // Not cancelable: the user must either retry, which runs the fetch and its spinner again,
        // or leave the screen.
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle("Network Error!")
                .setMessage("Please connect with internet to get video calls.")
                .setCancelable(false)
                .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        fetchDataFromFireBase();
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).create();
        alertDialog.show();
    }

    private void showNoDataFoundDialog() {
        // OK is the only way out and finishes the activity.
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle("No data found")
                .setMessage("Please make sure that your internet connection is proper and try after sometime.")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                }).create();
        alertDialog.show();
    }

    private void stopLoader() {
        // Dismisses only a dialog that is showing, so callers may call it whether or not a loader
        // is up; the dialog object is kept for reuse.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void startLoaderForProcess(String message) {
        // One dialog is reused for every process; a call while it is showing only changes its
        // text, for example from "Getting Data.." to "Downloading is in process.".
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(message);

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void startResumeProgressLoader(String message) {
        if (resumeProgressDialog == null) {
            resumeProgressDialog = new ProgressDialog(this);
        }
        resumeProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        resumeProgressDialog.setCancelable(false);
        resumeProgressDialog.setMessage(message);

        if (!resumeProgressDialog.isShowing()) {
            resumeProgressDialog.show();
        }
    }

    private void updateDataWithJsonArray(JSONArray fetchedJsonArray) {
        // Clearing and notifying first keeps the adapter from drawing rows of the old list while
        // it is refilled.
        audioListModelArrayList.clear();
        adapter.notifyDataSetChanged();

        // mkdir creates only the last level, which is enough here because the app files directory
        // already exists.
        if (!imageDirectory.exists()) {
            imageDirectory.mkdir();
        }
        if (!videoDirectory.exists()) {
            videoDirectory.mkdir();
        }
        // Each entry is read for name, video_url, isLocked and thumbnail_url; an entry missing any
        // of them throws JSONException and is skipped.
        for (int i = 0; i < fetchedJsonArray.length(); i++) {
            try {
                // The files on disk decide the model: the video path and the last flag come from
                // videos/<name>.mp4, the thumbnail path from images/<name>.png, and a missing file
                // gives "".
                savedVideoFile = new File(videoDirectory.getAbsolutePath() + File.separator + fetchedJsonArray.getJSONObject(i).getString("name") + ".mp4");
                savedImageFile = new File(imageDirectory.getAbsolutePath() + File.separator + fetchedJsonArray.getJSONObject(i).getString("name") + ".png");
                if (savedImageFile.exists()) {
                    if (savedVideoFile.exists()) {
                        // Ids are 1-based: the third entry, i = 2, gets id 3, and downloadFile
                        // maps it back to adapter position 3 - 1 = 2.
                        audioListModelArrayList.add(new audioListModel(
                                i + 1,
                                fetchedJsonArray.getJSONObject(i).getString("name"),
                                fetchedJsonArray.getJSONObject(i).getString("video_url"),
                                savedVideoFile.getPath(),
                                fetchedJsonArray.getJSONObject(i).getString("isLocked"),
                                fetchedJsonArray.getJSONObject(i).getString("thumbnail_url"),
                                savedImageFile.getPath(),
                                false,
                                false,
                                true
                        ));
                    } else {
                        // Thumbnail on disk, video not yet downloaded.
                        audioListModelArrayList.add(new audioListModel(
                                i + 1,
                                fetchedJsonArray.getJSONObject(i).getString("name"),
                                fetchedJsonArray.getJSONObject(i).getString("video_url"),
                                "",
                                fetchedJsonArray.getJSONObject(i).getString("isLocked"),
                                fetchedJsonArray.getJSONObject(i).getString("thumbnail_url"),
                                savedImageFile.getPath(),
                                false,
                                false,
                                false
                        ));
                    }
                } else {
                    if (savedVideoFile.exists()) {
                        // Video present but thumbnail missing; the chain below fetches the
                        // thumbnail.
                        audioListModelArrayList.add(new audioListModel(
                                i + 1,
                                fetchedJsonArray.getJSONObject(i).getString("name"),
                                fetchedJsonArray.getJSONObject(i).getString("video_url"),
                                savedVideoFile.getPath(),
                                fetchedJsonArray.getJSONObject(i).getString("isLocked"),
                                fetchedJsonArray.getJSONObject(i).getString("thumbnail_url"),
                                "",
                                false,
                                false,
                                true
                        ));
                    } else {
                        // Neither file yet: both paths stay empty until the thumbnail chain and a
                        // download fill them.
                        audioListModelArrayList.add(new audioListModel(
                                i + 1,
                                fetchedJsonArray.getJSONObject(i).getString("name"),
                                fetchedJsonArray.getJSONObject(i).getString("video_url"),
                                "",
                                fetchedJsonArray.getJSONObject(i).getString("isLocked"),
                                fetchedJsonArray.getJSONObject(i).getString("thumbnail_url"),
                                "",
                                false,
                                false,
                                false
                        ));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // Each rebuild starts the thumbnails again from the first clip. A fetch still running for
        // the old list no longer belongs to the chain, so its result moves nothing on.
        imageThread = null;
        counter = 0;
        downloadImagesFromUrl(fetchedJsonArray, counter);
    }

    /**
     * Loads thumbnails one at a time: index points into both the JSON array and
     * audioListModelArrayList. When it reaches the array's length, the chain ends by refreshing
     * the whole list and closing the loader. An empty array ends at once.
     */
    private void downloadImagesFromUrl(JSONArray fetchedJsonArray, int index) {
        if (index < fetchedJsonArray.length()) {
            try {
                // This is the same path updateDataWithJsonArray checks, so a thumbnail saved by
                // the chain is found straight away on later rebuilds.
                savedImageFile = new File(imageDirectory.getAbsolutePath() + File.separator + fetchedJsonArray.getJSONObject(index).getString("name") + ".png");
                if (savedImageFile.exists()) {
                    // A thumbnail already on disk is reused and the next index follows straight
                    // away on the same thread, with no fetch; counter follows the index.
                    audioListModelArrayList.get(index).setSongSavedThumbnailFilePath(savedImageFile.getPath());
                    downloadImagesFromUrl(fetchedJsonArray, ++counter);
                } else {
                    // Thumbnail is fetched off the main thread, then saved and the next one is requested
                    final File thumbnailFile = savedImageFile;
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            if (!Thread.currentThread().isInterrupted()) {
                                Bitmap bitmap = null;
                                try {
                                    // submit().get() blocks this worker until Glide delivers the
                                    // bitmap; DiskCacheStrategy.NONE stops Glide keeping its own
                                    // disk copy, so the PNG written next is the only stored
                                    // thumbnail.
                                    bitmap = Glide.with(audio_listing.this).asBitmap()
                                            .load(fetchedJsonArray.getJSONObject(index).getString("thumbnail_url"))
                                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                                            .submit().get();
                                } catch (ExecutionException | InterruptedException | JSONException e) {
                                    e.printStackTrace();
                                }
                                // Called even when the bitmap is null, so one bad URL does not
                                // stall the thumbnails after it.
                                saveImageFileInDirectory(bitmap, thumbnailFile, fetchedJsonArray);
                            }
                        }
                    };
                    // Each new fetch replaces imageThread, so only the newest worker's result
                    // passes the check in saveImageFileInDirectory.
                    imageThread = new Thread(runnable);
                    imageThread.start();

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            adapter.notifyDataSetChanged();
            stopLoader();
        }

    }

    /**
     * Writes the thumbnail as PNG; PNG is lossless, so the quality value 100 has no effect. A
     * failed fetch writes nothing. The row and the next step are posted to the UI thread, which
     * owns the list, the adapter and the progress dialog.
     */
    private void saveImageFileInDirectory(Bitmap bitmap, File imageFile, JSONArray fetchedJsonArray) {
        // Captured on the worker, because Thread.currentThread() inside the posted runnable would
        // return the UI thread.
        Thread fetchThread = Thread.currentThread();
        try {
            if (bitmap != null) {
                // Write failures are only logged; the chain still moves on below.
                FileOutputStream fileOutputStream = new FileOutputStream(imageFile.getPath());
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        audio_listing.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The list was rebuilt during the fetch, and its own chain goes on.
                if (fetchThread != imageThread) {
                    return;
                }
                // For the live chain, counter still equals the index this worker was given,
                // because nothing advances it until this step runs.
                if (imageFile.exists()) {
                    audioListModelArrayList.get(counter).setSongSavedThumbnailFilePath(imageFile.getPath());
                }
                counter++;
                downloadImagesFromUrl(fetchedJsonArray, counter);
            }
        });
    }

    @Override
    public void showVideoPreview(audioListModel model) {
        // getSongUrl is the same URL downloadFile fetches, so the fragment receives the network
        // address even when the clip is already saved.
        Fragment fragment = new video_player();
        Bundle bundle = new Bundle();
        bundle.putString("videoUri", model.getSongUrl());
        fragment.setArguments(bundle);
        // The container is made visible before the fragment is added into it.
        frameLayout.setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction().add(R.id.frame_layout_videoPlay, fragment)
                .commit();

    }

    @Override
    public void downloadFile(audioListModel model) {
        // When offline, nothing is queued and only the error dialog appears.
        if (Constant.isDeviceOnline(this)) {
            startLoaderForProcess("Downloading is in process.");
            // Cleared before queuing, so once onStart sets the other two flags, onResume and
            // onDestroy treat the clip as unfinished.
            Constant.isDownloadComplete = false;


            // Turns on the library's break-point download mode; the target is the same
            // videos/<name>.mp4 path updateDataWithJsonArray checks, so a finished clip shows as
            // downloaded on the next rebuild.
            DownloadImpl.getInstance(audio_listing.this)
                    .url(model.getSongUrl())
                    .setOpenBreakPointDownload(true)
                    .target(new File(videoDirectory.getAbsolutePath() + File.separator + model.getSongName() + ".mp4"))
                    .enqueue(new DownloadListenerAdapter() {

                        @Override
                        public void onStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength, Extra extra) {
                            super.onStart(url, userAgent, contentDisposition, mimetype, contentLength, extra);
                            // These are set only when the transfer begins, so a download that
                            // never starts leaves onDestroy nothing to delete.
                            Constant.currentModel = model;
                            Constant.isDownloadingStart = true;
                            if (progressDialog != null) {
                                progressDialog.setMessage("Downloading Started.");
                            }
                        }

                        @Override
                        public void onProgress(String url, long loaded, long length, long usedTime) {
                            super.onProgress(url, loaded, length, usedTime);

                            if (Constant.isDeviceOnline(audio_listing.this)) {
                                // Fraction done: 512 of 2048 bytes gives 0.25, which the "#%"
                                // pattern prints as "25%"; the labels change only while the device
                                // reports a connection.
                                double progress = (double) loaded / length;
                                DecimalFormat decimalFormat = new DecimalFormat("#%");
                                progressDialog.setMessage("Downloading Progress " + decimalFormat.format(progress));
                                if (resumeProgressDialog != null) {
                                    resumeProgressDialog.setMessage("Downloading Resumes " + decimalFormat.format(progress));
                                }
                            }
                            Log.d("TAG", "onProgress: " + loaded);

                        }

                        @Override
                        public boolean onResult(Throwable throwable, Uri path, String url, Extra extra) {
                            Log.d("TAG", "onStart: " + throwable);
                            if (progressDialog != null) {
                                progressDialog.setMessage("Download Complete.");

                            }
                            // Both flags change whatever the outcome, so after this onResume
                            // raises no resume spinner and onDestroy deletes no file.
                            Constant.isDownloadingStart = false;
                            Constant.isDownloadComplete = true;
                            Log.d("onVideoDownloaded", "Download Completed - " + path + " --URL-- " + url + " -- extra--" + extra.isAutoOpen() + "---" + extra.isBreakPointDownload());
                            stopLoader();
                            stopResumeProgressLoader();
                            // A failed download is shown as one, and the clip stays to be
                            // downloaded again.
                            if (throwable != null) {
                                showDownloadErrorDialog();
                                return super.onResult(throwable, path, url, extra);
                            }
                            // The saved file's Uri path becomes the model's local file.
                            model.setSongSavedFilePath(path.getPath());
                            model.setDownloaded(true);
                            Constant.currentModel = null;
                            // Records the just-downloaded clip by its 1-based id.
                            splash.selectedSongId = model.getSongId();
                            // Refreshes only this clip's row.
                            adapter.notifyItemChanged(model.getSongId() - 1);
                            return super.onResult(throwable, path, url, extra);
                        }
                    });
        } else {
            showDownloadErrorDialog();
        }
    }

    private void stopResumeProgressLoader() {
        // Null after onPause, hence the check that stopLoader does not need.
        if (resumeProgressDialog != null) {
            if (resumeProgressDialog.isShowing()) {
                resumeProgressDialog.dismiss();
            }
        }
    }

    private void showDownloadErrorDialog() {
        // Unlike the fetch dialogs, this one can be cancelled and leaves the screen open.
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle("Download Error!")
                .setMessage("Something Went Wrong. Please Check your internet & try again.")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    protected void onPause() {
        // Pauses the banner that onResume resumes.
        if (audioListingAdView != null){
            audioListingAdView.pause();
        }
        super.onPause();
        stopLoader();
        stopResumeProgressLoader();
        // Setting this to null makes startResumeProgressLoader build a new dialog next time.
        resumeProgressDialog=null;
    }

    @Override
    protected void onDestroy() {
        if (adapter != null) {
            adapter.onDestroyAdapter();
        }

        // An unfinished download leaves a partial file behind; remove it
        if (Constant.currentModel != null && Constant.isDownloadingStart && !Constant.isDownloadComplete) {
            // Same name-based path that downloadFile writes to.
            File file = new File(videoDirectory.getAbsolutePath() + File.separator + Constant.currentModel.getSongName() + ".mp4");
            if (file.exists()) {
                file.delete();
            }
        }
        if (audioListingAdView != null){
            audioListingAdView.destroy();
        }
        if (audioListingChartBoostBanner != null){
            audioListingChartBoostBanner.detachBanner();
        }
        super.onDestroy();

    }

    @Override
    public void onAdCached(ChartboostCacheEvent event, ChartboostCacheError cacheError) {
        // A set cacheError means the cache request made after the AdMob failure produced no ad;
        // both outcomes are only logged.
        if (cacheError != null) {
            Log.e ("vv", "Banner cached error: " + cacheError.code);
        } else {
            Log.e ("vv", "Banner cached");
        }
    }

    @Override
    public void onAdShown(ChartboostShowEvent event, ChartboostShowError showError) {
        // event.location is read only on success, when showError is null.
        if (showError != null) {
            Log.e ("vv", "Banner shown error: " + showError.code);
        } else {
            Log.e ("vv", "Banner shown for location: " + event.location);
        }
    }

    @Override
    public void onAdClicked(ChartboostClickEvent event, ChartboostClickError clickError) {
        // Clicks, successful or not, are only logged.
        if (clickError != null) {
            Log.e ("vv", "Banner clicked error: " + clickError.code);
        } else {
            Log.e ("vv", "Banner clicked");
        }
    }
}
