package androidx.fragment.app;

/**
 * Stand-in for androidx's FragmentController: holds an activity's fragment host as b.
 */
public class FragmentController {
    public final g_2 b;

    public FragmentController(g_2 host) {
        this.b = host;
    }
}
