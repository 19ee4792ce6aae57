// Plain stand-in for the AdMob service's InitializationStatus: no ad networks to report.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
    @Override
    public String toString() {
        return "InitializationStatus{no adapters}";
    }
}
