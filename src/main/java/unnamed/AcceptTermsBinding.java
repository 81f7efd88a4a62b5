package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormezo.syncmeapp.R;

/**
 * View binding of res/layout/fragment_accept_terms.xml.
 */
public final class AcceptTermsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView txtTerms;

  @NonNull
  public final Button btnTermsAccept;

  private AcceptTermsBinding(@NonNull View rootView, @NonNull TextView txtTerms,
      @NonNull Button btnTermsAccept) {
    this.rootView = rootView;
    this.txtTerms = txtTerms;
    this.btnTermsAccept = btnTermsAccept;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AcceptTermsBinding bind(@NonNull View rootView) {
    int id = R.id.txtTerms;
    TextView txtTerms = ViewBindings.findChildViewById(rootView, id);
    if (txtTerms != null) {
      id = R.id.btnTermsAccept;
      Button btnTermsAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnTermsAccept != null) {
        return new AcceptTermsBinding(rootView, txtTerms, btnTermsAccept);
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
