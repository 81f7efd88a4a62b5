/*
 * Registers the FairBid SDK as an integration: getSdkClass supplies FairBid.class, while the
 * network name, adapter version and the ImpressionSource built by createAdapter take strings from
 * StringFog.decrypt.
 */
package unnamed;

import com.fyber.FairBid;
import com.ironsource.adqualitysdk.sdk.StringFog;

public final class FairBidAdapter extends SdkIntegration {
    @Override
    public final String getNetworkName() {
        return StringFog.decrypt("", "");
    }

    @Override
    public final Class getSdkClass() {
        return FairBid.class;
    }

    @Override
    public final String getAdapterVersion() {
        return StringFog.decrypt("", "");
    }

    @Override
    public final JobDescriptor createAdapter() {
        return new ImpressionSource(StringFog.decrypt("", ""));
    }
}
