package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dormezo.syncmeapp.R;
import com.dormezo.ui.CircularContactView;

/**
 * View binding for {@code res/layout/activity_phone_call_recording_list_item.xml}.
 */
public final class PhoneCallRecordingItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout itemContentView;

  @NonNull
  public final FrameLayout selectionView;

  @NonNull
  public final CircularContactView photoImageView;

  @NonNull
  public final ImageView selectionVView;

  @NonNull
  public final LinearLayout recordingInfoContainer;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final TextView phoneNumberTextView;

  @NonNull
  public final TextView timeTextView;

  @NonNull
  public final TextView durationTextView;

  @NonNull
  public final ImageButton contactInfoButton;

  @NonNull
  public final LinearLayout playerContainer;

  @NonNull
  public final FrameLayout playPauseButton;

  @NonNull
  public final ImageView playPauseImageView;

  @NonNull
  public final TextView playbackTimeTextView;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView totalTimeTextView;

  @NonNull
  public final ImageButton shareButton;

  @NonNull
  public final ImageButton deleteButton;

  private PhoneCallRecordingItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout itemContentView, @NonNull FrameLayout selectionView, @NonNull CircularContactView photoImageView, @NonNull ImageView selectionVView, @NonNull LinearLayout recordingInfoContainer, @NonNull TextView nameTextView, @NonNull TextView phoneNumberTextView, @NonNull TextView timeTextView, @NonNull TextView durationTextView, @NonNull ImageButton contactInfoButton, @NonNull LinearLayout playerContainer, @NonNull FrameLayout playPauseButton, @NonNull ImageView playPauseImageView, @NonNull TextView playbackTimeTextView, @NonNull SeekBar seekBar, @NonNull TextView totalTimeTextView, @NonNull ImageButton shareButton, @NonNull ImageButton deleteButton) {
    this.rootView = rootView;
    this.itemContentView = itemContentView;
    this.selectionView = selectionView;
    this.photoImageView = photoImageView;
    this.selectionVView = selectionVView;
    this.recordingInfoContainer = recordingInfoContainer;
    this.nameTextView = nameTextView;
    this.phoneNumberTextView = phoneNumberTextView;
    this.timeTextView = timeTextView;
    this.durationTextView = durationTextView;
    this.contactInfoButton = contactInfoButton;
    this.playerContainer = playerContainer;
    this.playPauseButton = playPauseButton;
    this.playPauseImageView = playPauseImageView;
    this.playbackTimeTextView = playbackTimeTextView;
    this.seekBar = seekBar;
    this.totalTimeTextView = totalTimeTextView;
    this.shareButton = shareButton;
    this.deleteButton = deleteButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhoneCallRecordingItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhoneCallRecordingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_phone_call_recording_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhoneCallRecordingItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.itemContentView;
      LinearLayout itemContentView = ViewBindings.findChildViewById(rootView, id);
      if (itemContentView == null) {
        break missingId;
      }
      id = R.id.selectionView;
      FrameLayout selectionView = ViewBindings.findChildViewById(rootView, id);
      if (selectionView == null) {
        break missingId;
      }
      id = R.id.photoImageView;
      CircularContactView photoImageView = ViewBindings.findChildViewById(rootView, id);
      if (photoImageView == null) {
        break missingId;
      }
      id = R.id.selectionVView;
      ImageView selectionVView = ViewBindings.findChildViewById(rootView, id);
      if (selectionVView == null) {
        break missingId;
      }
      id = R.id.recordingInfoContainer;
      LinearLayout recordingInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (recordingInfoContainer == null) {
        break missingId;
      }
      id = R.id.nameTextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }
      id = R.id.phoneNumberTextView;
      TextView phoneNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberTextView == null) {
        break missingId;
      }
      id = R.id.timeTextView;
      TextView timeTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeTextView == null) {
        break missingId;
      }
      id = R.id.durationTextView;
      TextView durationTextView = ViewBindings.findChildViewById(rootView, id);
      if (durationTextView == null) {
        break missingId;
      }
      id = R.id.contactInfoButton;
      ImageButton contactInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (contactInfoButton == null) {
        break missingId;
      }
      id = R.id.playerContainer;
      LinearLayout playerContainer = ViewBindings.findChildViewById(rootView, id);
      if (playerContainer == null) {
        break missingId;
      }
      id = R.id.playPauseButton;
      FrameLayout playPauseButton = ViewBindings.findChildViewById(rootView, id);
      if (playPauseButton == null) {
        break missingId;
      }
      id = R.id.playPauseImageView;
      ImageView playPauseImageView = ViewBindings.findChildViewById(rootView, id);
      if (playPauseImageView == null) {
        break missingId;
      }
      id = R.id.playbackTimeTextView;
      TextView playbackTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (playbackTimeTextView == null) {
        break missingId;
      }
      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }
      id = R.id.totalTimeTextView;
      TextView totalTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (totalTimeTextView == null) {
        break missingId;
      }
      id = R.id.shareButton;
      ImageButton shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }
      id = R.id.deleteButton;
      ImageButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }
      return new PhoneCallRecordingItemBinding((LinearLayout) rootView, itemContentView, selectionView, photoImageView, selectionVView, recordingInfoContainer, nameTextView, phoneNumberTextView, timeTextView, durationTextView, contactInfoButton, playerContainer, playPauseButton, playPauseImageView, playbackTimeTextView, seekBar, totalTimeTextView, shareButton, deleteButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
