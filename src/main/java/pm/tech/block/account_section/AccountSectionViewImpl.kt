/*
 * Renders an account menu section inside a lazy list, drawing from a nullable Compose state
 * holder. Callers push a ViewState through updateState, and itemListView reads the latest value to
 * emit one list item: an optional title, a row per entry, a closing divider and an optional
 * footer. Row clicks become ItemClicked actions pushed to the events delegate, which also serves
 * as this class's EventSinkFactory by delegation. Nothing is drawn until the first state arrives.
 */
package pm.tech.block.account_section

import accountsection2.AccountItemRowContent
import accountsection2.AccountItemToggleContent
import accountsection2.AccountSectionItem
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import app.component.BlockLayout
import kotlinx.collections.immutable.ImmutableList as ItemList
import ui.EventsDelegateFactory
import ui.RelayConsumer
import app.bounty.error.DividerBounty
import app.theme3.AppTheme
import app.ui.ext.testTag
import app.header.content.EventSinkFactory
import pm.tech.block.account_section.beans.AccountSectionMenuItemId
import androidx.compose.ui.unit.DpSize

/**
 * By default each view gets its own delegate, and that one object both receives pushed actions and
 * supplies the event sink.
 */
internal class AccountSectionViewImpl(
    private val eventsDelegate: RelayConsumer<AccountSectionView.ViewAction> = EventsDelegateFactory.create(),
) : AccountSectionView,
    EventSinkFactory<AccountSectionView.ViewAction> by eventsDelegate,
    BlockLayout {

    /**
     * Holds the most recently pushed state and stays null until updateState is first called.
     */
    private val state = mutableStateOf<AccountSectionView.ViewState?>(null)

    override fun updateState(state: AccountSectionView.ViewState) {
        state(state)
    }

    private fun state(value: AccountSectionView.ViewState?) {
        state.value = value
    }

    override fun itemListView(lazyListScope: LazyListScope, modifier: Modifier, size: DpSize, listState: LazyListState) {
        // With no state yet, this adds no items to the list. The modifier, size and listState
        // parameters are not read here.
        val s = state.value ?: return
        // The whole section goes into a single lazy item, so the list composes and recycles it as
        // one unit rather than per row.
        lazyListScope.item {
            Section(
                s.title,
                s.items,
                onItemClick = { eventsDelegate.push(AccountSectionView.ViewAction.ItemClicked(it)) },
            )
            // Copied to a local so the null check smart-casts it to String.
            val footer = s.footerText
            if (footer != null) {
                FooterText(footer)
            }
        }
    }

    @Composable
    private fun FooterText(text: String) {
        // The footer is centered and gets medium padding on all sides, unlike the title, which is
        // padded only horizontally.
        Text(
            text = text,
            modifier = Modifier
                .fillMaxWidth()
                .background(AppTheme.colors.background)
                .padding(AppTheme.spacing.medium)
                .testTag("account_text_footer"),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.body,
            textAlign = TextAlign.Center,
        )
    }

    @Composable
    private fun TitleText(text: String) {
        Text(
            text = text,
            modifier = Modifier
                .fillMaxWidth()
                .background(AppTheme.colors.background)
                .padding(horizontal = AppTheme.spacing.small)
                .testTag("account_text_title"),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.body,
        )
        // This medium-height spacer in the background color separates the title from the first
        // row.
        DividerBounty(
            Modifier
                .fillMaxWidth()
                .height(AppTheme.spacing.medium)
                .background(AppTheme.colors.background),
        )
    }

    @Composable
    private fun Section(
        title: String?,
        items: ItemList<AccountSectionView.ViewState.ViewStateItem>,
        onItemClick: (AccountSectionMenuItemId) -> Unit,
    ) {
        // The title is drawn only when there are rows, so a titled section with no items shows
        // only the bottom divider.
        if (title != null && items.isNotEmpty()) {
            TitleText(title)
        }
        // The first row is compact and the last is trailingCompact. A single-item list has idx 0
        // equal to lastIndex 0, so that row gets both flags.
        items.forEachIndexed { idx, item ->
            AccountSectionItem(
                testTag = item.testTag,
                compact = idx == 0,
                trailingCompact = idx == items.lastIndex,
                content = {
                    when (item) {
                        is AccountSectionView.ViewState.PlainItem -> {
                            // Plain rows and toggle rows both report only the item id on click.
                            // Neither passes the toggle's checked value.
                            AccountItemRowContent(
                                title = item.title,
                                testTag = item.testTag,
                                leadingIcon = item.leadingIcon,
                                trailingIcon = item.trailingIcon,
                                onClick = { onItemClick(item.id) },
                            )
                        }
                        is AccountSectionView.ViewState.ToggleItem -> {
                            // The checked state comes from the pushed ViewState, so the toggle
                            // changes only after a new state is pushed.
                            AccountItemToggleContent(
                                title = item.title,
                                subtitle = item.subtitle,
                                testTag = item.testTag,
                                checked = item.isChecked,
                                onClick = { onItemClick(item.id) },
                            )
                        }
                    }
                },
            )
        }
        // This closing divider is drawn even when items is empty.
        DividerBounty(
            Modifier
                .fillMaxWidth()
                .height(AppTheme.spacing.medium)
                .background(AppTheme.colors.background),
        )
    }
}
