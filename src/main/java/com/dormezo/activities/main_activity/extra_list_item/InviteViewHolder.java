/*
 * Builds the main list's invite row. The title includes the app name. The row has two actions.
 * "Later" records the dismissal in preferences, dispatches a FriendsInviteEvent with false and
 * reports a negative experiment choice. The invite button and a tap anywhere on the row share one
 * listener: it opens InviteFriendsActivity tagged with this screen as its source, records the
 * click, dispatches a FriendsInviteEvent with true and reports a positive experiment choice. Both
 * actions also send an analytics event.
 */
package com.dormezo.activities.main_activity.extra_list_item;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormezo.ab_testing.dormezo_server.ExperimentEvent;
import com.dormezo.ab_testing.dormezo_server.ExperimentsTracker;
import com.dormezo.activities.invite_friends.InviteFriendsActivity;
import com.dormezo.activities.main_activity.MainActivity;
import com.dormezo.caller_id.events.FriendsInviteEvent;
import com.dormezo.general.enums.PreInviteFriendsScreen;
import com.dormezo.syncmeapp.R;
import com.dormezo.utils.analytics.AnalyticsService;

import unnamed.DimensionUtils2;
import unnamed.PrefsStore;

public class InviteViewHolder extends RecyclerView.ViewHolder{
    /**
     * The constructor is private, so holders are only made through create, which wires all
     * listeners.
     */
    private InviteViewHolder(View itemView) {
        super(itemView);
    }

    public static InviteViewHolder create(
            final MainActivity mainActivity,
            final LayoutInflater inflater,
            final ViewGroup parent,
            final boolean isSmall) {
        final View itemView = inflater.inflate(R.layout.activity_main__invite_list_item, parent, false);

        final TextView titleTextView = itemView.findViewById(R.id.activity_main__invite_list_item__titleTextView);
        titleTextView.setText(mainActivity.getString(R.string.invite_friends_to_use_app__description, mainActivity.getString(com.zendesk.sdk.R.string.app_name)));

        // The full-size row gets a 19dp margin on every side of its icon. The small row keeps the
        // margins from the layout.
        if (!isSmall) {
            View iconImageView = itemView.findViewById(R.id.activity_main__invite_list_item__iconImageView);
            ViewGroup.MarginLayoutParams iconImageParams = (ViewGroup.MarginLayoutParams) iconImageView.getLayoutParams();
            int marginInDp = (int) DimensionUtils2.convertDpToPixels(mainActivity, 19f);
            iconImageParams.setMargins(marginInDp, marginInDp, marginInDp, marginInDp);
        }

        final View laterButton = itemView.findViewById(R.id.activity_main__invite_list_item__laterButton);
        laterButton.setOnClickListener(view -> {
            // The dismissal flag is written before anything else, so it is saved even if a later
            // step fails.
            PrefsStore.INSTANCE.setInviteListItemDismissed(true);
            onInvitationDismissed();
            AnalyticsService.INSTANCE.trackViralEvent(AnalyticsService.AnalyticsViralEvent.VIRAL_LIST_PRESS_ON_DISMISS_ITEM);
            final int cancelColor = mainActivity.getResources().getColor(R.color.com_dormezo_caller_id_after_call_blue_gradient_end);
            ExperimentsTracker.INSTANCE.trackExperimentEvent(ExperimentEvent.CHOSEN_NEGATIVE_OPTION_IN_INVITE_OR_PREMIUM_EXPERIMENT);
        });

        // The same listener is used for the invite button and the whole row, so both taps are
        // tracked and handled the same way.
        View.OnClickListener maximizedListener = view -> {
            AnalyticsService.INSTANCE.trackViralEvent(AnalyticsService.AnalyticsViralEvent.VIRAL_LIST_ITEM_PRESS_ON_INVITE_FRIENDS);
            Intent intent = new Intent(mainActivity, InviteFriendsActivity.class);
            // Marks the launch as coming from this list item so the invite screen knows its entry
            // point.
            InviteFriendsActivity.Companion.putInviteExtras(intent, PreInviteFriendsScreen.MAIN_ACTIVITY__INVITE_VIEW_HOLDER);
            mainActivity.startActivity(intent);
            PrefsStore.INSTANCE.setInviteListItemClicked(true);

            new FriendsInviteEvent(true).dispatch();
            ExperimentsTracker.INSTANCE.trackExperimentEvent(ExperimentEvent.CHOSEN_POSITIVE_OPTION_IN_INVITE_OR_PREMIUM_EXPERIMENT);
        };

        itemView.findViewById(R.id.activity_main__invite_list_item__inviteButton).setOnClickListener(maximizedListener);
        itemView.setOnClickListener(maximizedListener);

        return new InviteViewHolder(itemView) {};
    }

    /**
     * Kept separate so the dismissal always dispatches the same negative invite event.
     */
    private static void onInvitationDismissed(){
        new FriendsInviteEvent(false).dispatch();
    }
}
