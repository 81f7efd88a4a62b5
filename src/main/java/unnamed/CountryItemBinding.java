/*
 * View binding for the country_item layout, a LinearLayout root holding an image view and a text
 * view. inflate creates the layout and hands it to bind, which looks up both children by ID and
 * builds the binding only when both exist.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormezo.syncmeapp.R;

public final class CountryItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView countryImage;

  @NonNull
  public final AppCompatTextView countryText;

  public CountryItemBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView countryImage,
      @NonNull AppCompatTextView countryText) {
    this.rootView = rootView;
    this.countryImage = countryImage;
    this.countryText = countryText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CountryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the root is bound first; with attachToParent true it is added
    // to parent afterwards, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.country_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CountryItemBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of the labeled block leaves id holding the ID that was not found, which the
    // error message names.
    missingId: {
      id = R.id.countryImage;
      AppCompatImageView countryImage = ViewBindings.findChildViewById(rootView, id);
      if (countryImage == null) {
        break missingId;
      }

      id = R.id.countryText;
      AppCompatTextView countryText = ViewBindings.findChildViewById(rootView, id);
      if (countryText == null) {
        break missingId;
      }

      return new CountryItemBinding((LinearLayout) rootView, countryImage, countryText);
    }
    // Reached only when a child is missing: the failure goes to ErrorReporter and null is returned
    // in place of a binding.
    ErrorReporter.report("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
