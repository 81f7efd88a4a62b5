package unnamed

import java.time.LocalDate

/**
 * A stored date of the dialer promo (the day it may show again).
 */
interface PromoDateStore {
    fun setDate(date: LocalDate?)

    fun clear()
}
