package unnamed

import me.sync.sim.SimCardState

/** The stored on/off states of the phone's SIM cards. */
interface SimCardRepository {
    fun getStates(): List<SimCardState>
    fun updateStates(states: List<SimCardState>)
}
