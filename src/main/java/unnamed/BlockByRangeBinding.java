package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dormezo.syncmeapp.R;

/**
 * View binding for {@code res/layout/fragment_block_by_range.xml}.
 */
public final class BlockByRangeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText rangeEditText;

  private BlockByRangeBinding(@NonNull LinearLayout rootView, @NonNull EditText rangeEditText) {
    this.rootView = rootView;
    this.rangeEditText = rangeEditText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockByRangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockByRangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_block_by_range, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockByRangeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rangeEditText;
      EditText rangeEditText = ViewBindings.findChildViewById(rootView, id);
      if (rangeEditText == null) {
        break missingId;
      }

      return new BlockByRangeBinding((LinearLayout) rootView, rangeEditText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
