package androidx.fragment.app;

import android.app.Activity;

/**
 * Stand-in for androidx's fragment host: an activity and its fragment manager f.
 */
public class g_2 {
    public final Activity activity;
    public final i_2 f;

    public g_2(Activity activity) {
        this.activity = activity;
        this.f = new i_2(activity);
    }
}
