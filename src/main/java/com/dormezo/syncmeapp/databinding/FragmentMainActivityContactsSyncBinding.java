package com.dormezo.syncmeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewAnimator;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dormezo.syncmeapp.R;

/**
 * View binding of res/layout/fragment_main_activity_contacts_sync.xml: the sync tab, switching between its
 * content and the no-permissions screen.
 */
public final class FragmentMainActivityContactsSyncBinding implements ViewBinding {
  @NonNull
  private final ViewAnimator rootView;

  @NonNull
  public final ViewAnimator viewAnimator;

  @NonNull
  public final FragmentMainActivityContactsSyncContentBinding contentLayout;

  @NonNull
  public final FragmentMainActivityContactsSyncNoPermissionsBinding noPermissionsLayout;

  private FragmentMainActivityContactsSyncBinding(@NonNull ViewAnimator rootView, @NonNull ViewAnimator viewAnimator, @NonNull FragmentMainActivityContactsSyncContentBinding contentLayout, @NonNull FragmentMainActivityContactsSyncNoPermissionsBinding noPermissionsLayout) {
    this.rootView = rootView;
    this.viewAnimator = viewAnimator;
    this.contentLayout = contentLayout;
    this.noPermissionsLayout = noPermissionsLayout;
  }

  @Override
  @NonNull
  public ViewAnimator getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainActivityContactsSyncBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainActivityContactsSyncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_main_activity_contacts_sync, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainActivityContactsSyncBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fragment_main_activity_contacts_sync__content;
      View contentLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (contentLayoutView == null) {
        break missingId;
      }
      FragmentMainActivityContactsSyncContentBinding contentLayout = FragmentMainActivityContactsSyncContentBinding.bind(contentLayoutView);

      id = R.id.activity_main__inner_fragments__noPermissions;
      View noPermissionsLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (noPermissionsLayoutView == null) {
        break missingId;
      }
      FragmentMainActivityContactsSyncNoPermissionsBinding noPermissionsLayout = FragmentMainActivityContactsSyncNoPermissionsBinding.bind(noPermissionsLayoutView);

      return new FragmentMainActivityContactsSyncBinding((ViewAnimator) rootView, (ViewAnimator) rootView, contentLayout, noPermissionsLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
