/*
 * Maps each MenuFormatter operation to its error text from the current translations. The when has
 * no else, so a new operation won't compile until it gets a message here.
 */
package app.jalvedor.outcome

import sdui.config.TranslationsManager

class ErrorMessageProvider(private val translationsManager: TranslationsManager) : MenuFormatter {
    override fun format(errorType: MenuFormatter.Operation): String {
        return when (errorType) {
            MenuFormatter.Operation.ADD_FIRST -> translationsManager.translations.errors.addFirst
            MenuFormatter.Operation.ADD -> translationsManager.translations.errors.add
            MenuFormatter.Operation.DELETE -> translationsManager.translations.errors.delete
        }
    }
}
