package com.dormezo.utils

/**
 * Reordering entries changes their ordinals. Renaming changes name() and valueOf() results.
 */
enum class CallVerificationStatus {

    NOT_VERIFIED,
    /** Call verification was passed*/
    PASSED,
    FAILED,
    UNSUPPORTED,
    UNKNOWN

}
