/*
 * Receives a permission request's outcome through onGranted or onDenied, each given the
 * permissions concerned.
 */
package base.permission;

import androidx.annotation.NonNull;

/**
 * Answer to a runtime permission request.
 */
public interface PermissionCallback {

    void onGranted(@NonNull String[] permissions);

    void onDenied(@NonNull String[] permissions);
}
