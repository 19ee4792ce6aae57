/*
 * Lets the user pick a theme from eight brand tabs in a ViewPager2 and returns the pick to the
 * caller. initViews builds the pager and opens the tab matching the saved theme's tag, onCreate
 * then attaches the TabLayoutMediator, and onThemeSelection, the themeSelectionInterFace callback,
 * saves the theme and finishes with RESULT_OK. Users who have not purchased get an AdMob banner
 * that falls back to a Chartboost banner when loading fails. The lifecycle methods pause, resume
 * or destroy that banner and hide it once a purchase is detected.
 */
package com.prinelor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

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
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.prinelor.Adapters.viewPagerFragmentAdapter;
import com.prinelor.InterFaces.themeSelectionInterFace;
import com.prinelor.fragments.Android;
import com.prinelor.fragments.Xiaomi;
import com.prinelor.fragments.huawei;
import com.prinelor.fragments.lg;
import com.prinelor.fragments.oneplus;
import com.prinelor.fragments.oppo;
import com.prinelor.fragments.samsung;
import com.prinelor.fragments.vivo;
import com.prinelor.models.themeModel;

import java.util.ArrayList;
import java.util.Arrays;

public class user_themes extends AppCompatActivity implements themeSelectionInterFace, ChartboostBannerListener {

    TabLayout tabLayout;
    ViewPager2 viewPager;
    ArrayList<String> titlesArrayList = new ArrayList<>(
            Arrays.asList("Samsung", "Xiaomi"));
    ArrayList<Fragment> fragmentsArrayList = new ArrayList<>();


