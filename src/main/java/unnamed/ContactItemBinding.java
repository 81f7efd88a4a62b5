/*
 * Holds typed references to the views of the fragment_free_gift_contacts_list_item layout: a root
 * ConstraintLayout, a checkbox, name and phone text views and a photo view. inflate builds the
 * layout and passes its root to bind. bind resolves each child by id and constructs the binding
 * only if all four exist. Otherwise it logs the missing resource name and returns null.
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

import com.google.android.material.checkbox.MaterialCheckBox;

import com.dormezo.syncmeapp.R;

public final class ContactItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialCheckBox checkbox;

  @NonNull
  public final AppCompatTextView contactName;

  @NonNull
  public final AppCompatTextView contactPhone;

  @NonNull
  public final AppCompatImageView contactPhoto;

  /**
   * The contactName, contactPhone and contactPhoto fields come from the ids contactNameTextView,
   * contactPhoneTextView and contactPhotoImageView, which bind maps onto them.
   */
  public ContactItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCheckBox checkbox, @NonNull AppCompatTextView contactName,
      @NonNull AppCompatTextView contactPhone, @NonNull AppCompatImageView contactPhoto) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.contactName = contactName;
    this.contactPhone = contactPhone;
    this.contactPhoto = contactPhoto;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added manually, so the binding's root is the item view
    // itself; with attachToParent true, parent must be non-null.
    View root = inflater.inflate(com.dormezo.syncmeapp.R.layout.fragment_free_gift_contacts_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactItemBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so after a break it names the first missing view; lookups
    // stop at the first failure.
    missingId: {
      id = R.id.checkbox;
      MaterialCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = com.dormezo.syncmeapp.R.id.contactNameTextView;
      AppCompatTextView contactName = ViewBindings.findChildViewById(rootView, id);
      if (contactName == null) {
        break missingId;
      }

      id = com.dormezo.syncmeapp.R.id.contactPhoneTextView;
      AppCompatTextView contactPhone = ViewBindings.findChildViewById(rootView, id);
      if (contactPhone == null) {
        break missingId;
      }

      id = com.dormezo.syncmeapp.R.id.contactPhotoImageView;
      AppCompatImageView contactPhoto = ViewBindings.findChildViewById(rootView, id);
      if (contactPhoto == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, otherwise the cast throws ClassCastException.
      return new ContactItemBinding((ConstraintLayout) rootView, checkbox, contactName,
          contactPhone, contactPhoto);
    }
    // Reached only through a break; the message carries the full resource name of the failing id,
    // and then null is returned.
    String missingId = rootView.getResources().getResourceName(id);
    Logger7.logFormatted("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
