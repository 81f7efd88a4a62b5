package unnamed

import kotlinx.collections.immutable.ImmutableList

import androidx.compose.runtime.Stable
import kotlinx.collections.immutable.ImmutableList as RangeList

/**
 * Marked stable for Compose. Equality compares options, isContact and rememberChoice.
 */
@Stable
data class ChooseSimCardState(
        val options: ImmutableList<SimCardOption>,
        val isContact: Boolean,
        val rememberChoice: Boolean
)
