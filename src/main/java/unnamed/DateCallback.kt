package unnamed

import java.time.LocalDate

/**
 * Callback with an init hook and a handler that receives a selected LocalDate.
 */
interface DateCallback {
    fun init()
    fun onDateSelected(value: LocalDate)
}
