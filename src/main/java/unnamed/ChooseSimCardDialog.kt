/*
 * Shows a dialog for picking one SIM option from a ChooseSimCardState, with an optional
 * remember-choice checkbox underneath. ChooseSimCardDialog wraps a Card, the Card wraps a Column,
 * and the same state object passes down through each layer unchanged. User actions go back up only
 * through callbacks, and none of these functions keep state of their own. Picking a SIM only calls
 * onSimSelected, so the caller must stop showing the dialog if a choice should close it.
 */
package unnamed

import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Card
import androidx.compose.material3.Checkbox
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

import com.bralero.call.master.dial.contacts.R

/**
 * onDismiss is only wired to the Dialog's dismiss request, so selecting a SIM or ticking the
 * checkbox never dismisses by itself.
 */
@Composable
fun ChooseSimCardDialog(
  state: ChooseSimCardState,
  onSimSelected: (SimCardOption) -> Unit,
  onRememberChanged: (Boolean) -> Unit,
  onDismiss: () -> Unit,
) {
  // With default dialog properties, a back press or an outside tap calls onDismiss, but the dialog
  // stays on screen until the caller removes it from composition.
  Dialog(
    onDismissRequest = onDismiss,
  ) { ChooseSimCardCard(state, onRememberChanged, onSimSelected) }
}

@Composable
private fun ChooseSimCardCard(
  state: ChooseSimCardState,
  onRememberChanged: (Boolean) -> Unit,
  onSimSelected: (SimCardOption) -> Unit,
) {
  // The 300dp minimum stops the card from shrinking to narrow content, and with no maximum it can
  // grow wide for long labels.
  Card(
    modifier = Modifier.widthIn(min = 300.dp),
  ) { ChooseSimCardContent(state, onRememberChanged, onSimSelected) }
}

@Composable
private fun ChooseSimCardContent(
  state: ChooseSimCardState,
  onRememberChanged: (Boolean) -> Unit,
  onSimSelected: (SimCardOption) -> Unit,
) {
  Column(
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
  ) {
    Text(
      text = stringResource(R.string.choose_sim_title),
      modifier = Modifier.padding(16.dp),
      color = MaterialTheme.colorScheme.onSurface,
      style = typography.titleLarge,
    )

    // Each option gets one row, in list order. An empty list leaves just the title, plus the
    // checkbox for contacts. Because clickable comes before padding, the padded margin is also
    // tappable.
    for (option in state.options) {
      SimCard(
        modifier = Modifier
          .clickable(onClick = { onSimSelected(option) })
          .padding(horizontal = 16.dp, vertical = 8.dp),
        iconRes = option.iconResId,
        iconTint = option.iconTint,
        title = option.title,
        subtitle = option.subtitle,
      )
    }

    // The remember checkbox appears only when state.isContact is true. Its checked value is read
    // from state, so onRememberChanged must update state for the box to toggle.
    if (state.isContact) {
      HorizontalDivider(
        modifier = Modifier.padding(vertical = 12.dp),
        color = MaterialTheme.colorScheme.outlineVariant,
      )

      RememberChoiceCheckbox(
        title = stringResource(R.string.choose_sim_card_remember_title),
        subtitle = stringResource(R.string.choose_sim_card_remember_subtitle),
        checked = state.rememberChoice,
        onCheckedChange = onRememberChanged,
      )
    }

    // Keeps a gap below the last row or the checkbox before the card's bottom edge.
    Spacer(Modifier.height(16.dp))
  }
}

/**
 * The title and subtitle are each held to one line with an ellipsis. When subtitle is null, its
 * text is left out, so the row holds the title only.
 */
@Composable
private fun SimCard(
  modifier: Modifier = Modifier,
  @DrawableRes iconRes: Int,
  iconTint: Color,
  title: ButtonLabel,
  subtitle: ButtonLabel?,
) = Row(
  modifier = modifier.padding(vertical = 4.dp),
  horizontalArrangement = Arrangement.spacedBy(16.dp),
  verticalAlignment = Alignment.CenterVertically,
) {
  // A null contentDescription marks the icon as decorative, so screen readers rely on the title
  // text.
  Icon(painter = painterResource(iconRes), contentDescription = null, tint = iconTint)
  Column(Modifier.fillMaxWidth()) {
    Text(
      text = title.compose(),
      color = MaterialTheme.colorScheme.onSurface,
      style = typography.titleMedium,
      overflow = TextOverflow.Ellipsis,
      maxLines = 1,
    )
    if (subtitle != null) {
      Text(
        text = subtitle.compose(),
        color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f),
        style = typography.bodyMedium,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
      )
    }
  }
}

/**
 * A checkbox row with a title and a subtitle; tapping anywhere on the row toggles it.
 */
@Composable
private fun RememberChoiceCheckbox(
  title: String,
  subtitle: String,
  checked: Boolean,
  onCheckedChange: (Boolean) -> Unit,
) = Row(
  modifier = Modifier
    .fillMaxWidth()
    .clickable(onClick = { onCheckedChange(!checked) })
    .padding(horizontal = 16.dp),
  verticalAlignment = Alignment.CenterVertically,
) {
  // Both paths send the target value. If checked is false, tapping the box or the row calls
  // onCheckedChange(true).
  Checkbox(checked = checked, onCheckedChange = onCheckedChange)
  Column(Modifier.padding(start = 8.dp)) {
    Text(text = title, color = MaterialTheme.colorScheme.onSurface, style = typography.titleMedium)
    Text(
      text = subtitle,
      color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f),
      style = typography.bodyMedium,
    )
  }
}
