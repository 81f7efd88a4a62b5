package unnamed;

/** One entry of a request that a {@link RequestBuilder2} builds. */
public interface RequestEntry {
}
