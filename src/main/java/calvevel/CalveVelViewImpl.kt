/*
 * Renders a bonus picker as a single lazy-list item in Jetpack Compose and turns taps and
 * promo-code edits into actions for subscribers. Callers supply state through setState and place
 * the content by calling itemListView inside a LazyListScope. Because the state is
 * Compose-observable, that item recomposes whenever a new state is stored. A loaded state shows
 * bonus rows, an apply button and optional terms, and a selected promo bonus also reveals an
 * auto-focused input field. Every interaction goes through the shared eventsDelegate, which
 * subscribe exposes to listeners.
 */
package calvevel

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.*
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
import app.header.content.EventSinkFactory
import app.image.ImageBounty
import app.image.ImageSource
import app.input.field.InputField
import app.text.ClickableTagsText
import app.text.TextWithClickableTags
import app.theme3.AppTheme
import app.ui.bounty.ButtonBountyDefaults
import app.ui.ext.testTag
import app.util.SheetValue
import common.dividedInMiddle
import app.util.keyboardAsState
import bounty.button.ButtonBounty
import bounty.button.ButtonState
import app.cache.inputfield.InputFieldBountyNew
import cancellation.Cancellable
import cancellation.Consumer
import app.ui.modifier.shapedBackground
import kotlinx.collections.immutable.ImmutableList
import radio.RadioButtonBounty
import ui.EventsDelegateFactory
import ui.RelayConsumer

/**
 * The default eventsDelegate comes from EventsDelegateFactory; subscribe and every composable
 * below push to or read from this one instance.
 */
