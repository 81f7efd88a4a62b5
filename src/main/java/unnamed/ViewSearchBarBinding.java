package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dormezo.activities.main_activity.view.AvatarWithBadgeView;
import com.dormezo.syncmeapp.R;

/**
 * View binding for {@code res/layout/view_search_bar.xml}, whose root is a merge tag: the views are
 * inflated into the given parent, which is the binding's root.
 */
public final class ViewSearchBarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout searchButton;

  @NonNull
  public final TextView searchText;

  @NonNull
  public final ImageView searchArea;

  @NonNull
  public final AvatarWithBadgeView avatar;

  private ViewSearchBarBinding(@NonNull View rootView, @NonNull LinearLayout searchButton, @NonNull TextView searchText, @NonNull ImageView searchArea, @NonNull AvatarWithBadgeView avatar) {
    this.rootView = rootView;
    this.searchButton = searchButton;
    this.searchText = searchText;
    this.searchArea = searchArea;
    this.avatar = avatar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSearchBarBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_search_bar, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewSearchBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.searchButton;
      LinearLayout searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.searchText;
      TextView searchText = ViewBindings.findChildViewById(rootView, id);
      if (searchText == null) {
        break missingId;
      }

      id = R.id.searchArea;
      ImageView searchArea = ViewBindings.findChildViewById(rootView, id);
      if (searchArea == null) {
        break missingId;
      }

      id = R.id.avatar;
      AvatarWithBadgeView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      return new ViewSearchBarBinding(rootView, searchButton, searchText, searchArea, avatar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
