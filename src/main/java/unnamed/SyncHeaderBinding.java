package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dormezo.syncmeapp.R;
import com.google.android.material.button.MaterialButton;

/**
 * View binding for {@code res/layout/item_sync_header.xml}: the prompt to sync contacts shown above
 * the contacts and favorites lists.
 */
public final class SyncHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout syncPromptView;

  @NonNull
  public final ImageView syncIcon;

  @NonNull
  public final MaterialButton syncButton;

  private SyncHeaderBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout syncPromptView, @NonNull ImageView syncIcon, @NonNull MaterialButton syncButton) {
    this.rootView = rootView;
    this.syncPromptView = syncPromptView;
    this.syncIcon = syncIcon;
    this.syncButton = syncButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SyncHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SyncHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_sync_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SyncHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.syncPromptView;
      LinearLayout syncPromptView = ViewBindings.findChildViewById(rootView, id);
      if (syncPromptView == null) {
        break missingId;
      }

      id = R.id.syncIcon;
      ImageView syncIcon = ViewBindings.findChildViewById(rootView, id);
      if (syncIcon == null) {
        break missingId;
      }

      id = R.id.syncButton;
      MaterialButton syncButton = ViewBindings.findChildViewById(rootView, id);
      if (syncButton == null) {
        break missingId;
      }

      return new SyncHeaderBinding((FrameLayout) rootView, syncPromptView, syncIcon, syncButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
