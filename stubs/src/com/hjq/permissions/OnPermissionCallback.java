/* Stand-in for XXPermissions' OnPermissionCallback (com.hjq.permissions), not served by the Maven registry. */
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** all: every requested permission is granted. */
    void onGranted(List<String> permissions, boolean all);

    /** never: a denied permission will not be asked again by the system (permanently denied). */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
