package unnamed;

/** The first of the two callbacks of a {@link DualListener}. */
public interface PrimaryListener {
}
