package unnamed;

/** The settings an {@link HttpClient} is checked against before use. */
public interface SdkConfig {
}
