package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dormezo.syncmeapp.R;

/**
 * View binding for {@code res/layout/fragment_history_initial_screen.xml}.
 */
public final class PlaceholderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View shimmerRow1;

  @NonNull
  public final View shimmerRow2;

  @NonNull
  public final View shimmerRow3;

  private PlaceholderBinding(@NonNull LinearLayout rootView, @NonNull View shimmerRow1, @NonNull View shimmerRow2, @NonNull View shimmerRow3) {
    this.rootView = rootView;
    this.shimmerRow1 = shimmerRow1;
    this.shimmerRow2 = shimmerRow2;
    this.shimmerRow3 = shimmerRow3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_history_initial_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaceholderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.shimmerRow1;
      View shimmerRow1 = ViewBindings.findChildViewById(rootView, id);
      if (shimmerRow1 == null) {
        break missingId;
      }

      id = R.id.shimmerRow2;
      View shimmerRow2 = ViewBindings.findChildViewById(rootView, id);
      if (shimmerRow2 == null) {
        break missingId;
      }

      id = R.id.shimmerRow3;
      View shimmerRow3 = ViewBindings.findChildViewById(rootView, id);
      if (shimmerRow3 == null) {
        break missingId;
      }

      return new PlaceholderBinding((LinearLayout) rootView, shimmerRow1, shimmerRow2, shimmerRow3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
