/*
 * Immutable UI state for choosing a SIM card, with a remember-choice flag.
 */
package unnamed

import kotlinx.collections.immutable.ImmutableList

import androidx.compose.runtime.Stable

@Stable
data class ChooseSimCardState(
        val options: ImmutableList<SimCardOption>,
        val isContact: Boolean,
        val rememberChoice: Boolean
)
