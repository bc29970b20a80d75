/*
 * Checks a permission for the calling process by passing its own pid and uid to
 * Context.checkPermission.
 */
package content;

import android.content.Context;
import android.os.Process;

public class ContextHelper {
    /**
     * Whether this process holds the permission: PERMISSION_GRANTED or PERMISSION_DENIED.
     */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
