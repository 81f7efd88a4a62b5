package unnamed;

/** Handles objects of one class for a {@link ClassInfoProvider}. */
public interface ClassAdapter {
}
