package unnamed

import me.sync.sim.SimCardState

/**
 * The stored SIM cards and whether each is selected for caller ID.
 */
interface SimCardRepository {
    fun getStates(): List<SimCardState>

    fun updateStates(states: List<SimCardState>)
}
