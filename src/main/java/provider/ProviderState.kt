/*
 * Models a provider as either loaded data with id and title, or loading.
 */
package provider

import app.image.ImageSource

sealed interface ProviderState {
    data class Enabled(
        val id: String,
        val title: String,
        val icon: ImageSource?,
        val gameCount: Int?,
    ) : ProviderState

    data object Loading : ProviderState
}
