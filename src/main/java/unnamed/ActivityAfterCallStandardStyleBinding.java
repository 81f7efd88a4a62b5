package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dormezo.activities.after_call.fragments.standard.ActionsView;
import com.dormezo.syncmeapp.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.chip.Chip;

/**
 * View binding of res/layout/activity_after_call__standard_style.xml.
 */
public final class ActivityAfterCallStandardStyleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ActionsView actionsView;

  @NonNull
  public final FrameLayout adsContainer;

  @NonNull
  public final View backgroundView;

  @NonNull
  public final TextView blockButton;

  @NonNull
  public final View closeAreaView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView contactNameTextView;

  @NonNull
  public final ImageView contactPhotoImageView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView doneButton;

  @NonNull
  public final LinearLayout editMessageLayout;

  @NonNull
  public final TextView lastCallTextView;

  @NonNull
  public final TextView phoneNumberTextView;

  @NonNull
  public final Chip quickRepliesChip;

  @NonNull
  public final TextView saveOrViewButton;

  @NonNull
  public final ViewAnimator sendButtonViewAnimator;

  @NonNull
  public final ImageView sendMessageButton;

  @NonNull
  public final EditText sendMessageEditText;

  @NonNull
  public final LinearLayout sendSmsLayout;

  @NonNull
  public final LinearLayout smsOptionsLayout;

  @NonNull
  public final ViewAnimator smsViewAnimator;

  @NonNull
  public final LinearLayout socialNetworksContainer;

  @NonNull
  public final RecyclerView socialNetworksRecyclerView;

  @NonNull
  public final TextView spamOrBlockedTextView;

  @NonNull
  public final TextView suggestNameButton;

  @NonNull
  public final ImageView suggestNameImageView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final Chip typeMessageChip;

  @NonNull
  public final TextView typeMessageTextView;

  @NonNull
  public final Chip whatsAppMessageButton;

  private ActivityAfterCallStandardStyleBinding(@NonNull FrameLayout rootView,
      @NonNull ActionsView actionsView,
      @NonNull FrameLayout adsContainer,
      @NonNull View backgroundView,
      @NonNull TextView blockButton,
      @NonNull View closeAreaView,
      @NonNull ImageView closeButton,
      @NonNull TextView contactNameTextView,
      @NonNull ImageView contactPhotoImageView,
      @NonNull LinearLayout contentLayout,
      @NonNull TextView doneButton,
      @NonNull LinearLayout editMessageLayout,
      @NonNull TextView lastCallTextView,
      @NonNull TextView phoneNumberTextView,
      @NonNull Chip quickRepliesChip,
      @NonNull TextView saveOrViewButton,
      @NonNull ViewAnimator sendButtonViewAnimator,
      @NonNull ImageView sendMessageButton,
      @NonNull EditText sendMessageEditText,
      @NonNull LinearLayout sendSmsLayout,
      @NonNull LinearLayout smsOptionsLayout,
      @NonNull ViewAnimator smsViewAnimator,
      @NonNull LinearLayout socialNetworksContainer,
      @NonNull RecyclerView socialNetworksRecyclerView,
      @NonNull TextView spamOrBlockedTextView,
      @NonNull TextView suggestNameButton,
      @NonNull ImageView suggestNameImageView,
      @NonNull MaterialToolbar toolbar,
      @NonNull Chip typeMessageChip,
      @NonNull TextView typeMessageTextView,
      @NonNull Chip whatsAppMessageButton) {
    this.rootView = rootView;
    this.actionsView = actionsView;
    this.adsContainer = adsContainer;
    this.backgroundView = backgroundView;
    this.blockButton = blockButton;
    this.closeAreaView = closeAreaView;
    this.closeButton = closeButton;
    this.contactNameTextView = contactNameTextView;
    this.contactPhotoImageView = contactPhotoImageView;
    this.contentLayout = contentLayout;
    this.doneButton = doneButton;
    this.editMessageLayout = editMessageLayout;
    this.lastCallTextView = lastCallTextView;
    this.phoneNumberTextView = phoneNumberTextView;
    this.quickRepliesChip = quickRepliesChip;
    this.saveOrViewButton = saveOrViewButton;
    this.sendButtonViewAnimator = sendButtonViewAnimator;
    this.sendMessageButton = sendMessageButton;
    this.sendMessageEditText = sendMessageEditText;
    this.sendSmsLayout = sendSmsLayout;
    this.smsOptionsLayout = smsOptionsLayout;
    this.smsViewAnimator = smsViewAnimator;
    this.socialNetworksContainer = socialNetworksContainer;
    this.socialNetworksRecyclerView = socialNetworksRecyclerView;
    this.spamOrBlockedTextView = spamOrBlockedTextView;
    this.suggestNameButton = suggestNameButton;
    this.suggestNameImageView = suggestNameImageView;
    this.toolbar = toolbar;
    this.typeMessageChip = typeMessageChip;
    this.typeMessageTextView = typeMessageTextView;
    this.whatsAppMessageButton = whatsAppMessageButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAfterCallStandardStyleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAfterCallStandardStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_after_call__standard_style, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAfterCallStandardStyleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.actionsView;
      ActionsView actionsView = ViewBindings.findChildViewById(rootView, id);
      if (actionsView == null) {
        break missingId;
      }

      id = R.id.adsContainer;
      FrameLayout adsContainer = ViewBindings.findChildViewById(rootView, id);
      if (adsContainer == null) {
        break missingId;
      }

      id = R.id.backgroundView;
      View backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.blockButton;
      TextView blockButton = ViewBindings.findChildViewById(rootView, id);
      if (blockButton == null) {
        break missingId;
      }

      id = R.id.closeAreaView;
      View closeAreaView = ViewBindings.findChildViewById(rootView, id);
      if (closeAreaView == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.contactNameTextView;
      TextView contactNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (contactNameTextView == null) {
        break missingId;
      }

      id = R.id.contactPhotoImageView;
      ImageView contactPhotoImageView = ViewBindings.findChildViewById(rootView, id);
      if (contactPhotoImageView == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.doneButton;
      TextView doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.editMessageLayout;
      LinearLayout editMessageLayout = ViewBindings.findChildViewById(rootView, id);
      if (editMessageLayout == null) {
        break missingId;
      }

      id = R.id.lastCallTextView;
      TextView lastCallTextView = ViewBindings.findChildViewById(rootView, id);
      if (lastCallTextView == null) {
        break missingId;
      }

      id = R.id.phoneNumberTextView;
      TextView phoneNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberTextView == null) {
        break missingId;
      }

      id = R.id.quickRepliesChip;
      Chip quickRepliesChip = ViewBindings.findChildViewById(rootView, id);
      if (quickRepliesChip == null) {
        break missingId;
      }

      id = R.id.saveOrViewButton;
      TextView saveOrViewButton = ViewBindings.findChildViewById(rootView, id);
      if (saveOrViewButton == null) {
        break missingId;
      }

      id = R.id.sendButtonViewAnimator;
      ViewAnimator sendButtonViewAnimator = ViewBindings.findChildViewById(rootView, id);
      if (sendButtonViewAnimator == null) {
        break missingId;
      }

      id = R.id.sendMessageButton;
      ImageView sendMessageButton = ViewBindings.findChildViewById(rootView, id);
      if (sendMessageButton == null) {
        break missingId;
      }

      id = R.id.sendMessageEditText;
      EditText sendMessageEditText = ViewBindings.findChildViewById(rootView, id);
      if (sendMessageEditText == null) {
        break missingId;
      }

      id = R.id.sendSmsLayout;
      LinearLayout sendSmsLayout = ViewBindings.findChildViewById(rootView, id);
      if (sendSmsLayout == null) {
        break missingId;
      }

      id = R.id.smsOptionsLayout;
      LinearLayout smsOptionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (smsOptionsLayout == null) {
        break missingId;
      }

      id = R.id.smsViewAnimator;
      ViewAnimator smsViewAnimator = ViewBindings.findChildViewById(rootView, id);
      if (smsViewAnimator == null) {
        break missingId;
      }

      id = R.id.socialNetworksContainer;
      LinearLayout socialNetworksContainer = ViewBindings.findChildViewById(rootView, id);
      if (socialNetworksContainer == null) {
        break missingId;
      }

      id = R.id.socialNetworksRecyclerView;
      RecyclerView socialNetworksRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (socialNetworksRecyclerView == null) {
        break missingId;
      }

      id = R.id.spamOrBlockedTextView;
      TextView spamOrBlockedTextView = ViewBindings.findChildViewById(rootView, id);
      if (spamOrBlockedTextView == null) {
        break missingId;
      }

      id = R.id.suggestNameButton;
      TextView suggestNameButton = ViewBindings.findChildViewById(rootView, id);
      if (suggestNameButton == null) {
        break missingId;
      }

      id = R.id.suggestNameImageView;
      ImageView suggestNameImageView = ViewBindings.findChildViewById(rootView, id);
      if (suggestNameImageView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.typeMessageChip;
      Chip typeMessageChip = ViewBindings.findChildViewById(rootView, id);
      if (typeMessageChip == null) {
        break missingId;
      }

      id = R.id.typeMessageTextView;
      TextView typeMessageTextView = ViewBindings.findChildViewById(rootView, id);
      if (typeMessageTextView == null) {
        break missingId;
      }

      id = R.id.whatsAppMessageButton;
      Chip whatsAppMessageButton = ViewBindings.findChildViewById(rootView, id);
      if (whatsAppMessageButton == null) {
        break missingId;
      }

      return new ActivityAfterCallStandardStyleBinding((FrameLayout) rootView, actionsView, adsContainer, backgroundView, blockButton, closeAreaView, closeButton, contactNameTextView, contactPhotoImageView, contentLayout, doneButton, editMessageLayout, lastCallTextView, phoneNumberTextView, quickRepliesChip, saveOrViewButton, sendButtonViewAnimator, sendMessageButton, sendMessageEditText, sendSmsLayout, smsOptionsLayout, smsViewAnimator, socialNetworksContainer, socialNetworksRecyclerView, spamOrBlockedTextView, suggestNameButton, suggestNameImageView, toolbar, typeMessageChip, typeMessageTextView, whatsAppMessageButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
