package unnamed;

import android.adservices.adselection.GetAdSelectionDataRequest;

/** Factory for creating builders for the ad selection requests. */
public final class AdSelectionRequestBuilders {

  /** Creates a new builder for the {@link GetAdSelectionDataRequest}. */
  public static GetAdSelectionDataRequest.Builder newBuilder() {
    return new GetAdSelectionDataRequest.Builder();
  }
}
