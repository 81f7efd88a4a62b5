/*
 * Declares the remote birthday-service calls as annotated interface methods, both sent as POST:
 * one sends phone numbers and gets back matching friends' birthdays, the other uploads a list of
 * birthday objects.
 */
package com.dormezo.web_services.smartcloud.friends;

import com.dormezo.birthdays.objects.BirthdayObject;
import com.dormezo.web_services.responses.BaseDCResponse;
import com.dormezo.web_services.smartcloud.friends.data_contact.response.DCGetFriendsResponse;
import com.lanverel.RequestMethod;
import com.lanverel.annotations.EndPoint;
import com.lanverel.annotations.FormParam;
import com.lanverel.annotations.HttpRequestMethod;
import com.lanverel.annotations.Path;

import java.util.ArrayList;
import java.util.List;

@EndPoint("https://api.contacts-service.example/api")
@Path("birthdays")
public interface BirthdaysWebService {

    @HttpRequestMethod(RequestMethod.POST)
    @Path("get_birthdays_by_phones")
    DCGetFriendsResponse getBirthdaysByPhones(@FormParam("phones") ArrayList<String> whosePeople) throws Exception;

    /**
     * Sent as the form field "friends"; only the base response comes back.
     */
    @HttpRequestMethod(RequestMethod.POST)
    @Path("send_friends_birthdays")
    BaseDCResponse sendBirthdays(@FormParam("friends") List<BirthdayObject> birthdaysObjects) throws Exception;
}
