package unnamed;

/** The application as owner of the singleton injection component. */
public interface GeneratedComponent extends ComponentSource {
}
