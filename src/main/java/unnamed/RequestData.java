package unnamed;

/** A request as an {@link HttpInterceptor} sees it. */
public interface RequestData {
}
