/*
 * View binding for the activity_dialer__address_book_item layout, a ConstraintLayout row holding a
 * call button, a photo, and title and description texts. inflate builds the row and passes it to
 * bind, which looks the four child views up by id in a fixed order. At the first one not found the
 * lookup stops, its resource name is logged through Logger7 and null is returned, so callers never
 * get a partly filled binding.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormezo.syncmeapp.R;

/**
 * A view binding class for the layout file {@code activity_dialer__address_book_item.xml}.
 */
public final class AddressBookItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView callPersonButton;

  @NonNull
  public final AppCompatTextView descTextView;

  @NonNull
  public final AppCompatImageView photoImageView;

  @NonNull
  public final AppCompatTextView titleTextView;

  public AddressBookItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView callPersonButton, @NonNull AppCompatTextView descTextView,
      @NonNull AppCompatImageView photoImageView, @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.callPersonButton = callPersonButton;
    this.descTextView = descTextView;
    this.photoImageView = photoImageView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddressBookItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added afterwards, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_dialer__address_book_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddressBookItemBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it still holds the id of the view that was
    // missing.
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
      AppCompatImageView photoImageView = ViewBindings.findChildViewById(rootView, id);
      if (photoImageView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; the cast expects the layout root to be a
      // ConstraintLayout.
      return new AddressBookItemBinding((ConstraintLayout) rootView, callPersonButton, descTextView,
          photoImageView, titleTextView);
    }
    // Turns the numeric id into its full resource name for the log, such as
    // com.dormezo.syncmeapp:id/titleTextView.
    String missingId = rootView.getResources().getResourceName(id);
    Logger7.logFormatted("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
