// Plain stand-in for the Google Play billing service (anjlab BillingProcessor): it connects, lists no products and no purchases, and answers every purchase with a billing error, so the user is always unpaid.
package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingProcessor {
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;

    public interface IBillingHandler {
        void onProductPurchased(String productId, PurchaseInfo details);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();
    }

    public interface IPurchasesResponseListener {
        void onPurchasesSuccess();

        void onPurchasesError();
    }

    public interface ISkuDetailsResponseListener {
        void onSkuDetailsResponse(List<SkuDetails> products);

        void onSkuDetailsError(String error);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final IBillingHandler handler;
    private boolean connected;

    /**
     * Context and license key are ignored here; the anjlab class uses the key to verify purchase
     * signatures.
     */
    public BillingProcessor(Context context, String licenseKey, IBillingHandler handler) {
        this.handler = handler;
    }

    public static BillingProcessor newBillingProcessor(Context context, String licenseKey, IBillingHandler handler) {
        return new BillingProcessor(context, licenseKey, handler);
    }

    public void initialize() {
        // Marked connected at once, unlike the library, which connects to Google Play in the
        // background.
        connected = true;
        mainHandler.post(new Runnable() {
            public void run() {
                handler.onBillingInitialized();
            }
        });
    }

    public boolean isConnected() {
        return connected;
    }

    public void release() {
        connected = false;
    }

    // Nothing is owned, so loading the purchases always succeeds.
    public void loadOwnedPurchasesFromGoogleAsync(final IPurchasesResponseListener listener) {
        mainHandler.post(new Runnable() {
            public void run() {
                listener.onPurchasesSuccess();
            }
        });
    }

    /**
     * Product IDs are ignored, and the listener always gets an empty list, where the library asks
     * Google Play for details of each ID.
     */
    public void getPurchaseListingDetailsAsync(ArrayList<String> productIds, ISkuDetailsResponseListener listener) {
        answerNoProducts(listener);
    }

    public void getSubscriptionsListingDetailsAsync(ArrayList<String> productIds, ISkuDetailsResponseListener listener) {
        answerNoProducts(listener);
    }

    private void answerNoProducts(final ISkuDetailsResponseListener listener) {
        mainHandler.post(new Runnable() {
            public void run() {
                listener.onSkuDetailsResponse(new ArrayList<SkuDetails>());
            }
        });
    }

    public boolean isPurchased(String productId) {
        return false;
    }

    public PurchaseInfo getPurchaseInfo(String productId) {
        return null;
    }

    public PurchaseInfo getSubscriptionPurchaseInfo(String productId) {
        return null;
    }

    public List<String> listOwnedProducts() {
        return new ArrayList<>();
    }

    public List<String> listOwnedSubscriptions() {
        return new ArrayList<>();
    }

    /**
     * Always returns false and opens no purchase screen, where the library launches the Google
     * Play purchase flow.
     */
    public boolean purchase(Activity activity, String productId) {
        return answerBillingError();
    }

    public boolean subscribe(Activity activity, String productId) {
        return answerBillingError();
    }

    // Subscribing is offered, and answers a billing error like a purchase.
    public boolean isSubscriptionUpdateSupported() {
        return true;
    }

    // There is no store to buy from: a purchase answers a billing error and starts nothing.
    private boolean answerBillingError() {
        mainHandler.post(new Runnable() {
            public void run() {
                handler.onBillingError(BILLING_RESPONSE_RESULT_ERROR, null);
            }
        });
        return false;
    }
}
