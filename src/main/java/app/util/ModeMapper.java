/*
 * Converts 1-based auto-clean modes to 0-based indexes without any range check.
 */
package app.util;

public final class ModeMapper {
    /**
     * Auto-clean modes 1 to 4 become the indexes 0 to 3; any other mode falls outside that range.
     */
    public static int toIndex(int mode) {
        return mode - 1;
    }
}