    viewPagerFragmentAdapter viewPagerFragmentAdapter;
    ImageView theme_back;
    /**
     * Set in initViews to the live instance and cleared when it is destroyed. onThemeSelection
     * saves the theme through this reference.
     */
    public static Activity themeActivity;
    RelativeLayout advertiseLayout;
    InterstitialAd userThemeInterstitialAd;
    LinearLayout ll_banner_userTheme_layout;
    /**
     * Fallback banner, shown only after the AdMob banner fails to load; this activity is its
     * listener.
     */
    private ChartboostBanner userThemeChartBoostBanner = null;
    /**
     * Banner taken from the layout; it receives the listener and the load request.
     */
    private AdView userThemeAdView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar takes the settings screen colour before the layout is set.
        getWindow().setStatusBarColor(getResources().getColor(R.color.setting_screen_color));
        setContentView(R.layout.activity_user_themes);
        initViews();
        // Attached after initViews because the mediator needs the pager to have its adapter
        // already; each tab's text is the entry at the same index in the adapter's titleArrayList.
        new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                tab.setText(viewPagerFragmentAdapter.titleArrayList.get(position));


            }
        }).attach();


        theme_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    private void initViews() {
        userThemeAdView = findViewById(R.id.adViewUserTheme);
        ll_banner_userTheme_layout = findViewById(R.id.llBanner_userTheme);
        userThemeChartBoostBanner = findViewById(R.id.adChartboostUserTheme);
        // The listener is set before any cache or show call, so the Chartboost callbacks at the
        // end of the class receive their results.
        userThemeChartBoostBanner.setListener(this);
        // The Mobile Ads SDK is started on every launch, purchased or not; the completion callback
        // is empty, so nothing waits on it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // Ads are set up only for users who have not purchased; otherwise the banner container is
        // hidden.
        if (!Constant.isPurchased(this)) {
            initAdMobUserTheme();
            initChartboostUserTheme();
        } else {
            ll_banner_userTheme_layout.setVisibility(View.GONE);
        }
        // Set here and cleared in onDestroy; onThemeSelection saves the theme through this
        // reference.
        themeActivity = this;
        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tab_layout);
        theme_back = findViewById(R.id.themes_back_iv);


        // Tabs are added in a fixed order that the switch below depends on: index 0 is Samsung
        // through index 7 Android.
        viewPagerFragmentAdapter = new viewPagerFragmentAdapter(getSupportFragmentManager(), getLifecycle());
        viewPagerFragmentAdapter.addFragment(new samsung(), "Samsung");
        viewPagerFragmentAdapter.addFragment(new Xiaomi(), "Xiaomi");
        viewPagerFragmentAdapter.addFragment(new oppo(), "Oppo");
        viewPagerFragmentAdapter.addFragment(new vivo(), "Vivo");
        viewPagerFragmentAdapter.addFragment(new huawei(), "Huawei");
        viewPagerFragmentAdapter.addFragment(new lg(), "LG");
        viewPagerFragmentAdapter.addFragment(new oneplus(), "One Plus");
        viewPagerFragmentAdapter.addFragment(new Android(), "Android");


        viewPager.setAdapter(viewPagerFragmentAdapter);
        // Opens the tab of the last saved theme, for example a saved tag of "oppo" opens index 2.
        // An unknown tag opens the first tab, and with no saved theme the pager stays on its
        // default page.
        if (Constant.getThemeModelFromPref(this) != null) {
            String themeTag = Constant.getThemeModelFromPref(this).getTag();

            switch (themeTag) {
                case "samsung":
                    viewPager.setCurrentItem(0, true);

                    break;
                case "xiaomi":
                    viewPager.setCurrentItem(1, true);

                    break;
                case "oppo":
                    viewPager.setCurrentItem(2, true);

                    break;
                case "vivo":
                    viewPager.setCurrentItem(3, true);

                    break;
                case "huawei":
                    viewPager.setCurrentItem(4, true);

                    break;
                case "lg":
                    viewPager.setCurrentItem(5, true);

                    break;
                case "oneplus":
                    viewPager.setCurrentItem(6, true);

                    break;

                case "android":
                    viewPager.setCurrentItem(7, true);

                    break;
                default:
                    viewPager.setCurrentItem(0, true);


            }
        }


    }

    private void initChartboostUserTheme() {
        // GDPR behavioral and CCPA sale consent are registered before the SDK is started with the
        // app id and signature from resources.
        Chartboost.addDataUseConsent(this, new GDPR(GDPR.GDPR_CONSENT.BEHAVIORAL));
        Chartboost.addDataUseConsent(this, new CCPA(CCPA.CCPA_CONSENT.OPT_IN_SALE));
        Chartboost.startWithAppId(
                this.getApplicationContext(),
                getResources().getString(R.string.appId),
                getResources().getString(R.string.appSignature)

        );
    }

    private void initAdMobUserTheme() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        AdView adView = new AdView(this);
        adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        adView.setAdUnitId(getResources().getString(R.string.banner_home_footer));
        // Most callbacks only log; a failed load hands the banner slot to Chartboost.
        userThemeAdView.setAdListener(new AdListener() {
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
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                Log.d(TAG, "onAdClicked: AdFailedToLoad");
                // On failure the AdMob view is destroyed and hidden, and the Chartboost banner is
                // made visible, asked to cache, and shown after a delay.
                if (userThemeAdView != null) {
                    userThemeAdView.destroy();

                }
                userThemeAdView.setVisibility(View.GONE);
                userThemeChartBoostBanner.setVisibility(View.VISIBLE);
                userThemeChartBoostBanner.cache();
                showChartboostBannerUserTheme();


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
        userThemeAdView.loadAd(adRequest);


    }

    private void showChartboostBannerUserTheme() {
        // Shows the Chartboost banner 1000 ms after the cache request, posted on a Handler tied to
        // the calling thread's Looper; the state of the cache is only logged, not checked.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (userThemeChartBoostBanner != null) {
                    Log.d(TAG, "showChartboostBanner: " + userThemeChartBoostBanner.isCached());
                    userThemeChartBoostBanner.show();
                }
            }
        }, 1000);
    }

    @Override
    public void onThemeSelection(themeModel model) {
        // The model is flagged selected before saving, so the stored theme carries that flag. The
        // launching intent is reused as the result, with the theme name added under
        // selectedThemeName.
        model.setSelected(true);
        Constant.saveThemeModelInPref(themeActivity, model);
        Intent intent = getIntent();
        intent.putExtra("selectedThemeName", model.getThemeName());
        setResult(RESULT_OK, intent);
        finish();

    }

    private static final String TAG = "userTheme";

    @Override
    protected void onPause() {

        // The banner is paused before super.onPause runs.
        if (userThemeAdView != null) {
            userThemeAdView.pause();
        }

        super.onPause();
    }

    @Override
    protected void onDestroy() {

        if (userThemeAdView != null) {
            userThemeAdView.destroy();
        }
        // Cleared only while it still points to this instance, so a newer theme screen created in
        // the meantime keeps its reference.
        if (themeActivity == this) {
            themeActivity = null;
        }

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checked on every resume, so a purchase made while the screen was hidden removes the
        // banner by destroying the view and hiding its container; otherwise the banner resumes and
        // the container is shown.
        if (!Constant.isPurchased(this)) {
            if (userThemeAdView != null) {
                userThemeAdView.resume();
                ll_banner_userTheme_layout.setVisibility(View.VISIBLE);
            }
        } else {
            if (userThemeAdView != null) {
                userThemeAdView.destroy();
                ll_banner_userTheme_layout.setVisibility(View.GONE);
            }
        }


    }

    @Override
    public void onAdCached(ChartboostCacheEvent chartboostCacheEvent, @Nullable ChartboostCacheError chartboostCacheError) {
        // The Chartboost callbacks only log; the SDK's error code is logged when it reports a
        // failure.
        if (chartboostCacheError != null) {
            Log.e("vv", "Banner cached error: " + chartboostCacheError.code);
        } else {
            Log.e("vv", "Banner cached");
        }
    }

    @Override
    public void onAdShown(ChartboostShowEvent chartboostShowEvent, @Nullable ChartboostShowError chartboostShowError) {
        if (chartboostShowError != null) {
            Log.e("vv", "Banner shown error: " + chartboostShowError.code);
        } else {
            Log.e("vv", "Banner shown for location: " + chartboostShowEvent.location);
        }
    }

    @Override
    public void onAdClicked(ChartboostClickEvent chartboostClickEvent, @Nullable ChartboostClickError chartboostClickError) {
        if (chartboostClickError != null) {
            Log.e("vv", "Banner clicked error: " + chartboostClickError.code);
        } else {
            Log.e("vv", "Banner clicked");
        }
    }
}
