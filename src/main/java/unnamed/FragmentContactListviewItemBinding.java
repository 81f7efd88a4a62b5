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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dormezo.syncmeapp.R;
import com.dormezo.ui.CircularContactView;

/**
 * View binding for {@code res/layout/fragment_contact__listview_item.xml}: a row of the contacts tab,
 * whose photo flips to a check mark while the row is selected.
 */
public final class FragmentContactListviewItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout circularContactContainer;

  @NonNull
  public final CircularContactView circularContactView;

  @NonNull
  public final FrameLayout spinnerContainer;

  @NonNull
  public final ImageView checkmarkView;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final View matchesIndicator;

  private FragmentContactListviewItemBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout circularContactContainer, @NonNull CircularContactView circularContactView, @NonNull FrameLayout spinnerContainer, @NonNull ImageView checkmarkView, @NonNull TextView nameText, @NonNull View matchesIndicator) {
    this.rootView = rootView;
    this.circularContactContainer = circularContactContainer;
    this.circularContactView = circularContactView;
    this.spinnerContainer = spinnerContainer;
    this.checkmarkView = checkmarkView;
    this.nameText = nameText;
    this.matchesIndicator = matchesIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContactListviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContactListviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_contact__listview_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContactListviewItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.circularContactContainer;
      FrameLayout circularContactContainer = ViewBindings.findChildViewById(rootView, id);
      if (circularContactContainer == null) {
        break missingId;
      }

      id = R.id.circularContactView;
      CircularContactView circularContactView = ViewBindings.findChildViewById(rootView, id);
      if (circularContactView == null) {
        break missingId;
      }

      id = R.id.spinnerContainer;
      FrameLayout spinnerContainer = ViewBindings.findChildViewById(rootView, id);
      if (spinnerContainer == null) {
        break missingId;
      }

      id = R.id.checkmarkView;
      ImageView checkmarkView = ViewBindings.findChildViewById(rootView, id);
      if (checkmarkView == null) {
        break missingId;
      }

      id = R.id.nameText;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.matchesIndicator;
      View matchesIndicator = ViewBindings.findChildViewById(rootView, id);
      if (matchesIndicator == null) {
        break missingId;
      }

      return new FragmentContactListviewItemBinding((LinearLayout) rootView, circularContactContainer, circularContactView, spinnerContainer, checkmarkView, nameText, matchesIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
