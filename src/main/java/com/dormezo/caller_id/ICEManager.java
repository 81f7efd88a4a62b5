/*
 * Shows a caller-id overlay for each phone call and decides what follows the call. An incoming or
 * outgoing call gets a per-number state handler, and the contact is looked up locally on a
 * background task. The code then shows a dialog. When the contact has no name, it shows a
 * searching page, fetches the contact remotely and redraws the same page in place. Off-hook and
 * call-finished events update the handler, persist or report the call, and open after-call screens
 * or a notification. Every path shares the singleton's mutable fields: the current dialog with its
 * timer and animators, the last normalized number, and the handler map keyed by that number.
 */
package com.dormezo.caller_id;

import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresPermission;
import android.support.annotation.StringRes;
import android.support.annotation.UiThread;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.dormezo.a.ServerCache;
import com.dormezo.activities.ShowDialogActivity;
import com.dormezo.activities.after_call.AfterCallActivity;
import com.dormezo.activities.missed_call.MissedCallActivity;
import com.dormezo.broadcast_receivers.PhoneBroadcastReceiver;
import com.dormezo.dialogs.CallerIdDialog;
import com.dormezo.general.enums.NotificationType;
import com.dormezo.helpers.NotificationHelper;
import com.dormezo.helpers.PhoneNumberHelper;
import com.dormezo.job_task.ReportCallEndedParamsTask;
import com.dormezo.services.ICEDuringCallService;
import com.dormezo.syncmeapp.config.a.a.ConfigGeneral;
import com.dormezo.syncmeapp.config.a.a.DuringCallConfig;
import com.dormezo.syncmecore.a.CollectionUtils;
import com.dormezo.syncmecore.b.BackgroundTask;
import com.dormezo.syncmecore.g.Logger;
import com.dormezo.syncmecore.j.ImageUtils;
import com.dormezo.syncmecore.j.PowerUtils;
import com.dormezo.syncmecore.j.MuteHelper;
import com.dormezo.syncmecore.j.StringUtils;
import com.dormezo.syncmecore.j.CallIntentUtils;
import com.dormezo.syncmecore.j.ViewUtils;
import com.dormezo.syncmecore.ui.UiHelper;
import com.dormezo.syncmeapp.R;
import com.dormezo.syncmeapp.DormeZoApplication;
import com.dormezo.ui.CircularContactView;
import com.dormezo.utils.PhoneUtil;
import com.dormezo.utils.analytics.AnalyticsService;
import com.dormezo.utils.images.CircularImageLoader;
import com.dormezo.utils.images.ContactImagesManager;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One instance serves every call, so a second call overwrites the dialog, the timer and the
 * last-number fields of the first.
 */
public class ICEManager {
    /**
     * Created eagerly when the class is initialized, which is also when the constructor reads the
     * application context.
     */
    public final static ICEManager INSTANCE = new ICEManager();

    /**
     * The application context copied once in the constructor. It is used to inflate views, start
     * activities, stop the during-call service and post notifications.
     */
    private Context mContext;
    /**
     * The auto-dismiss timer. enableTimer replaces it and hideDialog cancels it; a cancelled Timer
     * cannot be rescheduled, so a new one is built each time.
     */
    private Timer mTimer;
    /**
     * Only one dialog is tracked. Each show method overwrites it, and later remote results redraw
     * whatever getCurrentPage returns on the latest dialog.
     */
    private CallerIdDialog mDialog;

    /**
     * The normalized number of the latest parsed call, set to null for a private incoming call. It
     * is also the number shown in the no-internet, power-saver and mute dialogs.
     */
    private String mNormalizedLastIncomingOutgoingPhone;

    /**
     * The gradient animator of the view that was built last. hideDialog ends it.
     */
    private ValueAnimator mValueAnimator;
    /**
     * The spinning-avatar animation of the searching page. It is cancelled once a result is shown
     * or the dialog is hidden.
     */
    private Animation mSearchAnimation;

    /**
     * SEARCH while the searching page is shown. A remote result without a name redraws the view
     * only in this mode. hideDialog resets it to REGULAR.
     */
    private DialogMode mDialogMode;

    /**
     * The number of the call that was actually connected: outgoing, or answered after ringing.
     * onPhoneCallFinished uses it while a conversation is in progress.
     */
    private String mLastConversationPhoneNumber;
    /**
     * Set by an outgoing call or by going off-hook while ringing, and cleared in
     * onPhoneCallFinished. It selects which of the two number fields identifies the finished call.
     */
    private boolean mIsConversionInProgress;

    /**
     * Handlers keyed by normalized number, so a repeat call from the same number replaces its
     * entry. The map is cleared only after a finished call reaches the after-call branch.
     */
    private HashMap<String, ICEContactStateHandler> mContactsHandlers = new HashMap<>();

    /**
     * The private constructor keeps INSTANCE as the only instance.
     */
    private ICEManager() {
        mContext = DormeZoApplication.context;
    }

