// Plain stand-in for the billing service's PurchaseData.
package com.anjlab.android.iab.v3;

public class PurchaseData {
    public PurchaseState purchaseState;
    public boolean autoRenewing;
}
