package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dormezo.activities.main_activity.view.SearchBarView;
import com.dormezo.syncmeapp.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * View binding for {@code res/layout/fragment_history.xml}.
 */
public final class FragmentHistoryBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final SearchBarView searchBarView;

  @NonNull
  public final FrameLayout promoBannerContainer;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final LinearLayout noPermissionsView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final FloatingActionButton dialPadFab;

  @NonNull
  public final LinearLayout fabsContainer;

  @NonNull
  public final MaterialButton deleteButton;

  @NonNull
  public final FloatingActionButton closeButton;

  @NonNull
  public final FrameLayout ftueContainer;

  private FragmentHistoryBinding(@NonNull CoordinatorLayout rootView, @NonNull SearchBarView searchBarView, @NonNull FrameLayout promoBannerContainer, @NonNull RecyclerView recyclerView, @NonNull TextView emptyView, @NonNull LinearLayout noPermissionsView, @NonNull ImageView imageView, @NonNull TextView descriptionTextView, @NonNull MaterialButton actionButton, @NonNull FloatingActionButton dialPadFab, @NonNull LinearLayout fabsContainer, @NonNull MaterialButton deleteButton, @NonNull FloatingActionButton closeButton, @NonNull FrameLayout ftueContainer) {
    this.rootView = rootView;
    this.searchBarView = searchBarView;
    this.promoBannerContainer = promoBannerContainer;
    this.recyclerView = recyclerView;
    this.emptyView = emptyView;
    this.noPermissionsView = noPermissionsView;
    this.imageView = imageView;
    this.descriptionTextView = descriptionTextView;
    this.actionButton = actionButton;
    this.dialPadFab = dialPadFab;
    this.fabsContainer = fabsContainer;
    this.deleteButton = deleteButton;
    this.closeButton = closeButton;
    this.ftueContainer = ftueContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHistoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.searchBarView;
      SearchBarView searchBarView = ViewBindings.findChildViewById(rootView, id);
      if (searchBarView == null) {
        break missingId;
      }

      id = R.id.promoBannerContainer;
      FrameLayout promoBannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (promoBannerContainer == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.emptyView;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.activity_main__inner_fragments__noPermissions;
      LinearLayout noPermissionsView = ViewBindings.findChildViewById(rootView, id);
      if (noPermissionsView == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.descTextView;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.continueButton;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.dialPadFab;
      FloatingActionButton dialPadFab = ViewBindings.findChildViewById(rootView, id);
      if (dialPadFab == null) {
        break missingId;
      }

      id = R.id.delete_and_cancel_fabs__fabsContainer;
      LinearLayout fabsContainer = ViewBindings.findChildViewById(rootView, id);
      if (fabsContainer == null) {
        break missingId;
      }

      id = R.id.deleteButton;
      MaterialButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.closeButton;
      FloatingActionButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.ftueContainer;
      FrameLayout ftueContainer = ViewBindings.findChildViewById(rootView, id);
      if (ftueContainer == null) {
        break missingId;
      }

      return new FragmentHistoryBinding((CoordinatorLayout) rootView, searchBarView, promoBannerContainer, recyclerView, emptyView, noPermissionsView, imageView, descriptionTextView, actionButton, dialPadFab, fabsContainer, deleteButton, closeButton, ftueContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
