/*
 * Holds two lazy-list item lambdas that draw loading placeholders and ignore the item index.
 */
package lobby.filters

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import chips.ChipsBountyLoading
import app.loading.LoadingPlaceholder

internal object LobbyFiltersComposables{

    /**
     * Every index gets the same chips loading placeholder.
     */
    val headerContent: @Composable() (LazyItemScope.(index: Int) -> Unit) = { index ->
        ChipsBountyLoading(Modifier)
    }

    val spacerContent: @Composable() (LazyItemScope.(index: Int) -> Unit) = {
        LoadingPlaceholder(Modifier)
    }
}
