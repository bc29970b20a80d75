/*
 * An activity base that owns one FragmentManager, created together with the activity. It also
 * builds an AppCompatDelegate on the first getDelegate call. Permission request notices are only
 * logged.
 */
package compat;

import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentManager;

import app.ui.BaseActivity;
import app.ui.PermissionHelper;

/**
 * Activity base that gives every screen an action bar delegate and a fragment manager.
 */
public class CompatActivity extends BaseActivity implements PermissionHelper.PermissionCallback {
    /**
     * Puts fragments into this activity's views.
     */
    public final FragmentManager fragmentManager = new FragmentManager(this);
    public AppCompatDelegate delegate;

    public FragmentManager getSupportFragmentManager() {
        return fragmentManager;
    }

    public AppCompatDelegate getDelegate() {
        // The delegate is created on the first call. Later calls return that same instance.
        if (delegate == null)
            delegate = new AppCompatDelegate(this);
        return delegate;
    }

    @Override
    public void onPermissionRequested(int requestCode) {
        Log.d("CompatActivity", "requesting permissions, request code " + requestCode);
    }
}
