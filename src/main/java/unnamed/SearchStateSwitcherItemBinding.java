package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import android.widget.FrameLayout;
import android.widget.ViewAnimator;
import com.dormezo.activities.contacts_search_full.view.item.FoundOnServerItemView;
import com.dormezo.activities.contacts_search_full.view.item.NotFoundAnyWhereItemView;
import com.dormezo.activities.contacts_search_full.view.item.SearchingOnServerContactItemView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormezo.syncmeapp.R;

/**
 * A view binding class for the layout file {@code view_full_search_state_swither_item.xml}, a merge layout inflated into its
 * parent view.
 */
public final class SearchStateSwitcherItemBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ViewAnimator animator;

  @NonNull
  public final FoundOnServerItemView foundOnServer;

  @NonNull
  public final NotFoundAnyWhereItemView notFoundAnywhere;

  @NonNull
  public final SearchingOnServerContactItemView searchingOnServer;

  public SearchStateSwitcherItemBinding(@NonNull View rootView,
      @NonNull FrameLayout container,
      @NonNull ViewAnimator animator,
      @NonNull FoundOnServerItemView foundOnServer,
      @NonNull NotFoundAnyWhereItemView notFoundAnywhere,
      @NonNull SearchingOnServerContactItemView searchingOnServer) {
    this.rootView = rootView;
    this.container = container;
    this.animator = animator;
    this.foundOnServer = foundOnServer;
    this.notFoundAnywhere = notFoundAnywhere;
    this.searchingOnServer = searchingOnServer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchStateSwitcherItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    inflater.inflate(R.layout.view_full_search_state_swither_item, parent);
    return bind(parent);
  }

  @NonNull
  public static SearchStateSwitcherItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.animator;
      ViewAnimator animator = ViewBindings.findChildViewById(rootView, id);
      if (animator == null) {
        break missingId;
      }

      id = R.id.foundOnServer;
      FoundOnServerItemView foundOnServer = ViewBindings.findChildViewById(rootView, id);
      if (foundOnServer == null) {
        break missingId;
      }

      id = R.id.notFoundAnywhere;
      NotFoundAnyWhereItemView notFoundAnywhere = ViewBindings.findChildViewById(rootView, id);
      if (notFoundAnywhere == null) {
        break missingId;
      }

      id = R.id.searchingOnServer;
      SearchingOnServerContactItemView searchingOnServer = ViewBindings.findChildViewById(rootView, id);
      if (searchingOnServer == null) {
        break missingId;
      }

      return new SearchStateSwitcherItemBinding(rootView, container, animator, foundOnServer, notFoundAnywhere, searchingOnServer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
