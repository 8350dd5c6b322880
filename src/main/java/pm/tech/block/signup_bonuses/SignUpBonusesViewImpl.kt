/*
 * Renders the sign-up bonus picker as a single lazy-list item and turns user input into actions
 * for subscribers. The host pushes a view state through setState into a Compose state holder, so
 * the item recomposes whenever a new state arrives. Bonus rows, the terms link, the promo code
 * field and two buttons each push an action through the shared events delegate, and subscribe
 * hands listeners to that same delegate. Nothing is drawn until setState has been called at least
 * once.
 */
package pm.tech.block.signup_bonuses

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import app.component.BlockLayout
import button.InputFieldButton
import app.util.KeyboardState
import common.dividedInMiddle
import app.util.keyboardAsState
import cancellation.Cancellable
import cancellation.Consumer
import ui.EventsDelegate
import events.defaultEventsDelegate
import app.header.content.EventSinkFactory
import fieldstate.InputFieldState
import app.image.ImageBounty
import app.cache.inputfield.InputFieldBountyNew
import app.ui.modifier.shapedBackground
import pm.tech.block.signup_bonuses.SignUpBonusesContract.SignUpBonusesAction
import pm.tech.block.signup_bonuses.SignUpBonusesContract.SignUpBonusesViewState
import pm.tech.block.signup_bonuses.SignUpBonusesContract.SignUpBonusesViewState.SignUpBonusesBonus
import radio.RadioButton
import decoration.SupportTextShowStrategy
import app.ui.ext.testTag
import app.text.TextWithClickableSection
import app.theme3.AppTheme

/**
 * Acts as the block layout, the contract's view side and the action source, all backed by one
 * events delegate that both receives pushed actions and serves subscribers.
 */
