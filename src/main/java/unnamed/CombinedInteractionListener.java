/*
 * Marker interface joining BaseInteractionListener and InteractionCallback into one type.
 */
package unnamed;

public interface CombinedInteractionListener extends BaseInteractionListener, InteractionCallback {
}
