/*
 * Marker interface combining PrimaryListener and SecondaryListener; it declares nothing of its
 * own.
 */
package unnamed;

public interface DualListener extends PrimaryListener, SecondaryListener {
}
