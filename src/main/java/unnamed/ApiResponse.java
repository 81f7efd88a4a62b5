package unnamed;

/** A server response with its body. */
public class ApiResponse<T> {
    public final T body;

    public ApiResponse(T body) {
        this.body = body;
    }
}
