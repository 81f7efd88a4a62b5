package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.dormezo.syncmeapp.R;
import com.dormezo.ui.CallerExtraDataTextView;
import com.dormezo.ui.LikelyCallerLabelView;
import com.dormezo.ui.rows.address.AddressViewGroup;
import com.dormezo.ui.rows.birthday.BirthdayRowView;
import com.dormezo.ui.rows.email.EmailViewGroup;
import com.dormezo.ui.rows.phone.PhoneViewGroup;

/**
 * View binding of res/layout/fragment_contact_details.xml.
 */
public final class FragmentContactDetailsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView contactPhotoImageView;

  @NonNull
  public final TextView contactNameTextView;

  @NonNull
  public final TextView phoneNumberTextView;

  @NonNull
  public final TextView subtitleTextView;

  @NonNull
  public final CallerExtraDataTextView extraCallerIdDataView;

  @NonNull
  public final LikelyCallerLabelView likelyCallerLabelView;

  @NonNull
  public final TextView suggestNameButton;

  @NonNull
  public final ContactDetailsButtonsRowBinding saveRow;

  @NonNull
  public final LinearLayout socialNetworksContainer;

  @NonNull
  public final RecyclerView socialNetworksRecyclerView;

  @NonNull
  public final PhoneViewGroup phonesViewGroup;

  @NonNull
  public final EmailViewGroup emailsViewGroup;

  @NonNull
  public final AddressViewGroup addressesViewGroup;

  @NonNull
  public final BirthdayRowView birthdayRowView;

  @NonNull
  public final TextView nicknamesTextView;

  @NonNull
  public final TextView eventsTextView;

  @NonNull
  public final LinearLayout connectedAppsContainer;

  @NonNull
  public final LinearLayout connectedAppsLayout;

  private FragmentContactDetailsBinding(@NonNull ScrollView rootView) {
    this.rootView = rootView;
    this.contactPhotoImageView = require(rootView, R.id.contactPhotoImageView);
    this.contactNameTextView = require(rootView, R.id.contactNameTextView);
    this.phoneNumberTextView = require(rootView, R.id.phoneNumberTextView);
    this.subtitleTextView = require(rootView, R.id.subtitleTextView);
    this.extraCallerIdDataView = require(rootView, R.id.extraCallerIdDataView);
    this.likelyCallerLabelView = require(rootView, R.id.likelyCallerLabelView);
    this.suggestNameButton = require(rootView, R.id.suggestNameButton);
    this.saveRow = ContactDetailsButtonsRowBinding.bind(require(rootView, R.id.saveRow));
    this.socialNetworksContainer = require(rootView, R.id.socialNetworksContainer);
    this.socialNetworksRecyclerView = require(rootView, R.id.socialNetworksRecyclerView);
    this.phonesViewGroup = require(rootView, R.id.phonesViewGroup);
    this.emailsViewGroup = require(rootView, R.id.emailsViewGroup);
    this.addressesViewGroup = require(rootView, R.id.addressesViewGroup);
    this.birthdayRowView = require(rootView, R.id.birthdayRowView);
    this.nicknamesTextView = require(rootView, R.id.nicknamesTextView);
    this.eventsTextView = require(rootView, R.id.eventsTextView);
    this.connectedAppsContainer = require(rootView, R.id.connectedAppsContainer);
    this.connectedAppsLayout = require(rootView, R.id.connectedAppsLayout);
  }

  @NonNull
  private static <T extends View> T require(@NonNull View rootView, int id) {
    T view = rootView.findViewById(id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(id));
    }
    return view;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContactDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_contact_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContactDetailsBinding bind(@NonNull View rootView) {
    return new FragmentContactDetailsBinding((ScrollView) rootView);
  }
}
