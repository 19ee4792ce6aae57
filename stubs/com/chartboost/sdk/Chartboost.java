// Plain stand-in for the Chartboost ad service: it keeps the consents and starts, but has no ads, so interstitials fail with NO_AD_FOUND.
package com.chartboost.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Model.CBError;
import com.chartboost.sdk.Privacy.model.DataUseConsent;

import java.util.HashMap;

public class Chartboost {
    private static final HashMap<String, DataUseConsent> consents = new HashMap<>();
    private static ChartboostDelegate delegate;
    // Locations whose cache request is still to be answered; a show there waits for that answer.
    private static final java.util.HashSet<String> pending = new java.util.HashSet<>();

    public static void addDataUseConsent(Context context, DataUseConsent consent) {
        consents.put(consent.getPrivacyStandard(), consent);
    }

    public static DataUseConsent getDataUseConsent(Context context, String privacyStandard) {
        return consents.get(privacyStandard);
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    /**
     * App ID and signature are not checked, and didInitialize is always posted.
     */
    public static void startWithAppId(Context context, String appId, String appSignature) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (delegate != null) {
                    delegate.didInitialize();
                }
            }
        });
    }

    /**
     * No ad is ever cached. The failure arrives later, so a showInterstitial made before then adds
     * no second failure.
     */
    public static void cacheInterstitial(String location) {
        pending.add(location);
        failInterstitial(location);
    }

    public static void showInterstitial(String location) {
        if (!pending.contains(location)) {
            failInterstitial(location);
        }
    }

    private static void failInterstitial(final String location) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                pending.remove(location);
                if (delegate != null) {
                    delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
                }
            }
        });
    }
}
