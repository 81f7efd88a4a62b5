package unnamed

import android.content.SharedPreferences
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton
import me.sync.sim.SimCardState
import me.sync.sim.SimCardStateConverter

/** Keeps the SIM card states as JSON in the caller-ID preferences. */
@Singleton
class SimCardStorage @Inject constructor(
    @Named("cid") private val preferences: SharedPreferences,
    private val converter: SimCardStateConverter,
) : SimCardRepository {

    override fun getStates(): List<SimCardState> =
        converter.fromString(preferences.getString(KEY_STATES, null)).orEmpty()

    override fun updateStates(states: List<SimCardState>) {
        preferences.edit().putString(KEY_STATES, converter.toString(states)).apply()
    }

    private companion object {
        const val KEY_STATES = "sim_card_states"
    }
}
