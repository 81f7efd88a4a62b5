package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dormezo.syncmeapp.R;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * View binding for {@code res/layout/activity_phone_call_recording_list.xml}.
 */
public final class PhoneCallRecordingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewAnimator toolbarViewSwitcher;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final MaterialToolbar actionModeToolbar;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final ViewAnimator viewSwitcher;

  @NonNull
  public final FrameLayout loaderContainer;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView empty;

  @NonNull
  public final LinearLayout selectionActionsView;

  @NonNull
  public final ImageButton deleteButton;

  @NonNull
  public final ImageButton shareButton;

  @NonNull
  public final ActivityPhoneCallRecordingListNoPermissionsBinding noPermissionsView;

  private PhoneCallRecordingBinding(@NonNull LinearLayout rootView, @NonNull ViewAnimator toolbarViewSwitcher, @NonNull MaterialToolbar toolbar, @NonNull MaterialToolbar actionModeToolbar, @NonNull CoordinatorLayout coordinator, @NonNull ViewAnimator viewSwitcher, @NonNull FrameLayout loaderContainer, @NonNull RecyclerView recyclerView, @NonNull TextView empty, @NonNull LinearLayout selectionActionsView, @NonNull ImageButton deleteButton, @NonNull ImageButton shareButton, @NonNull ActivityPhoneCallRecordingListNoPermissionsBinding noPermissionsView) {
    this.rootView = rootView;
    this.toolbarViewSwitcher = toolbarViewSwitcher;
    this.toolbar = toolbar;
    this.actionModeToolbar = actionModeToolbar;
    this.coordinator = coordinator;
    this.viewSwitcher = viewSwitcher;
    this.loaderContainer = loaderContainer;
    this.recyclerView = recyclerView;
    this.empty = empty;
    this.selectionActionsView = selectionActionsView;
    this.deleteButton = deleteButton;
    this.shareButton = shareButton;
    this.noPermissionsView = noPermissionsView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhoneCallRecordingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhoneCallRecordingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_phone_call_recording_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhoneCallRecordingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.toolbarViewSwitcher;
      ViewAnimator toolbarViewSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (toolbarViewSwitcher == null) {
        break missingId;
      }
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      id = R.id.actionModeToolbar;
      MaterialToolbar actionModeToolbar = ViewBindings.findChildViewById(rootView, id);
      if (actionModeToolbar == null) {
        break missingId;
      }
      id = R.id.coordinator;
      CoordinatorLayout coordinator = ViewBindings.findChildViewById(rootView, id);
      if (coordinator == null) {
        break missingId;
      }
      id = R.id.viewSwitcher;
      ViewAnimator viewSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (viewSwitcher == null) {
        break missingId;
      }
      id = R.id.loaderContainer;
      FrameLayout loaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (loaderContainer == null) {
        break missingId;
      }
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      id = R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }
      id = R.id.selectionActionsView;
      LinearLayout selectionActionsView = ViewBindings.findChildViewById(rootView, id);
      if (selectionActionsView == null) {
        break missingId;
      }
      id = R.id.deleteButton;
      ImageButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }
      id = R.id.shareButton;
      ImageButton shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }
      id = R.id.noPermissionsView;
      View noPermissionsViewView = ViewBindings.findChildViewById(rootView, id);
      if (noPermissionsViewView == null) {
        break missingId;
      }
      ActivityPhoneCallRecordingListNoPermissionsBinding noPermissionsView = ActivityPhoneCallRecordingListNoPermissionsBinding.bind(noPermissionsViewView);
      return new PhoneCallRecordingBinding((LinearLayout) rootView, toolbarViewSwitcher, toolbar, actionModeToolbar, coordinator, viewSwitcher, loaderContainer, recyclerView, empty, selectionActionsView, deleteButton, shareButton, noPermissionsView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
