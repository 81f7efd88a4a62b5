package unnamed;

import com.bralero.call.master.dial.contacts.presentation.call.CallViewModel;
import com.bralero.call.master.dial.contacts.presentation.phone_account.SimChooserViewModel;
import com.dormezo.activities.AfterCallViewModel;
import com.dormezo.activities.after_call.fragments.AfterCallFragmentViewModel;
import com.dormezo.activities.after_call.fragments.AfterCallFragmentViewModel_HiltModules;
import com.dormezo.activities.main_activity.MainActivityViewModel;
import com.dormezo.activities.main_activity.MainActivityViewModel_HiltModules;
import com.dormezo.activities.main_activity.fragment_history.HistoryFragmentViewModel;
import com.dormezo.activities.main_activity.fragment_history.HistoryFragmentViewModel_HiltModules;
import com.dormezo.activities.main_activity.fragment_history.activity_dialer.DialerActivityViewModel;
import com.dormezo.activities.main_activity.fragment_history.activity_dialer.DialerActivityViewModel_HiltModules;
import com.dormezo.activities.search.SearchViewModel;
import com.dormezo.activities.system_alert_permission.SystemAlertPermissionViewModel;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * The view models that injectable activities and fragments create through the view-model
 * component; every other view model goes to the activity's or fragment's own factory.
 */
@Module
public final class ViewModelKeysModule {
  private ViewModelKeysModule() {
  }

  @Provides
  @IntoMap
  @ClassKey(MainActivityViewModel.class)
  @HiltViewModelMap.KeySet
  static boolean mainActivityViewModelKey() {
    return MainActivityViewModel_HiltModules.KeyModule.provide();
  }

  @Provides
  @IntoMap
  @ClassKey(HistoryFragmentViewModel.class)
  @HiltViewModelMap.KeySet
  static boolean historyFragmentViewModelKey() {
    return HistoryFragmentViewModel_HiltModules.KeyModule.provide();
  }

  @Provides
  @IntoMap
  @ClassKey(DialerActivityViewModel.class)
  @HiltViewModelMap.KeySet
  static boolean dialerActivityViewModelKey() {
    return DialerActivityViewModel_HiltModules.KeyModule.provide();
  }

  @Provides
  @IntoMap
  @ClassKey(AfterCallFragmentViewModel.class)
  @HiltViewModelMap.KeySet
  static boolean afterCallFragmentViewModelKey() {
    return AfterCallFragmentViewModel_HiltModules.KeyModule.provide();
  }

  @Provides
  @IntoMap
  @ClassKey(AfterCallViewModel.class)
  @HiltViewModelMap.KeySet
  static boolean afterCallViewModelKey() {
    return true;
  }

  @Provides
  @IntoMap
  @ClassKey(SearchViewModel.class)
  @HiltViewModelMap.KeySet
  static boolean searchViewModelKey() {
    return true;
  }

  @Provides
  @IntoMap
  @ClassKey(SystemAlertPermissionViewModel.class)
  @HiltViewModelMap.KeySet
  static boolean systemAlertPermissionViewModelKey() {
    return true;
  }

  @Provides
  @IntoMap
  @ClassKey(CallViewModel.class)
  @HiltViewModelMap.KeySet
  static boolean callViewModelKey() {
    return true;
  }

  @Provides
  @IntoMap
  @ClassKey(DefaultDialerViewModel.class)
  @HiltViewModelMap.KeySet
  static boolean defaultDialerViewModelKey() {
    return true;
  }

  @Provides
  @IntoMap
  @ClassKey(DeleteAccountViewModel.class)
  @HiltViewModelMap.KeySet
  static boolean deleteAccountViewModelKey() {
    return true;
  }

  @Provides
  @IntoMap
  @ClassKey(DialPadOptionViewModel.class)
  @HiltViewModelMap.KeySet
  static boolean dialPadOptionViewModelKey() {
    return true;
  }

  @Provides
  @IntoMap
  @ClassKey(DialerCustomizationViewModel.class)
  @HiltViewModelMap.KeySet
  static boolean dialerCustomizationViewModelKey() {
    return true;
  }

  @Provides
  @IntoMap
  @ClassKey(FullSearchViewModel.class)
  @HiltViewModelMap.KeySet
  static boolean fullSearchViewModelKey() {
    return true;
  }

  @Provides
  @IntoMap
  @ClassKey(PhoneRegistrationViewModel.class)
  @HiltViewModelMap.KeySet
  static boolean phoneRegistrationViewModelKey() {
    return true;
  }

  @Provides
  @IntoMap
  @ClassKey(PurchaseHistoryViewModel.class)
  @HiltViewModelMap.KeySet
  static boolean purchaseHistoryViewModelKey() {
    return true;
  }

  @Provides
  @IntoMap
  @ClassKey(QuickMessagesViewModel.class)
  @HiltViewModelMap.KeySet
  static boolean quickMessagesViewModelKey() {
    return true;
  }

  @Provides
  @IntoMap
  @ClassKey(RegistrationViewModel.class)
  @HiltViewModelMap.KeySet
  static boolean registrationViewModelKey() {
    return true;
  }

  @Provides
  @IntoMap
  @ClassKey(RegistrationViewModel2.class)
  @HiltViewModelMap.KeySet
  static boolean registrationViewModel2Key() {
    return true;
  }

  @Provides
  @IntoMap
  @ClassKey(ShowMoreSearchViewModel.class)
  @HiltViewModelMap.KeySet
  static boolean showMoreSearchViewModelKey() {
    return true;
  }

  @Provides
  @IntoMap
  @ClassKey(SimChooserViewModel.class)
  @HiltViewModelMap.KeySet
  static boolean simChooserViewModelKey() {
    return true;
  }

  @Provides
  @IntoMap
  @ClassKey(AnalyticsTracker.class)
  @HiltViewModelMap.KeySet
  static boolean analyticsTrackerKey() {
    return true;
  }
}
