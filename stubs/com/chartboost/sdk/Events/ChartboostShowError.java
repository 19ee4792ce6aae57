// Plain stand-in for the Chartboost ad service's ChartboostShowError: its code names what went wrong.
package com.chartboost.sdk.Events;

public class ChartboostShowError {
    public final String code;

    public ChartboostShowError(String code) {
        this.code = code;
    }
}
