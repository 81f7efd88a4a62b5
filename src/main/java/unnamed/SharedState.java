package unnamed;

/** The state that {@link SharedHolder2} holds. */
public class SharedState {
}
