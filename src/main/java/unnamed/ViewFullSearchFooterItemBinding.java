package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.dormezo.syncmeapp.R;

/**
 * View binding of res/layout/view_full_search_footer_item.xml.
 */
public final class ViewFullSearchFooterItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ViewFullSearchFooterItemBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFullSearchFooterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_full_search_footer_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFullSearchFooterItemBinding bind(@NonNull View rootView) {
    return new ViewFullSearchFooterItemBinding(rootView);
  }
}
