// Plain stand-in for the billing service's SkuDetails (the stand-in BillingProcessor lists none).
package com.anjlab.android.iab.v3;

public class SkuDetails {
    public String productId;
    public String description;
    public Double priceValue;
    public String priceText;
    public String subscriptionPeriod;
    public String subscriptionFreeTrialPeriod;
    public boolean haveTrialPeriod;
    public boolean haveIntroductoryPeriod;
    public String introductoryPricePeriod;
    public String introductoryPriceText;
    public int introductoryPriceCycles;
    public long introductoryPriceLong;
    public double introductoryPriceValue;
}
