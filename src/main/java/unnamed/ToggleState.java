/*
 * Lists three toggle states: automatic, enabled and disabled.
 */
package unnamed;

public enum ToggleState {
    AUTOMATIC,
    ENABLED,
    DISABLED
}
