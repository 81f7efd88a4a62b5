/*
 * Catalogue of share targets for friend invitations. Each entry pairs an optional app package, an
 * icon, a label resource and a numeric id added to the invitation link.
 */
package unnamed;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.dormezo.syncmeapp.R;

public enum InvitationApp
{
    WHATSAPP("com.whatsapp", R.drawable.ic_invite_friends_whatsapp, R.string.activity_invite_friends__item_whatsapp, 1),
    VIBER("com.viber.voip", R.drawable.ic_invite_friends_viber, R.string.activity_invite_friends__item_viber, 3),
    LINE("jp.naver.line.android", R.drawable.ic_invite_friends_line, R.string.activity_invite_friends__item_line, 4),
    WECHAT("com.tencent.mm", R.drawable.ic_invite_friends_wechat, R.string.activity_invite_friends__item_wechat, 5),
    TELEGRAM("org.telegram.messenger", R.drawable.ic_invite_friends_telegram, R.string.telegram, 6),
    TWITTER("com.twitter.android", R.drawable.ic_invite_friends_twitter, R.string.activity_invite_friends__item_twitter, 8),
    GMAIL("com.google.android.gm", R.drawable.ic_invite_friends_gmail, R.string.activity_invite_friends__item_gmail, 9),
    /**
     * SMS, OTHER and CLIPBOARD carry a null package name.
     */
    SMS(null, R.drawable.ic_invite_friends_sms, R.string.activity_invite_friends__item_sms, 11),
    OTHER(null, R.drawable.ic_invite_friends_more, R.string.activity_invite_friends__item_other, 10),
    /**
     * CLIPBOARD uses 0 for both icon and label, and 0 is not a valid Android resource id.
     */
    CLIPBOARD(null, 0, 0, 12);

    @Nullable public final String packageName;
    @DrawableRes public final int iconResId;
    public final int appNameResId;
    /**
     * The ids are not sequential and don't follow declaration order: OTHER is 10 and SMS is 11, so
     * ordinal can't stand in for this value.
     */
    public final int idToAddToInvitationUrl;

    InvitationApp(@Nullable String packageName, @DrawableRes int iconResId, int appNameResId, int idToAddToInvitationUrl)
    {
        this.packageName = packageName;
        this.iconResId = iconResId;
        this.appNameResId = appNameResId;
        this.idToAddToInvitationUrl = idToAddToInvitationUrl;
    }
}
