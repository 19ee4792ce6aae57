/*
 * Shows a loader at launch that the user cannot cancel, then, if the device is online eight
 * seconds later, asks the billing library what the user owns before opening MainActivity. The work
 * runs as a chain of callbacks: billing initialization, then loading owned purchases, then the
 * in-app product details, then the weekly and monthly subscription details. Prices, trial lengths
 * and ownership go into static fields of Constant, and the combined purchased state is saved
 * through Constant.setPurchased. The offline branch, both details-error branches and billing error
 * code 3 end at dismissSplashLoader, which leaves for MainActivity. Static flags in Constant keep
 * the chain from starting twice.
 */
package com.prinelor;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseInfo;
import com.anjlab.android.iab.v3.PurchaseState;
import com.anjlab.android.iab.v3.SkuDetails;
import com.prinelor.loader.loader;

import java.util.List;

/**
 * Acts as its own billing handler, so the BillingProcessor created in getPurchases reports back
 * through onBillingInitialized and onBillingError.
 */
public class splash extends AppCompatActivity implements BillingProcessor.IBillingHandler {

    private static final String TAG = "Splash";
    public static boolean isCallFinished = false;
    public static boolean isRateShareShown = false;
    BillingProcessor bp;
    public static int selectedSongId;
    /**
     * Holds the last subscription record read; the monthly branch overwrites what the weekly
     * branch stored.
     */
    private PurchaseInfo subscriptionPurchaseInfo;
    /**
     * Created in showSplashLoader during onCreate and dismissed in dismissSplashLoader or
     * onDestroy.
     */
    private loader mLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Each launch asks billing again, so the flag left by an earlier launch is cleared.
        Constant.isAsyncMethodFinished = false;
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);



        // These lists are static in Constant and are appended to on each creation; the in-app and
        // subscription detail queries read them later.
        Constant.inAppSkuList.add(getResources().getString(R.string.SKU));

        Constant.subscribeSkuList.add(getResources().getString(R.string.subscribeWeekly));
        Constant.subscribeSkuList.add(getResources().getString(R.string.subscribeMonthly));

        // Restores the saved audio/video choice and selected models from preferences so they are
        // set before MainActivity starts.
        Constant.audioVideoSelected = Constant.getAudioVideoChecBoxSelectionId(this);
        Constant.selectedVideoModel = Constant.getModelFromPref(this);
        Constant.selectedAudioModel = Constant.getAudioModelFromPref(this);

        showSplashLoader();
    }



    @Override
    protected void onResume() {
        super.onResume();
        // The delay keeps the splash up for eight seconds before any billing work, and
        // connectivity is checked when the delay ends, not when the activity resumes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Constant.isDeviceOnline(splash.this)) {
                    getPurchases();
                } else {
                    // With no network the billing check is skipped, and the last saved purchased
                    // state in Constant stays as it was.
                    dismissSplashLoader();
                }
            }
        }, 8000);

    }

    private void getPurchases() {
        // The activity is passed as both context and handler, so the result of initialize arrives
        // in onBillingInitialized or onBillingError.
        bp = new BillingProcessor(this, "", this);
        bp.initialize();
    }

    /**
     * Hides the loader if it is still up and then always leaves the splash, so each path that
     * calls this ends the screen.
     */
    private void dismissSplashLoader() {
        if (mLoader != null && mLoader.isShowing()) {
            mLoader.dismiss();
        }
        moveToMainActivity();
    }

    private void showSplashLoader() {
        mLoader = new loader(this);
        mLoader.setCancelable(false);
        mLoader.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mLoader.show();
    }

    private void moveToMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the splash from the back stack, so Back in MainActivity does not
        // return here.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mLoader.isShowing())
           mLoader.dismiss();
    }

    @Override
    public void onProductPurchased(String productId, PurchaseInfo details) {
        Log.e(TAG, "onProductPurchased: " + productId + " --- " + details.purchaseData.purchaseState);
    }

    @Override
    public void onPurchaseHistoryRestored() {
        Log.e(TAG, "onPurchaseHistoryRestored: ");
    }


    @Override
    public void onBillingError(int errorCode, Throwable error) {
        // Only error code 3 with a non-null Throwable moves on, and because the flag is static
        // this happens once per process; other codes are ignored here.
        if (error != null && errorCode == 3 && !Constant.isBillingErrorHandled) {
            dismissSplashLoader();
            Constant.isBillingErrorHandled = true;
        }
    }

    @Override
    public void onBillingInitialized() {
        Log.e(TAG, "onBillingInitialized: ");
        // When the processor is not connected no query is made, and nothing in this method
        // dismisses the loader.
        if (bp.isConnected()) {
            bp.loadOwnedPurchasesFromGoogleAsync(new BillingProcessor.IPurchasesResponseListener() {
                @Override
                public void onPurchasesSuccess() {
                    Log.e(TAG, "onPurchasesSuccess: ");
                    // Success and error both lead to the same check, which then reads whatever the
                    // processor holds; the flag lets only the first callback start it.
                    if (!Constant.isAsyncMethodFinished) {
                        isAlreadyPurchasedInApp();
                    }
                }

                @Override
                public void onPurchasesError() {
                    Log.e(TAG, "onPurchasesError: ");
                    if (!Constant.isAsyncMethodFinished) {
                        isAlreadyPurchasedInApp();
                    }
                }
            });
        }
    }

    private void isAlreadyPurchasedInApp() {
        // Set before the request goes out, so a later callback from
        // loadOwnedPurchasesFromGoogleAsync cannot start a second chain.
        Constant.isAsyncMethodFinished = true;
        bp.getPurchaseListingDetailsAsync(Constant.inAppSkuList, new BillingProcessor.ISkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(List<SkuDetails> products) {
                Log.d(TAG, "getInAppPurchaseList: " + products);
                // A null or empty list skips the price and ownership reads but still falls through
                // to the subscription query below.
                if (products != null && products.size() > 0) {
                    for (int i = 0; i < products.size(); i++) {
                        // Only the product matching R.string.SKU is used; other entries in the
                        // response are passed over.
                        if (products.get(i).productId.equals(getResources().getString(R.string.SKU))) {
                            Log.d(TAG, "onSkuDetailsResponse: " + bp.listOwnedProducts());
                            Constant.inAppCurrency = products.get(i).priceText;
                            Log.d(TAG, "isPurchasedGet: " + bp.isPurchased(getResources().getString(R.string.SKU)));
                            PurchaseInfo purchaseInfo = bp.getPurchaseInfo(getResources().getString(R.string.SKU));
                            // Ownership needs a non-null purchase record plus any one of three
                            // signals: a PurchasedSuccessfully state, any owned product in the
                            // list, or isPurchased for this id. A record in another state still
                            // counts if listOwnedProducts is not empty.
                            if (purchaseInfo != null && (purchaseInfo.purchaseData.purchaseState == PurchaseState.PurchasedSuccessfully || !bp.listOwnedProducts().isEmpty() || bp.isPurchased(products.get(i).productId))) {
                                Log.e(TAG, "isInAppPurchased: " + purchaseInfo.purchaseData.purchaseState);
                                Constant.isInAppPurchased = true;
                            }
                            // priceValue is stored as text, so a price value of 4.99 becomes
                            // "4.99".
                            Constant.inAppSKUPrice = String.valueOf(products.get(i).priceValue);


                            Log.e(TAG, "onSkuDetailsResponse: " + Constant.inAppSKUPrice);
                        }
                    }
                }
                // Nested inside the in-app callback, so subscription details are requested only
                // after the in-app response arrives.
                bp.getSubscriptionsListingDetailsAsync(Constant.subscribeSkuList, new BillingProcessor.ISkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(List<SkuDetails> products) {
                        Log.d(TAG, "getSubscriptionListingDetailsAsyncResponseProductsList: " + products);
                        if (products != null && !products.isEmpty()) {
                            for (int i = 0; i < products.size(); i++) {
                                Log.d(TAG, "description-- " + products.get(i).description +
                                        " --introPricePeriod --- " + products.get(i).introductoryPricePeriod +
                                        " --introPrice -- " + products.get(i).introductoryPriceText +
                                        "-- subscriptionFreeTrialPeriod -- " + products.get(i).subscriptionFreeTrialPeriod +
                                        " --subscriptionPeriod-- " + products.get(i).subscriptionPeriod +
                                        " --haveIntroductoryPeriod-- " + products.get(i).haveIntroductoryPeriod +
                                        " --haveTrialPeriod-- " + products.get(i).haveTrialPeriod +
                                        " --introductoryPriceCycles-- " + products.get(i).introductoryPriceCycles +
                                        " --introductoryPriceLong-- " + products.get(i).introductoryPriceLong +
                                        " --introductoryPriceValue-- " + products.get(i).introductoryPriceValue);
                                // Weekly and monthly are matched by id against the resource
                                // strings; any other id in the response is ignored.
                                if (products.get(i).productId.equals(getResources().getString(R.string.subscribeWeekly))) {
                                    Constant.subscribeWeeklyCurrency = products.get(i).priceText;
                                    if (products.get(i).haveTrialPeriod) {
                                        if (!products.get(i).subscriptionFreeTrialPeriod.isEmpty()) {
                                            // The free trial period is an ISO 8601 period string,
                                            // and only the character after the leading "P" is
                                            // kept, so "P3D" becomes "3".
                                            Constant.weeklyTrialPeriod = String.valueOf(products.get(i).subscriptionFreeTrialPeriod.charAt(1));
                                        }
                                    } // haveTrialPeriod

                                    Log.d("Kanji", "onSkuDetailsResponse: Currency " + Constant.subscribeWeeklyCurrency + " -- Week_Trial -- " + Constant.weeklyTrialPeriod);
                                    Log.d(TAG, "onSkuDetailsResponse:  ---- " + bp.getSubscriptionPurchaseInfo(getResources().getString(R.string.subscribeWeekly)));
                                    // The same lookup is repeated here; the record is stored and
                                    // tested only when it is non-null.
                                    if (bp.getSubscriptionPurchaseInfo(getResources().getString(R.string.subscribeWeekly)) != null) {
                                        subscriptionPurchaseInfo = bp.getSubscriptionPurchaseInfo(getResources().getString(R.string.subscribeWeekly));
                                        if (hasSubscription(subscriptionPurchaseInfo)) {
                                            Constant.isSubscribedWeekly = true;
                                        }
                                    }
                                    Log.d(TAG, "isSub  ---- " + Constant.isSubscribedWeekly);
                                    // Stored as text like the in-app price, regardless of whether
                                    // a subscription was found.
                                    Constant.subscribeSkuPriceWeekly = String.valueOf(products.get(i).priceValue);
                                } else if (products.get(i).productId.equals(getResources().getString(R.string.subscribeMonthly))) {
                                    Constant.subscribeMonthlyCurrency = products.get(i).priceText;
                                    if (products.get(i).haveTrialPeriod) {
                                        if (!products.get(i).subscriptionFreeTrialPeriod.isEmpty()) {
                                            // Same single-character extraction as the weekly
                                            // branch, so "P1W" gives "1".
                                            Constant.monthlyTrialPeriod = String.valueOf(products.get(i).subscriptionFreeTrialPeriod.charAt(1));
                                        }
                                    } // haveTrialPeriod

                                    Log.d("Kanji", "onSkuDetailsResponse: CurrencyMonth " + Constant.subscribeMonthlyCurrency + " -- Month_Trial -- " + Constant.monthlyTrialPeriod);
                                    if (bp.getSubscriptionPurchaseInfo(getResources().getString(R.string.subscribeMonthly)) != null) {
                                        subscriptionPurchaseInfo = bp.getSubscriptionPurchaseInfo(getResources().getString(R.string.subscribeMonthly));
                                        if (hasSubscription(subscriptionPurchaseInfo)) {
                                            Constant.isSubscribedMonthly = true;
                                        }
                                    }
                                    Log.d(TAG, "isSubM  ---- " + Constant.isSubscribedMonthly);
                                    Constant.subscribeSkuPriceMonthly = String.valueOf(products.get(i).priceValue);
                                }
                            }
                        }
                        // Saves one combined flag: for example, an active weekly subscription with
                        // no in-app purchase still saves true.
                        Constant.setPurchased(splash.this, Constant.isInAppPurchased || Constant.isSubscribedMonthly || Constant.isSubscribedWeekly);
                        // Marks that prices and ownership have been read, as distinct from the
                        // offline and error exits, which leave this flag unset.
                        Constant.isAllPurchaseDetailsGet = true;
                        dismissSplashLoader();
                    }

                    @Override
                    public void onSkuDetailsError(String error) {
                        Log.d(TAG, "getSubscriptionListingError : " + error);
                        // A failure here leaves the in-app result already written to Constant but
                        // skips setPurchased.
                        dismissSplashLoader();
                    }
                });
            }

            @Override
            public void onSkuDetailsError(String s) {
                Log.e(TAG, "onSkuDetailsError: " + s);
                dismissSplashLoader();
            }
        });
    }

    /**
     * Counts a subscription as active if its state is PurchasedSuccessfully, if it auto-renews, or
     * if the processor lists any owned subscription at all.
     */
    private boolean hasSubscription(PurchaseInfo subscriptionPurchaseInfo) {
        Log.d(TAG, "isAutoRenewing: " + subscriptionPurchaseInfo.purchaseData.purchaseState);
        Log.d(TAG, "isAutoRenewing: " + bp.listOwnedSubscriptions());
        if (subscriptionPurchaseInfo != null) {
            Log.d(TAG, "isAutoRenewing: " + subscriptionPurchaseInfo.purchaseData.autoRenewing + " --Purchase State --- " + subscriptionPurchaseInfo.purchaseData.purchaseState);
            return subscriptionPurchaseInfo.purchaseData.purchaseState == PurchaseState.PurchasedSuccessfully || subscriptionPurchaseInfo.purchaseData.autoRenewing || !bp.listOwnedSubscriptions().isEmpty();
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // bp is null when the device was offline or the eight-second delay had not yet run, so the
        // check keeps release from being called on nothing.
        if (bp != null) {
            bp.release();
        }
    }
}
