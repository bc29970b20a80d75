package t;

/**
 * Superclass of PermissionHelper; it holds nothing that is called.
 */
public class a_2 {
}
