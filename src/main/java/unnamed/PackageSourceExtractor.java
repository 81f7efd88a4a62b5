package unnamed;

import com.mbridge.msdk.foundation.entity.CampaignEx;

import java.util.ArrayList;

/**
 * A class for extracting the value of `pkgSource` from a {@link CampaignEx} object.
 */
public final class PackageSourceExtractor implements BridgeFunction {

    public final CampaignHandler holder;

    public PackageSourceExtractor(CampaignHandler holder) {
        this.holder = holder;
    }

    @Override
    public final Object invoke(ArrayList objects, CallContext2 callContext2) {
        CampaignHandler campaignHandler = holder;
        CampaignEx campaignEx = (CampaignEx) objects.get(0);
        campaignHandler.getClass();
        return campaignEx.getPkgSource();
    }
}
