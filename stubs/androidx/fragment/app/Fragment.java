package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for androidx's Fragment, which is served only as an AAR: a part of a screen that an
 * i_2 attaches to its activity, creates and puts into a container view.
 */
public class Fragment {
    /** Set by each lifecycle callback of this class, so a manager can see that it ran. */
    public boolean C;
    public Activity activity;

    public void onAttach(Context context) {
        C = true;
    }

    /** Called once attached, before the view is created. */
    public void C(Bundle savedInstanceState) {
        C = true;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** Called when the fragment is removed from its container. */
    public void F() {
        C = true;
    }

    public final Activity c() {
        return activity;
    }

    public final Resources r() {
        return activity.getResources();
    }
}
