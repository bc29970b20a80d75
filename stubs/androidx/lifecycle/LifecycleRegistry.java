package androidx.lifecycle;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the lifecycle-runtime class, which is served only as an AAR: it keeps the owner's
 * current state and its observers.
 */
public class LifecycleRegistry extends Lifecycle {
    public State state = State.INITIALIZED;
    public final List<LifecycleObserver> observers = new ArrayList<>();

    public LifecycleRegistry(LifecycleOwner owner) {
    }

    /** Moves the owner to the state. */
    public void setCurrentState(State next) {
        // Observers get no events, unlike in the library, which dispatches the state change.
        state = next;
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        observers.add(observer);
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        observers.remove(observer);
    }

    @Override
    public State getCurrentState() {
        return state;
    }
}
