/*
 * Holds typed references to the views of the sliding menu layout, whose root is a
 * NestedScrollView. bind takes an already inflated root and looks up thirty-six children by
 * resource ID, in a fixed order. It either returns a binding holding all of them or throws, naming
 * the first ID it found missing. The root is stored in two fields, rootView and contentScrollView,
 * which refer to the same object. Every field is final and set only by the constructor, so a
 * binding keeps the same views for its whole life.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.dormezo.syncmeapp.R;
import com.dormezo.ui.CircularContactView;

public final class SlidingMenuBinding implements ViewBinding {
    /**
     * Returned by getRoot; it is the same object as contentScrollView, because bind passes the
     * root for both.
     */
    @NonNull
    public final NestedScrollView rootView;

    /**
     * Not found by ID: bind casts the root itself into this field, so it is the scroll container
     * for the whole menu, not a child view.
     */
    @NonNull
    public final NestedScrollView contentScrollView;

    @NonNull
    public final FrameLayout backButton;

    /**
     * A separate view from newBadge, found under its own ID; both must exist for bind to succeed.
     */
    @NonNull
    public final TextView dialerNewBadge;

    @NonNull
    public final TextView newBadge;

    @NonNull
    public final AppCompatTextView premiumDescription;

    @NonNull
    public final AppCompatImageView premiumImage;

    @NonNull
    public final AppCompatTextView premiumTitle;

    /**
     * Typed as the project's CircularContactView; a view of another class under this ID fails with
     * ClassCastException when bind assigns the lookup result.
     */
    @NonNull
    public final CircularContactView contactImage;

    @NonNull
    public final AppCompatTextView contactPhone;

    @NonNull
    public final AppCompatTextView contactName;

    @NonNull
    public final TextView sendLogs;

    /**
     * Plain View type, so only the presence of this ID is required and any view class is accepted.
     */
    @NonNull
    public final View callRecorderBottomDivider;

    @NonNull
    public final View callRecorderTopDivider;

    @NonNull
    public final ConstraintLayout profileLayout;

    @NonNull
    public final LinearLayout dialerCustomization;

    /**
     * section1 to section4 match the IDs section_1 to section_4 in order, and all four are
     * MaterialCardView.
     */
    @NonNull
    public final MaterialCardView section1;

    @NonNull
    public final MaterialCardView section2;

    @NonNull
    public final MaterialCardView section3;

    @NonNull
    public final MaterialCardView section4;

    /**
     * From here the menu items come as text and holder pairs, each pair found under two IDs,
     * tv_name and tvNameHolder.
     */
    @NonNull
    public final TextView aboutText;

    @NonNull
    public final LinearLayout aboutHolder;

    @NonNull
    public final TextView callRecorderText;

    @NonNull
    public final LinearLayout callRecorderHolder;

    @NonNull
    public final TextView freeGiftText;

    @NonNull
    public final LinearLayout freeGiftHolder;

    @NonNull
    public final TextView inviteText;

    @NonNull
    public final LinearLayout inviteHolder;

    /**
     * Bound under the ID tv_missed_call_assistant with a LinearLayout type; unlike the nearby
     * items, it has no separate text field.
     */
    @NonNull
    public final LinearLayout missedCallAssistantHolder;

    @NonNull
    public final TextView purchasesText;

    @NonNull
    public final LinearLayout purchasesHolder;

    @NonNull
    public final TextView settingsText;

    @NonNull
    public final LinearLayout settingsHolder;

    @NonNull
    public final TextView supportText;

    @NonNull
    public final LinearLayout supportHolder;

    /**
     * A MaterialCardView although its ID, tv_upgrade_to_pro, carries the prefix its neighbours use
     * for TextViews.
     */
    @NonNull
    public final MaterialCardView upgradeToPro;

    @NonNull
    public final TextView whatsNewText;

    @NonNull
    public final LinearLayout whatsNewHolder;

    /**
     * Parameter order must match the argument list in bind. Many neighbouring parameters share a
     * type, such as the TextView and LinearLayout pairs, so swapping two would still compile but
     * would attach each field to the wrong view.
     */
    public SlidingMenuBinding(
        @NonNull NestedScrollView rootView,
        @NonNull NestedScrollView contentScrollView,
        @NonNull FrameLayout backButton,
        @NonNull TextView dialerNewBadge,
        @NonNull TextView newBadge,
        @NonNull AppCompatTextView premiumDescription,
        @NonNull AppCompatImageView premiumImage,
        @NonNull AppCompatTextView premiumTitle,
        @NonNull CircularContactView contactImage,
        @NonNull AppCompatTextView contactPhone,
        @NonNull AppCompatTextView contactName,
        @NonNull TextView sendLogs,
        @NonNull View callRecorderBottomDivider,
        @NonNull View callRecorderTopDivider,
        @NonNull ConstraintLayout profileLayout,
        @NonNull LinearLayout dialerCustomization,
        @NonNull MaterialCardView section1,
        @NonNull MaterialCardView section2,
        @NonNull MaterialCardView section3,
        @NonNull MaterialCardView section4,
        @NonNull TextView aboutText,
        @NonNull LinearLayout aboutHolder,
        @NonNull TextView callRecorderText,
        @NonNull LinearLayout callRecorderHolder,
        @NonNull TextView freeGiftText,
        @NonNull LinearLayout freeGiftHolder,
        @NonNull TextView inviteText,
        @NonNull LinearLayout inviteHolder,
        @NonNull LinearLayout missedCallAssistantHolder,
        @NonNull TextView purchasesText,
        @NonNull LinearLayout purchasesHolder,
        @NonNull TextView settingsText,
        @NonNull LinearLayout settingsHolder,
        @NonNull TextView supportText,
        @NonNull LinearLayout supportHolder,
        @NonNull MaterialCardView upgradeToPro,
        @NonNull TextView whatsNewText,
        @NonNull LinearLayout whatsNewHolder) {
        this.rootView = rootView;
        this.contentScrollView = contentScrollView;
        this.backButton = backButton;
        this.dialerNewBadge = dialerNewBadge;
        this.newBadge = newBadge;
        this.premiumDescription = premiumDescription;
        this.premiumImage = premiumImage;
        this.premiumTitle = premiumTitle;
        this.contactImage = contactImage;
        this.contactPhone = contactPhone;
        this.contactName = contactName;
        this.sendLogs = sendLogs;
        this.callRecorderBottomDivider = callRecorderBottomDivider;
        this.callRecorderTopDivider = callRecorderTopDivider;
        this.profileLayout = profileLayout;
        this.dialerCustomization = dialerCustomization;
        this.section1 = section1;
        this.section2 = section2;
        this.section3 = section3;
        this.section4 = section4;
        this.aboutText = aboutText;
        this.aboutHolder = aboutHolder;
        this.callRecorderText = callRecorderText;
        this.callRecorderHolder = callRecorderHolder;
        this.freeGiftText = freeGiftText;
        this.freeGiftHolder = freeGiftHolder;
        this.inviteText = inviteText;
        this.inviteHolder = inviteHolder;
        this.missedCallAssistantHolder = missedCallAssistantHolder;
        this.purchasesText = purchasesText;
        this.purchasesHolder = purchasesHolder;
        this.settingsText = settingsText;
        this.settingsHolder = settingsHolder;
        this.supportText = supportText;
        this.supportHolder = supportHolder;
        this.upgradeToPro = upgradeToPro;
        this.whatsNewText = whatsNewText;
        this.whatsNewHolder = whatsNewHolder;
    }

    /**
     * Fulfils ViewBinding by returning the stored root, the same object passed to bind.
     */
    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    /**
     * Precondition: rootView must be the NestedScrollView root of the sliding menu layout. bind
     * does no inflation, so the caller inflates the layout first.
     */
    @NonNull
    public static SlidingMenuBinding bind(@NonNull View rootView) {
        // Looks up each required view in turn; the first missing one is reported by its resource name.
        int id;
        // The labeled block keeps id equal to the last ID tried, so a break leaves it pointing at
        // the missing view. For example, if tv_settings is absent, every lookup through
        // tvPurchasesHolder succeeds, the settingsText check breaks out with id equal to
        // R.id.tv_settings, and the message names that resource.
        missingId: {
            // The cast runs before any lookup, so a root of the wrong type fails with
            // ClassCastException instead of the missing-view message.
            NestedScrollView contentScrollView = (NestedScrollView) rootView;
            id = R.id.activity_main__sliding_menu__backButton;
            // findChildViewById searches below the given root rather than the root itself, and its
            // generic result is cast to the declared local type on assignment.
            FrameLayout backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            // The two badge views are found one after the other; if both are absent, only the
            // dialer badge's ID is reported.
            id = R.id.activity_main__sliding_menu__dialer_newBadgeView;
            TextView dialerNewBadge = ViewBindings.findChildViewById(rootView, id);
            if (dialerNewBadge == null) {
                break missingId;
            }

            id = R.id.activity_main__sliding_menu__newBadgeView;
            TextView newBadge = ViewBindings.findChildViewById(rootView, id);
            if (newBadge == null) {
                break missingId;
            }

            // The three premium views are found as description, image, title, which is not the
            // order their fields suggest; the first one absent in this order is reported.
            id = R.id.activity_main__sliding_menu__premiumView__descTextView;
            AppCompatTextView premiumDescription = ViewBindings.findChildViewById(rootView, id);
            if (premiumDescription == null) {
                break missingId;
            }

            id = R.id.activity_main__sliding_menu__premiumView__imageView;
            AppCompatImageView premiumImage = ViewBindings.findChildViewById(rootView, id);
            if (premiumImage == null) {
                break missingId;
            }

            id = R.id.activity_main__sliding_menu__premiumView__titleTextView;
            AppCompatTextView premiumTitle = ViewBindings.findChildViewById(rootView, id);
            if (premiumTitle == null) {
                break missingId;
            }

            // The contact image, phone and name lookups all belong to the profile area; the
            // CircularContactView lookup comes first, so its absence is reported before either
            // text view's.
            id = R.id.activity_main__sliding_menu__sectionMe_contactImageView;
            CircularContactView contactImage = ViewBindings.findChildViewById(rootView, id);
            if (contactImage == null) {
                break missingId;
            }

            id = R.id.activity_main__sliding_menu__sectionMe_contactPhoneTextView;
            AppCompatTextView contactPhone = ViewBindings.findChildViewById(rootView, id);
            if (contactPhone == null) {
                break missingId;
            }

            id = R.id.activity_main__sliding_menu__sectionMe_contactTextView;
            AppCompatTextView contactName = ViewBindings.findChildViewById(rootView, id);
            if (contactName == null) {
                break missingId;
            }

            id = R.id.activity_main__sliding_menu__sectionMore_send_logs;
            TextView sendLogs = ViewBindings.findChildViewById(rootView, id);
            if (sendLogs == null) {
                break missingId;
            }

            // Both dividers need only be present, since their type is plain View; the bottom
            // divider is checked before the top one.
            id = R.id.callRecorderBottomDivider;
            View callRecorderBottomDivider = ViewBindings.findChildViewById(rootView, id);
            if (callRecorderBottomDivider == null) {
                break missingId;
            }

            id = R.id.callRecorderTopDivider;
            View callRecorderTopDivider = ViewBindings.findChildViewById(rootView, id);
            if (callRecorderTopDivider == null) {
                break missingId;
            }

            // The profile container is found after the views it presumably holds, so a layout that
            // lacks the whole profile block is reported by contactImage's ID, not this one.
            id = R.id.cl_profile;
            ConstraintLayout profileLayout = ViewBindings.findChildViewById(rootView, id);
            if (profileLayout == null) {
                break missingId;
            }

            id = R.id.dialer_customization;
            LinearLayout dialerCustomization = ViewBindings.findChildViewById(rootView, id);
            if (dialerCustomization == null) {
                break missingId;
            }

            // Sections are checked in ascending order; if several are absent, the lowest-numbered
            // one is named.
            id = R.id.section_1;
            MaterialCardView section1 = ViewBindings.findChildViewById(rootView, id);
            if (section1 == null) {
                break missingId;
            }

            id = R.id.section_2;
            MaterialCardView section2 = ViewBindings.findChildViewById(rootView, id);
            if (section2 == null) {
                break missingId;
            }

            id = R.id.section_3;
            MaterialCardView section3 = ViewBindings.findChildViewById(rootView, id);
            if (section3 == null) {
                break missingId;
            }

            id = R.id.section_4;
            MaterialCardView section4 = ViewBindings.findChildViewById(rootView, id);
            if (section4 == null) {
                break missingId;
            }

            // Each text lookup comes before its holder, so if a whole item is absent the error
            // names the tv_ ID rather than the holder ID.
            id = R.id.tv_about;
            TextView aboutText = ViewBindings.findChildViewById(rootView, id);
            if (aboutText == null) {
                break missingId;
            }

            id = R.id.tvAboutHolder;
            LinearLayout aboutHolder = ViewBindings.findChildViewById(rootView, id);
            if (aboutHolder == null) {
                break missingId;
            }

            id = R.id.tv_call_recorder;
            TextView callRecorderText = ViewBindings.findChildViewById(rootView, id);
            if (callRecorderText == null) {
                break missingId;
            }

            id = R.id.tvCallRecorderHolder;
            LinearLayout callRecorderHolder = ViewBindings.findChildViewById(rootView, id);
            if (callRecorderHolder == null) {
                break missingId;
            }

            id = R.id.tv_free_gift;
            TextView freeGiftText = ViewBindings.findChildViewById(rootView, id);
            if (freeGiftText == null) {
                break missingId;
            }

            id = R.id.tvFreeGiftHolder;
            LinearLayout freeGiftHolder = ViewBindings.findChildViewById(rootView, id);
            if (freeGiftHolder == null) {
                break missingId;
            }

            id = R.id.tv_invite;
            TextView inviteText = ViewBindings.findChildViewById(rootView, id);
            if (inviteText == null) {
                break missingId;
            }

            id = R.id.tvInviteHolder;
            LinearLayout inviteHolder = ViewBindings.findChildViewById(rootView, id);
            if (inviteHolder == null) {
                break missingId;
            }

            // A single lookup stands in for this whole item, and its result is a LinearLayout even
            // though the ID has a tv prefix.
            id = R.id.tv_missed_call_assistant;
            LinearLayout missedCallAssistantHolder = ViewBindings.findChildViewById(rootView, id);
            if (missedCallAssistantHolder == null) {
                break missingId;
            }

            id = R.id.tv_purchases;
            TextView purchasesText = ViewBindings.findChildViewById(rootView, id);
            if (purchasesText == null) {
                break missingId;
            }

            id = R.id.tvPurchasesHolder;
            LinearLayout purchasesHolder = ViewBindings.findChildViewById(rootView, id);
            if (purchasesHolder == null) {
                break missingId;
            }

            id = R.id.tv_settings;
            TextView settingsText = ViewBindings.findChildViewById(rootView, id);
            if (settingsText == null) {
                break missingId;
            }

            id = R.id.tvSettingsHolder;
            LinearLayout settingsHolder = ViewBindings.findChildViewById(rootView, id);
            if (settingsHolder == null) {
                break missingId;
            }

            id = R.id.tv_support;
            TextView supportText = ViewBindings.findChildViewById(rootView, id);
            if (supportText == null) {
                break missingId;
            }

            id = R.id.tvSupportHolder;
            LinearLayout supportHolder = ViewBindings.findChildViewById(rootView, id);
            if (supportHolder == null) {
                break missingId;
            }

            // The result is assigned to a MaterialCardView, so a TextView under this ID would
            // throw ClassCastException rather than the missing-view message.
            id = R.id.tv_upgrade_to_pro;
            MaterialCardView upgradeToPro = ViewBindings.findChildViewById(rootView, id);
            if (upgradeToPro == null) {
                break missingId;
            }

            id = R.id.tv_whats_new;
            TextView whatsNewText = ViewBindings.findChildViewById(rootView, id);
            if (whatsNewText == null) {
                break missingId;
            }

            // This is the last lookup; reaching the return below means all thirty-six IDs were
            // found.
            id = R.id.tvWhatsNewHolder;
            LinearLayout whatsNewHolder = ViewBindings.findChildViewById(rootView, id);
            if (whatsNewHolder == null) {
                break missingId;
            }

            // rootView is cast again for the root argument, and contentScrollView is that same
            // object. The remaining arguments follow the constructor's order exactly.
            return new SlidingMenuBinding((NestedScrollView) rootView, contentScrollView, backButton,
                    dialerNewBadge, newBadge, premiumDescription, premiumImage, premiumTitle,
                    contactImage, contactPhone, contactName, sendLogs, callRecorderBottomDivider,
                    callRecorderTopDivider, profileLayout, dialerCustomization, section1, section2,
                    section3, section4, aboutText, aboutHolder, callRecorderText,
                    callRecorderHolder, freeGiftText, freeGiftHolder, inviteText, inviteHolder,
                    missedCallAssistantHolder, purchasesText, purchasesHolder, settingsText,
                    settingsHolder, supportText, supportHolder, upgradeToPro, whatsNewText,
                    whatsNewHolder);
        }
        // Only reached after a break, with id holding the first absent view. The message names
        // that one ID alone, so fixing it may reveal the next missing view on the following run.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported as NullPointerException with this fixed prefix; code that
        // catches it should expect that type and message format.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
