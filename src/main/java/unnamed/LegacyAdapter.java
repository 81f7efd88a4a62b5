/*
 * Deprecated subclass that forwards its response to ApiResponseAdapter and adds no behavior.
 */
package unnamed;

@Deprecated
public final class LegacyAdapter extends ApiResponseAdapter {
    public LegacyAdapter(ApiResponse<?> apiResponse) {
        super(apiResponse);
    }
}
