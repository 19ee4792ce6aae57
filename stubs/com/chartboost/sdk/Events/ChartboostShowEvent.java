// Plain stand-in for the Chartboost ad service's ChartboostShowEvent: the banner's location.
package com.chartboost.sdk.Events;

public class ChartboostShowEvent {
    public final String location;

    public ChartboostShowEvent(String location) {
        this.location = location;
    }
}
