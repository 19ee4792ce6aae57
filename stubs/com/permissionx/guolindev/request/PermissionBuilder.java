// Stand-in for PermissionX's PermissionBuilder: asks the system through an invisible fragment.
package com.permissionx.guolindev.request;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.permissionx.guolindev.callback.ForwardToSettingsCallback;
import com.permissionx.guolindev.callback.RequestCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * check sorts the permissions into granted and denied lists, request asks only for the denied
 * ones, and onAnswered either hands the permanently denied ones to the settings callback or calls
 * finish.
 */
public class PermissionBuilder {

    final Activity activity;
    final String[] permissions;
    ForwardToSettingsCallback forwardToSettingsCallback;
    RequestCallback requestCallback;
    final List<String> grantedList = new ArrayList<>();
    final List<String> deniedList = new ArrayList<>();

    PermissionBuilder(Activity activity, String[] permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    public PermissionBuilder onForwardToSettings(ForwardToSettingsCallback callback) {
        forwardToSettingsCallback = callback;
        return this;
    }

    public void request(RequestCallback callback) {
        requestCallback = callback;
        check();
        if (deniedList.isEmpty()) {
            finish();
            return;
        }
        InvisibleFragment fragment = new InvisibleFragment();
        fragment.builder = this;
        activity.getFragmentManager().beginTransaction().add(fragment, "InvisibleFragment").commitNow();
        fragment.requestPermissions(deniedList.toArray(new String[0]), InvisibleFragment.REQUEST_PERMISSIONS);
    }

    // Sorts the permissions by their current state.
    void check() {
        grantedList.clear();
        deniedList.clear();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                grantedList.add(permission);
            } else {
                deniedList.add(permission);
            }
        }
    }

    // After the system dialog: a permanently denied permission goes to the settings callback.
    void onAnswered() {
        check();
        List<String> permanentlyDenied = new ArrayList<>();
        for (String permission : deniedList) {
            if (!activity.shouldShowRequestPermissionRationale(permission)) {
                permanentlyDenied.add(permission);
            }
        }
        if (forwardToSettingsCallback != null && !permanentlyDenied.isEmpty()) {
            forwardToSettingsCallback.onForwardToSettings(new ForwardScope(this), permanentlyDenied);
        } else {
            finish();
        }
    }

    void finish() {
        requestCallback.onResult(deniedList.isEmpty(), new ArrayList<>(grantedList), new ArrayList<>(deniedList));
    }
}
