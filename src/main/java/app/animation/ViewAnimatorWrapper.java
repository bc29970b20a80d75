/*
 * Wraps a view's ViewPropertyAnimator behind a weak reference, so animation setup calls can be
 * chained without keeping the view alive. Each method looks the view up again. If the view has
 * been collected, the call does nothing but still returns the wrapper, so a chain never breaks
 * partway. Every call goes to view.animate(), which Android returns as one shared animator per
 * view, so durations, listeners and targets set here build up on that animator until they are
 * changed.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

import app.view.ViewOwner;

import java.lang.ref.WeakReference;

public final class ViewAnimatorWrapper {
    public WeakReference<View> viewRef;

    public ViewAnimatorWrapper(View v) {
        viewRef = new WeakReference<>(v);
    }

    public ViewAnimatorWrapper alpha(float value) {
        View view = viewRef.get();
        if (view != null) {
            view.animate().alpha(value);
        }
        return this;
    }

    public void cancelAnimation() {
        View view = viewRef.get();
        if (view != null) {
            view.animate().cancel();
        }
    }

    public ViewAnimatorWrapper setDuration(long duration) {
        View view = viewRef.get();
        if (view != null) {
            view.animate().setDuration(duration);
        }
        return this;
    }

    public ViewAnimatorWrapper setListener(AnimationCallbacks callbacks) {
        View view = viewRef.get();
        if (view != null) {
            applyListener(view, callbacks);
        }
        return this;
    }

    /**
     * Callbacks receive the animated view instead of the Animator. Passing null clears the
     * listener explicitly, because the per-view animator is reused and would otherwise keep firing
     * a listener set by an earlier chain.
     */
    public final void applyListener(View view, AnimationCallbacks callbacks) {
        if (callbacks != null) {
            view.animate().setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animator) {
                    callbacks.onAnimationCancel(view);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    callbacks.onAnimationEnd(view);
                }

                @Override
                public void onAnimationStart(Animator animator) {
                    callbacks.onAnimationStart(view);
                }
            });
        } else {
            view.animate().setListener(null);
        }
    }

    public ViewAnimatorWrapper setUpdateListener(UpdateCallback updateCallback) {
        View view = viewRef.get();
        if (view != null) {
            ValueAnimator.AnimatorUpdateListener animatorUpdateListener = null;
            if (updateCallback != null) {
                // The cast means updateCallback must be a ViewOwner. On every frame the listener
                // invalidates the parent of that owner's childView. A callback of another type
                // throws ClassCastException on the first frame rather than here.
                animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        ((View) ((ViewOwner) updateCallback).owner.childView.getParent()).invalidate();
                    }
                };
            }
            // A null listener here removes any update listener left over from an earlier chain on
            // the same animator.
            view.animate().setUpdateListener(animatorUpdateListener);
        }
        return this;
    }

    public ViewAnimatorWrapper translateY(float value) {
        View view = viewRef.get();
        if (view != null) {
            view.animate().translationY(value);
        }
        return this;
    }
}
