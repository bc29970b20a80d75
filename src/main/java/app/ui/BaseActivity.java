/*
 * Serves as an Activity base that is its own LifecycleOwner and routes key events through
 * androidx's KeyEventDispatcher. Each instance has its own registry. The ReportFragment injected
 * in onCreate reports lifecycle events to it, and onSaveInstanceState first drops it to CREATED.
 * Key events and shortcut events first go to the dispatcher's before-hierarchy handlers on the
 * decor view. superDispatchKeyEvent lets the dispatcher fall back to the platform's own dispatch.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.core.view.KeyEventDispatcher;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ReportFragment;

public class BaseActivity extends Activity
        implements LifecycleOwner, KeyEventDispatcher.Component {

    public BaseActivity() {
        super();
    }
    public LifecycleRegistry lifecycleRegistry;

    {
        // The instance initialiser runs before any lifecycle callback, so getLifecycle never
        // returns null.
        lifecycleRegistry = new LifecycleRegistry(this);
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        View decor = getWindow().getDecorView();
        // A true result from dispatchBeforeHierarchy consumes the event. Shortcut events below
        // fall back to the platform dispatch instead of KeyEventDispatcher.dispatchKeyEvent.
        if (decor != null && KeyEventDispatcher.dispatchBeforeHierarchy(decor, event)) {
            return true;
        }
        return KeyEventDispatcher.dispatchKeyEvent(this, decor, this, event);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        View decor = getWindow().getDecorView();
        if (decor != null && KeyEventDispatcher.dispatchBeforeHierarchy(decor, event)) {
            return true;
        }
        return super.dispatchKeyShortcutEvent(event);
    }


    // Runs the activity's own key dispatch on behalf of the key event dispatcher.
    @Override
    public boolean superDispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        ReportFragment.injectIfNeededIn(this);}
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Moving to CREATED before state is saved tells observers that the activity is no longer
        // started.
        lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
        super.onSaveInstanceState(outState);
    }
}
