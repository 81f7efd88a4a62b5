/*
 * Fetches the greeting cards for one category. It looks up the shared AmazonWebService through the
 * app entry point and calls the endpoint that matches the category. The request runs on the
 * calling thread, and any failure, whether from the lookup, the network or parsing, becomes a null
 * result.
 */
package com.dormezo.birthdays.workflows

import com.dormezo.birthdays.general.enums.GreetingCardCategory
import com.dormezo.birthdays.objects.GreetingCardObject
import com.dormezo.syncmeapp.App

import java.util.ArrayList

import unnamed.EntryPointAccess

class WFGreetingCard {
    fun getGreetingCardsByCategory(greetingCardCategory: GreetingCardCategory): ArrayList<GreetingCardObject>? {
        return try {
            val amazonWebService =
                EntryPointAccess.getEntryPoint(App.getInstance()).thirdPartySMServicesFacade.amazonWebService
            // This when is an expression over the enum with no else branch, so a new
            // GreetingCardCategory value will not compile until it gets a branch here.
            when (greetingCardCategory) {
                GreetingCardCategory.HOLIDAY -> amazonWebService.getHolidayCards().greetingCards
                GreetingCardCategory.BIRTHDAY -> amazonWebService.getBirthdayCards().greetingCards
                // BITRH is the constant's spelling as declared, and it maps to the birth card
                // file.
                GreetingCardCategory.BITRH -> amazonWebService.getBirthCards().greetingCards
                GreetingCardCategory.VACATION -> amazonWebService.getVacationCards().greetingCards
                GreetingCardCategory.MOTHERS_DAY -> amazonWebService.getMothersDayCards().greetingCards
                GreetingCardCategory.CONGRATULATIONS -> amazonWebService.getCongratulationsCards().greetingCards
                GreetingCardCategory.GET_WELL -> amazonWebService.getGetWellCards().greetingCards
                GreetingCardCategory.VALENTINES -> amazonWebService.getValentinesCards().greetingCards
            }
        } catch (e: Exception) {
            // Callers learn only that the fetch failed, with no exception detail.
            null
        }
    }
}
