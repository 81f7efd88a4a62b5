package unnamed;

/** The object that {@link SharedInstances2} holds. */
public class SharedObject {
}
