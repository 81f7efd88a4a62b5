package com.dormezo.syncmeapp;

import com.dormezo.activities.after_call.AfterCallActivity_GeneratedInjector;
import com.dormezo.activities.after_call.fragments.horizontal.HorizontalStyleAfterCallFragment_GeneratedInjector;
import com.dormezo.activities.after_call.fragments.horizontal.MoreDialogFragment_GeneratedInjector;
import com.dormezo.activities.after_call.fragments.standard.StandardStyleAfterCallFragment_GeneratedInjector;
import com.dormezo.activities.in_app_billing.InAppBillingActivity_GeneratedInjector;
import com.dormezo.activities.main_activity.DrawerFragment_GeneratedInjector;
import com.dormezo.activities.settings.BlockSettingsFragment_GeneratedInjector;
import com.dormezo.activities.settings.CallsSettingsFragment_GeneratedInjector;
import com.dormezo.activities.settings.DebugSettingsFragment_GeneratedInjector;
import com.dormezo.activities.settings.SettingsActivity_GeneratedInjector;
import com.dormezo.activities.settings.SupportSettingsFragment_GeneratedInjector;
import com.dormezo.activities.settings.fragment_reset_app.ResetAppFragment_GeneratedInjector;
import com.dormezo.activities.main_activity.MainActivityNotificationIdentificationDialogFragment_GeneratedInjector;
import com.dormezo.activities.main_activity.MainActivity_GeneratedInjector;
import com.dormezo.activities.registration.accept_terms_activity.AcceptTermsFragment_GeneratedInjector;
import com.dormezo.activities.registration.registration_activity.RegistrationActivity_GeneratedInjector;
import com.dormezo.activities.main_activity.fragment_block.AddToBlockListDialogFragment_GeneratedInjector;
import com.dormezo.activities.main_activity.fragment_block.BlockFragment_GeneratedInjector;
import com.dormezo.activities.main_activity.fragment_block.BlockNumberSeriesDialogFragment_GeneratedInjector;
import com.dormezo.activities.main_activity.fragment_block.EnterNumberToListDialogFragment_GeneratedInjector;
import com.dormezo.activities.main_activity.fragment_block.activity_spammers_search.SpammersSearchActivity_GeneratedInjector;
import com.dormezo.activities.main_activity.fragment_contacts.ContactsFragment_GeneratedInjector;
import com.dormezo.activities.main_activity.fragment_favorites.FavoritesFragment_GeneratedInjector;
import com.dormezo.activities.main_activity.fragment_history.HistoryFragment_GeneratedInjector;
import com.dormezo.activities.main_activity.fragment_history.activity_dialer.DialerActivity_GeneratedInjector;
import com.dormezo.activities.main_activity.fragment_sync_contacts.SyncContactsFragment_GeneratedInjector;
import com.dormezo.activities.main_activity.shortcut.ShortcutPinnedReceiver_GeneratedInjector;
import com.dormezo.activities.sync.SyncActivity_GeneratedInjector;
import com.dormezo.birthdays.web_services.third_party.BirthdaysWebServicesModule;
import com.dormezo.activities.sync.fragment.fragment_sync.SyncFragment_GeneratedInjector;
import com.dormezo.caller_id.notifications.SystemNotificationsService_GeneratedInjector;
import com.dormezo.caller_id.notifications.di.CidNotificationDepsModule;
import com.dormezo.caller_id.notifications.ui.NotificationListenerPermissionDialogFragment_GeneratedInjector;
import com.dormezo.caller_id.notifications.ui.NotificationPermissionActivity_GeneratedInjector;
import com.dormezo.caller_id.notifications.ui.NotificationPermissionPromoActivity_GeneratedInjector;
import com.dormezo.caller_id.sms.after_sms.ui.AfterSMSActivity_GeneratedInjector;
import com.dormezo.caller_id.sms.SmsWorker;
import com.dormezo.caller_id.sms.after_sms.ui.AfterSMSFragment_GeneratedInjector;
import com.dormezo.job_task.PromoNotificationWorker;
import com.dormezo.post_call.PostCallWorker;
import com.dormezo.utils.analytics.AnalyticsReportHCWorker;
import com.dormezo.web_services.retrofit.NetworkModule;
import com.dormezo.web_services.third_party.ThirdPartyNetworkModule;

