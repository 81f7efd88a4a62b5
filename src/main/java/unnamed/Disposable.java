package unnamed;

/** Holds resources until it is disposed of. */
public interface Disposable {
    void dispose();
}