    /**
     * Outgoing calls count as a conversation at once, because no off-hook-after-ringing event will
     * follow. The local lookup runs off the UI thread. Its callback shows the dialog only if the
     * feature is still on and the call has not ended. A remote lookup follows only when the
     * searching page was actually shown. The call is persisted after the local lookup even if the
     * dialog was skipped.
     */
    @RequiresPermission(Manifest.permission.READ_CONTACTS)
    public void onOutgoingCall(final String incomingPhoneNumber) {
        // An empty or null number, or the feature switched off, means no handler is created and
        // nothing is persisted.
        if (!isICEEnabled() || TextUtils.isEmpty(incomingPhoneNumber)) return;

        final PhoneNumberHelper.PhoneInfo phoneInfoEx = PhoneNumberHelper.parse(incomingPhoneNumber);
        // A number that cannot be parsed is ignored, and the previous call's fields stay as they
        // were.
        if (phoneInfoEx == null) return;

        mIsConversionInProgress = true;
        mLastConversationPhoneNumber = phoneInfoEx.normalizedNumber;
        mNormalizedLastIncomingOutgoingPhone = phoneInfoEx.normalizedNumber;

        // Dismisses any dialog, timer and animators left from an earlier call before this call's
        // dialog is built.
        hideDialog();

        final ICEContactStateHandler iceContactStateHandler = new ICEContactStateHandler(phoneInfoEx, true);
        iceContactStateHandler.setState(ICEContactStateHandler.ConversationState.CALLING_TO_OTHER);

        mContactsHandlers.put(phoneInfoEx.normalizedNumber, iceContactStateHandler);

        new BackgroundTask<Void, Void, ICEContact>() {
            @Override
            public ICEContact doInBackground(Void... params) {
                return iceContactStateHandler.fetchLocalContact();
            }

            @Override
            public void onPostExecute(final ICEContact localContact) {
                super.onPostExecute(localContact);
                if (isICEEnabled() && !iceContactStateHandler.isCallFinished()) {
                    // An empty local name forces the searching page; a named local contact is
                    // shown directly. handleDuringCall returns false when the config hides the
                    // dialog for this kind of contact, and then no remote fetch happens.
                    boolean searchIsOn = (TextUtils.isEmpty(localContact.getContactName()) ? handleDuringCall(localContact, true) : handleDuringCall(localContact, false));

                    if (searchIsOn) {
                        new BackgroundTask<Void, Void, ICEContact>() {
                            @Override
                            public ICEContact doInBackground(Void... params) {
                                return iceContactStateHandler.fetchRemoteContact(ICEContactFetcher.CallerIdAction.OUTGOING_CALL);
                            }

                            @Override
                            public void onPostExecute(final ICEContact remoteContact) {
                                super.onPostExecute(remoteContact);

                                // If the call ended during the remote fetch, onPhoneCallFinished
                                // has already hidden the dialog, so the result is dropped.
                                if (iceContactStateHandler.isCallFinished()) return;

                                if (!TextUtils.isEmpty(remoteContact.getContactName())) {
                                    // Passing the current page's existing view makes updateView
                                    // recycle it and switch from the searching side to the result
                                    // layout instead of inflating a new one.
                                    updateView(iceContactStateHandler.getContact(), mDialog.getCurrentPage().getDataView(), false);
                                } else if (!checkAndHandleIfError(iceContactStateHandler) && mDialogMode == DialogMode.SEARCH) {
                                    updateView(iceContactStateHandler.getContact(), mDialog.getCurrentPage().getDataView(), false);
                                }
                            }
                        }.execute();
                    }
                }

                // Runs whether or not a dialog was shown, because onPhoneCallFinished never
                // persists outgoing calls.
                iceContactStateHandler.persistAsync();
            }
        }.execute();
    }

    /**
     * Must run on the UI thread because it hides dialogs directly. Unlike the outgoing path, it
     * does not mark a conversation; that waits for onOffHook. Blocking decisions are made even
     * when the caller-id feature is off. isICEEnabled gates only the dialog.
     */
    @RequiresPermission(Manifest.permission.READ_CONTACTS)
    @UiThread
    public void onIncomingCall(final String incomingPhoneNumber) {
        final Blocker blocker = new Blocker(mContext);
        if (incomingPhoneNumber == null) {
            // Private number
            mNormalizedLastIncomingOutgoingPhone = null;

            // save the call
            final ICEContactStateHandler iceContactStateHandler = new ICEContactStateHandler(null, false);

            // A non-null result means the private call is blocked; its parameters are stored on
            // the handler before the handler is persisted.
            final Blocker.BlockParams blockParams = blocker.blockPrivateNumberIfNeeded();

            if (blockParams != null) {
                iceContactStateHandler.setBlocked(blockParams);
            }

            // The private call is never put into mContactsHandlers, so later events cannot find a
            // handler for it.
            iceContactStateHandler.persistAsync();
            return;
        } else {
            // The parsed and normalized number becomes the map key that onOffHook and
            // onPhoneCallFinished later use.
            final PhoneNumberHelper.PhoneInfo phoneInfoEx = PhoneNumberHelper.parse(incomingPhoneNumber);
            if (phoneInfoEx == null) return;
            mNormalizedLastIncomingOutgoingPhone = phoneInfoEx.normalizedNumber;

            hideDialog();

            final ICEContactStateHandler iceContactStateHandler = new ICEContactStateHandler(phoneInfoEx, false);
            // Registered before the lookup starts, so onPhoneCallFinished can mark it finished
            // while the background work is still running.
            mContactsHandlers.put(phoneInfoEx.normalizedNumber, iceContactStateHandler);

            new BackgroundTask<Void, Void, ICEContact>() {
                // Set in the callback from handleDuringCall's result. It decides whether the
                // remote lookup is started.
                private boolean _isAllowed = true;
                // Written on the background thread and read in onPostExecute, which the task runs
                // afterwards on the UI thread.
                private Blocker.BlockParams _blockParams;

                @Override
                public ICEContact doInBackground(Void... params) {
                    final ICEContact localContact = iceContactStateHandler.fetchLocalContact();
                    _blockParams = blocker.blockSpammerIfNeeded(phoneInfoEx, localContact);

                    return localContact;
                }

                @Override
                public void onPostExecute(final ICEContact localContact) {
                    super.onPostExecute(localContact);

                    // A call blocked from local data is persisted at once, unless onPhoneCallFinished
                    // already persisted it, and gets no caller-id dialog. The MUTE method gets its
                    // own dialog instead.
                    if (_blockParams != null) {
                        iceContactStateHandler.setBlocked(_blockParams);
                        if (!iceContactStateHandler.isCallFinished()) iceContactStateHandler.persistAsync();

                        if (_blockParams.blockMethod == Blocker.BlockMethod.MUTE) {
                            showMuteDialog();
                        }

                    } else if (isICEEnabled() && !iceContactStateHandler.isCallFinished()) {

                        // Same choice as for outgoing calls. An empty local name shows the
                        // searching page; otherwise the local result is shown at once.
                        _isAllowed = !TextUtils.isEmpty(localContact.getContactName()) ? handleDuringCall(localContact, false) : handleDuringCall(localContact, true);

                        if (_isAllowed) {
                            new BackgroundTask<Void, Void, ICEContact>() {
                                // Shadows the outer field, so a block found remotely is kept apart
                                // from the local check, which returned null on this path.
                                private Blocker.BlockParams _blockParams;

                                @Override
                                public ICEContact doInBackground(Void... params) {
                                    // The remote result gets its own spam check, so a number
                                    // unknown locally can still be blocked once the server data
                                    // arrives.
                                    final ICEContact remoteContact = iceContactStateHandler.fetchRemoteContact(ICEContactFetcher.CallerIdAction.INCOMING_CALL);
                                    _blockParams = blocker.blockSpammerIfNeeded(phoneInfoEx, remoteContact);

                                    return remoteContact;
                                }

                                @Override
                                public void onPostExecute(final ICEContact remoteContact) {
                                    super.onPostExecute(remoteContact);

                                    if (_blockParams != null) {
                                        iceContactStateHandler.setBlocked(_blockParams);
                                        // Persisted here like a call blocked from local data;
                                        // onPhoneCallFinished persists only unblocked calls.
                                        if (!iceContactStateHandler.isCallFinished()) iceContactStateHandler.persistAsync();
                                        // A call blocked from remote data loses the caller-id
                                        // dialog that was already on screen.
                                        hideDialog();

                                    } else if (!iceContactStateHandler.isCallFinished()) {
                                        // True means an offline or power-saver dialog has already
                                        // replaced the caller-id dialog, so the view is not
                                        // redrawn.
                                        if (!checkAndHandleIfError(iceContactStateHandler)) {
                                            //update CALLER ID
                                            if (!TextUtils.isEmpty(remoteContact.getContactName())) {
                                                // Caches the server name and photo URL under this
                                                // key before the view is redrawn with the handler's
                                                // contact.
                                                ServerCache.store(ServerCache.Key.SERVER_CONTACT_NAME_AND_PHOTO_URL, remoteContact.getContactName(), remoteContact.getContactPhotoUrl());
                                                updateView(iceContactStateHandler.getContact(), mDialog.getCurrentPage().getDataView(), false);

                                            } else {
                                                // When the remote result has no name and a local
                                                // name is already on screen, the dialog is left
                                                // unchanged.
                                                if (mDialogMode == DialogMode.SEARCH) {
                                                    updateView(iceContactStateHandler.getContact(), mDialog.getCurrentPage().getDataView(), false);
                                                }
                                            }
                                        }
                                    }
                                }
                            }.execute();
                        }
                    }
                }
            }.execute();
        }
    }

