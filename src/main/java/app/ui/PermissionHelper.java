/*
 * Tells the requesting activity, which must implement PermissionCallback or the cast throws, about
 * a permission request before handing the request to the platform with the same request code.
 */
package app.ui;

import android.app.Activity;

import androidx.annotation.NonNull;

import content.ContextHelper;

public class PermissionHelper extends ContextHelper {

    public static void requestPermissions(
            @NonNull Activity activity, @NonNull String[] permissions,
            final int requestCode) {
        ((PermissionCallback)activity).onPermissionRequested(requestCode);
        activity.requestPermissions(permissions, requestCode);
    }

    public static final int requestCode = 0;

    public interface PermissionCallback
    {
        void onPermissionRequested(int requestCode);
    }
}
