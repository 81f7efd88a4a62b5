package unnamed;

/** Injects the members of an instance of T. */
public interface MembersInjector<T> extends dagger.MembersInjector<T> {
}
