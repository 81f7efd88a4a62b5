/*
 * Joins several request, state and user-fetching roles with an init and release lifecycle and
 * launch parameters.
 */
package unnamed

interface Renderer : StateFlowProvider, TdRequestSender, TdRequestSender2, RemoteListSource, UserFetcher {

    val delegate: UserFetcher

    val isLoaded: Boolean

    fun init()

    fun release()

    fun setParams(params: LaunchParams)

    enum class Size2 {
        Big,
        Small,
    }
}
