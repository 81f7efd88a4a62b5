package unnamed;

/** Injects the members of an instance of T. */
public interface ay8<T> extends dagger.MembersInjector<T> {
}
