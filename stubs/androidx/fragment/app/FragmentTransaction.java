package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for androidx's FragmentTransaction: the replacements gathered by replace() are carried
 * out by commit().
 */
public class FragmentTransaction {
    public final FragmentManager manager;
    public final List<Runnable> replacements = new ArrayList<>();

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction replace(int containerId, Fragment fragment) {
        replacements.add(new Runnable() {
            @Override
            public void run() {
                manager.replace(containerId, fragment);
            }
        });
        return this;
    }

    /** Carries out the transaction at once. */
    public void commit() {
        // The library's commit runs later and throws on a second call; this one runs now.
        for (Runnable replacement : replacements)
            replacement.run();
        replacements.clear();
    }
}
