/*
 * A listener for view animation events. The animated view is passed to each call, so one listener
 * can serve several views.
 */
package app.animation;

import android.view.View;

/**
 * Told of an animation's start, end and cancel, each with the animated view.
 */
public interface AnimationCallbacks {
    void onAnimationStart(View view);

    void onAnimationEnd(View view);

    void onAnimationCancel(View view);
}
