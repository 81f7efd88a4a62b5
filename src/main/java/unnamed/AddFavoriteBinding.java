/*
 * Binds the activity_add_favorite layout to typed references: inflate builds the view tree, then
 * bind finds the app bar, empty-state layout, progress bar, list, toolbar and view animator and
 * keeps them in final fields. Lookups run in a fixed order and stop at the first missing ID, which
 * is reported through ErrorReporter before null is returned.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.dormezo.syncmeapp.R;

public final class AddFavoriteBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Same object as rootView: bind casts the root to CoordinatorLayout and stores it in both
   * fields, so no separate lookup backs this one.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final LinearLayout empty;

  @NonNull
  public final ProgressBar loaderContainer;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ViewAnimator viewSwitcher;

  public AddFavoriteBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBarLayout,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull LinearLayout empty,
      @NonNull ProgressBar loaderContainer, @NonNull RecyclerView recyclerView,
      @NonNull MaterialToolbar toolbar, @NonNull ViewAnimator viewSwitcher) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.empty = empty;
    this.loaderContainer = loaderContainer;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.viewSwitcher = viewSwitcher;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated detached and its XML layout parameters are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddFavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than the parent, which bind
    // needs; attaching is then done by hand, so parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_add_favorite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddFavoriteBinding bind(@NonNull View rootView) {
    // Always holds the ID looked up last, so after a break it names the view that was missing.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      // findChildViewById searches below rootView, so the root itself is never matched here.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      // A root of any other type throws ClassCastException here instead of reaching the missing-ID
      // report.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.empty;
      LinearLayout empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.loaderContainer;
      ProgressBar loaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (loaderContainer == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewSwitcher;
      ViewAnimator viewSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (viewSwitcher == null) {
        break missingId;
      }

      return new AddFavoriteBinding((CoordinatorLayout) rootView, appBarLayout, coordinatorLayout,
          empty, loaderContainer, recyclerView, toolbar, viewSwitcher);
    }
    // Reached only by a break; getResourceName turns the numeric ID into its resource name for the
    // message, e.g. one ending in id/toolbar when the toolbar is absent.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorReporter.report("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
