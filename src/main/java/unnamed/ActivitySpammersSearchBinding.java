package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dormezo.syncmeapp.R;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * View binding for {@code res/layout/activity_spammers_search.xml}.
 */
public final class ActivitySpammersSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final EditText searchEditText;

  @NonNull
  public final ViewAnimator viewSwitcher;

  @NonNull
  public final TextView emptyQueryView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView notFoundAnywhereView;

  private ActivitySpammersSearchBinding(@NonNull LinearLayout rootView, @NonNull MaterialToolbar toolbar, @NonNull EditText searchEditText, @NonNull ViewAnimator viewSwitcher, @NonNull TextView emptyQueryView, @NonNull RecyclerView recyclerView, @NonNull TextView notFoundAnywhereView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.searchEditText = searchEditText;
    this.viewSwitcher = viewSwitcher;
    this.emptyQueryView = emptyQueryView;
    this.recyclerView = recyclerView;
    this.notFoundAnywhereView = notFoundAnywhereView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySpammersSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySpammersSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_spammers_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySpammersSearchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.searchEditText;
      EditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.viewSwitcher;
      ViewAnimator viewSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (viewSwitcher == null) {
        break missingId;
      }

      id = R.id.emptyQueryView;
      TextView emptyQueryView = ViewBindings.findChildViewById(rootView, id);
      if (emptyQueryView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.notFoundAnywhereView;
      TextView notFoundAnywhereView = ViewBindings.findChildViewById(rootView, id);
      if (notFoundAnywhereView == null) {
        break missingId;
      }

      return new ActivitySpammersSearchBinding((LinearLayout) rootView, toolbar, searchEditText, viewSwitcher, emptyQueryView, recyclerView, notFoundAnywhereView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
