/*
 * Contract between the presenter and the rendered button: the view renders ViewState values and
 * emits ViewAction events, and a button click is the only action.
 */
package app.languageselect

import app.header.content.EventSinkFactory
import app.header.content.ViewRenderer
import app.image.ImageSource

interface LanguageSelectionView :
    ViewRenderer<LanguageSelectionView.ViewState>,
    EventSinkFactory<LanguageSelectionView.ViewAction> {

    sealed class ViewAction {
        data object ButtonClicked : ViewAction()
    }

    data class ViewState(
        val title: String,
        val language: String,
        val languageIcon: ImageSource,
        val leadingIcon: ImageSource,
        val trailingIcon: ImageSource,
        val isLoading: Boolean
    )

}
