package androidx.appcompat.app;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;

/**
 * Stand-in for appcompat's delegate, which is served only as an AAR: it makes a toolbar the
 * activity's action bar through the platform.
 */
public class AppCompatDelegate {
    public final Activity activity;

    /**
     * The library's delegate is abstract and is made by create().
     */
    public AppCompatDelegate(Activity activity) {
        this.activity = activity;
    }

    public void setSupportActionBar(Toolbar toolbar) {
        activity.setActionBar(toolbar);
    }
}
