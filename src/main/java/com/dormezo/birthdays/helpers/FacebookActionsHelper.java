/*
 * Builds Open Graph gift page URLs for a birthday post. A fixed endpoint gets query parameters for
 * the object type, title, localized description, image, sender and receiver profile links and
 * names, redirect link, and the configured Facebook app id and namespace. The two URL builders
 * differ only in their type and title values, which match the names held by OgType. Sender data
 * comes from BirthdaysConfigManager, receiver data comes from the given BirthdayObject, and the
 * description is read through the context from BirthdaysSDK.
 */
package com.dormezo.birthdays.helpers;

import android.content.Context;
import android.net.Uri;

import com.dormezo.birthdays.BirthdaysSDK;
import com.dormezo.birthdays.config.BirthdaysConfigManager;
import com.dormezo.birthdays.objects.BirthdayObject;
import com.dormezo.birthdays.ui.fragments.NamesHelper;
import com.dormezo.birthdaysLib.R;

public class FacebookActionsHelper {
    /**
     * Query parameter keys; each builder appends every key once per URL, and the order of the
     * append calls is the order of the resulting query string.
     */
    public static String ACTION_PARAM_SENDER = "fbsourceusername";
    public static String ACTION_PARAM_RECEIVER = "fbtargetusername";
    public static String ACTION_PARAM_IMAGE_URL = "ogimage";
    public static String ACTION_PARAM_ALTERNATIVE_IMAGE_URL = "card";
    public static String ACTION_PARAM_TITLE = "ogtitle";
    public static String ACTION_PARAM_TYPE = "ogtype";
    public static String ACTION_PARAM_SENDER_ID = "fbsourceuserpage";
    public static String ACTION_PARAM_DESCRIPTION = "ogdescription";
    public static String ACTION_PARAM_RECEIVER_ID = "fbtargetuserpage";
    public static String ACTION_PARAM_URL = "ogurl";
    public static String ACTION_PARAM_REDIRECT_LINK = "redirectlink";
    public static String ACTION_PARAM_FB_APP_ID = "fbappid";
    public static String ACTION_PARAM_FB_NM = "fbappns";

    private final Context mContext;

    /**
     * The context is taken from the SDK when the helper is constructed, so one must already be set
     * by then.
     */
    public FacebookActionsHelper() {
        mContext = BirthdaysSDK.INSTANCE.getContext();
    }


    /**
     * Builds the URL for an emoticon post: emoticonUrl becomes ogimage and the type is
     * little_gift, matching OgType.EMOTICON. appendQueryParameter percent-encodes each value, so a
     * receiver named "Ann Lee" appears as fbtargetusername=Ann%20Lee.
     */
    public static String getEmoticonCardUrl(String emoticonUrl, BirthdayObject birthday) {


        // buildUpon keeps the fixed endpoint and path, and every following call adds one query
        // parameter after it.
        Uri.Builder uriBuilder = Uri.parse("http://utils.greetings.example/fb_opengraph/gift").buildUpon();
        uriBuilder.appendQueryParameter(FacebookActionsHelper.ACTION_PARAM_TYPE, "little_gift");
        uriBuilder.appendQueryParameter(FacebookActionsHelper.ACTION_PARAM_TITLE, "little gift");
        // The description is the same localized string for both post types, read from the SDK
        // context's resources on each call.
        uriBuilder.appendQueryParameter(FacebookActionsHelper.ACTION_PARAM_DESCRIPTION, BirthdaysSDK.INSTANCE.getContext().getResources().getString(R.string.general__facebook_post__greeting_card_sent_by));

        uriBuilder.appendQueryParameter(FacebookActionsHelper.ACTION_PARAM_IMAGE_URL, emoticonUrl);

        //sender params
        uriBuilder.appendQueryParameter(FacebookActionsHelper.ACTION_PARAM_SENDER_ID, "http://www.facebook.com/profile.php?id=" + BirthdaysConfigManager.INSTANCE.getFBUserId());
        // Both profile links share one prefix; a uid of 42 gives ...profile.php?id=42, which is
        // then encoded as a whole value. birthday must be non-null because getUid and getFullName
        // are called on it.
        uriBuilder.appendQueryParameter(FacebookActionsHelper.ACTION_PARAM_RECEIVER_ID, "http://www.facebook.com/profile.php?id=" + birthday.getUid());
        uriBuilder.appendQueryParameter(FacebookActionsHelper.ACTION_PARAM_SENDER, BirthdaysConfigManager.INSTANCE.getFBUserName());
        uriBuilder.appendQueryParameter(FacebookActionsHelper.ACTION_PARAM_RECEIVER, NamesHelper.getFullName(birthday));
        // ogurl is always sent, but with an empty value, so the key is present and blank.
        uriBuilder.appendQueryParameter(FacebookActionsHelper.ACTION_PARAM_URL, "");
        uriBuilder.appendQueryParameter(FacebookActionsHelper.ACTION_PARAM_REDIRECT_LINK, "www.greetings.example");
        // The app id and namespace are read from the config on every call, so config changes
        // affect every URL built afterwards.
        uriBuilder.appendQueryParameter(FacebookActionsHelper.ACTION_PARAM_FB_APP_ID, BirthdaysConfigManager.INSTANCE.getFacebookAppId());
        uriBuilder.appendQueryParameter(FacebookActionsHelper.ACTION_PARAM_FB_NM, BirthdaysConfigManager.INSTANCE.getFacebookNamespace());
        return uriBuilder.build().toString();
    }

