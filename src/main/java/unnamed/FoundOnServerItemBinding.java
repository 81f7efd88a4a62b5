/*
 * View binding for the view_full_search_found_on_server_item layout, whose call button,
 * description, CircularContactView photo and title are placed directly inside a caller-supplied
 * parent. inflate adds the layout's views to that parent and binds the parent itself as the root,
 * so the binding's root is a plain View rather than a container of the layout's own. bind checks
 * the four children in order and, at the first missing one, logs its resource name and returns
 * null.
 */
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
import com.dormezo.ui.CircularContactView;

/**
 * A view binding class for the layout file {@code view_full_search_found_on_server_item.xml}.
 */
public final class FoundOnServerItemBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final AppCompatImageView callPersonButton;

  @NonNull
  public final AppCompatTextView descTextView;

  @NonNull
  public final CircularContactView photoImageView;

  @NonNull
  public final AppCompatTextView titleTextView;

  public FoundOnServerItemBinding(@NonNull View rootView,
      @NonNull AppCompatImageView callPersonButton, @NonNull AppCompatTextView descTextView,
      @NonNull CircularContactView photoImageView, @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.callPersonButton = callPersonButton;
    this.descTextView = descTextView;
    this.photoImageView = photoImageView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FoundOnServerItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is reported through Logger7.error and yields null, since the layout has
    // nowhere to be added.
    if (parent == null) {
      Logger7.error("parent");
      return null;
    }
    // The two-argument inflate attaches the inflated views to parent, which is why parent, not a
    // separate root, goes to bind.
    inflater.inflate(R.layout.view_full_search_found_on_server_item, parent);
    return bind(parent);
  }

  @NonNull
  public static FoundOnServerItemBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that after a break it still names the missing view for the
    // log.
    int id;
    missingId: {
      id = R.id.callPersonButton;
      AppCompatImageView callPersonButton = ViewBindings.findChildViewById(rootView, id);
      if (callPersonButton == null) {
        break missingId;
      }

      id = R.id.descTextView;
      AppCompatTextView descTextView = ViewBindings.findChildViewById(rootView, id);
      if (descTextView == null) {
        break missingId;
      }

      id = R.id.photoImageView;
      CircularContactView photoImageView = ViewBindings.findChildViewById(rootView, id);
      if (photoImageView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new FoundOnServerItemBinding(rootView, callPersonButton, descTextView, photoImageView,
          titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    Logger7.error("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
