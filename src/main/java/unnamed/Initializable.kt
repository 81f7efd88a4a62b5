/*
 * Declares a single init entry point for components that need explicit setup.
 */
package unnamed

interface Initializable {
    fun init()
}
