package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dormezo.syncmeapp.R;
import com.dormezo.ui.CircularContactView;

/**
 * View binding for {@code res/layout/view_avatar_with_badge.xml}, whose root is a merge tag: the views are
 * inflated into the given parent, which is the binding's root.
 */
public final class ViewAvatarWithBadgeBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CircularContactView avatar;

  @NonNull
  public final ImageView badge;

  private ViewAvatarWithBadgeBinding(@NonNull View rootView, @NonNull CircularContactView avatar, @NonNull ImageView badge) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.badge = badge;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAvatarWithBadgeBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_avatar_with_badge, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewAvatarWithBadgeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.avatar;
      CircularContactView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.badge;
      ImageView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      return new ViewAvatarWithBadgeBinding(rootView, avatar, badge);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
