/*
 * Callback for SIM state changes with subscription id, optional phone number and person.
 */
package unnamed

import me.sync.notifications.data.SbnPerson

interface SimStateListener {
    fun onSimStateChanged(state: Int, subscriptionId: Int, phoneNumber: String?, sbnPerson: SbnPerson?)
}
