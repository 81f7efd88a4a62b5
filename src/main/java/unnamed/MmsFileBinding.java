/*
 * View binding for the view_mms_file layout, a ConstraintLayout showing a file's name, its
 * extension and an icon container. inflate builds the layout and passes the root to bind, which
 * finds the three children by id in order; at the first missing one it logs the resource name
 * through Logger7 and returns null instead of a binding.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormezo.syncmeapp.R;

/**
 * A view binding class for the layout file {@code view_mms_file.xml}.
 */
public final class MmsFileBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView fileExtensionTextView;

  @NonNull
  public final FrameLayout fileIconContainer;

  @NonNull
  public final TextView fileNameTextView;

  public MmsFileBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView fileExtensionTextView, @NonNull FrameLayout fileIconContainer,
      @NonNull TextView fileNameTextView) {
    this.rootView = rootView;
    this.fileExtensionTextView = fileExtensionTextView;
    this.fileIconContainer = fileIconContainer;
    this.fileNameTextView = fileNameTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MmsFileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached and added afterwards, so attachToParent true needs a non-null parent
    // while false leaves the view detached.
    View root = inflater.inflate(R.layout.view_mms_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MmsFileBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.fileExtensionTextView;
      TextView fileExtensionTextView = ViewBindings.findChildViewById(rootView, id);
      if (fileExtensionTextView == null) {
        break missingId;
      }

      id = R.id.fileIconContainer;
      FrameLayout fileIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (fileIconContainer == null) {
        break missingId;
      }

      id = R.id.fileNameTextView;
      TextView fileNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (fileNameTextView == null) {
        break missingId;
      }

      // Reached only when all three views exist; the cast expects a ConstraintLayout root.
      return new MmsFileBinding((ConstraintLayout) rootView, fileExtensionTextView,
          fileIconContainer, fileNameTextView);
    }
    // getResourceName turns the numeric id into a name such as
    // com.dormezo.syncmeapp:id/fileNameTextView.
    String missingId = rootView.getResources().getResourceName(id);
    Logger7.logFormatted("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
