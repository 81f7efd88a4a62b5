package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ViewAnimator;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.dormezo.activities.main_activity.view.SearchBarView;
import com.dormezo.syncmeapp.R;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

/**
 * View binding for {@code res/layout/fragment_block.xml}.
 */
public final class FragmentBlockBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final SearchBarView searchBar;

  @NonNull
  public final ImageView settingsButton;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewAnimator viewAnimator;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final InnerFragmentsNoPermissionBinding mainLayout;

  @NonNull
  public final FloatingActionMenu fabMenu;

  @NonNull
  public final FloatingActionButton addFromRecentCallsButton;

  @NonNull
  public final FloatingActionButton addFromRecentSmsButton;

  @NonNull
  public final FloatingActionButton addPhoneNumberButton;

  @NonNull
  public final FloatingActionButton addNumberSeriesButton;

  private FragmentBlockBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBarLayout, @NonNull SearchBarView searchBar, @NonNull ImageView settingsButton, @NonNull TabLayout tabLayout, @NonNull ViewAnimator viewAnimator, @NonNull ViewPager2 viewPager, @NonNull InnerFragmentsNoPermissionBinding mainLayout, @NonNull FloatingActionMenu fabMenu, @NonNull FloatingActionButton addFromRecentCallsButton, @NonNull FloatingActionButton addFromRecentSmsButton, @NonNull FloatingActionButton addPhoneNumberButton, @NonNull FloatingActionButton addNumberSeriesButton) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.searchBar = searchBar;
    this.settingsButton = settingsButton;
    this.tabLayout = tabLayout;
    this.viewAnimator = viewAnimator;
    this.viewPager = viewPager;
    this.mainLayout = mainLayout;
    this.fabMenu = fabMenu;
    this.addFromRecentCallsButton = addFromRecentCallsButton;
    this.addFromRecentSmsButton = addFromRecentSmsButton;
    this.addPhoneNumberButton = addPhoneNumberButton;
    this.addNumberSeriesButton = addNumberSeriesButton;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBlockBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.searchBarView;
      SearchBarView searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.settingsButton;
      ImageView settingsButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewAnimator;
      ViewAnimator viewAnimator = ViewBindings.findChildViewById(rootView, id);
      if (viewAnimator == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.mainLayout;
      View mainLayout_ = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout_ == null) {
        break missingId;
      }
      InnerFragmentsNoPermissionBinding mainLayout = InnerFragmentsNoPermissionBinding.bind(mainLayout_);

      id = R.id.fabMenu;
      FloatingActionMenu fabMenu = ViewBindings.findChildViewById(rootView, id);
      if (fabMenu == null) {
        break missingId;
      }

      id = R.id.addFromRecentCallsButton;
      FloatingActionButton addFromRecentCallsButton = ViewBindings.findChildViewById(rootView, id);
      if (addFromRecentCallsButton == null) {
        break missingId;
      }

      id = R.id.addFromRecentSmsButton;
      FloatingActionButton addFromRecentSmsButton = ViewBindings.findChildViewById(rootView, id);
      if (addFromRecentSmsButton == null) {
        break missingId;
      }

      id = R.id.addPhoneNumberButton;
      FloatingActionButton addPhoneNumberButton = ViewBindings.findChildViewById(rootView, id);
      if (addPhoneNumberButton == null) {
        break missingId;
      }

      id = R.id.addNumberSeriesButton;
      FloatingActionButton addNumberSeriesButton = ViewBindings.findChildViewById(rootView, id);
      if (addNumberSeriesButton == null) {
        break missingId;
      }

      return new FragmentBlockBinding((CoordinatorLayout) rootView, appBarLayout, searchBar, settingsButton, tabLayout, viewAnimator, viewPager, mainLayout, fabMenu, addFromRecentCallsButton, addFromRecentSmsButton, addPhoneNumberButton, addNumberSeriesButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