    /**
     * Acts only when the passed state is RINGING, meaning an incoming call that rang was picked
     * up. The first such event marks the conversation and moves that number's handler to SPEAKING.
     * Any later event while a conversation is in progress only hides the dialog.
     */
    public void onOffHook(PhoneBroadcastReceiver.CallState state) {
        if (!isICEEnabled()) return;

        if (state == PhoneBroadcastReceiver.CallState.RINGING) {
            if (!mIsConversionInProgress) {
                mIsConversionInProgress = true;
                // The answered call is the last one that rang, so its number becomes the
                // conversation number.
                mLastConversationPhoneNumber = mNormalizedLastIncomingOutgoingPhone;
                if (mLastConversationPhoneNumber != null) {
                    // Looks up the handler that onIncomingCall registered under the same
                    // normalized number.
                    mContactsHandlers.get(mLastConversationPhoneNumber).setState(ICEContactStateHandler.ConversationState.SPEAKING);
                }
            }

            // The caller-id overlay is dismissed whenever a ringing call is picked up.
            hideDialog();
        }
    }

    /**
     * Ends the tracked call. It marks the handler finished so that pending lookups drop their
     * results, persists unblocked incoming calls, and schedules the spam report. After that it
     * either mutes for a MUTE block or opens the after-call flow. It stops early without clearing
     * the map when no handler is found, the contact is not ready, the call was blocked, or
     * after-call is disabled.
     */
    @SuppressLint("MissingPermission")
    public void onPhoneCallFinished() {
        if (!isICEEnabled()) return;

        // A connected call is identified by the conversation number. A call that only rang, such
        // as a missed or rejected one, is identified by the last incoming number.
        String phoneNumber = mIsConversionInProgress ? mLastConversationPhoneNumber : mNormalizedLastIncomingOutgoingPhone;
        if (phoneNumber == null) return;

        ICEContactStateHandler iceContactStateHandler = mContactsHandlers.get(phoneNumber);
        // && binds tighter than ||. The method returns when there is no handler, or when the
        // handler is still CALLING_TO_ME while a conversation is in progress.
        if (iceContactStateHandler == null || iceContactStateHandler.getState() == ICEContactStateHandler.ConversationState.CALLING_TO_ME && mIsConversionInProgress) {
            return;
        }

        //call ended
        iceContactStateHandler.setCallFinished();

        // Outgoing calls are persisted after their local lookup in onOutgoingCall, and blocked
        // calls when they are blocked, so only unblocked incoming calls are persisted here.
        if (!iceContactStateHandler.isOutgoingCall() && !iceContactStateHandler.isBlocked()) {
            iceContactStateHandler.persistAsync();
        }

        // report the number
        if (!iceContactStateHandler.isOutgoingCall() && !iceContactStateHandler.isMissedCall() && iceContactStateHandler.getContact().getReportedAsSpam() > 0) {
            new ReportCallEndedParamsTask(iceContactStateHandler.getContact().getCalledNumber(), iceContactStateHandler.getCallDuration()).schedule(mContext);
        }

        // Cleared before the after-call steps, so the next call starts with no conversation
        // marked.
        mIsConversionInProgress = false;

        hideDialog();

        //check if contact is ready
        if (!iceContactStateHandler.isContactReady()) return;

        // Blocked calls never reach the after-call screens. Only the MUTE method triggers the mute
        // helper here.
        if (iceContactStateHandler.isBlocked()) {
            if (iceContactStateHandler.getBlockParams() != null && iceContactStateHandler.getBlockParams().blockMethod == Blocker.BlockMethod.MUTE) {
                MuteHelper.Muter.mute(mContext);
            }
            return;
        }

        //check if after call enabled
        if (!DuringCallConfig.INSTANCE.isAfterCallEnabled()) return;

        // After an outgoing call to a big spammer, the after-call screen goes to the first missed
        // call found in the map instead of to the spammer. HashMap order is unspecified, so which
        // missed call is picked is not fixed. If there is no missed call, no screen is shown.
        if (iceContactStateHandler.isOutgoingCall() && iceContactStateHandler.getContact().isBigSpammer()) {
            for (ICEContactStateHandler otherIceContactStateHandler : mContactsHandlers.values()) {
                if (otherIceContactStateHandler.isMissedCall()) {
                    handleAfterCall(otherIceContactStateHandler);
                    break;
                }
            }

            mContactsHandlers.clear();

        } else {
            handleAfterCall(iceContactStateHandler);
            mContactsHandlers.clear();
        }

    }

