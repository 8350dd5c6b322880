/*
 * Sets out the contract between the account section view, its presenter and its event binder. The
 * view receives a ViewState through render, which forwards to updateState, and it exposes
 * ViewAction values that the other two collect through callbackFlow. A ViewState holds an optional
 * title and footer and an immutable list of rows, each either a plain row with icons or a toggle
 * row with a checked flag.
 */
package pm.tech.block.account_section

import app.image.ImageSource as ImageModel
import kotlinx.collections.immutable.ImmutableList
import pm.tech.block.account_section.beans.AccountSectionMenuItemId
import app.header.content.EventSink
import app.header.content.EventSinkFactory

internal interface AccountSectionView : EventSink<AccountSectionView.ViewState>,
    EventSinkFactory<AccountSectionView.ViewAction> {

    /** Shows the section; the view keeps only the latest state. */
    fun updateState(state: ViewState)

    /**
     * render has a body here, so implementations only need to provide updateState.
     */
    override fun render(state: ViewState): Unit = updateState(state)

    data class ViewState(
        val title: String?,
        val items: ImmutableList<ViewStateItem>,
        val footerText: String?,
    ) {
        sealed interface ViewStateItem {
            val testTag : String
        }
        data class PlainItem(
            val id: AccountSectionMenuItemId,
            override val testTag: String,
            val title: String,
            val leadingIcon: ImageModel.Icon?,
            val trailingIcon: ImageModel.Icon?,
        ) : ViewStateItem
        // The view does not keep isChecked itself. The presenter works it out from feature state
        // on every emission.
        data class ToggleItem(
            val id: AccountSectionMenuItemId,
            override val testTag: String,
            val title: String,
            val subtitle: String,
            val isChecked: Boolean
        ) : ViewStateItem

    }

    /**
     * ItemClicked is the only subclass, which is why the event binder's when over ViewAction needs
     * no else branch.
     */
    sealed class ViewAction {

        data class ItemClicked(
            val id: AccountSectionMenuItemId
        ) : ViewAction()
    }

}
