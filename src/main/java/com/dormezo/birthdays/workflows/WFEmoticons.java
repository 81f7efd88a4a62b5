/*
 * Fetches the emoticon list for one category from the AmazonWebService reached through the
 * app-wide entry point. Each category maps to its own service call. Any exception is logged and
 * turned into a null result, so callers must handle null.
 */
package com.dormezo.birthdays.workflows;

import androidx.annotation.Nullable;

import com.dormezo.birthdays.general.enums.EmoticonCategory;
import com.dormezo.birthdays.objects.EmoticonObject;
import com.dormezo.birthdays.web_services.third_party.amazon.AmazonWebService;
import com.dormezo.syncmeapp.App;

import java.util.ArrayList;

import unnamed.EntryPointAccess;
import unnamed.Logger13;

public class WFEmoticons {

    @Nullable
    public ArrayList<EmoticonObject> getEmoticonsByCategory(EmoticonCategory category) {

        try {
            // The service is looked up anew on each call rather than kept in a field.
            AmazonWebService webServicesModule =
                    EntryPointAccess.getEntryPoint(App.INSTANCE).getThirdPartyServices().getAmazonWebService();

            // A null category makes this switch throw NullPointerException. The catch below logs
            // it and returns null.
            switch (category) {
                case BIRTHDAY:
                    return webServicesModule.getBirthdaysEmoticons().getEmoticons();
                case ANNIVERSARY:
                    return webServicesModule.getAnniversaryEmoticons().getEmoticons();
                case SAINT_PATRICK:
                    return webServicesModule.getSaintPatrickEmoticons().getEmoticons();
                case LOVE:
                    return webServicesModule.getLoveEmoticons().getEmoticons();
                case CASINO:
                    return webServicesModule.getCasinoEmoticons().getEmoticons();
                case SPORTS:
                    return webServicesModule.getSportsEmoticons().getEmoticons();
                case ANIMALS:
                    return webServicesModule.getAnimalsEmoticons().getEmoticons();
                case ENTERTAINMENT:
                    return webServicesModule.getEntertainmentEmoticons().getEmoticons();
                case HOLIDAYS:
                    return webServicesModule.getHolidaysEmoticons().getEmoticons();
                case EDUCATION:
                    return webServicesModule.getEducationEmoticons().getEmoticons();
                case ICONS:
                    return webServicesModule.getIconsEmoticons().getEmoticons();
                case TOYS:
                    return webServicesModule.getToysEmoticons().getEmoticons();
                case TRAVEL:
                    return webServicesModule.getTravelEmoticons().getEmoticons();
            }
        } catch (Exception e) {
            // Any failure, whether in the service lookup, the request or a response without a
            // category, ends here as null.
            Logger13.logThrowable(e);
            return null;
        }

        // Reached by any enum constant that no case above lists.
        return null;
    }
}
