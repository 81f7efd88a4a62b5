package unnamed;

import androidx.lifecycle.ViewModel;

import com.bralero.call.master.dial.contacts.presentation.call.CallViewModel;
import com.bralero.call.master.dial.contacts.presentation.phone_account.SimChooserViewModel;
import com.dormezo.activities.AfterCallViewModel;
import com.dormezo.activities.after_call.fragments.AfterCallFragmentViewModel;
import com.dormezo.activities.main_activity.MainActivityViewModel;
import com.dormezo.activities.main_activity.fragment_history.HistoryFragmentViewModel;
import com.dormezo.activities.main_activity.fragment_history.activity_dialer.DialerActivityViewModel;
import com.dormezo.activities.search.SearchViewModel;
import com.dormezo.activities.system_alert_permission.SystemAlertPermissionViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.hilt.android.internal.lifecycle.HiltViewModelAssistedMap;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * The view models created in the view-model component, each with its injected dependencies; a
 * view model that takes values at creation is bound through its assisted factory.
 */
@Module
public interface ViewModelBindingsModule {
  @Binds
  @IntoMap
  @ClassKey(MainActivityViewModel.class)
  @HiltViewModelMap
  ViewModel bindMainActivityViewModel(MainActivityViewModel viewModel);

  @Binds
  @IntoMap
  @ClassKey(HistoryFragmentViewModel.class)
  @HiltViewModelMap
  ViewModel bindHistoryFragmentViewModel(HistoryFragmentViewModel viewModel);

  @Binds
  @IntoMap
  @ClassKey(DialerActivityViewModel.class)
  @HiltViewModelMap
  ViewModel bindDialerActivityViewModel(DialerActivityViewModel viewModel);

  @Binds
  @IntoMap
  @ClassKey(AfterCallFragmentViewModel.class)
  @HiltViewModelMap
  ViewModel bindAfterCallFragmentViewModel(AfterCallFragmentViewModel viewModel);

  @Binds
  @IntoMap
  @ClassKey(AfterCallViewModel.class)
  @HiltViewModelMap
  ViewModel bindAfterCallViewModel(AfterCallViewModel viewModel);

  @Binds
  @IntoMap
  @ClassKey(SearchViewModel.class)
  @HiltViewModelMap
  ViewModel bindSearchViewModel(SearchViewModel viewModel);

  @Binds
  @IntoMap
  @ClassKey(SystemAlertPermissionViewModel.class)
  @HiltViewModelMap
  ViewModel bindSystemAlertPermissionViewModel(SystemAlertPermissionViewModel viewModel);

  @Binds
  @IntoMap
  @ClassKey(CallViewModel.class)
  @HiltViewModelMap
  ViewModel bindCallViewModel(CallViewModel viewModel);

  @Binds
  @IntoMap
  @ClassKey(DefaultDialerViewModel.class)
  @HiltViewModelMap
  ViewModel bindDefaultDialerViewModel(DefaultDialerViewModel viewModel);

  @Binds
  @IntoMap
  @ClassKey(DeleteAccountViewModel.class)
  @HiltViewModelMap
  ViewModel bindDeleteAccountViewModel(DeleteAccountViewModel viewModel);

  @Binds
  @IntoMap
  @ClassKey(DialPadOptionViewModel.class)
  @HiltViewModelMap
  ViewModel bindDialPadOptionViewModel(DialPadOptionViewModel viewModel);

  @Binds
  @IntoMap
  @ClassKey(DialerCustomizationViewModel.class)
  @HiltViewModelMap
  ViewModel bindDialerCustomizationViewModel(DialerCustomizationViewModel viewModel);

  @Binds
  @IntoMap
  @ClassKey(FullSearchViewModel.class)
  @HiltViewModelMap
  ViewModel bindFullSearchViewModel(FullSearchViewModel viewModel);

  @Binds
  @IntoMap
  @ClassKey(PhoneRegistrationViewModel.class)
  @HiltViewModelMap
  ViewModel bindPhoneRegistrationViewModel(PhoneRegistrationViewModel viewModel);

  @Binds
  @IntoMap
  @ClassKey(PurchaseHistoryViewModel.class)
  @HiltViewModelMap
  ViewModel bindPurchaseHistoryViewModel(PurchaseHistoryViewModel viewModel);

  @Binds
  @IntoMap
  @ClassKey(QuickMessagesViewModel.class)
  @HiltViewModelMap
  ViewModel bindQuickMessagesViewModel(QuickMessagesViewModel viewModel);

  @Binds
  @IntoMap
  @ClassKey(RegistrationViewModel.class)
  @HiltViewModelMap
  ViewModel bindRegistrationViewModel(RegistrationViewModel viewModel);

  @Binds
  @IntoMap
  @ClassKey(RegistrationViewModel2.class)
  @HiltViewModelMap
  ViewModel bindRegistrationViewModel2(RegistrationViewModel2 viewModel);

  @Binds
  @IntoMap
  @ClassKey(ShowMoreSearchViewModel.class)
  @HiltViewModelMap
  ViewModel bindShowMoreSearchViewModel(ShowMoreSearchViewModel viewModel);

  @Binds
  @IntoMap
  @ClassKey(SimChooserViewModel.class)
  @HiltViewModelAssistedMap
  Object bindSimChooserViewModelFactory(SimChooserViewModel.Factory factory);

  @Binds
  @IntoMap
  @ClassKey(AnalyticsTracker.class)
  @HiltViewModelMap
  ViewModel bindAnalyticsTracker(AnalyticsTracker viewModel);
}
