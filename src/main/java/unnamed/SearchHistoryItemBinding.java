/*
 * Binds the view_full_search_history_item layout, a row with title, phone and description texts, a
 * photo with its progress bar, a call button and a selection indicator. bind looks up all eight
 * children under the ConstraintLayout root in a fixed order; the first absent ID is passed by
 * resource name to Log2.fail, and null is returned instead of a binding.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormezo.syncmeapp.R;
import com.dormezo.ui.CallerNameTextView;

public final class SearchHistoryItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView descTextView;

  /**
   * An AppCompatImageView found by the fragment_history__listview_item__selectionVView ID; not to
   * be confused with selectionView, the FrameLayout whose ID lacks the V.
   */
  @NonNull
  public final AppCompatImageView selectionVView;

  @NonNull
  public final FrameLayout selectionView;

  @NonNull
  public final AppCompatImageView phoneCallButton;

  @NonNull
  public final AppCompatTextView phoneTextView;

  @NonNull
  public final AppCompatImageView photoImageView;

  @NonNull
  public final ProgressBar photoProgressBar;

  /**
   * Typed as CallerNameTextView, so the layout must declare that class under this ID; a view of
   * another class here fails with ClassCastException, not with a missing-ID report.
   */
  @NonNull
  public final CallerNameTextView titleTextView;

  public SearchHistoryItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView descTextView, @NonNull AppCompatImageView selectionVView,
      @NonNull FrameLayout selectionView, @NonNull AppCompatImageView phoneCallButton,
      @NonNull AppCompatTextView phoneTextView, @NonNull AppCompatImageView photoImageView,
      @NonNull ProgressBar photoProgressBar, @NonNull CallerNameTextView titleTextView) {
    this.rootView = rootView;
    this.descTextView = descTextView;
    this.selectionVView = selectionVView;
    this.selectionView = selectionView;
    this.phoneCallButton = phoneCallButton;
    this.phoneTextView = phoneTextView;
    this.photoImageView = photoImageView;
    this.photoProgressBar = photoProgressBar;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate never attaches here; this method adds the root to parent itself when asked, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.view_full_search_history_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchHistoryItemBinding bind(@NonNull View rootView) {
    // Carries the last ID tried, so the failure path names exactly the view that stopped the
    // chain, e.g. R.id.photoProgressBar if only the progress bar is missing.
    int id;
    missingId: {
      id = R.id.descTextView;
      AppCompatTextView descTextView = ViewBindings.findChildViewById(rootView, id);
      if (descTextView == null) {
        break missingId;
      }

      // These two IDs carry a list-item prefix unlike the rest; renaming either in the layout
      // breaks this lookup.
      id = R.id.fragment_history__listview_item__selectionVView;
      AppCompatImageView selectionVView = ViewBindings.findChildViewById(rootView, id);
      if (selectionVView == null) {
        break missingId;
      }

      id = R.id.fragment_history__listview_item__selectionView;
      FrameLayout selectionView = ViewBindings.findChildViewById(rootView, id);
      if (selectionView == null) {
        break missingId;
      }

      id = R.id.phoneCallButton;
      AppCompatImageView phoneCallButton = ViewBindings.findChildViewById(rootView, id);
      if (phoneCallButton == null) {
        break missingId;
      }

      id = R.id.phoneTextView;
      AppCompatTextView phoneTextView = ViewBindings.findChildViewById(rootView, id);
      if (phoneTextView == null) {
        break missingId;
      }

      id = R.id.photoImageView;
      AppCompatImageView photoImageView = ViewBindings.findChildViewById(rootView, id);
      if (photoImageView == null) {
        break missingId;
      }

      id = R.id.photoProgressBar;
      ProgressBar photoProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (photoProgressBar == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      CallerNameTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The root is cast rather than found by ID, so only the eight children can lead to the
      // missing-view path.
      return new SearchHistoryItemBinding((ConstraintLayout) rootView, descTextView, selectionVView,
          selectionView, phoneCallButton, phoneTextView, photoImageView, photoProgressBar,
          titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    Log2.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
