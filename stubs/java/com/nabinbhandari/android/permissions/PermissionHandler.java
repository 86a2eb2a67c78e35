// Stand-in for nabinbhandari Android-Permissions (not served): what to do once every asked
// permission is granted.
package com.nabinbhandari.android.permissions;

public abstract class PermissionHandler {

    public abstract void onGranted();
}
