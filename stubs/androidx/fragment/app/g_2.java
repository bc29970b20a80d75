package androidx.fragment.app;

import android.app.Activity;

/**
 * Stand-in for androidx's fragment host: the fragment manager f of an activity.
 */
public class g_2 {
    public final i_2 f;

    public g_2(Activity activity) {
        this.f = new i_2(activity);
    }
}