    /**
     * Same parameter set as the emoticon URL, but with type greeting_card and title "Greeting
     * Card", matching OgType.GREETING_CARD; greetingCardUrl becomes ogimage.
     */
    public static String getGreetingCardUrl(String greetingCardUrl, BirthdayObject birthday) {


        Uri.Builder uriBuilder = Uri.parse("http://utils.greetings.example/fb_opengraph/gift").buildUpon();
        uriBuilder.appendQueryParameter(FacebookActionsHelper.ACTION_PARAM_TYPE, "greeting_card");
        uriBuilder.appendQueryParameter(FacebookActionsHelper.ACTION_PARAM_TITLE, "Greeting Card");
        uriBuilder.appendQueryParameter(FacebookActionsHelper.ACTION_PARAM_DESCRIPTION, BirthdaysSDK.INSTANCE.getContext().getResources().getString(R.string.general__facebook_post__greeting_card_sent_by));
        uriBuilder.appendQueryParameter(FacebookActionsHelper.ACTION_PARAM_IMAGE_URL, greetingCardUrl);

        //sender params
        uriBuilder.appendQueryParameter(FacebookActionsHelper.ACTION_PARAM_SENDER_ID, "http://www.facebook.com/profile.php?id=" + BirthdaysConfigManager.INSTANCE.getFBUserId());
        uriBuilder.appendQueryParameter(FacebookActionsHelper.ACTION_PARAM_RECEIVER_ID, "http://www.facebook.com/profile.php?id=" + birthday.getUid());
        uriBuilder.appendQueryParameter(FacebookActionsHelper.ACTION_PARAM_SENDER, BirthdaysConfigManager.INSTANCE.getFBUserName());
        uriBuilder.appendQueryParameter(FacebookActionsHelper.ACTION_PARAM_RECEIVER, NamesHelper.getFullName(birthday));
        uriBuilder.appendQueryParameter(FacebookActionsHelper.ACTION_PARAM_URL, "");
        uriBuilder.appendQueryParameter(FacebookActionsHelper.ACTION_PARAM_REDIRECT_LINK, "www.greetings.example");
        uriBuilder.appendQueryParameter(FacebookActionsHelper.ACTION_PARAM_FB_APP_ID, BirthdaysConfigManager.INSTANCE.getFacebookAppId());
        uriBuilder.appendQueryParameter(FacebookActionsHelper.ACTION_PARAM_FB_NM, BirthdaysConfigManager.INSTANCE.getFacebookNamespace());
        return uriBuilder.build().toString();
    }


    /**
     * Holds the ogtype values, with GREETING_CARD giving greeting_card and EMOTICON giving
     * little_gift. The two builders write these strings as literals instead of reading the enum,
     * so a change here must be repeated there.
     */
    public static enum OgType {


        GREETING_CARD("greeting_card"),
        EMOTICON("little_gift");

        private String mName;

        OgType(String name) {

            mName = name;
        }

        public String getName() {
            return mName;
        }


    }

}
