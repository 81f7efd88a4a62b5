package unnamed;

import com.dormezo.broadcast_receivers.CampaignMeasurementsBroadcastReceiver;
import com.dormezo.web_services.smartcloud.general.GeneralWebService;

public final class CampaignReceiverInjector implements Injector<CampaignMeasurementsBroadcastReceiver> {
    public static void injectWebService(CampaignMeasurementsBroadcastReceiver campaignMeasurementsBroadcastReceiver, GeneralWebService generalWebService) {
        campaignMeasurementsBroadcastReceiver.generalWebService = generalWebService;
    }
}
