/*
 * Binds the view_mms_media layout: inflate builds it, and bind finds the media image and the
 * play-button overlay under the FrameLayout root and wraps them. If either ID is absent, Log2.fail
 * receives its resource name and bind returns null.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormezo.syncmeapp.R;

public final class MmsMediaBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView mediaImageView;

  @NonNull
  public final ImageView playButtonOverlay;

  public MmsMediaBinding(@NonNull FrameLayout rootView, @NonNull ImageView mediaImageView,
      @NonNull ImageView playButtonOverlay) {
    this.rootView = rootView;
    this.mediaImageView = mediaImageView;
    this.playButtonOverlay = playButtonOverlay;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MmsMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root that bind expects; adding it to parent
    // happens afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_mms_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MmsMediaBinding bind(@NonNull View rootView) {
    // Holds the last looked-up ID; after a break it is the missing one, so an absent overlay
    // reports the playButtonOverlay name.
    int id;
    missingId: {
      id = R.id.mediaImageView;
      ImageView mediaImageView = ViewBindings.findChildViewById(rootView, id);
      if (mediaImageView == null) {
        break missingId;
      }

      id = R.id.playButtonOverlay;
      ImageView playButtonOverlay = ViewBindings.findChildViewById(rootView, id);
      if (playButtonOverlay == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a FrameLayout throws
      // ClassCastException.
      return new MmsMediaBinding((FrameLayout) rootView, mediaImageView, playButtonOverlay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    Log2.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
