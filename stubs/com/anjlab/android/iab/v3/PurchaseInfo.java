// Plain stand-in for the billing service's PurchaseInfo (the stand-in BillingProcessor never makes one).
package com.anjlab.android.iab.v3;

public class PurchaseInfo {
    public final PurchaseData purchaseData;

    public PurchaseInfo(PurchaseData purchaseData) {
        this.purchaseData = purchaseData;
    }
}
