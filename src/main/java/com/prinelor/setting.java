/*
 * Shows a settings screen whose rows start outside intents: a store page to rate the app, a share
 * chooser carrying the store address, an email draft, and the payment screen. The two public
 * static helpers take any Context and do not depend on this activity. Both build their address
 * through storeLink.
 */
package com.prinelor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Settings screen: rate, share, contact by email, get premium. shareApp and rateUs are also
 * used by the main screen's prompts.
 */
public class setting extends AppCompatActivity {

    ImageView back;
    RelativeLayout rateUsLayout, shareLayout, contactUsLayout, purchaseNowLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(getResources().getColor(R.color.setting_screen_color));
        setContentView(R.layout.activity_setting);

        back = findViewById(R.id.setting_back_iv);
        rateUsLayout = findViewById(R.id.rateUsRelativeLayOut);
        shareLayout = findViewById(R.id.shareRelativeLayOut);
        contactUsLayout = findViewById(R.id.contactUsRelativeLayOut);
        purchaseNowLayout = findViewById(R.id.purchaseNowRelativeLayOut);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rateUsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateUs(setting.this);
            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareApp(setting.this);
            }
        });

        contactUsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SENDTO with a mailto URI narrows the choice to email apps. The address
                // comes from the email_id string resource, and the subject is the app name.
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:" + getString(R.string.email_id)));
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                startActivity(intent);
            }
        });

        purchaseNowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(setting.this, payment.class));
            }
        });
    }

    /**
     * Builds the store details address by appending the running package name, so it follows
     * whatever package the app is installed under.
     */
    private static String storeLink(Context context) {
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }

    /**
     * Wraps a plain-text send in a chooser titled "Share via". The subject is the app name, and
     * the body ends with the store address from storeLink.
     */
    public static void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, "Try this app: " + storeLink(context));
        context.startActivity(Intent.createChooser(intent, "Share via"));
    }

    /**
     * Hands the store address to whichever app handles ACTION_VIEW for that link.
     */
    public static void rateUs(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeLink(context))));
    }
}
