/*
 * Wraps an Owner, which holds one child view, so that the animator's update listener can reach
 * that view. Both references are final.
 */
package app.view;

import android.view.View;

import app.animation.UpdateCallback;

/**
 * Update callback whose owner's child view has its parent redrawn on each animation frame.
 */
public final class ViewOwner implements UpdateCallback {
    public final Owner owner;

    public ViewOwner(Owner owner) {
        this.owner = owner;
    }

    public static final class Owner {
        public final View childView;

        public Owner(View childView) {
            this.childView = childView;
        }
    }
}
