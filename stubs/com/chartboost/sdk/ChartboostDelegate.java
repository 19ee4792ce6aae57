// Plain stand-in for the Chartboost ad service's ChartboostDelegate: callbacks, empty by default.
package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError;

public abstract class ChartboostDelegate {
    public void didInitialize() {
    }

    public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
    }

    public void didCloseInterstitial(String location) {
    }

    public void didCompleteInterstitial(String location) {
    }

    public void didDisplayInterstitial(String location) {
    }
}
