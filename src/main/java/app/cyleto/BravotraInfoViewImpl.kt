/*
 * Shows an informational panel as one lazy-list item: a close icon pinned to the end of a top row,
 * a title, an optional description and two equal-width buttons. render stores the latest view
 * state in Compose state, and the item reads it so the content recomposes when the state is
 * replaced. The close icon and each button push their own event into the events delegate. Callers
 * receive those events by subscribing through the same delegate.
 */
package app.cyleto

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.header.content.EventSinkFactory
import app.lazylist.LazyListItemView
import app.theme3.AppTheme
import app.ui.ext.testTag
import bounty.button.ButtonBounty
import cancellation.Cancellable
import cancellation.Consumer
import ui.RelayConsumer
import ui.createEventsDelegate

/**
 * The delegate can be passed in; otherwise createEventsDelegate supplies one. It is both the sink
 * for click events and the source for subscriptions.
 */
class BravotraInfoViewImpl(
	private val eventsDelegate: RelayConsumer<BravotraInfoContract.BravotraInfoEvent> = createEventsDelegate()
) : LazyListItemView, BravotraInfoContract, EventSinkFactory<BravotraInfoContract.BravotraInfoEvent> {

	/**
	 * The state stays null until the first render call. Because it is Compose state, the item
	 * content that reads it recomposes whenever a new value is set.
	 */
	private val state = mutableStateOf<BravotraInfoContract.ViewState?>(null)

	override fun render(
		state: BravotraInfoContract.ViewState
	) {
		// Each call replaces the whole previous state; nothing is merged.
		setState(state)
	}

	override fun subscribe(
		consumer: Consumer<BravotraInfoContract.BravotraInfoEvent>
	): Cancellable {
		// This is the same delegate the click handlers push into, so subscribers receive every
		// click event through it.
		return eventsDelegate.subscribe(consumer)
	}

	override fun lazyColumnContent(
		lazyListScope: LazyListScope,
		modifier: Modifier,
		backgroundColor: Color,
		listState: LazyListState
	) {
		// Exactly one item is added, whatever the state; with a null state that item emits no
		// content.
		lazyListScope.item {
			// Nothing is shown until a state has been set
			getState()?.let { state ->
				Column(
					modifier = modifier.fillMaxWidth(),
					horizontalAlignment = Alignment.Start
				) {
					Row(
						modifier = Modifier.height(56.dp).fillMaxWidth(),
						verticalAlignment = Alignment.CenterVertically
					) {
						// The weighted spacer takes all free width, which pushes the close icon to
						// the end of the 56dp row.
						Spacer(modifier = Modifier.weight(1f))
						// remember keeps one interaction source across recompositions. The
						// unbounded ripple lets the press effect spread beyond the 24dp icon.
						Icon(
							painter = painterResource(AppTheme.icons.close),
							contentDescription = "",
							modifier = Modifier
								.clickable(
									interactionSource = remember { MutableInteractionSource() },
									indication = ripple(bounded = false),
									onClick = {
										eventsDelegate.push(BravotraInfoContract.BravotraInfoEvent.CloseIconClicked)
									}
								)
								.padding(horizontal = AppTheme.dimens.padding)
								.size(24.dp)
								.testTag("bottom_sheet_close_icon"),
							tint = AppTheme.colors.onSurface
						)
					}
					Text(
						text = state.title,
						modifier = Modifier
							.padding(horizontal = AppTheme.dimens.textPadding)
							.padding(bottom = AppTheme.dimens.gap)
							.testTag("bottom_sheet_text_title"),
						style = AppTheme.typography.title,
						color = AppTheme.colors.textPrimary,
						textAlign = TextAlign.Start
					)
					// When there is no description, no Text is emitted and the buttons follow the
					// title directly.
					state.description?.let {
						Text(
							text = it,
							modifier = Modifier
								.padding(horizontal = AppTheme.dimens.textPadding)
								.testTag("bottom_sheet_text_description"),
							style = AppTheme.typography.body,
							color = AppTheme.colors.textSecondary,
							textAlign = TextAlign.Start
						)
					}
					drawButtons(state)
				}
			}

		}
	}

	private fun getState(): BravotraInfoContract.ViewState? {
		return state.value
	}

	private fun setState(state: BravotraInfoContract.ViewState?) {
		this.state.value = state
	}

	@Composable
	private fun drawButtons(
		state: BravotraInfoContract.ViewState,
		modifier: Modifier = Modifier
	) {
		Row(
			modifier = modifier
				.fillMaxWidth()
				.padding(
					top = AppTheme.dimens.padding,
					bottom = AppTheme.dimens.margin,
					start = AppTheme.dimens.margin,
					end = AppTheme.dimens.margin
				),
			horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.gap)
		) {
			// Both buttons have weight 1f, so they split the row width equally after the gap
			// between them.
			ButtonBounty(
				modifier = Modifier
					.weight(1f)
					.testTag("bottom_sheet_button_left"),
				onClick = { eventsDelegate.push(BravotraInfoContract.BravotraInfoEvent.LeftButtonClicked) },
				entity = state.leftButton
			)
			ButtonBounty(
				modifier = Modifier
					.weight(1f)
					.testTag("bottom_sheet_button_right"),
				onClick = { eventsDelegate.push(BravotraInfoContract.BravotraInfoEvent.RightButtonClicked) },
				entity = state.rightButton
			)
		}
	}
}
