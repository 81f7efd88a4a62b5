package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormezo.syncmeapp.R;

/**
 * A view binding class for the layout file {@code view_full_search__not_found_anywhere_item.xml}, a merge layout inflated into its
 * parent view.
 */
public final class NotFoundAnyWhereItemBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final AppCompatImageView callPersonButton;

  @NonNull
  public final AppCompatImageView photoImageView;

  @NonNull
  public final AppCompatTextView titleTextView;

  public NotFoundAnyWhereItemBinding(@NonNull View rootView,
      @NonNull AppCompatImageView callPersonButton,
      @NonNull AppCompatImageView photoImageView,
      @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.callPersonButton = callPersonButton;
    this.photoImageView = photoImageView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static NotFoundAnyWhereItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    inflater.inflate(R.layout.view_full_search__not_found_anywhere_item, parent);
    return bind(parent);
  }

  @NonNull
  public static NotFoundAnyWhereItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.callPersonButton;
      AppCompatImageView callPersonButton = ViewBindings.findChildViewById(rootView, id);
      if (callPersonButton == null) {
        break missingId;
      }

      id = R.id.photoImageView;
      AppCompatImageView photoImageView = ViewBindings.findChildViewById(rootView, id);
      if (photoImageView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new NotFoundAnyWhereItemBinding(rootView, callPersonButton, photoImageView, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
