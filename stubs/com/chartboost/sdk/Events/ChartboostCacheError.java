// Plain stand-in for the Chartboost ad service's ChartboostCacheError: its code names what went wrong.
package com.chartboost.sdk.Events;

public class ChartboostCacheError {
    public final String code;

    public ChartboostCacheError(String code) {
        this.code = code;
    }
}
