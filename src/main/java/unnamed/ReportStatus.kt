/*
 * Report state of an item, with lenient parsing from stored enum names.
 */
package unnamed

enum class ReportStatus {
    /**
     * Not reported yet.
     */
    NOT_REPORTED,

    /**
     * Reported as working.
     */
    REPORTED_AS_WORKING,

    /**
     * Reported as not working.
     */
    REPORTED_AS_NOT_WORKING;

    companion object {
        fun parseOrDefault(value: String?, defaultState: ReportStatus = NOT_REPORTED): ReportStatus {
            // Null or empty input returns defaultState without calling valueOf.
            return if (value.isNullOrEmpty()) {
                defaultState
            } else {
                try {
                    valueOf(value)
                } catch (e: Exception) {
                    defaultState
                }
            }
        }
    }
}
