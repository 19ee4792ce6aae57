package com.prinelor.Advertisement;

/**
 * Ad settings. Test mode must stay off: payment treats it as a purchase.
 */
public class Advertise {

    public static boolean isTestModeOn = false;
}
