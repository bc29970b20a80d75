package compat;

import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentController;
import androidx.fragment.app.g_2;

import app.ui.BaseActivity;
import app.ui.PermissionHelper;

/**
 * Activity base that gives every screen an action bar delegate and a fragment host.
 */
public class CompatActivity extends BaseActivity implements PermissionHelper.PermissionCallback {
    /**
     * g.b is the fragment host, whose manager puts fragments into this activity's views.
     */
    public final FragmentController g = new FragmentController(new g_2(this));
    public AppCompatDelegate delegate;

    public AppCompatDelegate getDelegate() {
        if (delegate == null)
            delegate = new AppCompatDelegate(this);
        return delegate;
    }

    @Override
    public void onPermissionRequested(int requestCode) {
        Log.d("CompatActivity", "requesting permissions, request code " + requestCode);
    }
}
