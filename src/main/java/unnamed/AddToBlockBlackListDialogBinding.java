package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dormezo.syncmeapp.R;
import com.google.android.material.button.MaterialButton;

/**
 * View binding for {@code res/layout/dialog_add_to_block_black_list.xml}.
 */
public final class AddToBlockBlackListDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewAnimator animator;

  @NonNull
  public final TextView loadingTextView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final MaterialButton okButton;

  private AddToBlockBlackListDialogBinding(@NonNull LinearLayout rootView, @NonNull ViewAnimator animator, @NonNull TextView loadingTextView, @NonNull RecyclerView recyclerView, @NonNull MaterialButton okButton) {
    this.rootView = rootView;
    this.animator = animator;
    this.loadingTextView = loadingTextView;
    this.recyclerView = recyclerView;
    this.okButton = okButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddToBlockBlackListDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddToBlockBlackListDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_add_to_block_black_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddToBlockBlackListDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.viewSwitcher;
      ViewAnimator animator = ViewBindings.findChildViewById(rootView, id);
      if (animator == null) {
        break missingId;
      }

      id = R.id.loadingView;
      TextView loadingTextView = ViewBindings.findChildViewById(rootView, id);
      if (loadingTextView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.okButton;
      MaterialButton okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      return new AddToBlockBlackListDialogBinding((LinearLayout) rootView, animator, loadingTextView, recyclerView, okButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
