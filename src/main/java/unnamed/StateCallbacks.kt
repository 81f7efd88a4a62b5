/*
 * Three callbacks, one for each of states A, B and C.
 */
package unnamed

interface StateCallbacks {

    fun onStateA()

    fun onStateB()

    fun onStateC()
}
