package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ViewAnimator;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dormezo.syncmeapp.R;
import com.dormezo.ui.NoOverScrollWhenNotNeededRecyclerView;

/**
 * View binding for {@code res/layout/fragment_block_list.xml}; fragment_white_list.xml has the same
 * views and is bound with it too.
 */
public final class FragmentBlockListBinding implements ViewBinding {
  @NonNull
  private final ViewAnimator rootView;

  @NonNull
  public final ViewAnimator viewAnimator;

  @NonNull
  public final LinearLayout empty;

  @NonNull
  public final NestedScrollView loaderContainer;

  @NonNull
  public final NoOverScrollWhenNotNeededRecyclerView recyclerView;

  private FragmentBlockListBinding(@NonNull ViewAnimator rootView, @NonNull ViewAnimator viewAnimator, @NonNull LinearLayout empty, @NonNull NestedScrollView loaderContainer, @NonNull NoOverScrollWhenNotNeededRecyclerView recyclerView) {
    this.rootView = rootView;
    this.viewAnimator = viewAnimator;
    this.empty = empty;
    this.loaderContainer = loaderContainer;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ViewAnimator getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBlockListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBlockListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_block_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBlockListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.empty;
      LinearLayout empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.loaderContainer;
      NestedScrollView loaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (loaderContainer == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      NoOverScrollWhenNotNeededRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentBlockListBinding((ViewAnimator) rootView, (ViewAnimator) rootView, empty, loaderContainer, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
