package androidx.fragment.app;

import android.app.Activity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for androidx's FragmentManager: puts fragments into container views of its activity.
 */
public class FragmentManager {
    public final Activity activity;
    public final SparseArray<Fragment> shown = new SparseArray<>();

    public FragmentManager(Activity activity) {
        this.activity = activity;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    /** Puts the fragment into the container in place of the one shown there. */
    public void replace(int containerId, Fragment fragment) {
        // A missing container throws NullPointerException below, not the library's
        // IllegalArgumentException.
        ViewGroup container = activity.findViewById(containerId);
        Fragment old = shown.get(containerId);
        if (old != null)
            old.onDestroyView();
        container.removeAllViews();

        fragment.activity = activity;
        fragment.onAttach(activity);
        fragment.onCreate(null);
        // No onViewCreated, onStart or onResume follow, unlike in the library.
        View view = fragment.onCreateView(LayoutInflater.from(activity), container, null);
        if (view != null)
            container.addView(view);
        shown.put(containerId, fragment);
    }
}
