/*
 * Adapts a campaign lookup to the BridgeFunction interface: it returns the creative id of the
 * CampaignEx passed as the first argument.
 */
package unnamed;

import com.mbridge.msdk.foundation.entity.CampaignEx;

import java.util.ArrayList;

public final class CreativeIdExtractor implements BridgeFunction {
    public final CampaignHandler owner;

    public CreativeIdExtractor(final CampaignHandler owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(final ArrayList args, final CallContext2 cx) {
        // An empty list throws here, and a first element that is not a CampaignEx fails the cast.
        final CampaignEx campaign = (CampaignEx) args.get(0);
        return campaign.getCreativeId();
    }
}
