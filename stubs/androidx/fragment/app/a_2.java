package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for androidx's fragment transaction: the replacements gathered by c() are carried out
 * by e().
 */
public class a_2 {
    public final i_2 manager;
    public final List<Runnable> replacements = new ArrayList<>();

    public a_2(i_2 manager) {
        this.manager = manager;
    }

    public a_2 c(int containerId, Fragment fragment) {
        replacements.add(new Runnable() {
            @Override
            public void run() {
                manager.replace(containerId, fragment);
            }
        });
        return this;
    }

    /** Carries out the transaction at once; the state-loss flag changes nothing here. */
    public void e(boolean allowStateLoss) {
        for (Runnable replacement : replacements)
            replacement.run();
        replacements.clear();
    }
}
