package unnamed;

import com.dormezo.broadcast_receivers.CampaignMeasurementsBroadcastReceiver;

/** Injects the members of {@link CampaignMeasurementsBroadcastReceiver}; implemented by the component that owns it. */
public interface CampaignMeasurementsReceiverInjector {
  void injectCampaignMeasurementsBroadcastReceiver(CampaignMeasurementsBroadcastReceiver campaignMeasurementsBroadcastReceiver);
}
