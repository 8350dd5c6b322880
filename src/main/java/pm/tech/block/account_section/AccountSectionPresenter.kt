/*
 * Builds the account section screen from its appearance config and two settings features, and
 * handles clicks on its rows. Inside startStop it combines the odd-changes and cashout feature
 * states into a ViewState for the view, and it collects view actions at the same time. Clicks on
 * toggle rows send an intent back to the matching feature, and that feature's new state returns
 * through the combine to update isChecked. Clicks on any other row dispatch the navigation action
 * configured for that item.
 */
package pm.tech.block.account_section

import app.component.param.createAction
import app.jalvedor.settings.OddChangesContract
import flags.state.LifecycleBinder
import app.alleto.JalvedorSettingsFeature
import app.feature.state.toStateFlow
import app.image.ImageAdapter
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.combine
import lifecycle.bridge.Lifecycle
import app.navigation2.EffectDispatcher
import pm.tech.block.account_section.AccountSectionView.ViewAction.ItemClicked
import pm.tech.block.account_section.AccountSectionView.ViewState
import pm.tech.block.account_section.AccountSectionView.ViewState.PlainItem
import pm.tech.block.account_section.AccountSectionView.ViewState.ToggleItem
import pm.tech.block.account_section.beans.AccountSectionMenuItemId
import app.selvara.LifecycleScope
import app.selvara.startStop
import app.platform.Settings2
import app.header.content.callbackFlow

internal class AccountSectionPresenter(
    private val navigationDispatcher: EffectDispatcher,
    private val config: AccountSectionAppearanceConfig,
    private val view: AccountSectionView,
    private val imageAdapter: ImageAdapter,
    private val jalvedorFeature: OddChangesContract,
    private val cashoutSettingsFeature: JalvedorSettingsFeature,
    private val appConfig: Settings2
) : LifecycleBinder {

    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        lifecycle.startStop {
            collectViewState()
            collectActions()
        }
    }

    private fun LifecycleScope.collectActions() =
        collect(view.callbackFlow()) {
                when (it) {
                    is ItemClicked -> when (it.id) {
                        // A click here only sends a change request. The checked state on screen
                        // comes from the feature state in collectViewState, not from the click
                        // itself.
                        AccountSectionMenuItemId.ACCEPT_ODD_CHANGES_ID -> jalvedorFeature.accept(
                            OddChangesContract.Action.ChangeAutomaticOddChangesState.INSTANCE
                        )

                        AccountSectionMenuItemId.ACCEPT_CASHOUT_CHANGES_ID -> cashoutSettingsFeature.accept(
                            JalvedorSettingsFeature.JalvedorSettingsIntent.ToggleAutomaticCashout
                        )

                        else -> {
                            // Other items navigate via the behavior configured for them
                            val action = config.items.first { itemCfg ->
                                it.id == itemCfg.id
                            }.action
                            // The lookup above uses first, which throws NoSuchElementException if
                            // no configured item has the clicked id. If the matched item's action
                            // is null, nothing is dispatched.
                            action?.let { navigationDispatcher.dispatch(createAction(it)) }
                        }
                    }
                }
            }

    /**
     * combine emits only after both feature flows have emitted once, and then again on every
     * change to either one. Each result goes to the view through collectInto. The footer is
     * config.footerText formatted with appConfig.site, or null when the config has no footer text.
     */
    private fun LifecycleScope.collectViewState() =
        combine(
            jalvedorFeature.toStateFlow(),
            cashoutSettingsFeature.toStateFlow()
        ) { jalvedorState, cashoutState ->
            ViewState(
                title = config.title,
                items = config.items.mapNotNull { itemConf ->
                    when (itemConf.type) {
                        // The row type decides the item. Plain rows carry icons converted by
                        // imageAdapter, and any type other than PLAIN_ROW or TOGGLE_ROW gives
                        // null, so mapNotNull leaves that row out.
                        Type.PLAIN_ROW -> PlainItem(
                            id = itemConf.id,
                            testTag = itemConf.testTag,
                            title = itemConf.title,
                            leadingIcon = imageAdapter.toIcon(itemConf.leadingIcon),
                            trailingIcon = imageAdapter.toIcon(itemConf.trailingIcon)
                        )
                        // A null subtitle becomes an empty string, and isChecked reads the feature
                        // flag that matches the row id. Example: ACCEPT_CASHOUT_CHANGES_ID with
                        // isAutomaticCashoutChangesTurnedOn true is shown checked, while a toggle
                        // row with any other id is always unchecked.
                        Type.TOGGLE_ROW -> ToggleItem(
                            id = itemConf.id,
                            testTag = itemConf.testTag,
                            title = itemConf.title,
                            subtitle = itemConf.subtitle ?: "",
                            isChecked = when (itemConf.id) {
                                AccountSectionMenuItemId.ACCEPT_ODD_CHANGES_ID -> jalvedorState
                                    .isAutomaticOddChangesTurnedOn
                                AccountSectionMenuItemId.ACCEPT_CASHOUT_CHANGES_ID -> cashoutState
                                    .isAutomaticCashoutChangesTurnedOn
                                else -> false
                            }
                        )
                        else -> null
                    }
                }.toImmutableList(),
                footerText = config.footerText?.let { it.format(appConfig.site) }
            )
        }.collectInto(view)

}
