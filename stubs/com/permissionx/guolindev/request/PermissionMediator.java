// Stand-in for PermissionX's PermissionMediator: names the permissions to ask for.
package com.permissionx.guolindev.request;

import android.app.Activity;

public class PermissionMediator {

    private final Activity activity;

    public PermissionMediator(Activity activity) {
        this.activity = activity;
    }

    public PermissionBuilder permissions(String... permissions) {
        return new PermissionBuilder(activity, permissions);
    }
}
