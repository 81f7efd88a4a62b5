/*
 * Send pipeline whose phases run in the order Before, State, After. State is private, so outside
 * code can hook only the outer two.
 */
package unnamed

class HttpSendPipeline internal constructor(
    private val developmentMode: Boolean = true
) : Pipeline<BaseHttpResponse, Unit>(
    beforePhase,
    statePhase,
    afterPhase
) {

    companion object {

        val beforePhase = PipelinePhase(
            name = "Before"
        )

        private val statePhase = PipelinePhase(
            name = "State"
        )

        val afterPhase = PipelinePhase(
            name = "After"
        )
    }

    /**
     * Returns the constructor flag, which is true unless false is passed.
     */
    override val isDevelopmentMode: Boolean
        get() = developmentMode
}
