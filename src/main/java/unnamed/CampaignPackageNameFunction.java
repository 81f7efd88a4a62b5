/*
 * Bridge function that returns the package name of the campaign object passed as its first
 * argument.
 */
package unnamed;

import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.out.Campaign;

import java.util.ArrayList;

public final class CampaignPackageNameFunction implements BridgeFunction {
    public final CampaignHandler handler;

    public CampaignPackageNameFunction(CampaignHandler campaignHandler) {
        this.handler = campaignHandler;
    }

    @Override
    public final Object invoke(ArrayList parameters, CallContext2 callContext) {
        // The first element must be a CampaignEx; an empty list throws IndexOutOfBoundsException
        // and another type throws ClassCastException, so invoke never returns null for bad input.
        Campaign campaign = (CampaignEx) parameters.get(0);
        return campaign.getPackageName();
    }
}
