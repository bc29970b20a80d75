package app.device;

/**
 * What BleManager reports to; ControllerModel is the one implementation.
 */
public interface ControllerInterface {
}
