/*
 * Shows a purchase screen that offers a weekly subscription, a monthly subscription and a one-time
 * lifetime product, and records ownership through Constant.setPurchased. onCreate shows a blocking
 * loader, starts the billing processor and fills prices and trial text from values cached in
 * Constant. onBillingInitialized then loads owned purchases and calls getPurchaseStatePayment,
 * which fetches the in-app details and then the subscription details, refreshes the Constant
 * caches and the views, dismisses the loader and closes the screen if anything is already owned.
 * Tapping one of the three rows stores a selection id, which the purchase button passes to
 * startPurchaseFlow. A successful purchase reported to onProductPurchased also marks the user
 * purchased and closes the screen, and onDestroy releases the billing processor and the loader.
 */
package com.prinelor;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseInfo;
import com.anjlab.android.iab.v3.PurchaseState;
import com.anjlab.android.iab.v3.SkuDetails;
import com.prinelor.Advertisement.Advertise;
import com.prinelor.loader.loader;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own billing handler, so the billing processor reports initialization, errors and
 * purchases back into the callbacks below on this activity.
 */
public class payment extends AppCompatActivity implements BillingProcessor.IBillingHandler {

    private static final String TAG = "payment";
    RelativeLayout weekly, monthly, lifetime;
    ImageView close_purchase_screen;
    Button purchaseButton;
    TextView discountedTextView;

    TextView lifeTimePriceTextView;
    TextView monthPriceTextView;
    TextView weekPriceTextView;
    TextView lifetimeText;
    TextView monthText;
    TextView weekText;

    LinearLayout linearScroll;

    TextView policyTv;
    ClickableSpan termsClickableSpan, privacyClickableSpan;
    /**
     * Ends with a space so that the links text appended in onCreate reads as a separate sentence.
     */
    String policyString = "Payment will be charged to your Google Play Account at confirmation of purchase. Subscriptions auto-renew before the end of the current period, unless canceled 24-hours in advance, and the cancellation takes effect at the end of the current period. You may manage your subscriptions and turned off auto-renewal from your Google Play Store account settings. Subscriptions canceled during the trial will not be charged. ";

    /**
     * The span offsets in onCreate are fixed to this text: 0–12 covers "Terms of Use" and 15–30
     * covers "Privacy Policy." including the full stop, so changing the wording means changing
     * those offsets too.
     */
    String policyLinksString = "Terms of Use | Privacy Policy.";
    SpannableString policySpannableString = new SpannableString(policyLinksString);
    private boolean isFromOfferPage;

    /**
     * 1 is weekly, 2 monthly and 3 lifetime, matching the cases in startPurchaseFlow; it starts at
     * 3 because lifetime is the row selected in onCreate.
     */
    private int purchaseTabSelectionId = 3;

    // In-App ProductId
    private final ArrayList<String> skuArrayList = new ArrayList<>();
    /**
     * Both subscription ids are queried together in getPurchaseStatePayment, and the response loop
     * matches each product back by id, so their order here does not matter.
     */
    private final ArrayList<String> subscribeSkuArrayList = new ArrayList<>();
    /**
     * isAnyOfProductPurchased is only ever set to true, so once checkAlreadyPurchaseStatus sees an
     * owned item it keeps returning true; isBillingServiceAvailable is cleared by error code 3 and
     * set again when billing initializes.
     */
    private boolean isAnyOfProductPurchased = false, isBillingServiceAvailable = true;

    /**
     * Set at the start of getPurchaseStatePayment, so the owned-purchases listener starts the
     * detail lookup at most once, whichever of its success or error callbacks fires.
     */
    private boolean isAsyncMethodFinishedInPayment = false;
    private boolean isInappPurchased = false, isInAppDiscountPurchased = false;
    private boolean isWeekSubscriptionPurchased = false,
            isMonthSubscriptionPurchased = false;
    private loader paymentLoader;

    /**
     * Price values kept as strings from SkuDetails.priceValue; they are only logged or stored
     * here.
     */
    private String tempSku = "", tempDiscountedSku = "";

    /**
     * Formatted price texts and single-character trial values for the current screen; the price
     * texts are also copied into the Constant caches.
     */
    private String
            inAppPaymentCurrency = "",
            inAppPaymentDiscountedCurrency = "",
            subscribePaymentWeeklyCurrency = "",
            subscribePaymentMonthlyCurrency = "",
            weeklyTrialPayment = "", monthlyTrialPayment = "";
    private String tempSubscribeWeekly = "";
    private String tempSubscribeMonthly;

