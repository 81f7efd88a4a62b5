package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dormezo.syncmeapp.R;

/**
 * View binding for {@code res/layout/fragment_main_activity_contacts_sync__social_network_list_item.xml}: a
 * network of the sync tab, with the user's photo on it once connected.
 */
public final class ItemSocialNetworkBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout itemContainer;

  @NonNull
  public final ImageView ivPhoto;

  @NonNull
  public final ImageView ivLogoSmall;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ProgressBar progressBarImageView;

  private ItemSocialNetworkBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout itemContainer, @NonNull ImageView ivPhoto, @NonNull ImageView ivLogoSmall, @NonNull ImageView ivLogo, @NonNull ProgressBar progressBarImageView) {
    this.rootView = rootView;
    this.itemContainer = itemContainer;
    this.ivPhoto = ivPhoto;
    this.ivLogoSmall = ivLogoSmall;
    this.ivLogo = ivLogo;
    this.progressBarImageView = progressBarImageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSocialNetworkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSocialNetworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_main_activity_contacts_sync__social_network_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSocialNetworkBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.itemContainer;
      FrameLayout itemContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemContainer == null) {
        break missingId;
      }

      id = R.id.ivPhoto;
      ImageView ivPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.ivLogoSmall;
      ImageView ivLogoSmall = ViewBindings.findChildViewById(rootView, id);
      if (ivLogoSmall == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.progressBarImageView;
      ProgressBar progressBarImageView = ViewBindings.findChildViewById(rootView, id);
      if (progressBarImageView == null) {
        break missingId;
      }

      return new ItemSocialNetworkBinding((FrameLayout) rootView, itemContainer, ivPhoto, ivLogoSmall, ivLogo, progressBarImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
