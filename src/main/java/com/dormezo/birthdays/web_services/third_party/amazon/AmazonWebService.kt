/*
 * Declares the parameterless GET endpoints for greeting card and emoticon JSON files, each
 * resolved against the base URL chosen in BirthdaysWebServicesModule. Eight methods return
 * DCGreetingCardResponse and thirteen return DCEmoticonResponse. Every method returns the parsed
 * body itself, so the request and parsing finish before it returns, and that blocks the caller.
 * The @WorkerThread marks keep these calls off the main thread, and callers such as WFGreetingCard
 * catch the exceptions they raise.
 */
package com.dormezo.birthdays.web_services.third_party.amazon

import androidx.annotation.WorkerThread

import com.dormezo.birthdays.web_services.third_party.amazon.response.DCEmoticonResponse
import com.dormezo.birthdays.web_services.third_party.amazon.response.DCGreetingCardResponse

import retrofit2.http.GET

interface AmazonWebService {

    /**
     * Card file names follow greeting_cards_<category>_android.json, and WFGreetingCard maps each
     * GreetingCardCategory value to exactly one of these eight methods.
     */
    @WorkerThread
    @GET("greeting_cards_congratulations_android.json")
    fun getCongratulationsCards(): DCGreetingCardResponse

    @WorkerThread
    @GET("greeting_cards_mothers_day_android.json")
    fun getMothersDayCards(): DCGreetingCardResponse

    @WorkerThread
    @GET("greeting_cards_get_well_android.json")
    fun getGetWellCards(): DCGreetingCardResponse

    @WorkerThread
    @GET("greeting_cards_holiday_android.json")
    fun getHolidayCards(): DCGreetingCardResponse

    @WorkerThread
    @GET("greeting_cards_valentines_android.json")
    fun getValentinesCards(): DCGreetingCardResponse

    @WorkerThread
    @GET("greeting_cards_vacation_android.json")
    fun getVacationCards(): DCGreetingCardResponse

    /**
     * Birth and birthday cards come from separate files: greeting_cards_birth_android.json here
     * and greeting_cards_birthday_android.json in the next method.
     */
    @WorkerThread
    @GET("greeting_cards_birth_android.json")
    fun getBirthCards(): DCGreetingCardResponse

    @WorkerThread
    @GET("greeting_cards_birthday_android.json")
    fun getBirthdayCards(): DCGreetingCardResponse


    /**
     * Emoticon file names follow greeting_emoji_<topic>.json without the _android suffix, and the
     * EmoticonDeserializer registered in the module parses them.
     */
    @WorkerThread
    @GET("greeting_emoji_toys.json")
    fun getToysEmoticons(): DCEmoticonResponse

    @WorkerThread
    @GET("greeting_emoji_travel.json")
    fun getTravelEmoticons(): DCEmoticonResponse

    @WorkerThread
    @GET("greeting_emoji_sports.json")
    fun getSportsEmoticons(): DCEmoticonResponse

    /**
     * The method name and the file name differ here: getIconsEmoticons reads
     * greeting_emoji_emoticons.json.
     */
    @WorkerThread
    @GET("greeting_emoji_emoticons.json")
    fun getIconsEmoticons(): DCEmoticonResponse

    @WorkerThread
    @GET("greeting_emoji_education.json")
    fun getEducationEmoticons(): DCEmoticonResponse

    @WorkerThread
    @GET("greeting_emoji_entertainment.json")
    fun getEntertainmentEmoticons(): DCEmoticonResponse

    @WorkerThread
    @GET("greeting_emoji_animals.json")
    fun getAnimalsEmoticons(): DCEmoticonResponse

    @WorkerThread
    @GET("greeting_emoji_casino.json")
    fun getCasinoEmoticons(): DCEmoticonResponse

    /**
     * This emoticon file is separate from both birthday-related card files above.
     */
    @WorkerThread
    @GET("greeting_emoji_birthday.json")
    fun getBirthdaysEmoticons(): DCEmoticonResponse

    @WorkerThread
    @GET("greeting_emoji_anniversary.json")
    fun getAnniversaryEmoticons(): DCEmoticonResponse

    @WorkerThread
    @GET("greeting_emoji_saint_patrick.json")
    fun getSaintPatrickEmoticons(): DCEmoticonResponse

    @WorkerThread
    @GET("greeting_emoji_holidays.json")
    fun getHolidaysEmoticons(): DCEmoticonResponse

    @WorkerThread
    @GET("greeting_emoji_love.json")
    fun getLoveEmoticons(): DCEmoticonResponse
}