    private BillingProcessor billingProcessor;
    /**
     * Each keeps the last non-null subscription info found for its period; a later null lookup
     * leaves the earlier value in place.
     */
    PurchaseInfo subscriptionPurchaseInfo, subscriptionPurchaseInfoMonthly;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lays the content out as if the status bar were hidden, so the layout can draw behind it.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setContentView(R.layout.prog_payment);

        // Get Intent
        isFromOfferPage = getIntent().getBooleanExtra("isFromOfferSide", false);

        // A single in-app id is queried, and getPurchaseStatePayment matches responses against the
        // same string resource.
        skuArrayList.add(getResources().getString(R.string.SKU));

        subscribeSkuArrayList.add(getResources().getString(R.string.subscribeWeekly));
        subscribeSkuArrayList.add(getResources().getString(R.string.subscribeMonthly));
        // Initialize TextView
        lifeTimePriceTextView = findViewById(R.id.lifeTimePriceTextView);
        monthPriceTextView = findViewById(R.id.monthlyPriceTextView);
        weekPriceTextView = findViewById(R.id.weeklyPriceTextView);

        lifetimeText = findViewById(R.id.lifetimeText);
        monthText = findViewById(R.id.monthText);
        weekText = findViewById(R.id.weekText);


        // The loader is shown before billing starts and stays up, non-cancelable, until a billing
        // callback or a lookup result dismisses it.
        showPaymentLoader();
        billingProcessor = BillingProcessor.newBillingProcessor(payment.this, "", payment.this);
        // Initialization is asynchronous; onBillingInitialized or onBillingError is called on this
        // activity later, since it is the handler.
        billingProcessor.initialize();

        //Getting Views
        linearScroll = findViewById(R.id.linearScroll);
        policyTv = findViewById(R.id.policyTextView);
        close_purchase_screen = findViewById(R.id.purchase_close);
        //Relative Layout
        weekly = findViewById(R.id.weeklyRelativeLayout);
        monthly = findViewById(R.id.monthlyRelativeLayout);
        lifetime = findViewById(R.id.lifeTimelyRelativeLayout);

        purchaseButton = findViewById(R.id.purchase_continue_button);
        discountedTextView = findViewById(R.id.discounted_text_view);

        // Select item on default
        lifetime.setSelected(true);

        // Policy Text
        SpannableString policySpannable = new SpannableString(policyLinksString);

