/*
 * Builds a marker stack frame, e.g. class _COROUTINE.foo and method _ for the name foo, taking
 * file and line from the throwable's first frame.
 */
package unnamed

fun createFrame(throwable: Throwable, name: String): StackTraceElement {
    return throwable.buildStackFrame(name)
}

const val COROUTINE_SUFFIX = "_COROUTINE"

fun Throwable.buildStackFrame(name: String): StackTraceElement {
    // An empty stack trace makes this index throw.
    val firstFrame = stackTrace[0]
    return StackTraceElement("$COROUTINE_SUFFIX.$name", "_", firstFrame.fileName, firstFrame.lineNumber)
}
