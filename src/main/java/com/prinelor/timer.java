/*
 * Lists timer choices built from Constant's name and value lists and returns the one the user taps
 * to the calling activity through setResult. The adapter calls back into onTimerSelection, which
 * stores the value in Constant.callTimer, saves the chosen position and finishes. When
 * Constant.isPurchased is false the screen loads an AdMob banner, and if that banner fails to load
 * it switches to a Chartboost banner; when purchased, the banner container is hidden. Lifecycle
 * methods pause, resume and destroy the AdMob view and detach the Chartboost banner.
 */
package com.prinelor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.prinelor.Adapters.timerRecyclerviewAdapter;
import com.prinelor.InterFaces.timerInterFace;
import com.prinelor.models.timerModel;

import java.util.ArrayList;

/**
 * Serves as the adapter's selection callback and as the Chartboost banner listener, whose
 * callbacks do nothing here.
 */
public class timer extends AppCompatActivity implements timerInterFace, ChartboostBannerListener {

    private static final String TAG = "timer";
    /**
     * Filled once in setRecyclerView and handed to the adapter.
     */
    ArrayList<timerModel> timerModelArrayList = new ArrayList<>();

    timerRecyclerviewAdapter adapter;
    RelativeLayout advertiseLayout;
    RecyclerView timerRecyclerView;
    ImageView back;

    InterstitialAd timerInterstitialAd;

    LinearLayout ll_banner_timer_layout;
    private ChartboostBanner timerChartBoostBanner = null;
    private AdView timerAdView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(getResources().getColor(R.color.setting_screen_color));
        setContentView(R.layout.activity_timer);
        initViews();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setRecyclerView();
    }

    private void setRecyclerView() {
        // The loop is bounded by timerValueList, so timerNamesList must be at least as long; ids
        // start at 1, so the third entry gets id 3 at index 2.
        for (int i = 0; i < Constant.timerValueList.size(); i++) {
            timerModelArrayList.add(new timerModel(i + 1, Constant.timerNamesList.get(i), Constant.timerValueList.get(i)));
        }
        adapter = new timerRecyclerviewAdapter(this, timerModelArrayList, this);
        timerRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The list is built before the adapter is set and never changes size here, which is what
        // fixed size assumes.
        timerRecyclerView.setHasFixedSize(true);
        timerRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void initViews() {
        back = findViewById(R.id.timer_back_iv);
        timerRecyclerView = findViewById(R.id.timer_recyclerview);

        timerAdView = findViewById(R.id.adViewTimer);
        ll_banner_timer_layout = findViewById(R.id.llBanner_timer);
        timerChartBoostBanner = findViewById(R.id.adChartboostTimer);
        // The listener is attached whether or not ads will be shown.
        timerChartBoostBanner.setListener(this);

        // Completion is ignored; the banner request below is made without waiting for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // show ad if app is not purchased
        if (!Constant.isPurchased(this)) {
            initAdMobTimer();
            initChartboostTimer();
        } else {
            // Purchased users get the whole banner container hidden, so neither ad network is
            // started.
            ll_banner_timer_layout.setVisibility(View.GONE);
        }
    }

    private void initChartboostTimer() {
        // Consent is registered before startWithAppId so it is in place when the SDK starts.
        Chartboost.addDataUseConsent(this, new GDPR(GDPR.GDPR_CONSENT.BEHAVIORAL));
        Chartboost.addDataUseConsent(this, new CCPA(CCPA.CCPA_CONSENT.OPT_IN_SALE));

        Chartboost.startWithAppId(getApplicationContext(), getResources().getString(R.string.appId),
                getResources().getString(R.string.appSignature));
    }

    private void showChartboostBannerTimer() {
        // Shown one second after the failure handler calls cache(), so the banner has a moment to
        // load before show.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (timerChartBoostBanner != null) {
                    Log.d(TAG, "showChartboostBanner: " + timerChartBoostBanner.isCached());
                    timerChartBoostBanner.show();
                }
            }
        }, 1000);
    }

    private void initAdMobTimer() {

        AdRequest adRequest = new AdRequest.Builder().build();
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getResources().getString(R.string.banner_home_footer));
        // The listener and load go to the layout's timerAdView, whose failure callback is what
        // brings up the Chartboost fallback.
        timerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Log.d(TAG, "onAdClicked: AdClicked");
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Log.d(TAG, "onAdClicked: AdClosed");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.d(TAG, "onAdClicked: AdFailedToLoad");
                // fall back to the Chartboost banner
                timerChartBoostBanner.cache();
                if (timerAdView != null) {
                    timerAdView.destroy();
                }
                // The destroyed AdMob view is also hidden, and the Chartboost view is made visible
                // before it is shown.
                timerAdView.setVisibility(View.GONE);
                timerChartBoostBanner.setVisibility(View.VISIBLE);
                showChartboostBannerTimer();
            }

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

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Log.d(TAG, "onAdClicked: AdOpened");
            }
        });
        timerAdView.loadAd(adRequest);
    }

    @Override
    public void onTimerSelection(int timerValue, String name, int position) {
        Constant.callTimer = timerValue;
        // The launching intent is reused as the result, so any extras it came with return
        // alongside "name" and "value".
        Intent returnIntent = getIntent();
        returnIntent.putExtra("name", name);
        returnIntent.putExtra("value", Constant.callTimer);
        // The position is saved before finish, so the stored selection matches the value returned.
        saveTimerObjectInPref(position);
        setResult(RESULT_OK, returnIntent);
        finish();
    }


    private void saveTimerObjectInPref(int position) {
        Constant.saveTimerSelectionPosition(this, position);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The purchase state is checked again on each resume, so a purchase made elsewhere hides
        // and destroys the banner when the user returns.
        if (!Constant.isPurchased(this)) {
            if (timerAdView != null) {
                timerAdView.resume();
                ll_banner_timer_layout.setVisibility(View.VISIBLE);

            }
        } else {
            if (timerAdView != null) {
                timerAdView.destroy();
                ll_banner_timer_layout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Ad views are released before super.onDestroy; detachBanner lets go of the Chartboost
        // banner this screen was using.
        if (timerAdView != null) {
            timerAdView.destroy();
        }
        if (timerChartBoostBanner != null) {
            timerChartBoostBanner.detachBanner();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Pausing the AdMob view before super.onPause stops its work while the screen is hidden;
        // onResume resumes it.
        if (timerAdView != null) {
            timerAdView.pause();
        }
        super.onPause();
    }

    /**
     * The Chartboost callbacks are left empty; showing the banner is driven from the AdMob failure
     * handler and showChartboostBannerTimer.
     */
    @Override
    public void onAdCached(ChartboostCacheEvent chartboostCacheEvent, ChartboostCacheError chartboostCacheError) {

    }

    @Override
    public void onAdShown(ChartboostShowEvent chartboostShowEvent, ChartboostShowError chartboostShowError) {

    }

    @Override
    public void onAdClicked(ChartboostClickEvent chartboostClickEvent, ChartboostClickError chartboostClickError) {

    }
}
