// Plain stand-in for the billing service's PurchaseState.
package com.anjlab.android.iab.v3;

public enum PurchaseState {
    PurchasedSuccessfully, Canceled, Refunded, SubscriptionExpired
}
