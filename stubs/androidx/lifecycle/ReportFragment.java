package androidx.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Stand-in for the lifecycle-runtime class, which is served only as an AAR: it moves an
 * activity's LifecycleRegistry along with the activity's own callbacks.
 */
public final class ReportFragment {
    /**
     * Registers anew on every call and needs API 29; the library injects only once and falls back
     * to a fragment on older versions.
     */
    public static void injectIfNeededIn(Activity activity) {
        activity.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle state) {
                move(a, Lifecycle.State.CREATED);
            }

            @Override
            public void onActivityStarted(Activity a) {
                move(a, Lifecycle.State.STARTED);
            }

            @Override
            public void onActivityResumed(Activity a) {
                move(a, Lifecycle.State.RESUMED);
            }

            @Override
            public void onActivityPaused(Activity a) {
                move(a, Lifecycle.State.STARTED);
            }

            @Override
            public void onActivityStopped(Activity a) {
                move(a, Lifecycle.State.CREATED);
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle state) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                move(a, Lifecycle.State.DESTROYED);
            }
        });
    }

    static void move(Activity activity, Lifecycle.State state) {
        if (activity instanceof LifecycleOwner
                && ((LifecycleOwner) activity).getLifecycle() instanceof LifecycleRegistry)
            ((LifecycleRegistry) ((LifecycleOwner) activity).getLifecycle()).setCurrentState(state);
    }
}
