package unnamed;

/** Describes a value by its kind. */
public interface Descriptor {
}
