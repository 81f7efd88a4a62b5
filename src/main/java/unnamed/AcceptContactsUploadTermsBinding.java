/*
 * View binding for the activity_accept_contacts_upload_terms layout, whose root view is itself a
 * FragmentContainerView; the inflate methods build that view and hand it to bind, which wraps it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.dormezo.syncmeapp.R;

public final class AcceptContactsUploadTermsBinding implements ViewBinding {
  @NonNull
  public final FragmentContainerView rootView;

  /**
   * Same instance as rootView, because bind passes the one root view for both constructor
   * arguments.
   */
  @NonNull
  public final FragmentContainerView fragmentContainer;

  public AcceptContactsUploadTermsBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView fragmentContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static AcceptContactsUploadTermsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcceptContactsUploadTermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the view afterwards, so attachToParent true needs a non-null
    // parent; the one-argument inflate passes null and false.
    View root = inflater.inflate(R.layout.activity_accept_contacts_upload_terms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcceptContactsUploadTermsBinding bind(@NonNull View rootView) {
    // A null root is logged through Logger7 and returns null instead of a binding.
    if (rootView == null) {
      Logger7.logWarning("rootView");
      return null;
    }

    return new AcceptContactsUploadTermsBinding((FragmentContainerView) rootView,
        (FragmentContainerView) rootView);
  }
}
