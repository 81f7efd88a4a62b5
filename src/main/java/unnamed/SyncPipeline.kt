/*
 * Defines a pipeline whose five named stages go to the base class in this order: Receive, Parse,
 * Transform, State, After.
 */
package unnamed

class SyncPipeline(private val developmentMode: Boolean = true) : hja<cz6, HttpCall>(
    receiveStage, parseStage,
    transformStage, stateStage, afterStage
) {
    companion object {
        val receiveStage = PipelineStage("Receive")
        val parseStage = PipelineStage("Parse")
        val transformStage = PipelineStage("Transform")
        val stateStage = PipelineStage("State")
        val afterStage = PipelineStage("After")
    }

    /**
     * Returns the constructor's developmentMode flag, which defaults to true.
     */
    override fun g(): Boolean = developmentMode

}
