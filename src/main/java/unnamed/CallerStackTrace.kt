/*
 * Passes a new Exception and CallerBase's simple name to createFrame.
 */
package unnamed

class CallerStackTrace {
    fun getCallerLocation(): StackTraceElement {
        return createFrame(Exception(), CallerBase::class.java.simpleName)
    }
}
