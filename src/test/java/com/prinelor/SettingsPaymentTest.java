/*
 * Robolectric tests that build the setting and payment activities, click their views and check
 * what each click started or changed. Started intents are read through next, which takes them one
 * at a time in start order, so each next pairs with the click just before it. The last test runs
 * BillingProcessor through OwnedLifetime, which instrumentedPackages lets Robolectric apply to
 * that library class, so the payment screen sees the lifetime product as owned.
 */
package com.prinelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseData;
import com.anjlab.android.iab.v3.PurchaseInfo;
import com.anjlab.android.iab.v3.PurchaseState;
import com.anjlab.android.iab.v3.SkuDetails;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsPaymentTest {

    @Test
    public void settingsOpenStoreShareMailAndPremium() {
        setting s = Robolectric.buildActivity(setting.class).setup().get();
        s.findViewById(R.id.rateUsRelativeLayOut).performClick();
        // Store page intent; its data string is reused below as the link the share text must
        // contain.
        Intent rate = next(s);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.prinelor", rate.getDataString());

        s.findViewById(R.id.shareRelativeLayOut).performClick();
        Intent chooser = next(s);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent is wrapped in the chooser under EXTRA_INTENT, so it is unpacked before
        // its action and text are checked.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(rate.getDataString()));

        s.findViewById(R.id.contactUsRelativeLayOut).performClick();
        Intent mail = next(s);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + s.getString(R.string.email_id), mail.getDataString());

        s.findViewById(R.id.purchaseNowRelativeLayOut).performClick();
        // Premium must open the payment activity, matched by the started component's class name.
        assertEquals(payment.class.getName(), next(s).getComponent().getClassName());
        s.findViewById(R.id.setting_back_iv).performClick();
        assertTrue(s.isFinishing());
    }

    @Test
    public void paymentSelectsPlanStaysUnpaidOpensPolicyAndCloses() {
        payment p = Robolectric.buildActivity(payment.class).setup().get();
        // Runs the tasks posted to the main looper during setup, so the work queued there has
        // happened before the plan views are checked.
        shadowOf(Looper.getMainLooper()).idle();
        View week = p.findViewById(R.id.weeklyRelativeLayout);
        View month = p.findViewById(R.id.monthlyRelativeLayout);
        View life = p.findViewById(R.id.lifeTimelyRelativeLayout);
        assertTrue(week.isShown() && month.isShown() && life.isShown());
        // Lifetime starts selected; each plan click must leave only the clicked plan selected,
        // checked for monthly and then back to lifetime.
        assertTrue(life.isSelected());
        month.performClick();
        assertTrue(month.isSelected());
        assertFalse(week.isSelected() || life.isSelected());
        life.performClick();
        assertTrue(life.isSelected());
        assertFalse(week.isSelected() || month.isSelected());

        p.findViewById(R.id.purchase_continue_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Without the OwnedLifetime shadow, continue must show no toast, leave
        // Constant.isPurchased false and keep the screen open.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(Constant.isPurchased(p));
        assertFalse(p.isFinishing());

        TextView policy = p.findViewById(R.id.policyTextView);
        ClickableSpan[] links = ((Spanned) policy.getText()).getSpans(0, policy.length(), ClickableSpan.class);
        // Exactly two clickable spans are expected; each click must start an https ACTION_VIEW
        // intent, taken one by one with next.
        assertEquals(2, links.length);
        for (ClickableSpan link : links) {
            link.onClick(policy);
            Intent view = next(p);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertTrue(view.getDataString().startsWith("https://"));
        }
        p.findViewById(R.id.purchase_close).performClick();
        assertTrue(p.isFinishing());
    }

    @Test
    @Config(shadows = SettingsPaymentTest.OwnedLifetime.class, instrumentedPackages = "com.anjlab.android.iab.v3")
    public void paymentTellsAnOwnerHeIsAlreadyPremium() {
        Constant.isAllPurchaseDetailsGet = false;
        payment p = Robolectric.buildActivity(payment.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // With the lifetime product reported as owned, opening the screen must toast, mark the app
        // purchased and finish.
        assertEquals("You are already a Premium user.", ShadowToast.getTextOfLatestToast());
        assertTrue(Constant.isPurchased(p));
        assertTrue(p.isFinishing());
    }

    /** Test-only billing that reports the lifetime product as owned. */
    @Implements(BillingProcessor.class)
    public static class OwnedLifetime {
        @Implementation
        public void getPurchaseListingDetailsAsync(ArrayList<String> ids, BillingProcessor.ISkuDetailsResponseListener listener) {
            SkuDetails sku = new SkuDetails();
            sku.productId = ids.get(0);
            sku.priceText = "$5";
            listener.onSkuDetailsResponse(Collections.singletonList(sku));
        }

        @Implementation
        public PurchaseInfo getPurchaseInfo(String productId) {
            PurchaseData data = new PurchaseData();
            data.purchaseState = PurchaseState.PurchasedSuccessfully;
            return new PurchaseInfo(data);
        }
    }

    /**
     * Returns the oldest started intent not yet taken, or null when none is left.
     */
    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }
}
