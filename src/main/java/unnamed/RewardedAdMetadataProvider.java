/*
 * Bridge function that returns the ad metadata of the RewardedAd at argument index 0. The call
 * context is ignored.
 */
package unnamed;

import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAd;

import java.util.ArrayList;

public final class RewardedAdMetadataProvider implements BridgeFunction {
    public final MetadataSource metadataSource;

    public RewardedAdMetadataProvider(MetadataSource metadataSource) {
        this.metadataSource = metadataSource;
    }

    @Override
    public final Object invoke(ArrayList arrayList, CallContext2 callContext) {
        // Throws NullPointerException if metadataSource is null; nothing else uses it.
        this.metadataSource.getClass();
        return ((RewardedAd) ListUtils3.getOfType(arrayList, 0, RewardedAd.class)).getAdMetadata();
    }
}
