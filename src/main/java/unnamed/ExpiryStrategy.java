package unnamed;

/** When a {@link SessionStore}'s session expires. */
public interface ExpiryStrategy {
}
