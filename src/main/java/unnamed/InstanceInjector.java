package unnamed;

/** Injects the members of an instance of T. */
public interface InstanceInjector<T> extends dagger.MembersInjector<T> {
}
