// Plain stand-in for the Chartboost ad service's ChartboostBanner view: there are no ads here, so caching and showing report errors.
package com.chartboost.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.chartboost.sdk.Events.ChartboostCacheError;
import com.chartboost.sdk.Events.ChartboostCacheEvent;
import com.chartboost.sdk.Events.ChartboostShowError;
import com.chartboost.sdk.Events.ChartboostShowEvent;

public class ChartboostBanner extends FrameLayout {
    private final String location = "Default";
    private ChartboostBannerListener listener;

    public ChartboostBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(ChartboostBannerListener listener) {
        this.listener = listener;
    }

    /**
     * Caching always reports NO_AD_FOUND, so isCached stays false and show reports NO_CACHED_AD.
     */
    public void cache() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onAdCached(new ChartboostCacheEvent(location), new ChartboostCacheError("NO_AD_FOUND"));
                }
            }
        });
    }

    public void show() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onAdShown(new ChartboostShowEvent(location), new ChartboostShowError("NO_CACHED_AD"));
                }
            }
        });
    }

    public boolean isCached() {
        return false;
    }

    // A detached banner reports nothing more.
    public void detachBanner() {
        listener = null;
    }
}
