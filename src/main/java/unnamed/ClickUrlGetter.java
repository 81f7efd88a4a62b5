/*
 * Bridge function that returns the click URL of the campaign passed as the first argument; the
 * held handler only has getClass called on it, which throws if it is null.
 */
package unnamed;

import com.mbridge.msdk.foundation.entity.CampaignEx;

import java.util.ArrayList;

public final class ClickUrlGetter implements BridgeFunction {
    public final CampaignHandler source;

    public ClickUrlGetter(CampaignHandler campaignHandler) {
        this.source = campaignHandler;
    }

    @Override
    public final Object invoke(ArrayList arrayList, CallContext2 callContext2) {
        CampaignHandler campaignHandler = this.source;
        // Element 0 must be a CampaignEx; an empty list throws IndexOutOfBoundsException and any
        // other type throws ClassCastException.
        CampaignEx campaignEx = (CampaignEx) arrayList.get(0);
        campaignHandler.getClass();
        return campaignEx.getClickURL();
    }
}