import javax.inject.Singleton;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivitySavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.internal.GeneratedComponent;

import unnamed.AcceptTermsComponent;
import unnamed.AppBindingsModule;
import unnamed.AppCallScreeningComponent;
import unnamed.AppComponents;
import unnamed.AppInCallComponent;
import unnamed.AppModule;
import unnamed.AppProvidersModule;
import unnamed.AreYouEnjoyingDialog_GeneratedInjector;
import unnamed.DefaultDialerPromo_GeneratedInjector;
import unnamed.PremiumPromoDialog_GeneratedInjector;
import unnamed.PromoBottomSheetDialog_GeneratedInjector;
import unnamed.BillingActivityListener;
import unnamed.CallActivityCallback;
import unnamed.CallRoleModule;
import unnamed.CallScreenChooserComponent;
import unnamed.CallerIdDemoComponent;
import unnamed.CallerIdThemeChooserComponent;
import unnamed.CampaignMeasurementsReceiverInjector;
import unnamed.CidServiceModuleBindings;
import unnamed.ContactDetailsComponent;
import unnamed.ContactsBackupMainCallback;
import unnamed.ContactsDuplicatesComponent;
import unnamed.ContactsSearchActivityComponent;
import unnamed.DaggerBindingsModule;
import unnamed.DatabaseModule;
import unnamed.DialerModule;
import unnamed.DialerCustomizationComponent;
import unnamed.DialerFragmentModule;
import unnamed.DialogInjector;
import unnamed.DialpadChooserComponent;
import unnamed.FragmentInjector;
import unnamed.VerificationFragment_GeneratedInjector;
import unnamed.FreeGiftViaSmsListener;
import unnamed.FreeGiftChooserFragment_GeneratedInjector;
import unnamed.FullSearchActivityInjector;
import unnamed.FullSearchShowModeFragment_GeneratedInjector;
import unnamed.SearchFragment_GeneratedInjector;
import unnamed.ICECallScreeningServiceComponent;
import unnamed.ICEDuringCallServiceComponent;
import unnamed.ImplBindingModule;
import unnamed.InjectorEntryPoint;
import unnamed.InviteFriendsComponent;
import unnamed.LogProvider;
import unnamed.MissedCallReminderComponent;
import unnamed.NotificationDeleteReceiverComponent;
import unnamed.PhoneAccountComponent;
import unnamed.PhoneCallRecordingComponent;
import unnamed.PhoneNumberModule;
import unnamed.PhoneReceiverInjector;
import unnamed.PostCallActivityComponent;
import unnamed.PremiumSyncLoginComponent;
import unnamed.PurchasesInjector;
import unnamed.ServiceModule;
import unnamed.SocialLoginActivityInjector;
import unnamed.SplashActivity_GeneratedInjector;
import unnamed.SystemAlertPermissionActivityInjector;
import unnamed.ViewModelBindingsModule;
import unnamed.ViewModelKeysModule;

/**
 * The application's injection component, built once by {@link Hilt_App}, and the components
 * below it:
 * <ul>
 *   <li>{@link ActivityRetainedC}: one per activity, kept across configuration changes; parent of
 *       the activity's component and of its view models' components.
 *   <li>{@link ActivityC}: one per activity instance; injects activities.
 *   <li>{@link FragmentC}: one per fragment; injects fragments.
 *   <li>{@link ViewModelC}: one per view model; creates the bound view models.
 *   <li>{@link ServiceC}: one per service; injects services.
 * </ul>
 * Broadcast receivers and the application are injected by this component itself, and it is the
 * entry point that workers and other code without injection look their dependencies up in. Each
 * component implements the injector interfaces that the injectable base classes cast it to, and
 * the entry points through which the component managers reach the child components.
 */
