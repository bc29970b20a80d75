/*
 * A single value slot. It is volatile, so a write is visible to readers on other threads.
 */
package app.state;

/**
 * Holds the value that a FieldAssigner stores.
 */
public class TargetHolder {
    public volatile Object value;
}
