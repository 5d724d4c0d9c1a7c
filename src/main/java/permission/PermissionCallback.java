/*
 * Receives the outcome of a PermissionRequester: all granted, or the names denied.
 */
package permission;

import java.util.ArrayList;

public interface PermissionCallback {
    void onPermissionGranted();

    void onPermissionDenied(ArrayList<String> deniedPermissions);
}