@Singleton
@Component(
    modules = {
      AppModule.class,
      AppBindingsModule.class,
      AppProvidersModule.class,
      BirthdaysWebServicesModule.class,
      CidNotificationDepsModule.class,
      CidServiceModuleBindings.class,
      InterfaceBindingsModule.class,
      DaggerBindingsModule.class,
      DatabaseModule.class,
      DialerModule.class,
      ImplBindingModule.class,
      NetworkModule.class,
      PhoneNumberModule.class,
      ServiceModule.class,
      ThirdPartyNetworkModule.class,
      HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
      AppInjector.ChildComponentsModule.class
    })
public abstract class AppInjector
    implements GeneratedComponent,
        unnamed.AppInjector,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
        ServiceComponentManager.ServiceComponentBuilderEntryPoint,
        FragmentGetContextFix.FragmentGetContextFixEntryPoint,
        PhoneReceiverInjector,
        CampaignMeasurementsReceiverInjector,
        ShortcutPinnedReceiver_GeneratedInjector,
        NotificationDeleteReceiverComponent,
        AppComponents,
        LogProvider,
        SmsWorker.Dependencies,
        PromoNotificationWorker.Dependencies,
        PostCallWorker.ProcessorComponent,
        me.sync.notifications.CidNotificationListenerService.DependenciesInjector,
        AnalyticsReportHCWorker.Dependencies {

  @Module(subcomponents = {ActivityRetainedC.class, ServiceC.class})
  interface ChildComponentsModule {
    @Binds
    ActivityRetainedComponentBuilder bindActivityRetainedComponentBuilder(
        ActivityRetainedC.Builder builder);

    @Binds
    ServiceComponentBuilder bindServiceComponentBuilder(ServiceC.Builder builder);
  }

  /** The component of one activity that survives its configuration changes. */
  @ActivityRetainedScoped
  @Subcomponent(
      modules = {
        HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
        HiltWrapper_ActivitySavedStateHandleModule.class,
        ViewModelKeysModule.class,
        ActivityRetainedC.ChildComponentsModule.class
      })
  public abstract static class ActivityRetainedC
      implements ActivityRetainedComponent,
          GeneratedComponent,
          ActivityComponentManager.ActivityComponentBuilderEntryPoint,
          HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {

    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }

    @Module(subcomponents = {ActivityC.class, ViewModelC.class})
    interface ChildComponentsModule {
      @Binds
      ActivityComponentBuilder bindActivityComponentBuilder(ActivityC.Builder builder);

      @Binds
      ViewModelComponentBuilder bindViewModelComponentBuilder(ViewModelC.Builder builder);
    }
  }

  /** The component of one activity instance. */
  @ActivityScoped
  @Subcomponent(
      modules = {
        HiltWrapper_ActivityModule.class,
        HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
        CallRoleModule.class,
        ActivityC.ChildComponentsModule.class
      })
  public abstract static class ActivityC
      implements ActivityComponent,
          GeneratedComponent,
          DefaultViewModelFactories.ActivityEntryPoint,
          FragmentComponentManager.FragmentComponentBuilderEntryPoint,
          SplashActivity_GeneratedInjector,
          RegistrationActivity_GeneratedInjector,
          MainActivity_GeneratedInjector,
          AfterCallActivity_GeneratedInjector,
          AfterSMSActivity_GeneratedInjector,
          NotificationPermissionActivity_GeneratedInjector,
          NotificationPermissionPromoActivity_GeneratedInjector,
          SyncActivity_GeneratedInjector,
          DialerActivity_GeneratedInjector,
          SpammersSearchActivity_GeneratedInjector,
          InAppBillingActivity_GeneratedInjector,
          SettingsActivity_GeneratedInjector,
          PostCallActivityComponent,
          BillingActivityListener,
          PurchasesInjector,
          AcceptTermsComponent,
          SystemAlertPermissionActivityInjector,
          PhoneCallRecordingComponent,
          FullSearchActivityInjector,
          SocialLoginActivityInjector,
          CallerIdThemeChooserComponent,
          ContactsBackupMainCallback,
          InviteFriendsComponent,
          PremiumSyncLoginComponent,
          ContactsDuplicatesComponent,
          ContactDetailsComponent,
          ContactsSearchActivityComponent,
          FreeGiftViaSmsListener,
          CallerIdDemoComponent,
          MissedCallReminderComponent,
          PhoneAccountComponent,
          CallActivityCallback,
          DialpadChooserComponent,
          CallScreenChooserComponent,
          DialerCustomizationComponent {

    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }

    @Module(subcomponents = FragmentC.class)
    interface ChildComponentsModule {
      @Binds
      FragmentComponentBuilder bindFragmentComponentBuilder(FragmentC.Builder builder);
    }
  }

  /** The component of one fragment, below the component of the activity that hosts it. */
  @FragmentScoped
  @Subcomponent(modules = DialerFragmentModule.class)
  public abstract static class FragmentC
      implements FragmentComponent,
          GeneratedComponent,
          DefaultViewModelFactories.FragmentEntryPoint,
          AfterSMSFragment_GeneratedInjector,
          NotificationListenerPermissionDialogFragment_GeneratedInjector,
          HorizontalStyleAfterCallFragment_GeneratedInjector,
          MoreDialogFragment_GeneratedInjector,
          StandardStyleAfterCallFragment_GeneratedInjector,
          SyncFragment_GeneratedInjector,
          HistoryFragment_GeneratedInjector,
          DrawerFragment_GeneratedInjector,
          BlockSettingsFragment_GeneratedInjector,
          CallsSettingsFragment_GeneratedInjector,
          DebugSettingsFragment_GeneratedInjector,
          SupportSettingsFragment_GeneratedInjector,
          ResetAppFragment_GeneratedInjector,
          FreeGiftChooserFragment_GeneratedInjector,
          FavoritesFragment_GeneratedInjector,
          BlockFragment_GeneratedInjector,
          EnterNumberToListDialogFragment_GeneratedInjector,
          AddToBlockListDialogFragment_GeneratedInjector,
          BlockNumberSeriesDialogFragment_GeneratedInjector,
          SyncContactsFragment_GeneratedInjector,
          ContactsFragment_GeneratedInjector,
          MainActivityNotificationIdentificationDialogFragment_GeneratedInjector,
          InjectorEntryPoint,
          FragmentInjector,
          VerificationFragment_GeneratedInjector,
          AcceptTermsFragment_GeneratedInjector,
          DialogInjector,
          AreYouEnjoyingDialog_GeneratedInjector,
          DefaultDialerPromo_GeneratedInjector,
          PromoBottomSheetDialog_GeneratedInjector,
          PremiumPromoDialog_GeneratedInjector,
          SearchFragment_GeneratedInjector,
          FullSearchShowModeFragment_GeneratedInjector {

    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /** The component of one view model; creates the view models bound in it. */
  @ViewModelScoped
  @Subcomponent(
      modules = {
        HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
        ViewModelBindingsModule.class
      })
  public abstract static class ViewModelC
      implements ViewModelComponent,
          GeneratedComponent,
          HiltViewModelFactory.ViewModelFactoriesEntryPoint {

    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /** The component of one service. */
  @ServiceScoped
  @Subcomponent
  public abstract static class ServiceC
      implements ServiceComponent,
          GeneratedComponent,
          ICECallScreeningServiceComponent,
          ICEDuringCallServiceComponent,
          SystemNotificationsService_GeneratedInjector,
          AppInCallComponent,
          AppCallScreeningComponent {

    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }
}
