/*
 * Wraps the controller's ensureBillingConnected call as a suspend function object.
 */
package unnamed

class ReconnectSuspendLambda(
    private val controller: PurchaseBillingController
) : suspend () -> Unit {
    override suspend fun invoke() {
        controller.ensureBillingConnected()
    }
}
