package unnamed;

/** The helper that {@link SharedObjects} holds. */
public class SharedHelper {
}
