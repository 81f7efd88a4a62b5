/*
 * Callback for a drawable load's result, error or placeholder; every method defaults to doing
 * nothing.
 */
package unnamed

interface ResultCallback {
    fun onResult(result: SizedDrawable) {}
    fun onError(error: SizedDrawable?) {}
    fun onPlaceholder(placeholder: SizedDrawable?) {}
}
