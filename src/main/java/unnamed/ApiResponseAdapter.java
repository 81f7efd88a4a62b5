package unnamed;

/** Gives an {@link ApiResponse} to code written for the older response type. */
public abstract class ApiResponseAdapter {
    public final ApiResponse<?> response;

    public ApiResponseAdapter(ApiResponse<?> response) {
        this.response = response;
    }
}
