package unnamed

import android.content.Context
import javax.inject.Inject
import me.sync.sim.SimCardState
import me.sync.sim.SimCardStateConverter

/**
 * Keeps the SIM card states as JSON in the app's preferences.
 */
class SimCardStorage @Inject constructor(
    context: Context,
    private val converter: SimCardStateConverter,
) : SimCardRepository {
    private val prefs = context.getSharedPreferences("sim_cards", Context.MODE_PRIVATE)

    override fun getStates(): List<SimCardState> =
        converter.fromString(prefs.getString(KEY_STATES, null)).orEmpty()

    override fun updateStates(states: List<SimCardState>) {
        prefs.edit().putString(KEY_STATES, converter.toString(states)).apply()
    }

    private companion object {
        const val KEY_STATES = "sim_card_states"
    }
}
