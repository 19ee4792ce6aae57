// Plain stand-in for the Chartboost ad service's ChartboostCacheEvent: the banner's location.
package com.chartboost.sdk.Events;

public class ChartboostCacheEvent {
    public final String location;

    public ChartboostCacheEvent(String location) {
        this.location = location;
    }
}
