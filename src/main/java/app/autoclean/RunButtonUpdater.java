/*
 * A runnable that sets the run button's selected state from a flag captured when it is built. It
 * can therefore be posted and run later.
 */
package app.autoclean;

import android.view.View;

/**
 * Shows the run button as running after a start (1) and as stopped after a stop (0).
 */
public final class RunButtonUpdater implements Runnable {
    public final View view;
    public final int running;

    public RunButtonUpdater(View view, int running) {
        this.view = view;
        this.running = running;
    }

    @Override
    public void run() {
        // Only the value 1 selects the button, and every other value clears the selection, not
        // just 0.
        view.setSelected(running == 1);
    }
}
