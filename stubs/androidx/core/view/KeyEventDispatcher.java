package androidx.core.view;

import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

/**
 * Stand-in for androidx core's KeyEventDispatcher, which is served only as an AAR: key event
 * dispatch for activities that run their own dispatch through a Component.
 */
public final class KeyEventDispatcher {
    public interface Component {
        boolean superDispatchKeyEvent(KeyEvent event);
    }

    /**
     * Unhandled-key listeners are called by the platform itself, so nothing consumes the event
     * before the view hierarchy sees it.
     */
    public static boolean dispatchBeforeHierarchy(View root, KeyEvent event) {
        return false;
    }

    /**
     * Hands the event to the component's own dispatch; without a component it is not handled.
     */
    public static boolean dispatchKeyEvent(Component component, View root, Window.Callback callback,
            KeyEvent event) {
        // Ignores root and callback; the library uses them below API 28.
        return component != null && component.superDispatchKeyEvent(event);
    }
}
