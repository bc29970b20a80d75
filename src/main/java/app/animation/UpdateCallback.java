package app.animation;

/**
 * Marks what ViewAnimatorWrapper.setUpdateListener2 takes; ViewOwner is the one it handles.
 */
public interface UpdateCallback {
}