        // Clickable String for policy
        clickingActions();
        // clickingActions must run before these calls because it creates termsClickableSpan and
        // privacyClickableSpan, which would still be null here otherwise.
        policySpannable.setSpan(termsClickableSpan, 0, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        policySpannable.setSpan(new StyleSpan(Typeface.BOLD), 0, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Starting at 15 skips the " | " separator at indexes 12–14, and 30 is the full length of
        // the links string.
        policySpannable.setSpan(privacyClickableSpan, 15, 30, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        policySpannable.setSpan(new StyleSpan(Typeface.BOLD), 15, 30, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Joins the plain policy text and the linked part while keeping the spans of the second
        // piece.
        policyTv.setText(TextUtils.concat(policyString, policySpannable));
        // LinkMovementMethod is what makes the ClickableSpans respond to taps.
        policyTv.setMovementMethod(LinkMovementMethod.getInstance());
        // Fills prices from Constant right away, so a repeat visit shows cached values before
        // billing answers.
        setPriceAndDesc();

    }

    /**
     * Only non-empty cached values replace the layout's text; the Constant price fields are filled
     * by getPurchaseStatePayment on an earlier pass.
     */
    private void setPriceAndDesc() {
        if (!Constant.inAppCurrency.equals("")) {
            lifeTimePriceTextView.setText(Constant.inAppCurrency);
        }
        if (!Constant.subscribeMonthlyCurrency.equals("")) {
            monthPriceTextView.setText(Constant.subscribeMonthlyCurrency);
        }
        if (!Constant.subscribeWeeklyCurrency.equals("")) {
            weekPriceTextView.setText(Constant.subscribeWeeklyCurrency);
        }

        //set Subscribe Trial Information
        if (!Constant.monthlyTrialPeriod.equals("")) {
            // Appends a new line with the cached trial value and the trial display text to the
            // existing label.
            SpannableString spannableString
                    = new SpannableString(monthText.getText().toString() + "\n" + Constant.monthlyTrialPeriod + " "+getResources().getString(R.string.trialDisplayText));
            // Everything from index 5 to the end shrinks to 70%; with a five-character label, for
            // example, the label keeps full size and only the added line shrinks.
            spannableString.setSpan(new RelativeSizeSpan(0.70f),
                    5,
                    spannableString.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            monthText.setText(spannableString);
        }
        if (!Constant.weeklyTrialPeriod.equals("")) {
            SpannableString spannableString
                    = new SpannableString(weekText.getText().toString() + "\n" + Constant.weeklyTrialPeriod + " " +getResources().getString(R.string.trialDisplayText));
            // The weekly span starts at index 4 instead of 5, so a four-character label keeps full
            // size; the start must not exceed the length of the built string.
            spannableString.setSpan(new RelativeSizeSpan(0.70f), 4,
                    spannableString.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            weekText.setText(spannableString);
        }
    }

    /**
     * Creates a new loader on each call and keeps it in paymentLoader, which dismissPaymentLoader
     * and onDestroy use.
     */
    private void showPaymentLoader() {
        paymentLoader = new loader(payment.this);
        paymentLoader.setCancelable(false);
        // A transparent window background means only the loader's own content is drawn over the
        // screen.
        paymentLoader.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        paymentLoader.show();
    }

    /**
     * Dismiss Payment Loader If its showing or not null
     */
    private void dismissPaymentLoader() {
        // Called from several callbacks, so these checks make later calls do nothing once the
        // loader is gone.
        if (paymentLoader != null) {
            if (paymentLoader.isShowing()) {
                paymentLoader.dismiss();
            }
        }
    }

    /**
     * Active clicking listeners on Views
     */
    private void clickingActions() {
        // The close button only finishes the activity; it does not touch billing.
        close_purchase_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each row handler selects its own row and clears the other two, so exactly one row stays
        // selected, and it records its id for the purchase button.
        weekly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weekly.setSelected(true);
                monthly.setSelected(false);
                lifetime.setSelected(false);
                purchaseTabSelectionId = 1;
            }
        });

        monthly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weekly.setSelected(false);
                monthly.setSelected(true);
                lifetime.setSelected(false);
                purchaseTabSelectionId = 2;
            }
        });

