package unnamed;

/** The registry that {@link SharedHolder} holds. */
public class SharedRegistry {
}