    /**
     * Shows a preview dialog with a fixed sample contact that has a name and a thumbnail resource.
     * The view is built with isPreview set, so no auto-dismiss timer is armed, and no handler is
     * registered. Selecting the blank page closes it.
     */
    public void showFakeDuringCallDialog() {
        final ICEContact iceContact = new ICEContact() {
            @Override
            public String getFormattedGeoLocation() {
                return "NY";
            }
        };
        iceContact.setCalledNumber("555-555-555");

        iceContact.setContactName("Jordan Avery");

        /* recognized mode */
        iceContact.setContactPhotoThumbnailResId(R.drawable.com_dormezo_pic_jennifer);

        final LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        mDialog = new CallerIdDialog(mContext, new CallerIdDialog.BlankPageListener() {
            @Override
            public void onBlankPageSelected() {
                hideFakeDuringCallDialog();
            }
        }, new CallerIdPagerAdapter(layoutInflater) {
            @Override
            public View prepareView() {
                return updateView(iceContact, null, false, true);
            }
        }, CallerIdDialog.DialogType.CALL);

        mDialog.show();
    }

    /**
     * Just hideDialog. The preview never started the during-call service, so unlike the call
     * dialogs it does not stop it.
     */
    public void hideFakeDuringCallDialog() {
        hideDialog();

    }

    /**
     * Shows the dialog for unknown contacts when the feature and the unknown-caller setting are
     * both on, and for device contacts when their own during-call setting is on. It returns
     * whether the dialog was shown, which the callers use to decide whether to fetch remotely.
     * prepareView passes a null view, so updateView inflates a fresh layout.
     */
    private boolean handleDuringCall(final ICEContact iceContact, final boolean isSearchOn) {
        if (!(isICEEnabled() && ConfigGeneral.INSTANCE.isIceUnknownEnabled() && !iceContact.isDeviceContact() || iceContact.isDeviceContact() && DuringCallConfig.INSTANCE.isDeviceContactDuringCallEnabled())) {
            return false;
        }

        final LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        mDialog = new CallerIdDialog(mContext, new CallerIdDialog.BlankPageListener() {
            @Override
            public void onBlankPageSelected() {
                // Choosing the blank page both hides the dialog and stops ICEDuringCallService.
                hideDialog();
                mContext.stopService(new Intent(mContext, ICEDuringCallService.class));
            }
        }, new CallerIdPagerAdapter(layoutInflater) {
            @Override
            public View prepareView() {
                return updateView(iceContact, null, isSearchOn);
            }
        }, CallerIdDialog.DialogType.CALL);

        mDialog.show();
        return true;
    }

    /**
     * The call dialogs use this form, so isPreview is false and the auto-dismiss timer is armed.
     */
    private View updateView(ICEContact iceContact, View contentView, boolean forceSearching) {
        return updateView(iceContact, contentView, forceSearching, false);
    }

