package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dormezo.syncmeapp.R;

/**
 * View binding for {@code res/layout/fragment_favorites__grid_item.xml}.
 */
public final class FavoriteGridItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView photoImageView;

  @NonNull
  public final ImageView chooserMenuImageView;

  @NonNull
  public final ImageView contextMenuButton;

  @NonNull
  public final TextView nameTextView;

  private FavoriteGridItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView photoImageView, @NonNull ImageView chooserMenuImageView, @NonNull ImageView contextMenuButton, @NonNull TextView nameTextView) {
    this.rootView = rootView;
    this.photoImageView = photoImageView;
    this.chooserMenuImageView = chooserMenuImageView;
    this.contextMenuButton = contextMenuButton;
    this.nameTextView = nameTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FavoriteGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FavoriteGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_favorites__grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FavoriteGridItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.photoImageView;
      ImageView photoImageView = ViewBindings.findChildViewById(rootView, id);
      if (photoImageView == null) {
        break missingId;
      }

      id = R.id.chooserMenuImageView;
      ImageView chooserMenuImageView = ViewBindings.findChildViewById(rootView, id);
      if (chooserMenuImageView == null) {
        break missingId;
      }

      id = R.id.contextMenuButton;
      ImageView contextMenuButton = ViewBindings.findChildViewById(rootView, id);
      if (contextMenuButton == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      return new FavoriteGridItemBinding((FrameLayout) rootView, photoImageView, chooserMenuImageView, contextMenuButton, nameTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
