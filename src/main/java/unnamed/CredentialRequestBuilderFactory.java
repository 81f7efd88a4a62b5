/*
 * Creates a platform GetCredentialRequest.Builder seeded with the given data bundle and sets
 * nothing else on it.
 */
package unnamed;

import android.credentials.GetCredentialRequest;
import android.os.Bundle;

public final class CredentialRequestBuilderFactory {
    public static GetCredentialRequest.Builder newBuilder(Bundle data) {
        return new GetCredentialRequest.Builder(data);
    }
}
