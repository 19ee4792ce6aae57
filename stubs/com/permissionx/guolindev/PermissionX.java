// Stand-in for PermissionX's entry point: starts a permission request for an activity.
package com.permissionx.guolindev;

import android.app.Activity;

import com.permissionx.guolindev.request.PermissionMediator;

public class PermissionX {

    public static PermissionMediator init(Activity activity) {
        return new PermissionMediator(activity);
    }
}
