package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dormezo.activities.main_activity.view.SearchBarView;
import com.dormezo.syncmeapp.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * View binding for {@code res/layout/fragment_favorites.xml}.
 */
public final class FragmentFavoritesBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final SearchBarView searchBarView;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final ProgressBar loadingSpinner;

  @NonNull
  public final FloatingActionButton addFavoriteFab;

  @NonNull
  public final LinearLayout speedDialLayout;

  @NonNull
  public final FloatingActionButton fabSpeedDial;

  private FragmentFavoritesBinding(@NonNull CoordinatorLayout rootView, @NonNull SearchBarView searchBarView, @NonNull RecyclerView recyclerview, @NonNull ProgressBar loadingSpinner, @NonNull FloatingActionButton addFavoriteFab, @NonNull LinearLayout speedDialLayout, @NonNull FloatingActionButton fabSpeedDial) {
    this.rootView = rootView;
    this.searchBarView = searchBarView;
    this.recyclerview = recyclerview;
    this.loadingSpinner = loadingSpinner;
    this.addFavoriteFab = addFavoriteFab;
    this.speedDialLayout = speedDialLayout;
    this.fabSpeedDial = fabSpeedDial;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFavoritesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFavoritesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_favorites, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFavoritesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.searchBarView;
      SearchBarView searchBarView = ViewBindings.findChildViewById(rootView, id);
      if (searchBarView == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.loadingSpinner;
      ProgressBar loadingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (loadingSpinner == null) {
        break missingId;
      }

      id = R.id.addFavoriteFab;
      FloatingActionButton addFavoriteFab = ViewBindings.findChildViewById(rootView, id);
      if (addFavoriteFab == null) {
        break missingId;
      }

      id = R.id.speedDialLayout;
      LinearLayout speedDialLayout = ViewBindings.findChildViewById(rootView, id);
      if (speedDialLayout == null) {
        break missingId;
      }

      id = R.id.fabSpeedDial;
      FloatingActionButton fabSpeedDial = ViewBindings.findChildViewById(rootView, id);
      if (fabSpeedDial == null) {
        break missingId;
      }

      return new FragmentFavoritesBinding((CoordinatorLayout) rootView, searchBarView, recyclerview, loadingSpinner, addFavoriteFab, speedDialLayout, fabSpeedDial);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