        lifetime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weekly.setSelected(false);
                monthly.setSelected(false);
                lifetime.setSelected(true);
                purchaseTabSelectionId = 3;
            }
        });
        purchaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In test mode billing is skipped and the purchased flag is set directly.
                if (Advertise.isTestModeOn) {
                    Constant.setPurchased(payment.this, true);
                    Toast.makeText(payment.this, "Purchase Successfully.",
                            Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    // A purchase starts only while the billing processor reports a connection;
                    // otherwise a toast asks the user to retry.
                    if (billingProcessor.isConnected()) {
                        startPurchaseFlow(payment.this, purchaseTabSelectionId);
                    } else {
                        Toast.makeText(payment.this,
                                "Purchase not available.Try Again",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Both spans open their page in an outside viewer through an ACTION_VIEW intent.
        termsClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://sites.example/view/app-developer/terms-and-conditions"));
                startActivity(intent);

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Sets the link colour to white after super applies the default link style, which
                // keeps the underline.
                ds.setColor(Color.WHITE);
            }
        };

        privacyClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://docs.example/document/d/privacy-policy/edit?usp=sharing"));
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.WHITE);
            }
        };

    }

    /**
     * Marks the user purchased only when details exist and the state is PurchasedSuccessfully;
     * other states are just logged. The isFinishing check avoids finishing twice.
     */
    @Override
    public void onProductPurchased(@NonNull String productId, PurchaseInfo details) {
        Log.e(TAG, "onProductPurchased: "+details+" === "+productId);
        if (details != null && details.purchaseData.purchaseState.equals(PurchaseState.PurchasedSuccessfully)) {
            Constant.setPurchased(payment.this, true);
            if (!isFinishing()) {
                finish();
            }
        }
    }

    @Override
    public void onPurchaseHistoryRestored() {
        Log.e(TAG, "onPurchaseHistoryRestored: ");
    }

    /**
     * Any billing error dismisses the loader, so the screen becomes usable with whatever prices
     * were cached; code 3 also clears isBillingServiceAvailable, and code 101 is only logged.
     */
    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error) {
        Log.e(TAG, "onBillingErrorPayment: " + error+" - "+errorCode);
        dismissPaymentLoader();
        if (errorCode == 3) {
            isBillingServiceAvailable = false;
        }
        if (errorCode == 101) {
            Log.d(TAG, "onBillingError:  Billing Initialized Failed");
        }
    }

    /**
     * When Constant.isAllPurchaseDetailsGet is already set, this only dismisses the loader.
     * Otherwise it refreshes owned purchases from Google, then runs getPurchaseStatePayment
     * whether that refresh succeeds or fails.
     */
    @Override
    public void onBillingInitialized() {
        isBillingServiceAvailable = true;
        if (billingProcessor.isConnected()) {
            if (!Constant.isAllPurchaseDetailsGet) {
                billingProcessor.loadOwnedPurchasesFromGoogleAsync(new BillingProcessor.IPurchasesResponseListener() {
                    @Override
                    public void onPurchasesSuccess() {
                        //All Purchases result will be here.
                        if (!isAsyncMethodFinishedInPayment)
                            getPurchaseStatePayment();
                    }

                    @Override
                    public void onPurchasesError() {
                        if (!isAsyncMethodFinishedInPayment)
                            getPurchaseStatePayment();
                    }

                });
            } else {
                dismissPaymentLoader();
            }
        } else {
            // When billing is initialized but not connected, only a log entry is written.
            Log.d(TAG, "onBillingInitializedNotConnected: ");
        }
    }

    /**
     * Maps the tab id to a product: 3 buys the lifetime in-app item, while 1 and 2 subscribe
     * weekly or monthly after checking isSubscriptionUpdateSupported, and any other id does
     * nothing. The result comes back through onProductPurchased or onBillingError.
     */
    private void startPurchaseFlow(Activity activity, int tabSelection) {
        switch (tabSelection) {
            case 3:
                billingProcessor.purchase(activity, getResources().getString(R.string.SKU));
                break;
            case 1:
                if(billingProcessor.isSubscriptionUpdateSupported()){
                    billingProcessor.subscribe(activity, getResources().getString(R.string.subscribeWeekly));
                }else {
                    Toast.makeText(activity, "Subscription Not Supported.", Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                if(billingProcessor.isSubscriptionUpdateSupported()){
                    billingProcessor.subscribe(activity, getResources().getString(R.string.subscribeMonthly));
                }else {
                    Toast.makeText(activity, "Subscription Not Supported.", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Runs two chained asynchronous lookups, in-app details first and then subscription details
     * inside that callback, so the final ownership check sees isInappPurchased already computed.
     * An error in either step dismisses the loader and stops, leaving the purchased flag
     * unchanged.
     */
    private void getPurchaseStatePayment() {
        // Set before the request so a second listener callback cannot start another chain.
        isAsyncMethodFinishedInPayment = true;
        billingProcessor.getPurchaseListingDetailsAsync(skuArrayList, new BillingProcessor.ISkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(List<SkuDetails> products) {
                Log.e(TAG, "getInAppPurchaseList: " + products);
                if (products != null && products.size() > 0) {
                    for (int i = 0; i < products.size(); i++) {
                        if (products.get(i).productId.equals(
                                getResources().getString(R.string.SKU))) {
                            tempSku = String.valueOf(products.get(i).priceValue);
                            Log.d(TAG, "isPurchasedGet: "
                                    + billingProcessor.isPurchased(getResources().getString(R.string.SKU)));
                            inAppPaymentCurrency = products.get(i).priceText;
                            // The view is written only when no cached price existed, because
                            // setPriceAndDesc already showed the cached one; the cache is then
                            // overwritten with the fresh text.
                            if (Constant.inAppCurrency.isEmpty()) {
                                lifeTimePriceTextView.setText(inAppPaymentCurrency);
                            }
                            Constant.inAppCurrency = inAppPaymentCurrency;

                            // checkAlreadyPurchaseStatus runs only when the library holds purchase
                            // info for this id.
                            if (billingProcessor.getPurchaseInfo(products.get(i).productId) != null) {
                                isInappPurchased = checkAlreadyPurchaseStatus(products.get(i).productId);
                            }
                        }
                    }
                }

                Log.d(TAG, "getInAppPurchaseList: " + tempSku);

                // Nested, so subscription results are handled after the in-app pass, even when the
                // in-app list was null or empty.
                billingProcessor.getSubscriptionsListingDetailsAsync(subscribeSkuArrayList, new BillingProcessor.ISkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(List<SkuDetails> products) {
                        if (!(products == null || products.isEmpty())) {

                            for (int i = 0; i < products.size(); i++) {

                                if (products.get(i).productId.equals(getResources().getString(R.string.subscribeWeekly))) {
                                    tempSubscribeWeekly = String.valueOf(products.get(i).priceValue);
                                    subscribePaymentWeeklyCurrency = products.get(i).priceText;
                                    if (Constant.subscribeWeeklyCurrency.isEmpty()) {
                                        weekPriceTextView.setText(subscribePaymentWeeklyCurrency);
                                    }
                                    // Only the character at index 1 of the free-trial period is
                                    // kept as the displayed trial value.
                                    if (products.get(i).haveTrialPeriod) {
                                        if (!products.get(i).subscriptionFreeTrialPeriod.isEmpty()) {
                                            weeklyTrialPayment = String.valueOf(products.get(i).subscriptionFreeTrialPeriod.charAt(1));
                                        }
                                    }
                                    //set Trial Payment on UI
                                    if (Constant.weeklyTrialPeriod.isEmpty()) {
                                        // Trial text is appended only when no cached trial period
                                        // exists and a value was found; Constant.weeklyTrialPeriod
                                        // itself is not set here.
                                        if (!weeklyTrialPayment.isEmpty()) {
                                            SpannableString spannableString
                                                    = new SpannableString(weekText.getText().toString() + "\n" + weeklyTrialPayment + " "+getResources().getString(R.string.trialDisplayText));
                                            // AbsoluteSizeSpan(5) sets an absolute size of 5
                                            // pixels from index 5 to the end, unlike the 70%
                                            // relative size used in setPriceAndDesc.
                                            spannableString.setSpan(new AbsoluteSizeSpan(5),
                                                    5,
                                                    spannableString.length(),
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            weekText.setText(spannableString);
                                        }
                                    }
                                    Constant.subscribeWeeklyCurrency = subscribePaymentWeeklyCurrency;
                                    // Only a non-null lookup replaces subscriptionPurchaseInfo;
                                    // otherwise a value from an earlier pass is kept and checked
                                    // again.
                                    if (billingProcessor.getSubscriptionPurchaseInfo(products.get(i).productId) != null) {
                                        subscriptionPurchaseInfo = billingProcessor.getSubscriptionPurchaseInfo(products.get(i).productId);
                                    }
                                    isWeekSubscriptionPurchased = hasSubscriptionPayment(subscriptionPurchaseInfo);

                                } else if (products.get(i).productId.equals(getResources().getString(R.string.subscribeMonthly))) {
                                    tempSubscribeMonthly = String.valueOf(products.get(i).priceValue);
                                    subscribePaymentMonthlyCurrency = products.get(i).priceText;
                                    if (Constant.subscribeMonthlyCurrency.isEmpty()) {
                                        monthPriceTextView.setText(subscribePaymentMonthlyCurrency);
                                    }
                                    if (products.get(i).haveTrialPeriod) {
                                        if (!products.get(i).subscriptionFreeTrialPeriod.isEmpty()) {
                                            monthlyTrialPayment = String.valueOf(products.get(i).subscriptionFreeTrialPeriod.charAt(1));
                                        }
                                    }
                                    //set Trial Payment on UI
                                    if (Constant.monthlyTrialPeriod.isEmpty()) {
                                        if (!monthlyTrialPayment.isEmpty()) {
                                            SpannableString spannableString
                                                    = new SpannableString(monthText.getText().toString() + "\n" + monthlyTrialPayment + " " +getResources().getString(R.string.trialDisplayText));
                                            spannableString.setSpan(new AbsoluteSizeSpan(5),
                                                    5,
                                                    spannableString.length(),
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            monthText.setText(spannableString);
                                        }
                                    }
                                    Constant.subscribeMonthlyCurrency = subscribePaymentMonthlyCurrency;


                                    // Same rule for the monthly info: a null lookup keeps the
                                    // earlier value.
                                    if (billingProcessor.getSubscriptionPurchaseInfo(products.get(i).productId) != null) {
                                        subscriptionPurchaseInfoMonthly =
                                                billingProcessor.getSubscriptionPurchaseInfo(products.get(i).productId);
                                    }
                                    isMonthSubscriptionPurchased = hasSubscriptionPayment(subscriptionPurchaseInfoMonthly);

                                }
                            }
                        }
                        // The loader closes once both lookups have answered, before the screen
                        // decides whether to leave.
                        dismissPaymentLoader();
                        // Any one of the three flags is enough: the user is marked purchased,
                        // isAllPurchaseDetailsGet makes later initializations skip these lookups,
                        // and the screen closes.
                        if (isInappPurchased || isWeekSubscriptionPurchased
                                || isMonthSubscriptionPurchased) {
                            Constant.setPurchased(payment.this, true);
                            Constant.isAllPurchaseDetailsGet = true;
                            Toast.makeText(payment.this,
                                    "You are already a Premium user.",
                                    Toast.LENGTH_SHORT).show();
                            if (!isFinishing()) {
                                finish();
                            }
                        }
                    }

                    // A subscription lookup error dismisses the loader and leaves the purchased
                    // flag untouched.
                    @Override
                    public void onSkuDetailsError(String error) {
                        Log.d(TAG, "onSkuDetailsErrorPayment: " + error);
                        dismissPaymentLoader();
                    }
                });

            }

            // An in-app lookup error ends the chain before subscriptions are queried.
            @Override
            public void onSkuDetailsError(String error) {
                Log.e(TAG, "onSkuDetailsErrorPayment: " + error);
                dismissPaymentLoader();
            }
        });
    }


    /**
     * Gives true for a non-null info whose state is PurchasedSuccessfully or which is
     * auto-renewing, and also whenever listOwnedSubscriptions is non-empty, so any owned
     * subscription counts for every non-null info passed in. A null info always gives false.
     */
    private boolean hasSubscriptionPayment(PurchaseInfo details) {

        return details != null && (details.purchaseData.purchaseState == PurchaseState.PurchasedSuccessfully ||
                details.purchaseData.autoRenewing || !billingProcessor.listOwnedSubscriptions().isEmpty());
    }

    /*Check InApp Item For Purchased*/
    private boolean checkAlreadyPurchaseStatus(String skuId) {
        // Checks the cached PurchaseInfo state first and isPurchased second; the sticky
        // isAnyOfProductPurchased field is returned, so a true from an earlier call is still
        // returned even if this id is not owned.
        PurchaseInfo purchaseInfo = billingProcessor.getPurchaseInfo(skuId);
        if (purchaseInfo != null) {
            if (purchaseInfo.purchaseData.purchaseState == PurchaseState.PurchasedSuccessfully) {
                isAnyOfProductPurchased = true;
            } else if (billingProcessor.isPurchased(skuId)) {
                isAnyOfProductPurchased = true;
            }
        }
        return isAnyOfProductPurchased;
    }


    /**
     * Runs after layout, when purchaseButton has a measured height, and again on every focus
     * change.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Screen height in dp less 56 dp, converted to pixels: 760 dp at density 2.75 gives (760 −
        // 56) × 2.75 = 1936 px, and subtracting a 154 px button leaves 1782 px.
        int height = (int) ((getResources().getConfiguration().screenHeightDp -56) * getResources().getDisplayMetrics().density);

        height = height-purchaseButton.getHeight();

        // As a minimum height, this lets the scroll content fill at least the space above the
        // button while still growing when the content is taller.
        linearScroll.setMinimumHeight(height);
    }

    /**
     * Compares the real display size with the size available to the app; any gap in width or
     * height, for example 2400 real against 2280 usable pixels, returns true.
     */
    public boolean hasSoftKeys(){
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        display.getRealMetrics(realDisplayMetrics);

        int realHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);

        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;

        return (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;

    }

    /**
     * Reads the platform's config_showNavigationBar boolean by name; getIdentifier returns 0 when
     * it is absent, which gives false.
     */
    public boolean hasNavBar (Resources resources)
    {
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && resources.getBoolean(id);
    }

    /**
     * Returns the platform navigation_bar_height dimension in pixels, or 0 when the resource is
     * not found.
     */
    private int getNavBarHeight() {
        Resources resources = getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }



    /**
     * Releases the billing connection and dismisses the loader so the dialog does not outlive the
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(billingProcessor != null)
            billingProcessor.release();

        dismissPaymentLoader();
    }
}
