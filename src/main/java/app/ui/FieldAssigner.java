/*
 * A Runnable that stores value into target's value field when it runs, so whoever executes it
 * decides when the assignment happens.
 */
package app.ui;

import app.state.TargetHolder;

public final class FieldAssigner implements Runnable {
    public final TargetHolder target;
    public final Object value;

    public FieldAssigner(TargetHolder target, Object value) {
        super();
        this.target = target;
        this.value  = value;
    }

    @Override
    public void run() {
        target.value = value;
    }
}
