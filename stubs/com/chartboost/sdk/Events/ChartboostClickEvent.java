// Plain stand-in for the Chartboost ad service's ChartboostClickEvent: the banner's location.
package com.chartboost.sdk.Events;

public class ChartboostClickEvent {
    public final String location;

    public ChartboostClickEvent(String location) {
        this.location = location;
    }
}
