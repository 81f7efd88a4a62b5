package unnamed;

/** The second of the two callbacks of a {@link DualListener}. */
public interface SecondaryListener {
}
