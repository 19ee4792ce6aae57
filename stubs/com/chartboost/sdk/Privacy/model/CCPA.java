// Plain stand-in for the Chartboost ad service's CCPA consent (privacy standard "us_privacy").
package com.chartboost.sdk.Privacy.model;

public class CCPA extends DataUseConsent {
    public enum CCPA_CONSENT {
        OPT_OUT_SALE("1NY-"), OPT_IN_SALE("1NN-");

        private final String value;

        CCPA_CONSENT(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public CCPA(CCPA_CONSENT consent) {
        super("us_privacy", consent.getValue());
    }
}
