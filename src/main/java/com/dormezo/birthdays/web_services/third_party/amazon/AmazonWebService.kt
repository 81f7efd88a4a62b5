package com.dormezo.birthdays.web_services.third_party.amazon

import androidx.annotation.WorkerThread

import com.dormezo.birthdays.web_services.third_party.amazon.response.DCEmoticonResponse
import com.dormezo.birthdays.web_services.third_party.amazon.response.DCGreetingCardResponse

import retrofit2.http.GET as g36

interface AmazonWebService {

    /**
     * Card files follow the greeting_cards_*_android.json pattern and parse into
     * DCGreetingCardResponse. A new card category needs a method here and a matching branch in
     * WFGreetingCard.
     */
    @WorkerThread
    @g36("greeting_cards_congratulations_android.json")
    fun getCongratulationsCards(): DCGreetingCardResponse

    @WorkerThread
    @g36("greeting_cards_mothers_day_android.json")
    fun getMothersDayCards(): DCGreetingCardResponse

    @WorkerThread
    @g36("greeting_cards_get_well_android.json")
    fun getGetWellCards(): DCGreetingCardResponse

    @WorkerThread
    @g36("greeting_cards_holiday_android.json")
    fun getHolidayCards(): DCGreetingCardResponse

    @WorkerThread
    @g36("greeting_cards_valentines_android.json")
    fun getValentinesCards(): DCGreetingCardResponse

    @WorkerThread
    @g36("greeting_cards_vacation_android.json")
    fun getVacationCards(): DCGreetingCardResponse

    @WorkerThread
    @g36("greeting_cards_birth_android.json")
    fun getBirthCards(): DCGreetingCardResponse

    @WorkerThread
    @g36("greeting_cards_birthday_android.json")
    fun getBirthdayCards(): DCGreetingCardResponse


    /**
     * Emoticon files follow greeting_emoji_*.json with no platform suffix, and parse into
     * DCEmoticonResponse through EmoticonDeserializer.
     */
    @WorkerThread
    @g36("greeting_emoji_toys.json")
    fun getToysEmoticons(): DCEmoticonResponse

    @WorkerThread
    @g36("greeting_emoji_travel.json")
    fun getTravelEmoticons(): DCEmoticonResponse

    @WorkerThread
    @g36("greeting_emoji_sports.json")
    fun getSportsEmoticons(): DCEmoticonResponse

    @WorkerThread
    @g36("greeting_emoji_emoticons.json")
    fun getIconsEmoticons(): DCEmoticonResponse

    @WorkerThread
    @g36("greeting_emoji_education.json")
    fun getEducationEmoticons(): DCEmoticonResponse

    @WorkerThread
    @g36("greeting_emoji_entertainment.json")
    fun getEntertainmentEmoticons(): DCEmoticonResponse

    @WorkerThread
    @g36("greeting_emoji_animals.json")
    fun getAnimalsEmoticons(): DCEmoticonResponse

    @WorkerThread
    @g36("greeting_emoji_casino.json")
    fun getCasinoEmoticons(): DCEmoticonResponse

    @WorkerThread
    @g36("greeting_emoji_birthday.json")
    fun getBirthdaysEmoticons(): DCEmoticonResponse

    @WorkerThread
    @g36("greeting_emoji_anniversary.json")
    fun getAnniversaryEmoticons(): DCEmoticonResponse

    @WorkerThread
    @g36("greeting_emoji_saint_patrick.json")
    fun getSaintPatrickEmoticons(): DCEmoticonResponse

    @WorkerThread
    @g36("greeting_emoji_holidays.json")
    fun getHolidaysEmoticons(): DCEmoticonResponse

    @WorkerThread
    @g36("greeting_emoji_love.json")
    fun getLoveEmoticons(): DCEmoticonResponse
}
