package unnamed;

/** An Android object that owns the manager of its injection component. */
public interface GeneratedComponentManagerHolder extends ComponentSource {
}
