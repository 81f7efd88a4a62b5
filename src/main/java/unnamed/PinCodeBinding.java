package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormezo.syncmeapp.R;

/**
 * View binding of res/layout/pin_code_view.xml, a merge layout inflated into its parent.
 */
public final class PinCodeBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final EditText pinInput;

  @NonNull
  public final TextView pin1;

  @NonNull
  public final TextView pin2;

  @NonNull
  public final TextView pin3;

  @NonNull
  public final TextView pin4;

  private PinCodeBinding(@NonNull View rootView, @NonNull EditText pinInput, @NonNull TextView pin1,
      @NonNull TextView pin2, @NonNull TextView pin3, @NonNull TextView pin4) {
    this.rootView = rootView;
    this.pinInput = pinInput;
    this.pin1 = pin1;
    this.pin2 = pin2;
    this.pin3 = pin3;
    this.pin4 = pin4;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PinCodeBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    inflater.inflate(R.layout.pin_code_view, parent);
    return bind(parent);
  }

  @NonNull
  public static PinCodeBinding bind(@NonNull View rootView) {
    int[] ids = {R.id.pinInput, R.id.pin1, R.id.pin2, R.id.pin3, R.id.pin4};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      if (views[i] == null) {
        String missingId = rootView.getResources().getResourceName(ids[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    return new PinCodeBinding(rootView, (EditText) views[0], (TextView) views[1],
        (TextView) views[2], (TextView) views[3], (TextView) views[4]);
  }
}
