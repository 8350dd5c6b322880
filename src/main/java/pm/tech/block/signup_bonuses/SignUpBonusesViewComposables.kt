package pm.tech.block.signup_bonuses

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme3.AppTheme
import androidx.compose.foundation.layout.Box

/**
 * Exposed as a lambda value so it can be passed wherever a bonus-entry composable is expected.
 */
internal object SignUpBonusesViewComposables {
    // Gap drawn for a bonus entry, sized by the theme's item spacing.
    val content: @Composable (SignUpBonusesContract.SignUpBonusesViewState.SignUpBonusesBonus) -> Unit = {
        Box(
            Modifier.size(AppTheme.dimensions.itemSpacing),
        )
    }
}
