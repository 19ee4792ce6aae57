// Stand-in for PermissionX's RequestCallback: the final answer of a permission request.
package com.permissionx.guolindev.callback;

import java.util.List;

public interface RequestCallback {

    void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList);
}
