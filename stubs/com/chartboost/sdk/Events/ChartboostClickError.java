// Plain stand-in for the Chartboost ad service's ChartboostClickError: its code names what went wrong.
package com.chartboost.sdk.Events;

public class ChartboostClickError {
    public final String code;

    public ChartboostClickError(String code) {
        this.code = code;
    }
}
