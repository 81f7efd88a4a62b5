package unnamed;

/** Describes one layer of a view. */
public interface LayerSpec {
}
