package unnamed;

/** The key of a {@link TypedPair}. */
public interface PairKey {
}
