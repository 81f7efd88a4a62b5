package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dormezo.syncmeapp.R;

/**
 * View binding for {@code res/layout/fragment_favorites__phone_chooser_dialog__list_item.xml}.
 */
public final class SingleContactPhoneItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView phoneTypeTextView;

  @NonNull
  public final TextView phoneNumberTextView;

  private SingleContactPhoneItemBinding(@NonNull LinearLayout rootView, @NonNull TextView phoneTypeTextView, @NonNull TextView phoneNumberTextView) {
    this.rootView = rootView;
    this.phoneTypeTextView = phoneTypeTextView;
    this.phoneNumberTextView = phoneNumberTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleContactPhoneItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingleContactPhoneItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_favorites__phone_chooser_dialog__list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingleContactPhoneItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.phoneTypeTextView;
      TextView phoneTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (phoneTypeTextView == null) {
        break missingId;
      }

      id = R.id.phoneNumberTextView;
      TextView phoneNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberTextView == null) {
        break missingId;
      }

      return new SingleContactPhoneItemBinding((LinearLayout) rootView, phoneTypeTextView, phoneNumberTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
