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
 * View binding for {@code res/layout/fragment_favorites__context_menu__footer_item.xml}.
 */
public final class FavoriteContextMenuFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView viewContactButton;

  @NonNull
  public final TextView removeButton;

  private FavoriteContextMenuFooterBinding(@NonNull LinearLayout rootView, @NonNull TextView viewContactButton, @NonNull TextView removeButton) {
    this.rootView = rootView;
    this.viewContactButton = viewContactButton;
    this.removeButton = removeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FavoriteContextMenuFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FavoriteContextMenuFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_favorites__context_menu__footer_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FavoriteContextMenuFooterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.viewContactButton;
      TextView viewContactButton = ViewBindings.findChildViewById(rootView, id);
      if (viewContactButton == null) {
        break missingId;
      }

      id = R.id.removeButton;
      TextView removeButton = ViewBindings.findChildViewById(rootView, id);
      if (removeButton == null) {
        break missingId;
      }

      return new FavoriteContextMenuFooterBinding((LinearLayout) rootView, viewContactButton, removeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
