package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dormezo.syncmeapp.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * View binding for {@code res/layout/delete_and_cancel_fabs.xml}: the delete and cancel buttons shown
 * while rows are selected, with the count of selected rows.
 */
public final class FabsContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FloatingActionButton deleteButton;

  @NonNull
  public final FloatingActionButton cancelButton;

  @NonNull
  public final TextView selectedCountTextView;

  private FabsContainerBinding(@NonNull FrameLayout rootView, @NonNull FloatingActionButton deleteButton, @NonNull FloatingActionButton cancelButton, @NonNull TextView selectedCountTextView) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.cancelButton = cancelButton;
    this.selectedCountTextView = selectedCountTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FabsContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FabsContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.delete_and_cancel_fabs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FabsContainerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.deleteButton;
      FloatingActionButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      FloatingActionButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.selectedCountTextView;
      TextView selectedCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (selectedCountTextView == null) {
        break missingId;
      }

      return new FabsContainerBinding((FrameLayout) rootView, deleteButton, cancelButton, selectedCountTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
