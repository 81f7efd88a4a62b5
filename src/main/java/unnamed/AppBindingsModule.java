package unnamed;

import com.dormezo.activities.after_call.AfterCallController;
import com.dormezo.activities.after_call.IAfterCallController;
import com.dormezo.activities.main_activity.shortcut.IShortcutDialogManager;
import com.dormezo.activities.main_activity.shortcut.ShortcutDialogManager;
import com.dormezo.caller_id.full_screen_caller_id.theme.AppDialerThemeManager;
import com.dormezo.caller_id.loader.AppDialerInCallServiceDelegate;
import com.dormezo.caller_id.loader.DialerGetContactByPhoneNumberUseCase;
import com.dormezo.caller_id.loader.IAppDialerInCallServiceDelegate;
import com.dormezo.caller_id.loader.IInCallServiceCallStateRepository;
import com.dormezo.caller_id.loader.ILoadContactDataUseCase;
import com.dormezo.caller_id.loader.InCallServiceCallStateRepository;
import com.dormezo.caller_id.loader.LoadContactDataUseCase;
import com.dormezo.caller_id.notifications.decorator.ISMCallerIdNotificationListenerDelegate;
import com.dormezo.caller_id.notifications.decorator.SMCallerIdNotificationListenerDelegate;
import com.dormezo.tools.AppImpl;
import com.dormezo.utils.analytics.AppDialerAnalytics;

import dagger.Binds;
import dagger.Module;

/**
 * The application's interfaces bound to their single injectable implementation, so that classes
 * asking for the interface receive that implementation (with the implementation's own scope).
 */
@Module
public interface AppBindingsModule {
  @Binds
  BillingManager bindBillingManager(PurchaseBillingController impl);

  @Binds
  BillingService bindBillingService(PurchaseSyncManager impl);

  @Binds
  BillingApi2 bindBillingApi2(PurchaseRepository impl);

  @Binds
  AmazonResponseParser bindAmazonResponseParser(PurchasedPlanStore impl);

  @Binds
  ActivatableInitializable bindActivatableInitializable(FloatingPhoneCallViewController impl);

  @Binds
  com.dormezo.tools.Application bindApplication(AppImpl impl);

  @Binds
  CallerInfoLookup bindCallerInfoLookup(DialerGetContactByPhoneNumberUseCase impl);

  @Binds
  ContactDataSource bindContactDataSource(ContactRepository impl);

  @Binds
  CountryCodeLookup bindCountryCodeLookup(BlockedCountryRepository impl);

  @Binds
  ContactFallback bindContactFallback(PostCallAdsHandler impl);

  @Binds
  ServiceLauncher bindServiceLauncher(ForegroundServiceLauncher impl);

  @Binds
  DataSubmitter bindDataSubmitter(SmsCallerIdHandler impl);

  @Binds
  DateCallback bindDateCallback(DialerPromoManager impl);

  @Binds
  IAfterCallController bindIAfterCallController(AfterCallController impl);

  @Binds
  IAppDialerInCallServiceDelegate bindIAppDialerInCallServiceDelegate(AppDialerInCallServiceDelegate impl);

  @Binds
  IInCallServiceCallStateRepository bindIInCallServiceCallStateRepository(InCallServiceCallStateRepository impl);

  @Binds
  ILoadContactDataUseCase bindILoadContactDataUseCase(LoadContactDataUseCase impl);

  @Binds
  ISMCallerIdNotificationListenerDelegate bindISMCallerIdNotificationListenerDelegate(SMCallerIdNotificationListenerDelegate impl);

  @Binds
  IShortcutDialogManager bindIShortcutDialogManager(ShortcutDialogManager impl);

  @Binds
  MessagingAnalyticsTracker bindMessagingAnalyticsTracker(AppDialerAnalytics impl);

  @Binds
  PhoneNumberFormatter2 bindPhoneNumberFormatter2(PhoneNumberHelper2 impl);

  @Binds
  StickyServiceHandler bindStickyServiceHandler(SmsServiceDelegate impl);

  @Binds
  ThemeRepository bindThemeRepository(AppDialerThemeManager impl);

  @Binds
  TwoStepCallback bindTwoStepCallback(NewBadgeStore impl);
}
