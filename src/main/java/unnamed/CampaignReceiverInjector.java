/*
 * Dagger members injector that fills the web service field of a campaign measurements broadcast
 * receiver. injectMembers takes a value from the provider on each call and passes it to the static
 * injectWebService. That method writes the receiver's field directly, so the field must stay
 * assignable from this class.
 */
package unnamed;

import com.dormezo.broadcast_receivers.CampaignMeasurementsBroadcastReceiver;
import com.dormezo.web_services.smartcloud.general.GeneralWebService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CampaignReceiverInjector implements MembersInjector<CampaignMeasurementsBroadcastReceiver> {
    private final Provider<GeneralWebService> generalWebServiceProvider;

    public CampaignReceiverInjector(Provider<GeneralWebService> generalWebServiceProvider) {
        this.generalWebServiceProvider = generalWebServiceProvider;
    }

    @Override
    public void injectMembers(CampaignMeasurementsBroadcastReceiver instance) {
        injectWebService(instance, generalWebServiceProvider.get());
    }

    public static void injectWebService(CampaignMeasurementsBroadcastReceiver campaignMeasurementsBroadcastReceiver, GeneralWebService generalWebService) {
        campaignMeasurementsBroadcastReceiver.generalWebService = generalWebService;
    }
}