class CalveVelViewImpl(
    private val eventsDelegate: RelayConsumer<BonusPickerContract.Action> = EventsDelegateFactory.create()
) : BonusPickerContract,
    BlockLayout,
    EventSinkFactory<BonusPickerContract.Action> {

    /**
     * Hands the consumer to the delegate; the returned Cancellable is the way to stop receiving
     * actions.
     */
    override fun subscribe(consumer: Consumer<BonusPickerContract.Action>): Cancellable = eventsDelegate.subscribe(consumer)

    /**
     * Starts as null, so nothing is drawn until the first setState; reading it inside the item
     * lambda makes that item recompose when it changes.
     */
    private var currentState by mutableStateOf<BonusPickerContract.State?>(null)

    override fun setState(state: BonusPickerContract.State) {
        // With mutableStateOf's default structural equality, storing a state equal to the current
        // one triggers no recomposition.
        this.currentState = state
    }

    override fun itemListView(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        screenPadding: DpSize,
        listState: LazyListState
    ) {
        // Exactly one item is added whatever the state, so the list layout stays the same while
        // the content inside it changes.
        lazyListScope.item {
            when (val state = currentState) {
                // Both the initial null and Hidden leave the item empty.
                null, BonusPickerContract.State.Hidden -> {
                }

                is BonusPickerContract.State.Loaded -> LoadedState(
                    screenPadding,
                    state.bonuses,
                    state.applyText,
                    state.applyBtnEnabled,
                    state.terms
                )
            }
        }
    }

    /**
     * Returns null for every input, so no value is converted.
     */
    override fun toDp(value: Float): Dp? = null

    @Composable
    private fun PromoCodeInputField(
        modifier: Modifier = Modifier,
        field: InputField
    ) {
        // remember keeps one FocusRequester across recompositions, so the modifier and the focus
        // effect share the same instance.
        val focusRequester = remember { FocusRequester() }
        val focusManager = LocalFocusManager.current

        val promoCodeState by keyboardAsState()

        // Drop focus from the field once the keyboard is closed.
        LaunchedEffect(promoCodeState) {
            // Only the Closed value clears focus; any other keyboard state leaves focus where it
            // is.
            if (promoCodeState == SheetValue.Closed) {
                focusManager.clearFocus()
            }
        }

        // Focus the field as soon as it appears.
        LaunchedEffect(Unit) {
            // Keyed on Unit, this runs once each time the field enters composition, for example
            // each time its promo bonus is selected again.
            focusRequester.requestFocus()
        }

        // The typed text is not kept here; each edit is pushed as PromoCodeChange and appears once
        // a new state brings back an updated field. The selection is set to the end of the
        // validated text on every recomposition, so for text "AB12" it is TextRange(4, 4) and the
        // cursor stays after the last character.
        InputFieldBountyNew(
            modifier = modifier
                .focusRequester(focusRequester),
            onValueChange = { promoCode ->
                eventsDelegate.push(BonusPickerContract.Action.PromoCodeChange(promoCode))
            },
            state = field,
            selection = TextRange(field.validatedData.value.length, field.validatedData.value.length),
            onFocusChanged = { isFocused ->
                eventsDelegate.push(BonusPickerContract.Action.PromoCodeFocusChanged(isFocused))
            },
            testTag = "bonus_picker_input_field_promocode"
        )
    }

    @Composable
    private fun Terms(
        text: TextWithClickableTags
    ) {
        // A tap on a tag in the text pushes TermAndConditionClick with the value the click
        // callback supplies.
        ClickableTagsText(
            modifier = Modifier
                .testTag("bonus_picker_term_and_condition")
                .padding(top = AppTheme.spacing.top)
                .padding(horizontal = AppTheme.spacing.horizontal)
                .fillMaxWidth(),
            text = text,
            onUrlClick = {
                eventsDelegate.push(BonusPickerContract.Action.TermAndConditionClick(it))
            }
        )
    }

    @Composable
    private fun BonusItemView(
        modifier: Modifier = Modifier,
        bonus: BonusPickerContract.State.Loaded.BonusItem,
        onClick: () -> Unit = {}
    ) {
        // The whole row and the radio button share the same onClick, so tapping either sends the
        // same action. Test tags are built from bonus.index, so index 2 gives tags such as
        // "bonus_picker_item_2_title".
        Row(
            modifier =
            modifier
                .testTag("bonus_picker_item_${bonus.index}")
                .shapedBackground(AppTheme.colors.surface, RoundedCornerShape(AppTheme.corners.medium))
                .fillMaxWidth()
                .defaultMinSize(minHeight = 56.dp)
                .clickable { onClick() },
            horizontalArrangement = Arrangement.spacedBy(AppTheme.spacing.itemSpacing),
            verticalAlignment = Alignment.CenterVertically
        ) {
            ImageBounty(
                modifier = Modifier
                    .testTag("bonus_picker_item_${bonus.index}_leading_icon")
                    .padding(vertical = AppTheme.spacing.top)
                    .padding(start = AppTheme.spacing.horizontal, end = AppTheme.spacing.vertical)
                    .size(32.dp),
                source = bonus.leadingIcon
            )
            // weight(1f) gives the title all leftover width, so the 32dp icon and the 24dp radio
            // button keep their sizes at the edges.
            Text(
                text = bonus.title,
                modifier = Modifier
                    .testTag("bonus_picker_item_${bonus.index}_title")
                    .padding(vertical = AppTheme.spacing.top)
                    .weight(1f),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.body
            )
            RadioButtonBounty(
                modifier = Modifier
                    .testTag("bonus_picker_item_${bonus.index}_radio_button")
                    .padding(vertical = AppTheme.spacing.vertical)
                    .padding(start = AppTheme.spacing.top, end = AppTheme.spacing.horizontal)
                    .size(24.dp),
                onClick = onClick,
                selected = bonus.isSelected
            )
        }
    }

    @Composable
    private fun LoadedState(
        promotionsMargin: DpSize,
        bonuses: ImmutableList<BonusPickerContract.State.Loaded.BonusItem>,
        applyText: String,
        applyBtnEnabled: Boolean,
        terms: TextWithClickableTags?
    ) {
        // The screen padding passed to itemListView becomes the column's minimum width and height,
        // so the block never renders smaller than that size.
        Column(
            modifier = Modifier
                .defaultMinSize(minWidth = promotionsMargin.width, minHeight = promotionsMargin.height)
                .background(AppTheme.colors.background)
                .padding(horizontal = AppTheme.spacing.horizontal)
                .padding(vertical = AppTheme.spacing.vertical)
        ) {
            // Each bonus is drawn by its kind, and both kinds push BonusSelectClick with the
            // item's own index.
            dividedInMiddle(bonuses, divider = { HorizontalDivider() }) { bonus, _, _ ->
                when (bonus) {
                    is BonusPickerContract.State.Loaded.BonusItem.PromoBonusItem -> {
                        // The promo item's promoCode is the InputField that the block shows once
                        // the item is selected.
                        PromoCodeBlock(
                            bonus,
                            bonus.promoCode
                        )
                    }

                    is BonusPickerContract.State.Loaded.BonusItem.RegularBonusItem -> {
                        BonusItemView(bonus = bonus, onClick = {
                            eventsDelegate.push(BonusPickerContract.Action.BonusSelectClick(bonus.index))
                        })
                    }
                }
            }

            // The button is always shown; applyBtnEnabled only switches it between Enabled and
            // Disabled. ApplyButtonClick carries no data, so whoever handles it must rely on its
            // own current state.
            ButtonBounty(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = AppTheme.spacing.vertical),
                onClick = {
                    eventsDelegate.push(BonusPickerContract.Action.ApplyButtonClick)
                },
                text = applyText,
                state = if (applyBtnEnabled) {
                    ButtonState.Enabled
                } else {
                    ButtonState.Disabled
                },
                colors = ButtonBountyDefaults.colors()
            )

            // When terms is null, no terms text is drawn.
            terms?.let {
                Terms(it)
            }
        }
    }

    @Composable
    private fun PromoCodeBlock(
        bonus: BonusPickerContract.State.Loaded.BonusItem,
        field: InputField
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(AppTheme.spacing.top)
        ) {
            BonusItemView(bonus = bonus, onClick = {
                eventsDelegate.push(BonusPickerContract.Action.BonusSelectClick(bonus.index))
            })
            // The input field is composed only while the bonus is selected, so deselecting removes
            // it and selecting again reruns its focus effect.
            if (bonus.isSelected) {
                PromoCodeInputField(field = field)
            }
        }
    }

}
