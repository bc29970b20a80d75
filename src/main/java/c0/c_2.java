package c0;

import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

/**
 * Key event dispatch for activities that run their own dispatch through a_2.
 */
public final class c_2 {
    public interface a_2 {
        boolean j(KeyEvent event);
    }

    /**
     * Unhandled-key listeners are called by the platform itself, so nothing consumes the event
     * before the view hierarchy sees it.
     */
    public static boolean a(View root, KeyEvent event) {
        return false;
    }

    /**
     * Hands the event to the component's own dispatch; without a component it is not handled.
     */
    public static boolean b(a_2 component, View root, Window.Callback callback, KeyEvent event) {
        return component != null && component.j(event);
    }
}
