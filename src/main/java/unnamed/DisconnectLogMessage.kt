/*
 * Supplies the fixed log text for a billing service disconnect.
 */
package unnamed

object DisconnectLogMessage : () -> String {
    override fun invoke(): String {
        return "Billing service disconnected; reconnect flow will be scheduled if needed"
    }
}
