/*
 * Callback contract with separate notifications for a first and a second step.
 */
package unnamed

interface TwoStepCallback {
    fun onFirstStep()
    fun onSecondStep()
}
