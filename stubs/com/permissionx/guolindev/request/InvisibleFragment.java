// Stand-in for PermissionX's invisible fragment: receives the system's permission answers.
package com.permissionx.guolindev.request;

import android.app.Fragment;
import android.content.Intent;

public class InvisibleFragment extends Fragment {

    static final int REQUEST_PERMISSIONS = 1;
    static final int FORWARD_TO_SETTINGS = 2;

    PermissionBuilder builder;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_PERMISSIONS && builder != null) {
            builder.onAnswered();
            remove();
        }
    }

    // Back from the app's settings page: the permissions are checked again and reported.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FORWARD_TO_SETTINGS && builder != null) {
            builder.check();
            builder.finish();
            remove();
        }
    }

    private void remove() {
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
