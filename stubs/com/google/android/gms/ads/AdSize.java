// Plain stand-in for the AdMob service's AdSize: only the banner size.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
