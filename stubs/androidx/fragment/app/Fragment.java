package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for androidx's Fragment, which is served only as an AAR: a part of a screen that a
 * FragmentManager attaches to its activity, creates and puts into a container view.
 */
public class Fragment {
    /** Set by each lifecycle callback of this class, so a manager can see that it ran. */
    public boolean mCalled;
    public Activity activity;

    public void onAttach(Context context) {
        mCalled = true;
    }

    /** Called once attached, before the view is created. */
    public void onCreate(Bundle savedInstanceState) {
        mCalled = true;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** Called when the fragment is removed from its container. */
    public void onDestroyView() {
        mCalled = true;
    }

    public final Activity getActivity() {
        return activity;
    }

    /**
     * Without an activity this throws NullPointerException; the library throws
     * IllegalStateException.
     */
    public final Resources getResources() {
        return activity.getResources();
    }
}