    @SuppressWarnings("ConstantConditions")
    @RequiresPermission(Manifest.permission.READ_CONTACTS)
    private View updateView(ICEContact iceContact, View contentView, boolean forceSearching, boolean isPreview) {

        final DuringCallMode mode;

        // The mode check reads getFullName, while the callers decide on searching from
        // getContactName.
        if (forceSearching) {
            mode = DuringCallMode.SEARCHING;
        } else if (iceContact.isBigSpammer()) {
            mode = DuringCallMode.TOP_SPAMMER;
        } else if (!TextUtils.isEmpty(iceContact.getFullName())) {
            mode = DuringCallMode.RECOGNIZED_USER;
        } else {
            mode = DuringCallMode.NOT_RECOGNZIED;
        }

        // A non-null view comes from the current page of an earlier call and may still show its
        // searching side.
        final boolean isRecycledView = contentView != null;

        try {
            final LayoutInflater layoutInflater = LayoutInflater.from(mContext);

            if (!isRecycledView) {
                contentView = layoutInflater.inflate(R.layout.during_call_base, null);
                UiHelper.setupView(contentView);
            }

            final String phoneNumberFormatted = PhoneNumberHelper.formatNumber(iceContact.getCalledNumber());
            switch (mode) {
                // Fills the searching half of the base layout, which is expected to be the
                // switcher's visible child when freshly inflated.
                case SEARCHING: {
                    final View laySearching = contentView.findViewById(R.id.lay_searching);
                    laySearching.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hideDialog();
                        }
                    });

                    ((TextView) laySearching.findViewById(R.id.txt_contact_phone)).setText(phoneNumberFormatted);
                    ((TextView) laySearching.findViewById(R.id.txt_contact_country)).setText(iceContact.getFormattedGeoLocation());

                    mValueAnimator = UiHelper.createGradientAnimator(laySearching.findViewById(R.id.img_gradient_1), laySearching.findViewById(R.id.img_gradient_2));
                    mValueAnimator.start();

                    final CircularContactView imgPhoto = (CircularContactView) laySearching.findViewById(R.id.img_person);
                    imgPhoto.setImageResource(R.drawable.ic_during_search_white, ContextCompat.getColor(mContext, R.color.call_background_no_photo));

                    // Rotates from -360 to 0 degrees around the image center, one turn per 1000
                    // ms, linear and repeated until cancelled.
                    mSearchAnimation = new RotateAnimation(
                            -360, 0,
                            RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                            RotateAnimation.RELATIVE_TO_SELF, 0.5f);

                    mSearchAnimation.setInterpolator(new LinearInterpolator());
                    mSearchAnimation.setRepeatCount(Animation.INFINITE);
                    mSearchAnimation.setDuration(1000);

                    imgPhoto.setAnimation(mSearchAnimation);
                    break;
                }
                case RECOGNIZED_USER:
                case TOP_SPAMMER: {
                    // The base layout root is a ViewSwitcher. showNext flips from the searching
                    // child to the result child only if the searching child is still displayed, so
                    // a redraw that is already on the result side stays there.
                    final ViewSwitcher viewSwitcher = (ViewSwitcher) contentView;
                    if (viewSwitcher.getCurrentView().getId() == R.id.lay_searching) {
                        viewSwitcher.showNext();
                    }

                    final LinearLayout layPlaceHolder = (LinearLayout) contentView.findViewById(R.id.content_place_holder);
                    // Clearing the placeholder keeps repeated redraws from stacking result views.
                    layPlaceHolder.removeAllViews();

                    final View resultView = layoutInflater.inflate(mode.getLayoutResId(), null);
                    layPlaceHolder.addView(resultView);

                    resultView.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hideDialog();
                        }
                    });

                    // The gradient animator is replaced on each build. hideDialog ends only the
                    // one stored last.
                    mValueAnimator = UiHelper.createGradientAnimator(resultView.findViewById(R.id.img_gradient_1), resultView.findViewById(R.id.img_gradient_2));
                    mValueAnimator.start();

                    final TextView txtName = (TextView) resultView.findViewById(R.id.txt_calling_person_name);
                    final TextView txtPhone = (TextView) resultView.findViewById(R.id.txt_contact_phone);
                    final TextView txtReportedAsSpamMessage = (TextView) resultView.findViewById(R.id.txt_reported_as_spam_message);
                    final TextView txtLocation = (TextView) resultView.findViewById(R.id.txt_contact_country);
                    final CircularContactView imgPhoto = (CircularContactView) resultView.findViewById(R.id.img_person);
                    ViewUtils.applyCircle(imgPhoto);

                    ViewCompat.setElevation(imgPhoto, ViewUtils.toElevationPx(mContext, mContext.getResources().getDimension(R.dimen.after_call_photo_elevation)));

                    txtName.setText(iceContact.getContactName());
                    txtPhone.setText(phoneNumberFormatted);
                    txtLocation.setText(iceContact.getFormattedGeoLocation());

                    // A nonzero spam count takes priority over hints; otherwise hints are joined
                    // with ", ". Either message shrinks the phone text. The pixel dimension is
                    // divided by density and applied as sp, so 32 px at density 2.0 gives 16 sp,
                    // with the cast dropping any fraction.
                    if (iceContact.getReportedAsSpam() != 0) {
                        txtReportedAsSpamMessage.setText(mContext.getString(R.string.com_dormezo_reported_as_spam, iceContact.getReportedAsSpam()));
                        txtPhone.setTextSize(TypedValue.COMPLEX_UNIT_SP, (int) (mContext.getResources().getDimension(R.dimen.during_call_number_of_spammers) / mContext.getResources().getDisplayMetrics().density));
                    } else if (!CollectionUtils.isEmpty(iceContact.getHints())) {
                        txtReportedAsSpamMessage.setText(StringUtils.join(", ", iceContact.getHints().toArray()));
                        txtPhone.setTextSize(TypedValue.COMPLEX_UNIT_SP, (int) (mContext.getResources().getDimension(R.dimen.during_call_number_of_spammers) / mContext.getResources().getDisplayMetrics().density));
                    } else {
                        // Neither a spam count nor any hints, so the message line is removed from
                        // the layout.
                        txtReportedAsSpamMessage.setVisibility(View.GONE);
                    }

                    // Spammers get a fixed spam icon and no photo loading.
                    if (mode == DuringCallMode.TOP_SPAMMER) {
                        imgPhoto.setImageResource(R.drawable.ic_during_spam_white, ContextCompat.getColor(mContext, R.color.after_call_spam_background_no_photo));

                    } else {
                        // The placeholder image is drawn on a freshly inflated view, or on a
                        // recycled one when the contact has a name but no thumbnail path. A
                        // recycled view with no name keeps whatever image it showed before.
                        if (!isRecycledView || isRecycledView && !TextUtils.isEmpty(iceContact.getContactName()) && iceContact.getPhotoThumbnailPath() == null) {
                            CircularImageLoader.setLoadingImageAndText(
                                    iceContact.getContactPhoneNumber(),
                                    null,
                                    null,
                                    iceContact.getContactName(),
                                    new CircularImageLoader.CircularViewHolder(imgPhoto, imgPhoto) {
                                    },
                                    ContextCompat.getColor(mContext, R.color.call_background_no_photo),
                                    ContextCompat.getColor(mContext, android.R.color.white)
                            );
                        }

                        // The thumbnail is loaded asynchronously and set on the captured image
                        // view. A null bitmap falls back to the placeholder image again.
                        new CallerIDThumbnailAsyncTask(iceContact) {
                            @Override
                            protected void onPostExecute(Bitmap resource) {
                                if (resource != null) {
                                    imgPhoto.setImageBitmap(resource);

                                } else {
                                    CircularImageLoader.setLoadingImageAndText(
                                            iceContact.getContactPhoneNumber(),
                                            null,
                                            null,
                                            iceContact.getContactName(),
                                            new CircularImageLoader.CircularViewHolder(imgPhoto, imgPhoto) {
                                            },
                                            ContextCompat.getColor(mContext, R.color.call_background_no_photo),
                                            ContextCompat.getColor(mContext, android.R.color.white)
                                    );
                                }
                            }
                        }.execute();
                    }

                    break;
                }

                // The not-recognized layout follows the same switch-and-replace steps as the
                // result layouts, with a fixed unknown icon.
                case NOT_RECOGNZIED: {
                    final ViewSwitcher viewSwitcher = (ViewSwitcher) contentView;
                    if (viewSwitcher.getCurrentView().getId() == R.id.lay_searching) {
                        viewSwitcher.showNext();
                    }

                    final LinearLayout layPlaceHolder = (LinearLayout) contentView.findViewById(R.id.content_place_holder);
                    layPlaceHolder.removeAllViews();

                    final View notRecognizedView = layoutInflater.inflate(mode.getLayoutResId(), null);
                    layPlaceHolder.addView(notRecognizedView);

                    notRecognizedView.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hideDialog();
                        }
                    });

                    mValueAnimator = UiHelper.createGradientAnimator(notRecognizedView.findViewById(R.id.img_gradient_1), notRecognizedView.findViewById(R.id.img_gradient_2));
                    mValueAnimator.start();

                    CircularContactView imgPhoto = (CircularContactView) notRecognizedView.findViewById(R.id.img_person);
                    imgPhoto.setImageResource(R.drawable.ic_during_unknown_white, ContextCompat.getColor(mContext, R.color.call_background_no_photo));

                    ((TextView) notRecognizedView.findViewById(R.id.txt_contact_phone)).setText(phoneNumberFormatted);
                    ((TextView) notRecognizedView.findViewById(R.id.txt_contact_country)).setText(iceContact.getFormattedGeoLocation());

                    // The spam message is made visible only when there is a count; otherwise the
                    // layout's own visibility stays as it is.
                    if (iceContact.getReportedAsSpam() != 0) {
                        final TextView txtReportedAsSpamMessage = (TextView) notRecognizedView.findViewById(R.id.txt_reported_as_spam_message);
                        txtReportedAsSpamMessage.setText(mContext.getString(R.string.com_dormezo_reported_as_spam, iceContact.getReportedAsSpam()));
                        txtReportedAsSpamMessage.setVisibility(View.VISIBLE);
                    }

                    // The subtitle is chosen by number type. For example, a mobile number shows
                    // the mobile label. A type that is neither mobile nor fixed-line falls back to
                    // incoming or dialing, read from the handler registered under the contact's
                    // phone number.
                    PhoneNumberUtil.PhoneNumberType phoneNumberType = PhoneNumberHelper.getPhoneNumberType(iceContact.getContactPhoneNumber());
                    @StringRes int unknownStringResourceId;
                    if (phoneNumberType == null) {
                        unknownStringResourceId = R.string.unknown;
                    } else {
                        switch (phoneNumberType) {
                            case MOBILE:
                                unknownStringResourceId = R.string.com_dormezo_phone_type_mobile;
                                break;
                            case FIXED_LINE:
                                unknownStringResourceId = R.string.landline;
                                break;
                            default:
                                unknownStringResourceId = mContactsHandlers.get(iceContact.getContactPhoneNumber()).getCallType() == ICEContactStateHandler.CallType.INCOMING ? R.string.incoming_call : R.string.dialing;
                                break;
                        }
                    }
                    ((TextView) notRecognizedView.findViewById(R.id.txt_unknown)).setText(unknownStringResourceId);
                    break;
                }
            }

            // A preview stays up until it is hidden, while call dialogs close after the configured
            // timeout.
            if (!isPreview) {
                enableTimer(DuringCallConfig.INSTANCE.getDuringCallTimeout());
            }

            mDialogMode = forceSearching ? DialogMode.SEARCH : DialogMode.REGULAR;

            // Once a result is shown, the spinner is stopped and the appearance is tracked. The
            // searching page is not counted as an appearance.
            if (!forceSearching) {
                if (mSearchAnimation != null) {
                    mSearchAnimation.cancel();
                }

                AnalyticsService.INSTANCE.trackDuringCallAppeared();
            }

            return contentView;

        } catch (Exception e) {
            AnalyticsService.INSTANCE.trackDuringCallException(e);
            Logger.logException(e);
            return null;
        }
    }

    /**
     * Returns true after replacing the dialog with an offline notice, which callers take as a
     * reason to skip their redraw. This happens only when there is no internet and no contact
     * name. If the device is also dozing or battery saver is ON, apps not exempt from battery
     * optimization get the power-saver dialog. Everyone else gets the no-internet dialog. Both
     * notices close after 6000 ms.
     */
    private boolean checkAndHandleIfError(final ICEContactStateHandler iceContactStateHandler) {
        final boolean isInternetOn = PhoneUtil.isInternetOn(mContext);
        final PowerUtils.IdleState idleState = PowerUtils.getIdleState(mContext);
        final PowerUtils.BatteryState batteryState = PowerUtils.getBatteryState(mContext);

        // The first branch is a narrower form of the second, so it must be tested first or the
        // power-saver dialog would never be shown.
        if (!isInternetOn && (idleState == PowerUtils.IdleState.DOZE_TURNED_ON_IDLE || batteryState == PowerUtils.BatteryState.ON) && TextUtils.isEmpty(iceContactStateHandler.getContact().getContactName())) {
            hideDialog();

            if (PowerUtils.getWhiteListState(mContext, mContext.getPackageName()) == PowerUtils.WhiteListState.NOT_WHITE_LISTED) {
                showInPowerModeDialog();
            } else {
                showNoInternetDialog();
            }

            enableTimer(6000);
            return true;

        } else if (!isInternetOn && TextUtils.isEmpty(iceContactStateHandler.getContact().getContactName())) {
            hideDialog();
            showNoInternetDialog();
            enableTimer(6000);
            return true;
        }

        return false;
    }

    /**
     * Builds a one-page dialog with the no-internet layout and the last normalized number,
     * formatted. Its blank page also stops ICEDuringCallService.
     */
    private void showNoInternetDialog() {
        final LayoutInflater layoutInflater = LayoutInflater.from(mContext);

        mDialog = new CallerIdDialog(mContext, new CallerIdDialog.BlankPageListener() {
            @Override
            public void onBlankPageSelected() {
                hideDialog();
                mContext.stopService(new Intent(mContext, ICEDuringCallService.class));
            }
        }, new CallerIdPagerAdapter(layoutInflater) {
            @Override
            public View prepareView() {
                View notRecognizedView = layoutInflater.inflate(R.layout.during_call_no_internet, null);
                UiHelper.setupView(notRecognizedView);

                CircularContactView imgPhoto = (CircularContactView) notRecognizedView.findViewById(R.id.img_person);
                imgPhoto.setImageResource(R.drawable.ic_during_unknown_white, ContextCompat.getColor(mContext, R.color.call_background_no_photo));

                final TextView txtPhone = (TextView) notRecognizedView.findViewById(R.id.txt_contact_phone);

                mValueAnimator = UiHelper.createGradientAnimator(notRecognizedView.findViewById(R.id.img_gradient_1), notRecognizedView.findViewById(R.id.img_gradient_2));
                mValueAnimator.start();

                // Uses the last incoming or outgoing number, not the handler's contact, because
                // this dialog has no contact passed in.
                String phoneNumber = mNormalizedLastIncomingOutgoingPhone;
                phoneNumber = PhoneNumberHelper.formatNumber(phoneNumber);
                txtPhone.setText(phoneNumber);
                return notRecognizedView;
            }
        }, CallerIdDialog.DialogType.NO_INTERNET);

        mDialog.show();
    }

    /**
     * Like the no-internet dialog, but clicking it opens the system battery-optimization screen
     * for this package.
     */
    private void showInPowerModeDialog() {
        final LayoutInflater layoutInflater = LayoutInflater.from(mContext);

        mDialog = new CallerIdDialog(mContext, new CallerIdDialog.BlankPageListener() {
            @Override
            public void onBlankPageSelected() {
                hideDialog();
                mContext.stopService(new Intent(mContext, ICEDuringCallService.class));
            }
        }, new CallerIdPagerAdapter(layoutInflater) {
            @Override
            public View prepareView() {
                View notRecognizedView = layoutInflater.inflate(R.layout.during_call_power_mode, null);
                UiHelper.setupView(notRecognizedView);

                CircularContactView imgPhoto = (CircularContactView) notRecognizedView.findViewById(R.id.img_person);
                imgPhoto.setImageResource(R.drawable.ic_during_unknown_white, ContextCompat.getColor(mContext, R.color.call_background_no_photo));

                final TextView txtPhone = (TextView) notRecognizedView.findViewById(R.id.txt_contact_phone);

                mValueAnimator = UiHelper.createGradientAnimator(notRecognizedView.findViewById(R.id.img_gradient_1), notRecognizedView.findViewById(R.id.img_gradient_2));
                mValueAnimator.start();

                String phoneNumber = mNormalizedLastIncomingOutgoingPhone;
                phoneNumber = PhoneNumberHelper.formatNumber(phoneNumber);
                txtPhone.setText(phoneNumber);
                return notRecognizedView;
            }
        }, CallerIdDialog.DialogType.POWER_SAVER);

        mDialog.setOnClickedListener(new CallerIdDialog.OnClickedListener() {
            @Override
            public void onClicked() {
                hideDialog();

                final Intent whiteListIntent = PowerUtils.getBatteryOptimizationIntent(mContext, mContext.getPackageName(), false);

                // With no settings intent available, the click only closes the dialog.
                if (whiteListIntent == null) return;

                // The context is the application context, which needs FLAG_ACTIVITY_NEW_TASK to
                // start an activity.
                whiteListIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                try {
                    mContext.startActivity(whiteListIntent);

                } catch (final ActivityNotFoundException e) {
                    // When no activity can handle the settings intent, the app's own dialog
                    // activity is started with the white-list dialog type instead.
                    mContext.startActivity(new Intent(mContext, ShowDialogActivity.class).putExtra("EXTRA_DIALOG_TYPE", ShowDialogActivity.DialogType.WHITE_LIST_FROM_BATTERY_OPTIMIZATION).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }
        });

        mDialog.show();
    }

    /**
     * Shown in place of the caller-id dialog for calls blocked with the MUTE method. It shows the
     * last number and no contact data.
     */
    private void showMuteDialog() {
        final LayoutInflater layoutInflater = LayoutInflater.from(mContext);

        mDialog = new CallerIdDialog(mContext, new CallerIdDialog.BlankPageListener() {
            @Override
            public void onBlankPageSelected() {
                hideDialog();
                mContext.stopService(new Intent(mContext, ICEDuringCallService.class));
            }
        }, new CallerIdPagerAdapter(layoutInflater) {
            @Override
            public View prepareView() {
                View notRecognizedView = layoutInflater.inflate(R.layout.during_call_mute, null);
                UiHelper.setupView(notRecognizedView);

                CircularContactView imgPhoto = (CircularContactView) notRecognizedView.findViewById(R.id.img_person);
                imgPhoto.setImageResource(R.drawable.ic_during_unknown_white, ContextCompat.getColor(mContext, R.color.call_background_no_photo));

                final TextView txtPhone = (TextView) notRecognizedView.findViewById(R.id.txt_contact_phone);

                mValueAnimator = UiHelper.createGradientAnimator(notRecognizedView.findViewById(R.id.img_gradient_1), notRecognizedView.findViewById(R.id.img_gradient_2));
                mValueAnimator.start();

                String phoneNumber = mNormalizedLastIncomingOutgoingPhone;
                phoneNumber = PhoneNumberHelper.formatNumber(phoneNumber);
                txtPhone.setText(phoneNumber);
                return notRecognizedView;
            }
        }, CallerIdDialog.DialogType.MUTE_BLOCK);

        mDialog.show();
    }

    /**
     * Each step checks for null, so calling it with nothing shown only resets the mode. mDialog is
     * dismissed but not cleared.
     */
    private void hideDialog() {
        if (mTimer != null) {
            mTimer.cancel();
        }

        if (mDialog != null) {
            mDialog.dismiss();
        }

        if (mSearchAnimation != null) {
            mSearchAnimation.cancel();
            mSearchAnimation = null;
        }

        mDialogMode = DialogMode.REGULAR;

        if (mValueAnimator != null) {
            mValueAnimator.end();
            mValueAnimator = null;
        }
    }

    /**
     * Only one dismissal is pending at a time; a new call cancels the previous timer. For example,
     * enableTimer(6000) hides the dialog 6 s later. The TimerTask runs on the Timer's own thread,
     * so hideDialog is posted to the main looper, while stopService is called directly from the
     * timer thread.
     */
    private void enableTimer(long delay) {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                    }
                });

                mContext.stopService(new Intent(mContext, ICEDuringCallService.class));
            }
        }, delay);
    }

    @SuppressLint("MissingPermission")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @RequiresPermission(Manifest.permission.READ_CONTACTS)
    private void handleAfterCall(final ICEContactStateHandler iceContactStateHandler) {
        ICEContact iceContact = iceContactStateHandler.getContact();

        if (TextUtils.isEmpty(iceContact.getContactPhoneNumber())) {
            return;
        }

        if (iceContactStateHandler.isBlocked()) {
            return;
        }

        if (ConfigGeneral.INSTANCE.isIceUnknownEnabled() && !iceContact.isDeviceContact()) {

            showAfterCallNotification(iceContact, iceContactStateHandler.getCallType());
            // The intent carries no extra operation, so the activity opens in its default form.
            mContext.startActivity(AfterCallActivity.prepareIntent(mContext, iceContact, iceContactStateHandler.getCallType(), null));

        } else if (DuringCallConfig.INSTANCE.isMissedCallEnabled() && iceContact.isDeviceContact() && iceContactStateHandler.isMissedCall()) {

            mContext.startActivity(MissedCallActivity.prepareIntent(mContext, iceContact));
        }
    }

    @RequiresPermission(allOf = {Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE})
    private void showAfterCallNotification(@NonNull final ICEContact iceContact, final ICEContactStateHandler.CallType callType) {
        Bitmap bitmap = ContactImagesManager.INSTANCE.getProfileImage(
                iceContact.getContactKey(),
                iceContact.getPhotoThumbnailPath(),
                true, false, false, false,
                ICEContactStateHandler.PHOTO_SIZE,
                ICEContactStateHandler.PHOTO_SIZE, false, true);

        if (bitmap != null) {
            showAfterCallNotificationAfterPhotoLoaded(iceContact, bitmap, callType);

        } else {
            new CallerIDThumbnailAsyncTask(iceContact) {
                @Override
                protected void onPostExecute(Bitmap resource) {
                    super.onPostExecute(resource);
                    showAfterCallNotificationAfterPhotoLoaded(iceContact, resource, callType);
                }
            }.execute();
        }
    }

    @RequiresPermission(Manifest.permission.CALL_PHONE)
    private void showAfterCallNotificationAfterPhotoLoaded(@NonNull final ICEContact iceContact, final Bitmap resource, final ICEContactStateHandler.CallType callType) {
        NotificationCompat.Builder builder = NotificationHelper.createBuilder(mContext, R.string.channel_id__caller_id);

        if (resource != null) {
            if (Build.VERSION.SDK_INT >= 21) {
                Bitmap newBitmap = ImageUtils.createRoundedBitmap(resource, 100f, false);
                builder.setLargeIcon(newBitmap);

            } else {
                builder.setLargeIcon(resource);
            }
        }

        builder.setSmallIcon(R.drawable.com_dormezo_ic_notification_missedcall);

        String phoneNumber = PhoneNumberHelper.formatNumber(iceContact.getCalledNumber());
        if (!TextUtils.isEmpty(iceContact.getContactName())) {
            builder.setContentTitle(iceContact.getContactName());
            builder.setContentText(phoneNumber);
        } else {
            builder.setContentTitle(phoneNumber);
            builder.setContentText(iceContact.getFormattedGeoLocation());
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setColor(mContext.getResources().getColor(R.color.com_dormezo_notification_background));
        }

        if (!iceContact.isBigSpammer()) {
            Intent saveIntent = AfterCallActivity.prepareIntent(mContext, iceContact, callType, AfterCallActivity.ExternalOperation.ADD_TO_AB);
            // FLAG_CANCEL_CURRENT cancels any matching pending intent, so the extras always
            // reflect this contact.
            PendingIntent savePendingIntent = PendingIntent.getActivity(mContext, 1002, saveIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            builder.addAction(R.drawable.com_dormezo_ic_b_notification_save_contact, mContext.getString(R.string.com_dormezo_after_call_action_save), savePendingIntent);
        }

        Intent blackListIntent = AfterCallActivity.prepareIntent(mContext, iceContact, callType, AfterCallActivity.ExternalOperation.BLOCK);
        PendingIntent blackListPendingIntent = PendingIntent.getActivity(mContext, 1001, blackListIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        builder.addAction(R.drawable.com_dormezo_ic_b_notification_block, mContext.getString(R.string.com_dormezo_block), blackListPendingIntent);

        // The call action dials the formatted number, not the raw called number.
        Intent callIntent = CallIntentUtils.createCallIntent(phoneNumber);
        PendingIntent callPendingIntent = PendingIntent.getActivity(mContext, 1001, callIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        builder.addAction(R.drawable.com_dormezo_ic_b_notification_call, mContext.getString(R.string.com_dormezo_after_call_action_call), callPendingIntent);

        Intent openIntent = AfterCallActivity.prepareIntent(mContext, iceContact, callType, null);
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, NotificationType.AFTER_CALL.id, openIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        builder.setContentIntent(pendingIntent);
        // The notification is removed when its body is tapped.
        builder.setAutoCancel(true);

        Notification notification = builder.build();
        NotificationHelper.getManager(mContext).notify(NotificationType.AFTER_CALL.id, notification);
    }

    /**
     * Tracks only whether the searching page is up; set in updateView and reset in hideDialog.
     */
    private enum DialogMode {
        REGULAR,
        SEARCH,
    }

    /**
     * Each mode names the layout that updateView inflates into the result placeholder. The
     * searching page is the part of the base layout with id lay_searching.
     */
    enum DuringCallMode {
        RECOGNIZED_USER(R.layout.during_call_recognized),
        NOT_RECOGNZIED(R.layout.during_call_not_regonized),
        TOP_SPAMMER(R.layout.during_call_spam),
        SEARCHING(R.layout.during_call_searching);

        private int mLayoutResId;

        DuringCallMode(int layoutResId) {
            mLayoutResId = layoutResId;
        }

        public int getLayoutResId() {
            return mLayoutResId;
        }
    }

    /**
     * @return true if ICE feature is enabled
     */
    public static boolean isICEEnabled() {
        // onOutgoingCall, onOffHook and onPhoneCallFinished check this at entry. onIncomingCall
        // checks it only after the local lookup, so spam and private-number blocking still run
        // when the feature is off.
        return DuringCallConfig.INSTANCE.isDuringCallEnabled() && ConfigGeneral.INSTANCE.isIceGloballyEnabled();
    }
}