class SignUpBonusesViewImpl(private val eventsDelegate: EventsDelegate<SignUpBonusesAction> = defaultEventsDelegate()) :
    BlockLayout,
    SignUpBonusesContract,
    EventSinkFactory<SignUpBonusesAction> {

    /**
     * Holds the state in a Compose snapshot state, so each composable that reads currentState is
     * recomposed after setStateValue writes a new value. It starts as null, meaning no content.
     */
    private val stateHolder: MutableState<SignUpBonusesViewState?> = mutableStateOf(null)
    private val currentState: SignUpBonusesViewState? get() = stateHolder.value
    private fun setStateValue(state: SignUpBonusesViewState?) {
        stateHolder.value = state
    }

    override fun setState(state: SignUpBonusesViewState) {
        setStateValue(state)
    }

    /**
     * Subscribers receive every action pushed from the click and input callbacks below, until the
     * returned Cancellable is cancelled.
     */
    override fun subscribe(consumer: Consumer<SignUpBonusesAction>): Cancellable = eventsDelegate.subscribe(consumer)

    /**
     * Returns null for every width.
     */
    override fun toDp(width: Float): Dp? = null

    override fun itemListView(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        size: DpSize,
        listState: LazyListState,
    ) {
        // The whole picker is one lazy item, so the list scrolls it as a single block rather than
        // one item per bonus.
        lazyListScope.item {
            // While the state is still null the item is added but composes nothing.
            currentState?.run {
                Column(
                    modifier = Modifier
                        .defaultMinSize(size.width, size.height)
                        .background(AppTheme.colors.background)
                        .padding(horizontal = AppTheme.spacing.medium)
                        .padding(vertical = AppTheme.spacing.small)
                ) {

                    // Each bonus is drawn by BonusItemView, with an xSmall spacer passed as the
                    // divider; the two extra content parameters are ignored.
                    dividedInMiddle(
                        list = bonuses,
                        divider = { Spacer(modifier = Modifier.size(AppTheme.spacing.xSmall)) },
                        content = { bonus, _, _ ->
                            BonusItemView(
                                bonus = bonus,
                                onClick = {
                                    eventsDelegate.push(SignUpBonusesAction.OnBonusSelectClick(bonus.index))
                                }
                            )
                        },
                    )
                    // Declared as an extension on the view state, so it reads this state's terms
                    // section and promo code directly.
                    FooterContent()
                    Spacer(modifier = Modifier.size(AppTheme.spacing.small))
                    InputFieldButton(
                        modifier = Modifier.fillMaxWidth(),
                        onClick = { eventsDelegate.push(SignUpBonusesAction.OnApplyBtnClick) },
                        inputFieldButtonEntity = applyButtonEntity
                    )
                    Spacer(modifier = Modifier.size(AppTheme.spacing.xSmall))
                    InputFieldButton(
                        modifier = Modifier.fillMaxWidth(),
                        onClick = { eventsDelegate.push(SignUpBonusesAction.OnClearBtnClick) },
                        inputFieldButtonEntity = clearButtonEntity
                    )
                }
            }
        }
    }

    /**
     * Draws one bonus row. Clicking either the row or its radio button calls the same onClick, so
     * both raise the same select action.
     */
    @Composable
    private fun BonusItemView(
        modifier: Modifier = Modifier,
        bonus: SignUpBonusesBonus,
        onClick: () -> Unit = {},
    ) {
        // Test tags derive from the bonus index: index 3 gives "bonus_picker_item_3", and its
        // title becomes "bonus_picker_item_3_title".
        val tag = "bonus_picker_item_${bonus.index}"

        Row(
            modifier = modifier
                .testTag(tag)
                .shapedBackground(AppTheme.colors.surface, RoundedCornerShape(AppTheme.radius.medium))
                .fillMaxWidth()
                .defaultMinSize(minHeight = 56.dp)
                .clickable { onClick() },
            horizontalArrangement = Arrangement.spacedBy(AppTheme.spacing.xxSmall),
            verticalAlignment = Alignment.CenterVertically,
        ) {

            ImageBounty(
                modifier = Modifier
                    .testTag("${tag}_leading_icon")
                    .padding(vertical = AppTheme.spacing.xSmall)
                    .padding(start = AppTheme.spacing.medium, end = AppTheme.spacing.small)
                    .size(32.dp),
                source = bonus.leadingIcon
            )

            Text(
                text = bonus.title,
                modifier = Modifier
                    .testTag("${tag}_title")
                    .padding(vertical = AppTheme.spacing.xSmall)
                    .weight(1f),
                color = AppTheme.colors.onSurface,
                style = AppTheme.typography.body,
            )

            RadioButton(
                modifier = Modifier
                    .testTag("${tag}_radio_button")
                    .padding(vertical = AppTheme.spacing.small)
                    .padding(start = AppTheme.spacing.xSmall, end = AppTheme.spacing.medium)
                    .size(24.dp),
                onClick = onClick,
                selected = bonus.isSelected,
            )
        }
    }

    /**
     * Each footer part is optional: a null terms section or a null promo code or description
     * leaves that part out.
     */
    @Composable
    private fun SignUpBonusesViewState.FooterContent() {
        termAndConditionSection?.let {
            TextWithClickableSection(
                modifier = Modifier
                    .testTag("bonus_picker_term_and_condition")
                    .padding(top = AppTheme.spacing.medium)
                    .padding(horizontal = AppTheme.spacing.medium)
                    .fillMaxWidth(),
                text = it,
                onClick = {
                    eventsDelegate.push(SignUpBonusesAction.OnTermAndConditionClick)
                },
                style = AppTheme.typography.caption,
            )
        }

        // The description, an InputFieldState, is what the field edits; the field appears only
        // when both promoCode and its description are non-null.
        promoCode?.description?.let {
            PromoCodeInputField(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = AppTheme.spacing.xSmall),
                promoCode = it
            )
        }
    }

    @Composable
    private fun PromoCodeInputField(
        modifier: Modifier = Modifier,
        promoCode: InputFieldState
    ) {
        val focusRequester = remember { FocusRequester() }
        // Delegated so that each keyboard state change triggers recomposition and restarts the
        // effect keyed on it.
        val sheetState by keyboardAsState()
        val focusManager = LocalFocusManager.current

        // Drop focus from the field once the keyboard has been closed
        LaunchedEffect(sheetState) {
            if (sheetState == KeyboardState.Closed)
                focusManager.clearFocus()
        }

        // Focus the promo code field as soon as it is shown
        LaunchedEffect(Unit) {
            // Keyed on Unit, so this runs once each time the field enters composition, not on
            // every recomposition.
            focusRequester.requestFocus()
        }

        InputFieldBountyNew(
            modifier = modifier.focusRequester(focusRequester),
            onValueChange = { promoCode -> eventsDelegate.push(SignUpBonusesAction.OnPromoCodeChange(promoCode)) },
            state = promoCode,
            selection = TextRange(promoCode.validatedData.value.length, promoCode.validatedData.value.length),
            onFocusChanged = { eventsDelegate.push(SignUpBonusesAction.PromoCodeFocusChanged(it)) },
            supportTextShowStrategy = SupportTextShowStrategy.Default,
            testTag = "bonus_picker_input_field_promocode",
        )
    }
}
