package unnamed;

/** A response as an {@link HttpInterceptor} returns it. */
public interface ResponseData {
}
