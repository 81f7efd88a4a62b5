package unnamed;

/** An Android object that owns the manager of its injection component. */
public interface p46 extends ComponentSource {
}
