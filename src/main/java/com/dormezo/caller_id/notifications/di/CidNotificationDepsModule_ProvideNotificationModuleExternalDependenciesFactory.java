/*
 * Produces NotificationModuleExternalDependencies from six app-side collaborators: a call-state
 * service delegate decorator, a call-state manager decorator, a VoIP call-state manager, an
 * after-SMS controller, VoIP handler settings and a phone-number provider used by a broadcast
 * receiver. The create method stores the CidNotificationDepsModule and one provider per
 * collaborator. Each get call resolves all six in declaration order and passes them positionally
 * to the module's provide method, which builds the result. A null result raises a
 * NullPointerException. Adding a collaborator means changing the fields, constructor, create, get
 * and the static provide method in the same order.
 */
package com.dormezo.caller_id.notifications.di;

import com.dormezo.caller_id.notifications.PhoneBroadcastReceiverPhoneNumberProvider;
import com.dormezo.caller_id.notifications.decorator.SMCallStateManagerDecorator;
import com.dormezo.caller_id.notifications.decorator.SMCallStateServiceDelegateDecorator;
import com.dormezo.caller_id.notifications.settings.SMVoipHandlerSettings;
import com.dormezo.caller_id.notifications.sms.SMAfterSmsController;
import com.dormezo.caller_id.notifications.voip.SMVoipCallStateManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import unnamed.NotificationModuleExternalDependencies;

public final class CidNotificationDepsModule_ProvideNotificationModuleExternalDependenciesFactory implements Factory<NotificationModuleExternalDependencies> {
  /**
   * The module's provide method builds the returned dependencies object, so this factory only
   * gathers its inputs.
   */
  private final CidNotificationDepsModule module;
  /**
   * Resolved first and passed as the module method's callStateDelegate argument.
   */
  private final Provider<SMCallStateServiceDelegateDecorator> callStateDelegateProvider;
  /**
   * Resolved second and passed as callStateManager.
   */
  private final Provider<SMCallStateManagerDecorator> callStateManagerProvider;
  /**
   * Resolved third and passed as voipCallStateManager.
   */
  private final Provider<SMVoipCallStateManager> voipCallStateManagerProvider;
  /**
   * Resolved fourth and passed as afterSmsController.
   */
  private final Provider<SMAfterSmsController> afterSmsControllerProvider;
  /**
   * Resolved fifth and passed as appVoipHandlerSettings, ahead of the phone-number provider, which
   * comes last.
   */
  private final Provider<SMVoipHandlerSettings> appVoipHandlerSettingsProvider;
  /**
   * Holds a Provider of a type that is itself named a provider. The static method below
   * receives the resolved PhoneBroadcastReceiverPhoneNumberProvider, not this wrapper.
   */
  private final Provider<PhoneBroadcastReceiverPhoneNumberProvider> detectedPhoneNumberProvider;

  private CidNotificationDepsModule_ProvideNotificationModuleExternalDependenciesFactory(
      CidNotificationDepsModule module,
      Provider<SMCallStateServiceDelegateDecorator> callStateDelegateProvider,
      Provider<SMCallStateManagerDecorator> callStateManagerProvider,
      Provider<SMVoipCallStateManager> voipCallStateManagerProvider,
      Provider<SMAfterSmsController> afterSmsControllerProvider,
      Provider<SMVoipHandlerSettings> appVoipHandlerSettingsProvider,
      Provider<PhoneBroadcastReceiverPhoneNumberProvider> detectedPhoneNumberProvider) {
    this.module = module;
    this.callStateDelegateProvider = callStateDelegateProvider;
    this.callStateManagerProvider = callStateManagerProvider;
    this.voipCallStateManagerProvider = voipCallStateManagerProvider;
    this.afterSmsControllerProvider = afterSmsControllerProvider;
    this.appVoipHandlerSettingsProvider = appVoipHandlerSettingsProvider;
    this.detectedPhoneNumberProvider = detectedPhoneNumberProvider;
  }

  @Override 
  public NotificationModuleExternalDependencies get() {
    // Each call resolves all six providers and calls the module again, so any reuse of the result
    // has to come from the module or the providers, not from this class.
    return provideNotificationModuleExternalDependencies(module, callStateDelegateProvider.get(), callStateManagerProvider.get(), voipCallStateManagerProvider.get(), afterSmsControllerProvider.get(), appVoipHandlerSettingsProvider.get(), detectedPhoneNumberProvider.get());
  }

  /**
   * Parameters arrive in the same order they are stored and later resolved.
   */
  public static CidNotificationDepsModule_ProvideNotificationModuleExternalDependenciesFactory create(
      CidNotificationDepsModule module,
      Provider<SMCallStateServiceDelegateDecorator> callStateDelegateProvider,
      Provider<SMCallStateManagerDecorator> callStateManagerProvider,
      Provider<SMVoipCallStateManager> voipCallStateManagerProvider,
      Provider<SMAfterSmsController> afterSmsControllerProvider,
      Provider<SMVoipHandlerSettings> appVoipHandlerSettingsProvider,
      Provider<PhoneBroadcastReceiverPhoneNumberProvider> detectedPhoneNumberProvider) {
    return new CidNotificationDepsModule_ProvideNotificationModuleExternalDependenciesFactory(module, callStateDelegateProvider, callStateManagerProvider, voipCallStateManagerProvider, afterSmsControllerProvider, appVoipHandlerSettingsProvider, detectedPhoneNumberProvider);
  }

  /**
   * The six resolved values are passed to the module method unchanged and in the same order as
   * they are declared here.
   */
  public static NotificationModuleExternalDependencies provideNotificationModuleExternalDependencies(
      CidNotificationDepsModule module, SMCallStateServiceDelegateDecorator callStateDelegate,
      SMCallStateManagerDecorator callStateManager, SMVoipCallStateManager voipCallStateManager,
      SMAfterSmsController afterSmsController, SMVoipHandlerSettings appVoipHandlerSettings,
      PhoneBroadcastReceiverPhoneNumberProvider detectedPhoneNumberProvider) {
    // The module's result passes through Preconditions.checkNotNull before it is returned.
    return Preconditions.checkNotNull(module.provideNotificationModuleExternalDependencies(callStateDelegate, callStateManager, voipCallStateManager, afterSmsController, appVoipHandlerSettings, detectedPhoneNumberProvider));
  }
}
