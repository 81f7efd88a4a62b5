// Stand-in for K4LVideoTrimmer (not served by Maven Central): the listener the trimmer screen hands to the trimmer view.
package life.knowledge4.videotrimmer.a

import android.net.Uri

interface c_2 {
    /** Trimming has started. */
    fun b()

    /** The trimmed file, or null when trimming failed. */
    fun a(resultUri: Uri?)

    /** Trimming has ended, before its result is handed over. */
    fun a()

    /** The video could not be played (the MediaPlayer error codes). */
    fun a(what: Int, extra: Int)
}
