/*
 * Fetches the greeting emoji catalogues, one JSON file per category, through the inherited
 * doRequest, which receives the URL and DCEmoticonResponse as the type to parse into. Each public
 * method follows the same three steps: build the category path, request and parse, then return the
 * emoticon list from the response. They share no state, so they can be called alone or in any
 * order. Every method carries RetryRequired with a Delay of 1000 and 3 Retries; the values are
 * read by whatever processes that annotation, not by these methods.
 */
package com.dormezo.birthdays.smartcloud.services;

import com.dormezo.birthdays.annotations.RetryRequired;
import com.dormezo.birthdays.dc.response.DCEmoticonResponse;
import com.dormezo.birthdays.infrastructure.general.BaseSmartCloudService;
import com.dormezo.birthdays.objects.EmoticonObject;

import java.util.ArrayList;

public class EmoticonService extends BaseSmartCloudService {

    /**
     * The retry values are identical on every method here, so changing the policy means editing
     * each annotation.
     */
    @RetryRequired(Delay = 1000, Retries = 3)
    public ArrayList<EmoticonObject> getAnimalsEmoticons() {
        String url = "http://cards.example/greeting_emoji_animals.json";
        // The class argument tells doRequest what type to parse the body into, which is why no
        // cast is needed on the result.
        DCEmoticonResponse response = doRequest(url, DCEmoticonResponse.class);
        // This method returns the list the response holds as is, adding no filtering or sorting of
        // its own.
        return response.getEmoticons();
    }

    @RetryRequired(Delay = 1000, Retries = 3)
    public ArrayList<EmoticonObject> getBirthdayEmoticons() {
        String url = "http://cards.example/greeting_emoji_birthday.json";
        DCEmoticonResponse response = doRequest(url, DCEmoticonResponse.class);
        return response.getEmoticons();
    }

    @RetryRequired(Delay = 1000, Retries = 3)
    public ArrayList<EmoticonObject> getCasinoEmoticons() {
        String url = "http://cards.example/greeting_emoji_casino.json";
        DCEmoticonResponse response = doRequest(url, DCEmoticonResponse.class);
        return response.getEmoticons();
    }

    @RetryRequired(Delay = 1000, Retries = 3)
    public ArrayList<EmoticonObject> getEducationEmoticons() {
        String url = "http://cards.example/greeting_emoji_education.json";
        DCEmoticonResponse response = doRequest(url, DCEmoticonResponse.class);
        return response.getEmoticons();
    }

    @RetryRequired(Delay = 1000, Retries = 3)
    public ArrayList<EmoticonObject> getIconsEmoticons() {
        // The icons category reads the file named for emoticons, so the method name and file name
        // differ.
        String url = "http://cards.example/greeting_emoji_emoticons.json";
        DCEmoticonResponse response = doRequest(url, DCEmoticonResponse.class);
        return response.getEmoticons();
    }

    @RetryRequired(Delay = 1000, Retries = 3)
    public ArrayList<EmoticonObject> getEntertainmentEmoticons() {
        String url = "http://cards.example/greeting_emoji_entertainment.json";
        DCEmoticonResponse response = doRequest(url, DCEmoticonResponse.class);
        return response.getEmoticons();
    }

    @RetryRequired(Delay = 1000, Retries = 3)
    public ArrayList<EmoticonObject> getHolidaysEmoticons() {
        String url = "http://cards.example/greeting_emoji_holidays.json";
        DCEmoticonResponse response = doRequest(url, DCEmoticonResponse.class);
        return response.getEmoticons();
    }

    @RetryRequired(Delay = 1000, Retries = 3)
    public ArrayList<EmoticonObject> getLoveEmoticons() {
        String url = "http://cards.example/greeting_emoji_love.json";
        DCEmoticonResponse response = doRequest(url, DCEmoticonResponse.class);
        return response.getEmoticons();
    }

    @RetryRequired(Delay = 1000, Retries = 3)
    public ArrayList<EmoticonObject> getSaintPatrickEmoticons() {
        String url = "http://cards.example/greeting_emoji_saint_patrick.json";
        DCEmoticonResponse response = doRequest(url, DCEmoticonResponse.class);
        return response.getEmoticons();
    }

    @RetryRequired(Delay = 1000, Retries = 3)
    public ArrayList<EmoticonObject> getSportsEmoticons() {
        String url = "http://cards.example/greeting_emoji_sports.json";
        DCEmoticonResponse response = doRequest(url, DCEmoticonResponse.class);
        return response.getEmoticons();
    }

    @RetryRequired(Delay = 1000, Retries = 3)
    public ArrayList<EmoticonObject> getToysEmoticons() {
        String url = "http://cards.example/greeting_emoji_toys.json";
        DCEmoticonResponse response = doRequest(url, DCEmoticonResponse.class);
        return response.getEmoticons();
    }

    @RetryRequired(Delay = 1000, Retries = 3)
    public ArrayList<EmoticonObject> getTravelEmoticons() {
        String url = "http://cards.example/greeting_emoji_travel.json";
        DCEmoticonResponse response = doRequest(url, DCEmoticonResponse.class);
        return response.getEmoticons();
    }

    @RetryRequired(Delay = 1000, Retries = 3)
    public ArrayList<EmoticonObject> getAnniversaryEmoticons() {
        // Adding a category means a new method with its own file path and the same annotation,
        // since no shared table of categories exists here.
        String url = "http://cards.example/greeting_emoji_anniversary.json";
        DCEmoticonResponse response = doRequest(url, DCEmoticonResponse.class);
        return response.getEmoticons();
    }
}
