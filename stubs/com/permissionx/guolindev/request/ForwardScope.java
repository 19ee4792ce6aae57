// Stand-in for PermissionX's ForwardScope: offers to open the app's settings page.
package com.permissionx.guolindev.request;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import java.util.List;

/**
 * Opens the app's settings page through an invisible fragment when the positive button is pressed,
 * while the negative button reports the result at once.
 */
public class ForwardScope {

    private final PermissionBuilder builder;

    ForwardScope(PermissionBuilder builder) {
        this.builder = builder;
    }

    public void showForwardToSettingsDialog(List<String> permissions, String message, String positiveText, String negativeText) {
        new AlertDialog.Builder(builder.activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        InvisibleFragment fragment = new InvisibleFragment();
                        fragment.builder = builder;
                        builder.activity.getFragmentManager().beginTransaction().add(fragment, "InvisibleFragment").commitNow();
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", builder.activity.getPackageName(), null));
                        fragment.startActivityForResult(intent, InvisibleFragment.FORWARD_TO_SETTINGS);
                    }
                })
                .setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        builder.finish();
                    }
                })
                .show();
    }
}
