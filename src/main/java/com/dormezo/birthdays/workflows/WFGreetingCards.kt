/*
 * Fetches greeting cards for one category from the web service reached through the app's entry
 * point, picking the matching service call for each category. Any exception during the lookup or
 * the call yields null, so callers must read null as failure rather than as an empty list.
 */
package com.dormezo.birthdays.workflows

import com.dormezo.birthdays.general.enums.GreetingCardCategory
import com.dormezo.birthdays.objects.GreetingCardObject
import com.dormezo.syncmeapp.App
import unnamed.EntryPointAccess

/**
 * A working flow class for [com.dormezo.birthdays.objects.GreetingCardObject]
 */
class WFGreetingCards {

    fun getGreetingCardsByCategory(greetingCardCategory: GreetingCardCategory) : ArrayList<GreetingCardObject>? {
        try {
            val service = EntryPointAccess.getEntryPoint(App.getInstance()).thirdPartySMServicesFacade.amazonWebService
            // The when is an expression over the enum, so it must cover every category, and a new
            // category will not compile until it is added here.
            return when (greetingCardCategory) {
                GreetingCardCategory.HOLIDAY -> service.getHolidayCards().greetingCards
                GreetingCardCategory.BIRTHDAY -> service.getBirthdayCards().greetingCards
                GreetingCardCategory.BITRH -> service.getBirthCards().greetingCards
                GreetingCardCategory.VACATION -> service.getVacationCards().greetingCards
                GreetingCardCategory.MOTHERS_DAY -> service.getMothersDayCards().greetingCards
                GreetingCardCategory.CONGRATULATIONS -> service.getCongratulationsCards().greetingCards
                GreetingCardCategory.GET_WELL -> service.getGetWellCards().greetingCards
                GreetingCardCategory.VALENTINES -> service.getValentinesCards().greetingCards
            }
        } catch (e: Exception) {
            //TODO log error
        }

        // Reached only after an exception was caught above.
        return null
    }
}
