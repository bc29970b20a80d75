package app.animation;

/**
 * Marks what ViewAnimatorWrapper.setUpdateListener takes; ViewOwner is the one it handles.
 */
public interface UpdateCallback {
}
