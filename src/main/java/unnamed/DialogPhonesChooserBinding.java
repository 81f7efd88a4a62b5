package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dormezo.syncmeapp.R;

/**
 * View binding for {@code res/layout/fragment_favorites__phone_chooser_dialog.xml}.
 */
public final class DialogPhonesChooserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final RecyclerView phonesRecyclerView;

  @NonNull
  public final CheckBox setAsDefaultCheckBox;

  private DialogPhonesChooserBinding(@NonNull LinearLayout rootView, @NonNull TextView titleTextView, @NonNull RecyclerView phonesRecyclerView, @NonNull CheckBox setAsDefaultCheckBox) {
    this.rootView = rootView;
    this.titleTextView = titleTextView;
    this.phonesRecyclerView = phonesRecyclerView;
    this.setAsDefaultCheckBox = setAsDefaultCheckBox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPhonesChooserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPhonesChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_favorites__phone_chooser_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPhonesChooserBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.phonesRecyclerView;
      RecyclerView phonesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (phonesRecyclerView == null) {
        break missingId;
      }

      id = R.id.setAsDefaultCheckBox;
      CheckBox setAsDefaultCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (setAsDefaultCheckBox == null) {
        break missingId;
      }

      return new DialogPhonesChooserBinding((LinearLayout) rootView, titleTextView, phonesRecyclerView, setAsDefaultCheckBox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
