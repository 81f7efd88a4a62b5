package com.dormezo.birthdays.workflows

import com.dormezo.birthdays.general.enums.GreetingCardCategory
import com.dormezo.birthdays.objects.GreetingCardObject
import com.dormezo.syncmeapp.App
import unnamed.EntryPointAccess

/**
 * A working flow class for [com.dormezo.birthdays.objects.GreetingCardObject]
 */
class WFGreetingCards {

    /**
     * Returns the cards of the given category, or null when any exception is thrown while
     * fetching. Callers should read null as a failure, not as an empty category.
     */
    fun getGreetingCardsByCategory(greetingCardCategory: GreetingCardCategory) : ArrayList<GreetingCardObject>? {
        try {
            val service = EntryPointAccess.getEntryPoint(App.getInstance()).thirdPartySMServicesFacade.amazonWebService
            // The when is exhaustive over the enum, so a new category will not compile without its
            // own branch here.
            return when (greetingCardCategory) {
                GreetingCardCategory.HOLIDAY -> service.holidayCards.greetingCards
                GreetingCardCategory.BIRTHDAY -> service.birthdayCards.greetingCards
                GreetingCardCategory.BITRH -> service.birthCards.greetingCards
                GreetingCardCategory.VACATION -> service.vacationCards.greetingCards
                GreetingCardCategory.MOTHERS_DAY -> service.mothersDayCards.greetingCards
                GreetingCardCategory.CONGRATULATIONS -> service.congratulationsCards.greetingCards
                GreetingCardCategory.GET_WELL -> service.getWellCards.greetingCards
                GreetingCardCategory.VALENTINES -> service.valentinesCards.greetingCards
            }
        } catch (e: Exception) {
            //TODO log error
        }

        return null
    }
}
