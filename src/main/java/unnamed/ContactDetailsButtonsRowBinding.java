package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dormezo.syncmeapp.R;

/**
 * View binding of res/layout/contact_details_buttons_row.xml.
 */
public final class ContactDetailsButtonsRowBinding implements ViewBinding {
  @NonNull
  public final LinearLayout buttonsContainer;

  @NonNull
  public final AppCompatTextView firstButton;

  @NonNull
  public final AppCompatTextView secondButton;

  @NonNull
  public final AppCompatTextView thirdButton;

  private ContactDetailsButtonsRowBinding(@NonNull LinearLayout buttonsContainer,
      @NonNull AppCompatTextView firstButton, @NonNull AppCompatTextView secondButton,
      @NonNull AppCompatTextView thirdButton) {
    this.buttonsContainer = buttonsContainer;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return buttonsContainer;
  }

  @NonNull
  public static ContactDetailsButtonsRowBinding bind(@NonNull View rootView) {
    AppCompatTextView firstButton = ViewBindings.findChildViewById(rootView, R.id.firstButton);
    AppCompatTextView secondButton = ViewBindings.findChildViewById(rootView, R.id.secondButton);
    AppCompatTextView thirdButton = ViewBindings.findChildViewById(rootView, R.id.thirdButton);
    if (firstButton == null || secondButton == null || thirdButton == null) {
      throw new NullPointerException("Missing required view in contact_details_buttons_row: "
          + rootView.getResources().getResourceName(R.layout.contact_details_buttons_row));
    }
    return new ContactDetailsButtonsRowBinding((LinearLayout) rootView, firstButton, secondButton,
        thirdButton);
  }
}
