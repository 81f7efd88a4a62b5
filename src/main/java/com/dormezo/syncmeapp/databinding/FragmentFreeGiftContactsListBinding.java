package com.dormezo.syncmeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dormezo.syncmeapp.R;

/**
 * View binding of res/layout/fragment_free_gift_contacts_list.xml.
 */
public final class FragmentFreeGiftContactsListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView warningText;

  @NonNull
  public final ViewAnimator viewAnimator;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView remainingText;

  @NonNull
  public final Button getGiftButton;

  private FragmentFreeGiftContactsListBinding(@NonNull LinearLayout rootView, @NonNull TextView warningText, @NonNull ViewAnimator viewAnimator, @NonNull RecyclerView recyclerView, @NonNull TextView remainingText, @NonNull Button getGiftButton) {
    this.rootView = rootView;
    this.warningText = warningText;
    this.viewAnimator = viewAnimator;
    this.recyclerView = recyclerView;
    this.remainingText = remainingText;
    this.getGiftButton = getGiftButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFreeGiftContactsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFreeGiftContactsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_free_gift_contacts_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFreeGiftContactsListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.warningText;
      TextView warningText = ViewBindings.findChildViewById(rootView, id);
      if (warningText == null) {
        break missingId;
      }

      id = R.id.viewAnimator;
      ViewAnimator viewAnimator = ViewBindings.findChildViewById(rootView, id);
      if (viewAnimator == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.remainingText;
      TextView remainingText = ViewBindings.findChildViewById(rootView, id);
      if (remainingText == null) {
        break missingId;
      }

      id = R.id.getGiftButton;
      Button getGiftButton = ViewBindings.findChildViewById(rootView, id);
      if (getGiftButton == null) {
        break missingId;
      }

      return new FragmentFreeGiftContactsListBinding((LinearLayout) rootView, warningText, viewAnimator, recyclerView, remainingText, getGiftButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
