/*
 * Renders a trailing list-cell button by passing the entity and click handler to
 * ButtonLowBountyForEntity.
 */
package app.listcell

import androidx.compose.runtime.Composable
import bounty.button.ButtonEntity
import bounty.button.ButtonLowBountyForEntity

@Composable
public fun ListCellTrailingButton(buttonEntity: ButtonEntity, onClick: () -> Unit) {
    ButtonLowBountyForEntity(buttonEntity = buttonEntity, onClick = onClick)
}
